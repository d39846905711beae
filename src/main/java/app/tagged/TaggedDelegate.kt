/*
 * Packs many unrelated callback roles into one class, where an integer kind decides which roles
 * apply. Each constructor fills kind, target and payload. Each method casts those two fields to
 * the types its kind expects, so calling a method on an instance built for another kind throws at
 * the cast. Some kinds forward completion, success, error and subscribe signals to wrapped
 * observers. Others hold an error-correction encoder with a growing generator cache, a lazily
 * loaded map of backend classes, a string resource lookup, a retry with a doubling delay, or a
 * login launcher.
 */
package app.tagged

import A5.f
import C8.o_2
import H2.W_2
import H3.k_2
import P.x_2
import Q4.E_2
import Q4.n_2
import X2.c_2
import Y2.r_2
import Y2.w_2
import aa.N_2
import aa.X_2
import aa.d
import aa.e
import aa.u_2
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.os.Bundle
import android.os.RemoteException
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentActivity
import b1.j_2
import b3.t_2
import c2.C2_2
import c2.I2_2
import c2.O1_2
import c2.i3_2
import c2.m2_2
import c2.z2_2
import com.facebook.login.A_2
import com.facebook.login.LoginClient
import com.facebook.login.WebViewLoginMethodHandler
import com.google.android.datatransport.cct.CctBackendFactory
import com.google.android.datatransport.runtime.backends.TransportBackendDiscovery
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.internal.measurement.zzdh
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService
import com.google.android.gms.measurement.internal.zzmu
import d3.G_2
import d3.K_2
import d3.i
import e0.b0_2
import g3.g_2
import g3.q_2
import g6.h0_2
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Type
import java.util.concurrent.Callable
import java.util.concurrent.Executor
import javax.inject.Provider
import l3.s_2
import l3.v_2
import m3.h_2

/**
 * Most methods never read kind and trust the caller to use an instance only through the interface
 * that matches how it was built. The methods that do switch on kind fall back to an else branch
 * for every value they don't name.
 */
class TaggedDelegate : c_2, w_2, Provider<Any>, E_2<Any>, d<Any, Any>, e<Any>, c1.b, Q4.d, z2_2, A_2, b0_2, t_2, n_2<Any> {
    // Selects which of the merged behaviors the callbacks below take
    @JvmField
    val kind: Int
    /**
     * The meaning of target and payload depends on the constructor used, so every reader must cast
     * them to the type its kind stored.
     */
    @JvmField
    var target: Any? = null
    @JvmField
    var payload: Any? = null

    // kind 29: flag only
    constructor() {
        this.kind = 29
    }

    // Stores the first value as target and the second as payload
    constructor(kind: Int, target: Any?, payload: Any?) {
        this.kind = kind
        this.target = target
        this.payload = payload
    }

    // Stores the first value as payload and the second as target
    constructor(kind: Int, payload: Any?, target: Any?, swapped: Boolean) {
        this.kind = kind
        this.payload = payload
        this.target = target
    }

    // kind 15: measurement scion only
    constructor(scion: i3_2?) {
        this.kind = 15
        this.target = scion
    }

    // kind 19: described object + list of name=value entries
    constructor(model: Any?) {
        this.kind = 19
        // This check runs before any field is written, so a null model never leaves a half-built
        // instance. The empty list is what addParam appends to and what toString joins.
        Preconditions.checkNotNull(model)
        this.target = model
        this.payload = ArrayList<Any>()
    }

    // kind 0: trimming strategies with a fallback for traces that stay too long
    constructor(array: Array<c_2>?) {
        this.kind = 0
        this.payload = array
        // The two steps in e() use different fields: payload holds the strategies tried first, and
        // target holds the fallback used when frames still exceed the limit.
        this.target = n4.c_2(8)
    }

    // kind 25: field + generator polynomial cache starting with the constant 1
    constructor(id: d4.a_2?) {
        this.kind = 25
        this.payload = id
        val list = ArrayList<Any>()
        this.target = list
        // Index 0 of the cache is the constant polynomial 1. encodeReedSolomon extends the list so
        // that entry k is the generator it uses for k parity values.
        list.add(d4.b(id, intArrayOf(1)))
    }

    // kind 9: config client + connection, which gets this as its listener
    constructor(configClient: b3.w_2?, settingsData: m3.g_2) {
        this.kind = 9
        this.target = configClient
        this.payload = settingsData
        // Setting the back-reference hands this instance to the connection, so the connection can
        // call methods on it. sendText later locks on the same object.
        settingsData.c = this
    }

