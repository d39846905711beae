#!/usr/bin/env python3
"""Android build steps that Maven has no plugin for, run by the pom before compiling.

1. Each AAR that Maven copied to target/aars/{main,test}: its classes.jar (and libs/*.jar) unpacked onto
   target/classes or target/test-classes, so that the compilers and the tests see them; its res/ kept for aapt.
2. Debian's aapt (v1) links src/main/res with the libraries' res against framework-res.apk (API 29), writing
   target/resources.ap_ (read by Robolectric), R.java for the app's packages, and R.txt.  Library resources that
   need a newer platform (folders for -v30 and up, android: attributes that API 29 lacks) are left out of the merge.
3. An R class for each library package, holding the library's own symbols (its R.txt) with the ids of the link.
4. Robolectric's test_config.properties, pointing at the linked resources and the manifest.
usage: android_build.py BASEDIR TARGETDIR FRAMEWORK_RES_APK
"""
import os, re, shutil, subprocess, sys, zipfile, io, hashlib

base, target, framework = sys.argv[1:4]
APP_PACKAGES = ["pl.taltaza.motolog", "app"]  # besides the manifest's package
aars = os.path.join(target, "aars")
libres = os.path.join(target, "aar-res")
gen = os.path.join(target, "generated-sources", "r")


def unpack_jar(data, dest):
    with zipfile.ZipFile(io.BytesIO(data)) as jar:
        for n in jar.namelist():
            if n.endswith(".class") and not n.startswith("META-INF/versions/"):
                p = os.path.join(dest, n)
                os.makedirs(os.path.dirname(p), exist_ok=True)
                with open(p, "wb") as f:
                    f.write(jar.read(n))
            elif (n.startswith("META-INF/services/") or n.endswith(".kotlin_module")) and not n.endswith("/"):
                p = os.path.join(dest, n)
                os.makedirs(os.path.dirname(p), exist_ok=True)
                with open(p, "wb") as f:
                    f.write(jar.read(n))


framework_attrs = None


def known_android_attrs():
    global framework_attrs
    if framework_attrs is None:
        out = subprocess.run(["aapt", "dump", "resources", framework], capture_output=True, text=True).stdout
        framework_attrs = set(re.findall(r"spec resource 0x[0-9a-f]+ android:attr/(\w+)", out))
        framework_attrs |= set(re.findall(r"resource 0x[0-9a-f]+ android:attr/(\w+)", out))
    return framework_attrs


def newer_than_29(folder):
    m = re.search(r"-v(\d+)(?:$|-)", folder)
    return bool(m and int(m.group(1)) > 29)


ATTR = re.compile(r'\s+android:(\w+)="[^"]*"')
ITEM = re.compile(r'<item\s+name="android:(\w+)"[^>]*?(/>|>.*?</item>)', re.S)
STYLEABLE_ATTR = re.compile(r'<attr\s+name="android:(\w+)"\s*/>')
REF = re.compile(r'[?@]android:attr/(\w+)')


MACRO = re.compile(r'<macro\s+name="(\w+)"\s*>(.*?)</macro>', re.S)


def values_for_aapt1(text, macros):
    """aapt2 forms that aapt (v1) lacks: <id>, <macro>, a format on a platform attribute."""
    text = re.sub(r'<id\s+name=', '<item type="id" name=', text)
    text = re.sub(r'<attr\s+format="[^"]*"\s+name="android:', '<attr name="android:', text)
    text = re.sub(r'<attr\s+name="(android:\w+)"\s+format="[^"]*"', r'<attr name="\1"', text)
    text = re.sub(r'<dimen\s+name="(\w+)">([\d.]+%)</dimen>', r'<item name="\1" type="dimen">\2</item>', text)
    for name, value in MACRO.findall(text):
        macros[name] = value.strip()
    return MACRO.sub("", text)


def sanitize(text, attrs):
    text = ATTR.sub(lambda m: m.group(0) if m.group(1) in attrs else "", text)
    text = ITEM.sub(lambda m: m.group(0) if m.group(1) in attrs else "", text)
    text = STYLEABLE_ATTR.sub(lambda m: m.group(0) if m.group(1) in attrs else "", text)
    return text


def drop_bad_refs(text, attrs):
    # items whose value refers to a platform attribute that API 29 lacks
    def item(m):
        return "" if any(r not in attrs for r in REF.findall(m.group(0))) else m.group(0)
    return re.sub(r'<item\s+name="[^"]*"[^>]*>[^<]*</item>', item, text)


