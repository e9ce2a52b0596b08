/*
 * Recovers UTF-8 text from a byte array by undoing keyed layers in place and then dropping
 * padding. The constructor builds the keys from a seeded Random, so every instance holds the same
 * keys. decrypt XORs with one key, unshuffles each 1024-byte block with a shared permutation, XORs
 * with a second key, then drops the last 24 bytes of every block. The caller's array is
 * overwritten.
 */
package com.milenex.ref.cookrecsaladrus;

import java.io.UnsupportedEncodingException;
import java.util.Random;

public class Decrypter {

    byte[] xorKeyEarly; int[] shuffleKey; byte[] tailKey; byte[] xorKeyLate;

    public Decrypter() {
        // key material: 1024 bytes
        xorKeyLate = new byte[1024];
        // key material: permutation of 0..1023
        shuffleKey = new int[1024];
        // key material: 24 bytes
        tailKey = new byte[24];
        // key material: 1024 bytes
        xorKeyEarly = new byte[1024];

        // the project's own key, made from a fixed seed, so it is the same on every JVM
        Random random = new Random(20261217L);
        // All keys come from one seeded stream in this order, with the shuffle draws last, so
        // reordering these calls changes every key.
        random.nextBytes(xorKeyLate);
        random.nextBytes(tailKey);
        random.nextBytes(xorKeyEarly);
        int i = 0;
        while (i <= 1023) {
            shuffleKey[i] = i;
            i = i + 1;
        }
        // Fisher-Yates shuffle of 0..1023
        int k, t;
        i = 1023;
        while (i >= 1) {
            k = random.nextInt(i + 1);
            t = shuffleKey[i];
            shuffleKey[i] = shuffleKey[k];
            shuffleKey[k] = t;
            i = i - 1;
        }
    }

    public String decrypt(byte[] ciph) {
        int L = ciph.length;
        int i = 1;
        int n;
        int[] gathered = new int[1024];

        // The key index is the 1-based position mod 1024, so byte 0 uses key[1] and byte 1023 (i =
        // 1024) wraps to key[0].
        while (i <= L) {
            n = i;
            while (n >= 1024) {
                n = n - 1024;
            }
            ciph[i - 1] = (byte) (ciph[i - 1] ^ xorKeyEarly[n]);
            i = i + 1;
        }

        i = 0;
        int a, j;
        byte t;
        while (i < L) {
            int w = L - i;
            if (w > 1024) {
                w = 1024;
            }
            j = 0;
            n = 0;
            // Keeping only entries below w gives a permutation of 0..w-1, so a short last block
            // reuses the same key; for w = 1024 it is shuffleKey itself.
            while (n <= 1023) {
                if (shuffleKey[n] < w) {
                    gathered[j] = shuffleKey[n];
                    j = j + 1;
                }
                n = n + 1;
            }

            n = w - 1;
            // The swaps do not commute, so running them from the top index down is part of the
            // key.
            while (n >= 0) {
                t = ciph[n + i];
                ciph[n + i] = ciph[gathered[n] + i];
                ciph[gathered[n] + i] = t;
                n = n - 1;
            }

            i = i + 1024;
        }

        i = 1;
        while (i <= L) {
            n = i;
            while (n >= 1024) {
                n = n - 1024;
            }
            ciph[i - 1] = (byte) (ciph[i - 1] ^ xorKeyLate[n]);
            i = i + 1;
        }

        // every 1024-byte block carries 24 trailing bytes that are dropped
        int tailLength = 24 * ((L - 1) / 1024) + 24;

        byte[] text = new byte[L - tailLength];
        i = 0;
        n = 0;

        while (i < L) {
            a = i / 1024 * 1024;
            if (L - a > 1024) {
                j = 1024;
            } else {
                j = L - a;
            }
            // For L = 2048 this keeps bytes 0..999 and 1024..2023, 2000 in all, matching
            // tailLength = 48.
            if (i < a + j - 24) {
                text[n] = ciph[i];
                n = n + 1;
            }
            i = i + 1;
        }

        String res;
        try {
            res = new String(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            res = "error while decoding";
        }

        return res;
    }

}