    // kind 20: app resources + their package name; any other kind keeps the context
    constructor(context: Context?, kind: Int) {
        this.kind = kind
        when (kind) {
            20 -> {
                Preconditions.checkNotNull(context)
                val resources = context!!.resources
                this.payload = resources
                // The fixed id is used only to learn the resource package name. getStringResource
                // then uses that name as the package for its identifier lookups.
                this.target = resources.getResourcePackageName(2131951809)
                return
            }
            else -> {
                this.target = null
                // For every kind except 20, target stays null. createBackendFactory treats that
                // null as the sign that its backend map has not been loaded yet.
                this.payload = context
                return
            }
        }
    }

    // kind 17: activity + callback manager
    constructor(activity: FragmentActivity?, callbackManager: e0.i) {
        this.kind = 17
        this.payload = activity
        this.target = callbackManager
    }

    override fun onComplete() {
        val delegate: n_2<Any>
        when (kind) {
            10 -> {
                (target as Q4.d).onComplete()
                return
            }
            11 -> {
                (payload as Q4.d).onComplete()
                return
            }
            12 -> {
                // A missing callable leaves value null, so this path reports the same
                // NullPointerException as a callable that returns null.
                val callable = (target as H4.i).c as Callable<*>?
                @Suppress("UNCHECKED_CAST")
                val onSuccess = payload as E_2<Any>
                var value: Any? = null
                if (callable != null) {
                    try {
                        value = callable.call()
                    } catch (ex: Throwable) {
                        U4.e.a(ex)
                        onSuccess.onError(ex)
                        return
                    }
                }
                if (value == null) {
                    onSuccess.onError(NullPointerException("The value supplied is null"))
                } else {
                    onSuccess.onSuccess(value)
                }
                return
            }
            // Kind 26 forwards to target, while every other kind reaches the payload's onComplete.
            26 -> { @Suppress("UNCHECKED_CAST") delegate = target as n_2<Any>; delegate.onComplete() }
            else -> { @Suppress("UNCHECKED_CAST") delegate = payload as n_2<Any>; delegate.onComplete() }
        }
    }

    override fun c(disposable: aa.b<Any>, exception: Throwable) {
        // Both aa callbacks post the work to the executor kept in target's field a, using tag 3
        // for failures and 2 for results, instead of calling the payload on the current thread.
        val action = payload as e<*>
        (target as aa.k_2).a.execute(k_2(this, action, exception, 3))
    }

    override fun a(disposable: aa.b<Any>, runnable: N_2<Any>) {
        val future = target as aa.k_2
        val action = payload as e<*>
        future.a.execute(k_2(this, action, runnable, 2))
    }

    override fun b(id: String?, displayName: String?) {
        when (kind) {
            22 -> {
                // A null id gives a null key, and that key is still passed on.
                val key = if (id != null) Y2.d.b(id, displayName) else null
                // For kind 22 the runnable comes from the payload and is queued through the
                // executor's field b. Every other kind logs the write and then calls d with the
                // callback's a and b fields.
                val runnable = (payload as f).z(key)
                val executor = target as d3.k_2
                executor.b.k(runnable)
                return
            }
            else -> {
                val key = if (id != null) Y2.d.b(id, displayName) else null
                val cb = payload as d3.E_2
                val path = cb.b
                val executor = target as d3.n_2
                d3.n_2.c(executor, "Persisted write", path, key)
                d3.n_2.d(executor, cb.a, cb.b, key)
                return
            }
        }
    }

    override fun onSuccess(o: Any) {
        when (kind) {
            // Kinds 3, 26 and 27 keep the downstream observer in target. Every other kind keeps it
            // in payload. onError follows the same split, except for kind 10.
            3 -> { @Suppress("UNCHECKED_CAST") val s = target as E_2<Any>; s.onSuccess(o) }
            26 -> { @Suppress("UNCHECKED_CAST") val e: n_2<Any> = target as n_2<Any>; e.onSuccess(o) }
            27 -> { @Suppress("UNCHECKED_CAST") val s: E_2<Any> = target as E_2<Any>; s.onSuccess(o) }
            else -> { @Suppress("UNCHECKED_CAST") val e: n_2<Any> = payload as n_2<Any>; e.onSuccess(o) }
        }
    }

