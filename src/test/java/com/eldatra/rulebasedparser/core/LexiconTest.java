/*
 * Checks Lexicon in two ways. Running main on a directory writes, beside each word file, a copy
 * whose name ends in "1", with each word HTML-decoded, trimmed and folded to lower-case ASCII. A
 * loaded word list answers has() whatever the case, accents or surrounding spaces of the word, and
 * it grows when another file is added. TemporaryFolder gives each test fresh files.
 */
package com.eldatra.rulebasedparser.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LexiconTest
{
    @Rule
    public TemporaryFolder m_folder = new TemporaryFolder();

    @Test
    public void mainWritesCleanCopyBesideEachFile() throws Exception
    {
        File dir = m_folder.newFolder("lex");
        Files.write(new File(dir, "names").toPath(),
                "  Ren&eacute;e \nJ&#252;rgen\nSØREN\n".getBytes(StandardCharsets.UTF_8));
        // "  Ren&eacute;e " becomes "renee": the entity is decoded, the spaces are trimmed and the
        // accent is dropped.
        Lexicon.main(new String[] {dir.getPath()});
        assertEquals("renee\njurgen\nsoren\n", new String(
                Files.readAllBytes(new File(dir, "names1").toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void wordsAreFoundWhateverTheirCaseAndAccents() throws Exception
    {
        Lexicon names = Lexicon.getInstance("LexiconTest", "romanized_surnames");
        assertTrue(names.has("GARCÍA"));
        assertTrue(names.has("Yıldız"));
        // "Street" is absent before the extra file is added, so the later true result comes from
        // addFile alone.
        assertFalse(names.has("Street"));
        File file = m_folder.newFile("extra");
        Files.write(file.toPath(), "street\n".getBytes(StandardCharsets.UTF_8));
        names.addFile(file);
        assertTrue(names.has(" Street "));
    }
}
