/*
 * Computes 32- and 64-bit FNV-1a hashes of a string. Each UTF-16 char, not its bytes, goes into
 * the XOR-then-multiply step, so non-ASCII text hashes differently from byte-based FNV.
 */
package app.hash;

// FNV-1a hashes over the UTF-16 chars of a string.
public final class Fnv1Hash {
    public static int fnv1a32(String str) {
        int hash = 0x811c9dc5;

        for(int index = 0, len = str.length(); index < len; ++index) {
            char ch = str.charAt(index);

            // Overflow wraps modulo 2^32 as FNV expects; for "a" (0x61) this gives 0xe40c292c, and
            // an empty string returns the offset basis unchanged.
            hash = (hash ^ ch) * 0x01000193;
        }

        return hash;
    }

    public static long fnv1a64(String str) {
        long hash = 0xcbf29ce484222325L;

        for(int index = 0, len = str.length(); index < len; ++index) {
            char ch = str.charAt(index);

            hash = (hash ^ ch) * 0x00000100000001B3L;
        }

        return hash;
    }
}