    override fun onCancelled(error: Y2.d) {
        (payload as w_2).onCancelled(error)
    }

    override fun d(): Type {
        return payload as Type
    }

    override fun g(call: u_2<Any>): Any {
        val executor = target as Executor?
        return if (executor != null) aa.k_2(executor, call) else call
    }

    override fun get(): Any {
        when (kind) {
            2 -> {
                // Kind 2 builds its result from a provided context and config. Any other kind
                // reads the context from the payload's b_3 field.
                val context = (payload as Provider<*>).get() as Context
                val config = (target as o_2).get() as Y7.d
                return Y7.b(context, config)
            }
            else -> {
                val context = (payload as W2.e).b_3 as Context
                val value = (target as f).get()
                return j_2(context, value as b1.i)
            }
        }
    }

    override fun h(): Activity {
        return payload as FragmentActivity
    }

    override fun onSubscribe(d: T4.c_2) {
        // Most kinds pass the new handle with their payload to X4.c_2.replace. The fallback
        // instead uses setOnce with the target.
        when (kind) {
            3 -> X4.c_2.replace(payload as d5.i, d)
            10 -> X4.c_2.replace(payload as a5.g_2, d)
            11 -> { val e: Q4.d = payload as Q4.d; e.onSubscribe(d) }
            12 -> { @Suppress("UNCHECKED_CAST") val e: E_2<Any> = payload as E_2<Any>; e.onSubscribe(d) }
            26 -> X4.c_2.replace(payload as a5.g_2, d)
            27 -> X4.c_2.replace(payload as d5.i, d)
            else -> {
                val cb: b5.n_2 = target as b5.n_2
                X4.c_2.setOnce(cb, d)
            }
        }
    }

    override fun e(frames: Array<StackTraceElement>): Array<StackTraceElement> {
        // Traces of 1024 frames or fewer are returned as they are. For example, 1500 frames go to
        // the strategy first, and if the result is still over 1024 they go to the truncator built
        // with 8.
        if (frames.size <= 1024) return frames
        @Suppress("UNCHECKED_CAST")
        val transforms = payload as Array<c_2>
        var result = frames
        for (i in 0 until 1) {
            val transform = transforms[i]
            if (result.size <= 1024) break
            result = transform.e(frames)
        }
        // The truncator in target runs only when the strategy step leaves more than 1024 frames.
        if (result.size <= 1024) return result
        val truncator = target as n4.c_2
        return truncator.e(result)
    }

    override fun onError(error: Throwable) {
        when (kind) {
            3 -> { @Suppress("UNCHECKED_CAST") val s = target as E_2<Any>; s.onError(error) }
            10 -> { val s: Q4.d = target as Q4.d; s.onError(error) }
            11 -> {
                // For kind 11 an error turns into completion when the code inside the try runs
                // without throwing. If it throws, the original error and the new one are reported
                // together as one composite error.
                val errObserver = payload as Q4.d
                try {
                    (target as H4.d).c as Y4.a_2.l_2
                } catch (ex: Throwable) {
                    U4.e.a(ex)
                    val composite = U4.d(error, ex)
                    errObserver.onError(composite)
                    return
                }
                errObserver.onComplete()
                return
            }
            12 -> { @Suppress("UNCHECKED_CAST") val s: E_2<Any> = payload as E_2<Any>; s.onError(error) }
            26 -> { @Suppress("UNCHECKED_CAST") val s: n_2<Any> = target as n_2<Any>; s.onError(error) }
            27 -> { @Suppress("UNCHECKED_CAST") val s: E_2<Any> = target as E_2<Any>; s.onError(error) }
            else -> { @Suppress("UNCHECKED_CAST") val s: n_2<Any> = payload as n_2<Any>; s.onError(error) }
        }
    }

    override fun onDataChange(snapshot: Y2.c_2) {
        val listener = target as r_2
        // The listener gets a G_2 built from its rows, this instance and its current b() result
        // before the snapshot reaches the payload listener.
        val snap = listener.b()
        val rows = listener.a
        listener.c(G_2(rows, this, snap))
        (payload as w_2).onDataChange(snapshot)
    }

