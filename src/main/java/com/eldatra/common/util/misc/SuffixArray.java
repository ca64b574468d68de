package com.eldatra.common.util.misc;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * SuffixArray - the start positions of all suffixes of a text, sorted once, so that every
 *               occurrence of a string is found by binary search.
 */
public class SuffixArray
{
    private final String m_text;
    /**
     * Boxed so Arrays.sort can take a comparator and occurences can take a subList view.
     */
    private final Integer[] m_suffixes;

    public SuffixArray(
            String text)
    {
        m_text = text;
        m_suffixes = new Integer[text.length()];
        for (int i = 0; i < m_suffixes.length; ++i) {
            m_suffixes[i] = i;
        }
        // Each comparison can walk up to the whole text, so text with long repeats sorts slowly.
        Arrays.sort(m_suffixes, this::compareSuffixes);
    }

    /**
     * Returns every start position of s in the text, each once.
     */
    public List<Integer> occurences(
            String s)
    {
        // For "banana" and "an", the sorted suffixes start at 5, 3, 1, 0, 4, 2; from is 1 and to
        // is 3, giving [3, 1].
        int from = firstSuffixAtLeast(s, 0);
        int to = firstSuffixAtLeast(s, 1);
        // The copy detaches the result from the array. Positions come in suffix order, not text
        // order, and an empty s matches every position.
        return new ArrayList<Integer>(Arrays.asList(m_suffixes).subList(from, to));
    }

    /**
     * Binary search for the first suffix whose prefix of s's length compares with s at least
     * as high as minCompare: 0 finds the block of suffixes that begin with s, 1 its end.
     */
    private int firstSuffixAtLeast(
            String s,
            int minCompare)
    {
        int lo = 0;
        int hi = m_suffixes.length;
        while (lo < hi) {
            // The unsigned shift keeps the midpoint right even if lo + hi overflows.
            int mid = (lo + hi) >>> 1;
            if (comparePrefix(m_suffixes[mid], s) < minCompare) {
                lo = mid + 1;
            } else {
                hi = mid;
            }
        }
        return lo;
    }

    /**
     * Compares the suffix at start, cut to the length of s, with s.
     */
    private int comparePrefix(
            int start,
            String s)
    {
        int n = Math.min(s.length(), m_text.length() - start);
        for (int i = 0; i < n; ++i) {
            int d = m_text.charAt(start + i) - s.charAt(i);
            if (d != 0) {
                return d;
            }
        }
        // A suffix that runs out while still matching sorts before s, in step with
        // compareSuffixes.
        return n - s.length();
    }

    private int compareSuffixes(
            int a,
            int b)
    {
        int len = m_text.length();
        for (; a < len && b < len; ++a, ++b) {
            int d = m_text.charAt(a) - m_text.charAt(b);
            if (d != 0) {
                return d;
            }
        }
        // When one suffix runs out, the shorter one (the later start) sorts first; equal starts
        // give 0.
        return b - a;
    }
}
