package app.hash;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** FNV-1a over the UTF-16 chars of a string: published vectors for ASCII, one step per char beyond it. */
public class Fnv1HashTest {

    @Test
    public void asciiStringsGiveThePublishedFnv1aValues() {
        assertEquals(0xe40c292c, Fnv1Hash.fnv1a32("a"));
        assertEquals(0xbf9cf968, Fnv1Hash.fnv1a32("foobar"));
        assertEquals(0xaf63dc4c8601ec8cL, Fnv1Hash.fnv1a64("a"));
        assertEquals(0x85944171f73967e8L, Fnv1Hash.fnv1a64("foobar"));
    }

    @Test
    public void emptyStringGivesTheOffsetBasis() {
        assertEquals(0x811c9dc5, Fnv1Hash.fnv1a32(""));
        assertEquals(0xcbf29ce484222325L, Fnv1Hash.fnv1a64(""));
    }

    @Test
    public void aNonAsciiCharIsHashedAsOneUtf16Unit() {
        // 'ż' is U+017C: one xor-multiply step with 0x17C, not two steps over its UTF-8 bytes.
        assertEquals(0xf90ab73b, Fnv1Hash.fnv1a32("\u017c"));
        assertEquals(0xaf62f14c86005d3bL, Fnv1Hash.fnv1a64("\u017c"));
    }
}