    override fun toString(): String {
        when (kind) {
            19 -> {
                // Gives, for example, Foo{a=1, b=2} when the target's class is Foo and addParam
                // added a=1 and then b=2. The separator goes only between entries, so no entries
                // gives Foo{}.
                val sb = StringBuilder(100)
                sb.append(target!!.javaClass.simpleName)
                sb.append('{')
                @Suppress("UNCHECKED_CAST")
                val list = payload as ArrayList<String>
                val size = list.size
                var i = 0
                while (i < size) {
                    sb.append(list[i])
                    if (i < size - 1) sb.append(", ")
                    i++
                }
                sb.append('}')
                return sb.toString()
            }
            else -> return super.toString()
        }
    }

    fun reportError(error: Throwable) {
        try {
            @Suppress("UNCHECKED_CAST")
            val callback = payload as e<Any>
            val u = target as u_2<Any>
            // The payload receives the target call with the error. A throw from the callback
            // itself is passed to X_2.m and printed, so it never reaches the caller.
            callback.c(u, error)
        } catch (ex: Throwable) {
            X_2.m(ex)
            ex.printStackTrace()
        }
    }

    fun mergeValues(source: v_2): v_2 {
        val trie = target as K_2
        var result: v_2 = l3.k_2.e
        val key = payload as i
        // When the trie already has a node at the key, the result is built only from that node's
        // entries, and nothing at all is added if its x() returns true. The source is read only
        // when no such node exists.
        val subTrie = trie.a.l(key)
        if (subTrie != null) {
            if (!subTrie.x()) {
                for (entry in subTrie as Iterable<s_2>) {
                    result = result.f(entry.a, entry.b)
                }
            }
        } else {
            val k = trie.a.h(key)
            for (entry in source as Iterable<s_2>) {
                // Each source entry is combined with the child of the key's subtree at that
                // entry's name, and the result is stored under the same name.
                val subNode = k.h(i(entry.a)).c(entry.b)
                result = result.f(entry.a, subNode)
            }
            val filtered = ArrayList<s_2>()
            val gBag = k.a
            val tree = gBag.a
            // The subtree's entries come either from its tree or, when that tree is null, from its
            // map. In the map case, entries whose value a is null are skipped. All of them are
            // added after the source entries, so they replace any entry with the same name.
            if (tree != null) {
                for (entry in tree as Iterable<s_2>) {
                    filtered.add(s_2(entry.a, entry.b))
                }
            } else {
                @Suppress("UNCHECKED_CAST")
                for (mapEntry in gBag.b as Iterable<Map.Entry<*, *>>) {
                    val gc = mapEntry.value as g_2
                    val value = gc.a
                    if (value != null) filtered.add(s_2(mapEntry.key as l3.c_2, value as v_2))
                }
            }
            for (entry in filtered) {
                result = result.f(entry.a, entry.b)
            }
        }
        return result
    }

    fun addParam(value: Any?, key: String) {
        // A null value is added as the text null, because Kotlin's toString on a null reference
        // returns that text.
        val entry = B6.d.C(key, "=", value.toString())
        @Suppress("UNCHECKED_CAST")
        val list = payload as ArrayList<String>
        list.add(entry)
    }

    fun getValueFor(key: i): v_2? {
        val child = (payload as i).b(key)
        val appMessageHub = target as K_2
        // Returns the trie's node at the payload path extended by the key, or null if none exists.
        return appMessageHub.a.l(child)
    }

    fun resolveValue(scope: l3.c_2, set: i3.a_2): v_2? {
        val trie = target as K_2
        val key = (payload as i).c(scope)
        val child = trie.a.l(key)
        // An existing node wins. Otherwise a value is derived from the subtree only when the set
        // accepts the scope, and null is returned when it does not.
        return child ?: if (set.a(scope)) {
            val parentChild = trie.a.h(key).c(set.a.a.j(scope))
            parentChild
        } else {
            null
        }
    }

    fun computeMissing(source: i, target2: v_2, prev: v_2): v_2? {
        val trie = target as K_2
        @Suppress("UNUSED_VARIABLE")
        val chars = q_2.a
        var result: v_2? = null
        val key = (payload as i).b(source)
        val shadowed = trie.a.l(key)
        // A node already stored at the combined key makes this return null, before any subtree is
        // looked at.
        if (shadowed != null) return null
        val subTrie = trie.a.h(key)
        // An empty subtree returns prev's q result directly. Otherwise that result is passed
        // through the subtree's c.
        if (subTrie.a.isEmpty()) {
            result = prev.q(source)
        } else {
            val writeTree = prev.q(source)
            result = subTrie.c(writeTree)
        }
        return result
    }

