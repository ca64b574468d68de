/*
 * Holds a set of trimmed lines read from classpath resources or files and answers whether a
 * trimmed, normalized word is among them. getInstance builds named sets from resources under
 * lexicon/ and caches them by id in a static map that is never cleared, so every caller asking for
 * one id shares one set. writeCleanLexicon and main rewrite word files offline so that each line
 * is in the base form that has applies to its queries.
 */
package com.eldatra.rulebasedparser.core;

import com.eldatra.common.i18n.AsciiNormalizer;
import com.eldatra.common.util.javax.Files;
import com.eldatra.common.util.misc.EncodeUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * A set of words loaded from UTF-8 text, one per line, shared per id.
 */
public class Lexicon
{
    /**
     * Holds each line as trimmed, with no normalization; duplicate lines collapse and a blank line
     * adds the empty string.
     */
    private Set<String> m_lexicon = new HashSet<String>();
    /**
     * Keyed by id alone and guarded by the class lock that both synchronized getInstance methods
     * take.
     */
    private static Map<String, Lexicon> m_instances = new HashMap<String, Lexicon>();

    /**
     * The name goes through the class loader, so it is a classpath path with no leading slash, as
     * getInstance builds them.
     */
    public void addResource(
            String resourceName) throws IOException
    {
        InputStream s =
                getClass().getClassLoader().getResourceAsStream(resourceName);
        InputStreamReader in = new InputStreamReader(s, "UTF-8");
        load(in);
        in.close();
    }

    public void addFile(
            File file) throws IOException
    {
        InputStreamReader in =
                new InputStreamReader(new FileInputStream(file), "UTF-8");
        load(in);
        in.close();
    }

    /**
     * Adds one entry per line, and entries from earlier calls are kept; the reader is not closed
     * here, so the caller closes it.
     */
    public void load(
            Reader in) throws IOException
    {
        BufferedReader r = new BufferedReader(in);
        String name;
        while ((name = r.readLine()) != null) {
            m_lexicon.add(name.trim());
        }
    }

    /**
     * Only the query is trimmed and passed through getBaseForm, while stored lines are compared as
     * loaded, so a line can only match if it was written in that form; s must not be null.
     */
    public boolean has(
            String s)
    {
        return m_lexicon.contains(AsciiNormalizer.getBaseForm(s.trim()));
    }

    /**
     * Each line is HTML-decoded, trimmed and then base-formed, and it is written with a bare
     * newline on every platform, giving a file whose lines can match the base-formed queries of
     * has.
     */
    public static void writeCleanLexicon(
            String inFileName,
            String outFileName) throws Exception
    {
        File inFile = new File(inFileName);
        File outFile = new File(outFileName);
        String[] names = Files.linesAsStringArray(inFile, "UTF-8");
        outFile.delete();
        Writer w = new BufferedWriter(new OutputStreamWriter(
                new FileOutputStream(outFile), "UTF-8"));
        for (String name : names) {
            w.write(
                    AsciiNormalizer.getBaseForm(
                            EncodeUtil.decodeHtml(name).trim()));
            w.write("\n");
        }
        w.close();
    }

    /**
     * Loads the single resource named after the id; for id "names" that is lexicon/names.txt.
     */
    public static synchronized Lexicon getInstance(
            String id) throws IOException
    {
        return getInstance(id, id);
    }

    public static synchronized Lexicon getInstance(
            String id,
            String... fileNames) throws IOException
    {
        // A later call with the same id returns the cached set, even if it names other files.
        Lexicon l = m_instances.get(id);
        // The instance is cached only once all its files are loaded, so a failed load is tried
        // again on the next call.
        if (l == null) {
            l = new Lexicon();
            for (String fileName : fileNames) {
                l.addResource("lexicon/" + fileName + ".txt");
            }
            m_instances.put(id, l);
        }
        return l;
    }

    /**
     * Expects a directory as the only argument and cleans every entry it lists.
     */
    public static void main(
            String[] args) throws Exception
    {
        String dirName = args[0];
        File dir = new File(dirName);
        for (String fileName : Arrays.asList(dir.list())) {
            // Joined with File, so the directory may be given with or without a trailing
            // separator; output goes beside the input with "1" appended.
            writeCleanLexicon(
                    new File(dir, fileName).getPath(),
                    new File(dir, fileName + "1").getPath());
        }
    }
}
