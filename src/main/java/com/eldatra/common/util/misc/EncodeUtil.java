package com.eldatra.common.util.misc;

import org.apache.commons.text.StringEscapeUtils;

/**
 * HTML decoding and XML encoding of text, handed to commons-text.
 */
public class EncodeUtil
{
    /**
     * Decodes named and numeric HTML entities, so {@code Ren&eacute;e} gives "Renée".
     */
    public static String decodeHtml(
            String s)
    {
        // Text without entities comes back unchanged.
        return StringEscapeUtils.unescapeHtml4(s);
    }

    /**
     * Escapes text for an XML element: ampersands, angle brackets and quotes.
     */
    public static String encodeXml(
            String s)
    {
        // Apostrophes are escaped too, so the result also fits in an attribute value in either
        // kind of quote.
        return StringEscapeUtils.escapeXml10(s);
    }
}
