package com.eldatra.common.i18n;

import java.text.Normalizer;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * AsciiNormalizer - folds words to the plain lower-case ASCII form that word lists are kept in.
 */
public class AsciiNormalizer
{
    private static final Pattern COMBINING_MARKS = Pattern.compile("\\p{M}+");
    /**
     * Lower-case letters that do not decompose into a base letter and accents, with their ASCII
     * spellings at the same index.
     */
    private static final String SINGLE_LETTERS = "øæœßłđıðþ";
    /**
     * Kept in the same order as SINGLE_LETTERS, one entry per letter; both "đ" and "ð" become "d".
     */
    private static final String[] ASCII_SPELLINGS =
            {"o", "ae", "oe", "ss", "l", "d", "i", "d", "th"};

    /**
     * Returns the word lower-cased, with its accents dropped and its other letters spelled in
     * ASCII, so "Pérez" gives "perez" and "Søren" gives "soren".
     */
    public static String getBaseForm(
            String s)
    {
        // Lower-casing first lets capitals such as "Ø" meet the lower-case table; with
        // Locale.ROOT, "İ" becomes "i" plus a combining dot, which NFD keeps and the next step
        // removes.
        String decomposed = Normalizer.normalize(s.toLowerCase(Locale.ROOT), Normalizer.Form.NFD);
        String stripped = COMBINING_MARKS.matcher(decomposed).replaceAll("");
        StringBuilder sb = new StringBuilder(stripped.length());
        for (char c : stripped.toCharArray()) {
            int i = SINGLE_LETTERS.indexOf(c);
            if (i < 0) {
                sb.append(c);
            } else {
                // The result can be longer than the input ("ß" gives "ss"), so its indexes need
                // not match the word's.
                sb.append(ASCII_SPELLINGS[i]);
            }
        }
        return sb.toString();
    }
}
