/*
 * Turns rule text into antlr tokens, read one character at a time. Each nextToken call skips
 * whitespace, then picks the token kind from the first character left and reads ahead only as far
 * as that kind needs. The PushbackReader is the only state: the character that ends a name is
 * pushed back so the next call reads it again. Read failures surface as TokenStreamIOException,
 * and malformed rule text as TokenStreamException.
 */
package com.eldatra.rulebasedparser.core;

import antlr.CommonToken;
import antlr.Token;
import antlr.TokenStream;
import antlr.TokenStreamException;
import antlr.TokenStreamIOException;

import java.io.IOException;
import java.io.PushbackReader;
import java.io.Reader;

/**
 * RuleLexer - splits rule text into the tokens RuleParser reads: rule names, 'c characters,
 *             {literal} text and ?. Whitespace between units is skipped.
 */
public class RuleLexer implements TokenStream, RuleParserTokenTypes
{
    private final PushbackReader m_in;

    public RuleLexer(
            Reader in)
    {
        // The default pushback buffer holds one character, and the name branch never unreads more
        // than one.
        m_in = new PushbackReader(in);
    }

    public Token nextToken() throws TokenStreamException
    {
        try {
            int c = m_in.read();
            while (c != -1 && Character.isWhitespace(c)) {
                c = m_in.read();
            }
            if (c == -1) {
                // Input that is empty or only whitespace reaches here, giving an EOF token with
                // empty text.
                return new CommonToken(Token.EOF_TYPE, "");
            } else if (c == '?') {
                return new CommonToken(QM, "?");
            } else if (c == '\'') {
                // The token's text is the quoted character alone.
                c = m_in.read();
                if (c == -1) {
                    throw new TokenStreamException("' at the end of the rule");
                }
                // The character after the quote is taken as it is, with no closing quote read:
                // "'-" gives CHAR "-", and "''" gives CHAR "'".
                return new CommonToken(CHAR, String.valueOf((char) c));
            } else if (c == '{') {
                StringBuilder literal = new StringBuilder();
                // Everything up to the first } is kept verbatim, spaces included, with no escape,
                // so "{+}" gives LITERAL "+" and "{}" gives an empty literal.
                for (c = m_in.read(); c != '}'; c = m_in.read()) {
                    if (c == -1) {
                        throw new TokenStreamException("unclosed { in the rule");
                    }
                    literal.append((char) c);
                }
                return new CommonToken(LITERAL, literal.toString());
            } else if (Character.isLetterOrDigit(c)) {
                StringBuilder name = new StringBuilder();
                for (; c != -1 && Character.isLetterOrDigit(c); c = m_in.read()) {
                    name.append((char) c);
                }
                if (c != -1) {
                    // The character that ended the name belongs to the next token: "Digits'-"
                    // gives NAME "Digits" and then CHAR "-".
                    m_in.unread(c);
                }
                return new CommonToken(NAME, name.toString());
            }
            // Any other start character fails, such as the % in "Day % Month".
            throw new TokenStreamException("unexpected character '" + (char) c + "' in the rule");
        } catch (IOException e) {
            throw new TokenStreamIOException(e);
        }
    }
}
