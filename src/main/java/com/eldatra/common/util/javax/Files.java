package com.eldatra.common.util.javax;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.List;

/**
 * File helpers over java.nio.file.Files.
 */
public class Files
{
    /**
     * Returns the file's lines, read in the named charset.
     */
    public static String[] linesAsStringArray(
            File file,
            String charsetName) throws IOException
    {
        // Charset.forName throws for an unknown name, and readAllLines throws when the bytes are
        // not valid in that charset.
        List<String> lines =
                java.nio.file.Files.readAllLines(file.toPath(), Charset.forName(charsetName));
        // An empty file gives an empty array.
        return lines.toArray(new String[0]);
    }
}
