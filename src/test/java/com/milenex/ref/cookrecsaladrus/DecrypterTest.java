/*
 * Tests Decrypter on sample files: a multi-block recipe checked by its first and last sentences,
 * and one 1024-byte block whose result must equal an exact string.
 */
package com.milenex.ref.cookrecsaladrus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

public class DecrypterTest {

    @Test
    public void decryptsTheRecipe() throws Exception {
        String text = new Decrypter().decrypt(Files.readAllBytes(Paths.get("example/salad.bin")));

        assertTrue(text.startsWith("Салат из свежих овощей с зеленью и сметаной.\n"));
        // the last sentence lies in the second block
        assertTrue(text.endsWith("\nПодавайте салат сразу, пока овощи хрустят, с ломтиком ржаного хлеба.\n"));
    }

    @Test
    public void dropsTheTailOfABlockOfExactly1024Bytes() throws Exception {
        // 1000 bytes of text and 24 tail bytes
        byte[] ciph = Files.readAllBytes(Paths.get("src/test/resources/block.bin"));
        // Each Cyrillic letter is two UTF-8 bytes, so 100 copies of a five-letter word give 1000
        // bytes.
        String expected = "";
        int i = 0;
        while (i < 100) {
            expected = expected + "салат";
            i = i + 1;
        }

        // Confirms the fixture really is one exact 1024-byte block.
        assertEquals(1024, ciph.length);
        assertEquals(expected, new Decrypter().decrypt(ciph));
    }

}