    fun sendText(text: String) {
        val connection = payload as m3.g_2
        // Locking on the connection keeps two senders from interleaving their frames. The text is
        // encoded with the charset held in m3.g_2.m.
        synchronized(connection) {
            connection.e(1.toByte(), text.toByteArray(m3.g_2.m))
        }
    }

    fun subscribe(callback: h_2) {
        val repo = target as b3.w_2
        val i = repo.i
        // The work is posted to the repository's executor i rather than run on the caller's
        // thread.
        i.execute(W_2(12, this, callback))
    }

    override fun f(err: Bundle?, jsonVersion: x_2?) {
        val loginHandler = payload as WebViewLoginMethodHandler
        val request = target as LoginClient.Request
        // Passes the login request from target, together with the bundle and the error, to the
        // payload handler's p.
        loginHandler.p(request, err, jsonVersion)
    }

    // Appends the error correction codewords for the data part of the array in place
    fun encodeReedSolomon(parityLen: Int, count: IntArray) {
        if (parityLen == 0) throw IllegalArgumentException("No error correction bytes")
        // The last parityLen entries of count are overwritten with parity, and the rest is the
        // data. For example, 10 entries with parityLen 4 leave 6 data values.
        val addLen = count.size - parityLen
        if (addLen <= 0) throw IllegalArgumentException("No data bytes provided")
        @Suppress("UNCHECKED_CAST")
        val polyCache = target as ArrayList<d4.b>
        val size = polyCache.size
        val rsHelper = payload as d4.a_2
        // The cache grows until it has an entry at index parityLen. Each new entry is the previous
        // one multiplied by a two-term factor whose second coefficient is read from the field's
        // table a at degree - 1 + f.
        if (parityLen >= size) {
            var currentKPolynomial = B6.d.f(1, polyCache) as d4.b
            var degree = polyCache.size
            // Starting from a cache of size 1 with parityLen 2, degree 1 adds the entry at index 1
            // and degree 2 adds the entry at index 2. The loop stops at 3, so polyCache[2] exists.
            while (degree <= parityLen) {
                var factor = IntArray(2)
                factor[0] = 1
                val index = degree - 1 + rsHelper.f
                factor[1] = rsHelper.a[index]
                if (factor[0] == 0) {
                    var first = 1
                    while (first < 2 && factor[first] == 0) first++
                    if (first == 2) {
                        factor = intArrayOf(0)
                    } else {
                        val length = 2 - first
                        val trimmed = IntArray(length)
                        System.arraycopy(factor, first, trimmed, 0, length)
                        factor = trimmed
                    }
                }
                val generatorField = currentKPolynomial.a
                if (generatorField != rsHelper) {
                    throw IllegalArgumentException("GenericGFPolys do not have same GenericGF field")
                }
                val coefficients = currentKPolynomial.b
                if (coefficients[0] == 0 || factor[0] == 0) {
                    currentKPolynomial = generatorField.c
                } else {
                    val length = coefficients.size
                    val factorLength = factor.size
                    val product = IntArray(length + factorLength - 1)
                    for (k in 0 until length) {
                        val coefficient = coefficients[k]
                        for (j in 0 until factorLength) {
                            // Each pair of coefficients is combined with the field method a. The
                            // result is XORed into slot k + j, which is polynomial multiplication
                            // over the field.
                            product[k + j] = product[k + j] xor generatorField.a(coefficient, factor[j])
                        }
                    }
                    currentKPolynomial = d4.b(generatorField, product)
                }
                polyCache.add(currentKPolynomial)
                degree++
            }
        }
        val kPolynomial = polyCache[parityLen]
        var data = IntArray(addLen)
        System.arraycopy(count, 0, data, 0, addLen)
        if (addLen == 0) throw IllegalArgumentException()
        // Leading zero data values are stripped so the dividend starts with a nonzero coefficient.
        // Data made only of zeros becomes the single value 0.
        if (addLen > 1 && data[0] == 0) {
            var start = 1
            while (start < addLen && data[start] == 0) start++
            if (start == addLen) {
                data = intArrayOf(0)
            } else {
                val length = addLen - start
                val trimmed = IntArray(length)
                System.arraycopy(data, start, trimmed, 0, length)
                data = trimmed
            }
        }
        if (parityLen < 0) throw IllegalArgumentException()
        val dataLength = data.size
        // The parityLen extra zero slots at the end shift the data up by parityLen degrees.
        // Dividing by the generator then leaves the parity values as the remainder.
        val resultData = IntArray(dataLength + parityLen)
        for (k in 0 until dataLength) {
            resultData[k] = rsHelper.a(data[k], 1)
        }
        var remainder = d4.b(rsHelper, resultData)
        if (rsHelper != kPolynomial.a) throw IllegalArgumentException("GenericGFPolys do not have same GenericGF field")
        val generatorCoefficients = kPolynomial.b
        if (generatorCoefficients[0] == 0) throw IllegalArgumentException("Divide by 0")
        val generatorDegree = kPolynomial.b()
        val leading = generatorCoefficients[generatorCoefficients.size - 1 - generatorDegree]
        if (leading == 0) throw ArithmeticException()
        // The leading coefficient is looked up in table b, and table a is then read at d minus
        // that value minus 1. The value read scales each step of the division.
        val logLeading = rsHelper.b[leading]
        val inverseIndex = rsHelper.d - logLeading - 1
        val inverseLeading = rsHelper.a[inverseIndex]
        var quotient = rsHelper.c
        val zero = quotient
        // Each pass removes the remainder's top term by subtracting a scaled and shifted copy of
        // the generator. The loop stops once the remainder's degree falls below the generator's,
        // or when its leading coefficient is 0.
        while (remainder.b() >= kPolynomial.b()) {
            val remainderCoefficients = remainder.b
            if (remainderCoefficients[0] == 0) break
            val degreeDifference = remainder.b() - kPolynomial.b()
            val remainderDegree = remainder.b()
            val scale = rsHelper.a(remainderCoefficients[remainderCoefficients.size - 1 - remainderDegree], inverseLeading)
            if (degreeDifference < 0) throw IllegalArgumentException()
            val generatorField = kPolynomial.a
            val term: d4.b
            if (scale == 0) {
                term = generatorField.c
            } else {
                val termLength = generatorCoefficients.size
                val termCoefficients = IntArray(termLength + degreeDifference)
                for (k in 0 until termLength) {
                    termCoefficients[k] = generatorField.a(generatorCoefficients[k], scale)
                }
                term = d4.b(generatorField, termCoefficients)
            }
            if (degreeDifference < 0) throw IllegalArgumentException()
            val monomial: d4.b
            if (scale == 0) {
                monomial = zero
            } else {
                val monomialCoefficients = IntArray(degreeDifference + 1)
                monomialCoefficients[0] = scale
                monomial = d4.b(rsHelper, monomialCoefficients)
            }
            quotient = quotient.a(monomial)
            remainder = remainder.a(term)
        }
        // Only the remainder is used. The quotient is collected but never read.
        val ecBytes = arrayOf(quotient, remainder)[1].b
        val offset = parityLen - ecBytes.size
        // A remainder shorter than parityLen is padded with zeros in front. For example, 3 parity
        // values with parityLen 4 write a 0 at count[addLen] and the values into the last 3 slots.
        for (k in 0 until offset) {
            count[addLen + k] = 0
        }
        System.arraycopy(ecBytes, 0, count, addLen + offset, ecBytes.size)
    }