def unpack_aars(kind, classes_dir):
    packages = []
    folder = os.path.join(aars, kind)
    if not os.path.isdir(folder):
        return packages
    stamp_dir = os.path.join(target, "aar-stamps", kind)
    os.makedirs(stamp_dir, exist_ok=True)
    for name in sorted(os.listdir(folder)):
        if not name.endswith(".aar"):
            continue
        path = os.path.join(folder, name)
        with zipfile.ZipFile(path) as aar:
            manifest = aar.read("AndroidManifest.xml").decode("utf-8", "replace")
            package = re.search(r'package="([^"]+)"', manifest).group(1)
            stamp = os.path.join(stamp_dir, name + ".done2")  # .done2: with the Kotlin module files
            if not os.path.exists(stamp):
                for n in aar.namelist():
                    if n == "classes.jar" or (n.startswith("libs/") and n.endswith(".jar")):
                        unpack_jar(aar.read(n), classes_dir)
                open(stamp, "w").close()
            res_names = [n for n in aar.namelist() if n.startswith("res/") and not n.endswith("/")]
            rtxt = aar.read("R.txt").decode() if "R.txt" in aar.namelist() else ""
            if kind == "main" and (res_names or rtxt.strip()):
                dest = os.path.join(libres, name[:-4])
                if not os.path.isdir(dest):
                    os.makedirs(dest)
                    attrs = known_android_attrs()
                    macros = {}
                    for n in res_names:
                        parts = n.split("/")
                        if newer_than_29(parts[1]):
                            continue
                        data = aar.read(n)
                        if n.endswith(".xml"):
                            text = data.decode("utf-8")
                            text = sanitize(text, attrs)
                            if not parts[1].startswith("values"):
                                text = text.replace('"@id/', '"@+id/')  # aapt (v1) wants forward ids declared
                            if parts[1].startswith("values"):
                                text = values_for_aapt1(text, macros)
                                text = drop_bad_refs(text, attrs)
                            data = text.encode("utf-8")
                        p = os.path.join(dest, n)
                        os.makedirs(os.path.dirname(p), exist_ok=True)
                        with open(p, "wb") as f:
                            f.write(data)
                    if macros:
                        for root, _, files in os.walk(os.path.join(dest, "res")):
                            for fn in files:
                                fp = os.path.join(root, fn)
                                if fn.endswith(".xml"):
                                    t = open(fp, encoding="utf-8").read()
                                    t2 = re.sub(r"@macro/(\w+)", lambda m: macros.get(m.group(1), m.group(0)), t)
                                    if t2 != t:
                                        open(fp, "w", encoding="utf-8").write(t2)
                    with open(os.path.join(dest, "R.txt"), "w") as f:
                        f.write(rtxt)
                    with open(os.path.join(dest, "package"), "w") as f:
                        f.write(package)
                packages.append((package, dest))
    return packages


def main():
    os.makedirs(os.path.join(target, "classes"), exist_ok=True)
    os.makedirs(os.path.join(target, "test-classes"), exist_ok=True)
    libs = unpack_aars("main", os.path.join(target, "classes"))
    unpack_aars("test", os.path.join(target, "test-classes"))

    manifest = os.path.join(base, "src", "main", "AndroidManifest.xml")
    app_package = re.search(r'package="([^"]+)"', open(manifest).read()).group(1)
    if os.path.isdir(gen):
        shutil.rmtree(gen)
    os.makedirs(gen)
    apk = os.path.join(target, "resources.ap_")
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", manifest, "-I", framework, "-J", gen, "-F", apk,
           "--output-text-symbols", target, "--extra-packages", ":".join(APP_PACKAGES)]
    res = os.path.join(base, "src", "main", "res")
    if os.path.isdir(res):
        cmd += ["-S", res]
    for _, dest in libs:
        if os.path.isdir(os.path.join(dest, "res")):
            cmd += ["-S", os.path.join(dest, "res")]
    assets = os.path.join(base, "src", "main", "assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    run = subprocess.run(cmd, capture_output=True, text=True)
    if run.returncode != 0:
        sys.stderr.write(run.stdout + run.stderr)
        sys.exit("aapt failed")

    # library R classes: their own names, the linked ids
    linked = {}
    styleables = {}
    for line in open(os.path.join(target, "R.txt")):
        parts = line.rstrip("\n").split(" ", 3)
        if len(parts) < 4:
            continue
        kind, typ, name, value = parts
        linked[(typ, name)] = (kind, value)
    done = set(APP_PACKAGES + [app_package])
    for package, dest in libs:
        if package in done:
            continue
        done.add(package)
        wanted = {}
        for line in open(os.path.join(dest, "R.txt")):
            parts = line.split(" ", 3)
            if len(parts) == 4 and (parts[1], parts[2]) in linked:
                wanted.setdefault(parts[1], []).append(parts[2])
            elif len(parts) == 4 and parts[1] == "styleable" and "_android_" in parts[2]:
                # a platform attribute newer than API 29 that was left out: its library twin of the same name
                twin = parts[2].replace("_android_", "_", 1)
                if ("styleable", twin) in linked:
                    linked[("styleable", parts[2])] = linked[("styleable", twin)]
                    wanted.setdefault(parts[1], []).append(parts[2])
        out = ["package %s;" % package, "", "public final class R {"]
        for typ in sorted(wanted):
            out.append("  public static final class %s {" % typ)
            for name in wanted[typ]:
                kind, value = linked[(typ, name)]
                if kind == "int[]":
                    out.append("    public static final int[] %s = %s;" % (name, value))
                else:
                    out.append("    public static final int %s = %s;" % (name, value))
            out.append("  }")
        out.append("}")
        p = os.path.join(gen, *package.split("."), "R.java")
        os.makedirs(os.path.dirname(p), exist_ok=True)
        with open(p, "w") as f:
            f.write("\n".join(out) + "\n")

    cfg = os.path.join(target, "test-classes", "com", "android", "tools")
    os.makedirs(cfg, exist_ok=True)
    with open(os.path.join(cfg, "test_config.properties"), "w") as f:
        f.write("android_merged_manifest=%s\n" % manifest)
        f.write("android_merged_resources=%s\n" % res)
        f.write("android_merged_assets=%s\n" % assets)
        f.write("android_resource_apk=%s\n" % apk)
        f.write("android_custom_package=%s\n" % app_package)


main()