    fun createBackendFactory(name: String): CctBackendFactory? {
        // The map is built once and stored in target, even when it is empty, so later calls only
        // do the lookup.
        if (target == null) {
            val context = payload as Context
            var metadata: Bundle?
            try {
                val packageManager = context.packageManager
                if (packageManager != null) {
                    // The flag 128 is PackageManager.GET_META_DATA, which is needed for metaData
                    // to be filled in.
                    val serviceInfo = packageManager.getServiceInfo(ComponentName(context, TransportBackendDiscovery::class.java), 128)
                    metadata = serviceInfo?.metaData
                } else {
                    metadata = null
                }
            } catch (ex: PackageManager.NameNotFoundException) {
                metadata = null
            }
            val map = if (metadata == null) emptyMap<String, String>() else {
                val result = HashMap<String, String>()
                for (key in metadata.keySet()) {
                    val value = metadata[key]
                    // A metadata entry with key backend:com.x.Factory and value "cct, other" maps
                    // both cct and other to com.x.Factory. substring(8) removes the eight
                    // characters of backend:.
                    if (value is String && key.startsWith("backend:")) {
                        for (provider in value.split(",")) {
                            val trimmed = provider.trim()
                            if (trimmed.isNotEmpty()) result[trimmed] = key.substring(8)
                        }
                    }
                }
                result
            }
            target = map
        }
        @Suppress("UNCHECKED_CAST")
        val className = (target as Map<String, String>)[name] ?: return null
        // A name with no class in the map gives null. Common reflection failures also give null,
        // and any other exception is thrown again.
        try {
            val inspector = Class.forName(className).asSubclass(CctBackendFactory::class.java)
            return inspector.getDeclaredConstructor().newInstance()
        } catch (ex: Exception) {
            when (ex) {
                is ClassNotFoundException, is InstantiationException,
                is InvocationTargetException, is NoSuchMethodException,
                is IllegalAccessException -> { /* ignore */ }
                else -> throw ex
            }
        }
        return null
    }

    fun processRequest(h0: h0_2) {
        @Suppress("UNCHECKED_CAST")
        val call = target as u_2<Any>
        val newItem: N_2<Any>
        try {
            // A failure while producing the item goes to reportError, and the payload's a is never
            // called.
            newItem = call.d(h0)
        } catch (error: Throwable) {
            X_2.m(error)
            reportError(error)
            return
        }
        try {
            @Suppress("UNCHECKED_CAST")
            val callbackContext = payload as e<Any>
            // Exceptions thrown by the success callback are logged and printed but not passed on.
            callbackContext.a(call, newItem)
        } catch (error: Throwable) {
            X_2.m(error)
            error.printStackTrace()
        }
    }

    fun scheduleTask(value: String) {
        // The task wraps the target and the value with the tag 0 and runs on the payload executor.
        val task = d3.e(target as b3.h_2, value, 0)
        (payload as g3.c_2).execute(task)
    }

    fun getStringResource(key: String?): String? {
        val identifier = (payload as Resources).getIdentifier(key, "string", target as String?)
        // getIdentifier returns 0 when no string with that name exists, which this turns into
        // null.
        return if (identifier == 0) null else (payload as Resources).getString(identifier)
    }

    fun interceptEvent(origin: String?, name: String?, params: Bundle?, timestamp: Long) {
        try {
            (payload as zzdh).zza(origin, name, params, timestamp)
            return
        } catch (ex: RemoteException) {
            // A RemoteException is logged only when the service's scion is present. Either way it
            // is swallowed and the event is not sent again.
            val scion = (target as AppMeasurementDynamiteService).a
            if (scion != null) {
                val logger = scion.q
                m2_2.d(logger)
                logger.q.c("Event interceptor threw exception", ex)
            }
            return
        }
    }

    fun retryRegistration(e: Throwable) {
        val task = target as C2_2
        task.e()
        task.q = false
        val result = task.a as m2_2
        val s = c2.x_2.F0
        val boolean = result.o.p(null, s)
        // When the p check returns false, the code runs F(), logs the error and returns, without
        // queuing the payload or scheduling a retry.
        if (!boolean) {
            task.F()
            task.zzj().f.c("registerTriggerAsync failed with throwable", e)
            return
        }
        task.A().add(payload as zzmu)
        // task.r doubles after each scheduled retry: 1, 2, 4 and so on up to 64, giving delays of
        // 1000 up to 64000 ms. When it exceeds 64 it is reset to 1 and this failure schedules
        // nothing.
        if (task.r > 64) {
            task.r = 1
            val logger = task.zzj()
            logger.q.d("registerTriggerAsync failed. May try later. App ID, throwable", O1_2.i(result.j().l()), O1_2.i(e.toString()))
            return
        }
        val logger = task.zzj()
        logger.q.e("registerTriggerAsync failed. App ID, delay in seconds, throwable", O1_2.i(result.j().l()), O1_2.i(task.r.toString()), O1_2.i(e.toString()))
        val j = task.r.toLong() * 1000
        // The retry runner is created once and reused for every later delay.
        if (task.s == null) {
            task.s = I2_2(task, result, 0)
        }
        task.s!!.b(j)
        task.r = task.r shl 1
    }

    override fun startActivityForResult(intent: Intent, requestCode: Int) {
        val holder = com.facebook.login.v_2()
        val launcher: ActivityResultLauncher<Intent>? = (payload as FragmentActivity).activityResultRegistry
            .register("facebook-login", com.facebook.login.u_2(), A8.t_2(25, this, holder))
        // The holder gets the launcher only after register returns, so the result callback built
        // with the holder can reach the launcher through it. Each call registers a new launcher
        // under the same key.
        holder.a = launcher
        if (launcher != null) {
            launcher.launch(intent)
        }
    }
}
