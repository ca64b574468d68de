/*
 * Drives Parser through its kinds of rule on short texts and checks the XML that getMatchesForRule
 * returns for one rule. In these tests every rule is defined before any sequence rule that names
 * it. The expected strings show the output shape: a dtml root, then one element for each match,
 * named by the prefix and the rule name, with start and end character offsets, the matched text
 * and nested elements for the sub-matches.
 */
package com.eldatra.rulebasedparser.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class ParserTest
{
    @Test
    public void rulesOfAllKindsGiveTheirMatchesAsXml()
    {
        Parser p = new Parser("Call 555-1234 or call 555-9876");
        // According to the expected XML, "call" also matches "Call" at offset 0.
        p.literalRules("Verb", "call");
        p.regexRule("Digits", "[0-9]+");
        p.regexRule("Space", " ");
        // The 'c unit matches a single character, so the hyphen is matched but gets no element of
        // its own.
        p.ruleSequenceRule("Phone", "Digits '- Digits");
        p.ruleSequenceRule("Request", "Verb Space Phone");
        // Offsets: "Call" runs 0-4, the space 4-5 and "555-1234" 5-13; the second "call" starts at
        // 17, after " or ".
        assertEquals("<dtml>"
                + "<rbpRequest startpos=\"0\" endpos=\"13\">Call 555-1234"
                + "<rbpVerb startpos=\"0\" endpos=\"4\">Call</rbpVerb>"
                + "<rbpSpace startpos=\"4\" endpos=\"5\"> </rbpSpace>"
                + "<rbpPhone startpos=\"5\" endpos=\"13\">555-1234"
                + "<rbpDigits startpos=\"5\" endpos=\"8\">555</rbpDigits>"
                + "<rbpDigits startpos=\"9\" endpos=\"13\">1234</rbpDigits></rbpPhone></rbpRequest>"
                + "<rbpRequest startpos=\"17\" endpos=\"30\">call 555-9876"
                + "<rbpVerb startpos=\"17\" endpos=\"21\">call</rbpVerb>"
                + "<rbpSpace startpos=\"21\" endpos=\"22\"> </rbpSpace>"
                + "<rbpPhone startpos=\"22\" endpos=\"30\">555-9876"
                + "<rbpDigits startpos=\"22\" endpos=\"25\">555</rbpDigits>"
                + "<rbpDigits startpos=\"26\" endpos=\"30\">9876</rbpDigits></rbpPhone></rbpRequest>"
                + "</dtml>",
                p.getMatchesForRule("rbp", null, "Request"));
    }

    @Test
    public void optionalUnitMayBeSkipped()
    {
        Parser p = new Parser("+12 and 34");
        p.regexRule("Digits", "[0-9]+");
        // {+}? makes the plus optional, so "+12" gives Number 0-3 around Digits 1-3, and "34"
        // gives Number 8-10 with Digits only.
        p.ruleSequenceRule("Number", "{+}?Digits");
        assertEquals("<dtml><Number startpos=\"0\" endpos=\"3\">+12<Digits startpos=\"1\" endpos=\"3\">12"
                + "</Digits></Number><Number startpos=\"8\" endpos=\"10\">34<Digits startpos=\"8\" "
                + "endpos=\"10\">34</Digits></Number></dtml>",
                p.getMatchesForRule("", null, "Number"));
    }

    @Test
    public void conditionsAndContextRestrictMatches()
    {
        Parser p = new Parser("$5 and 7 kg, 8 and 6");
        p.regexRule("Digits", "[0-9]+");
        p.literalRules("Dollar", "$");
        p.literalRules("Unit", " kg");
        final String base = p.base();
        // The condition sees each candidate Digits match; only 8 (13-14) and 6 (19-20) are even,
        // so 5 and 7 are dropped.
        p.ruleSequenceRule("Even", "Digits", new Parser.MatchCondition() {
            @Override
            public boolean satisfies(Parser.Match m)
            {
                return Integer.parseInt(m.toString(base)) % 2 == 0;
            }
        });
        // Going by the expected results, the outer argument pairs give a rule and condition for
        // the text before and after: Price needs $ right before the digits but keeps only 5 at
        // 1-2, and Weight needs " kg" right after, so only 7 at 7-8 qualifies.
        p.ruleSequenceRule("Price", "Dollar", null, "Digits", null, null, null);
        p.ruleSequenceRule("Weight", null, null, "Digits", null, "Unit", null);
        assertEquals("<dtml><Even startpos=\"13\" endpos=\"14\">8<Digits startpos=\"13\" endpos=\"14\">8"
                + "</Digits></Even><Even startpos=\"19\" endpos=\"20\">6<Digits startpos=\"19\" "
                + "endpos=\"20\">6</Digits></Even></dtml>",
                p.getMatchesForRule("", null, "Even"));
        assertEquals("<dtml><Price startpos=\"1\" endpos=\"2\">5<Digits startpos=\"1\" endpos=\"2\">5"
                + "</Digits></Price></dtml>",
                p.getMatchesForRule("", null, "Price"));
        assertEquals("<dtml><Weight startpos=\"7\" endpos=\"8\">7<Digits startpos=\"7\" endpos=\"8\">7"
                + "</Digits></Weight></dtml>",
                p.getMatchesForRule("", null, "Weight"));
    }

    @Test
    public void longestMatchWinsThenLowestRuleNumber()
    {
        Parser p = new Parser("abc");
        // Three numbered alternatives of one rule: [a-z] takes only "a", while rules 3 and 2 both
        // take "abc", and the tie goes to the lower number, shown as rulenum 2.
        p.regexRule("Token", 1, "[a-z]");
        p.regexRule("Token", 3, "[a-z]+");
        p.regexRule("Token", 2, "[a-z]+");
        // The output holds only the 0-3 match; nothing that starts inside it is listed.
        assertEquals("<dtml><Token rulenum=\"2\" startpos=\"0\" endpos=\"3\">abc</Token></dtml>",
                p.getMatchesForRule("", null, "Token"));
    }

    @Test
    public void xmlUsesAliasesTextTagAndEscaping()
    {
        Parser p = new Parser("a<b&c");
        p.regexRule("Letter", "[a-z]");
        p.ruleSequenceRule("All", "Letter '< Letter '& Letter");
        // The alias renames Letter to Char in the output, the "x" prefix also applies to the Text
        // tag, and < and & in the matched text come out escaped.
        p.ruleAlias("Char", "Letter");
        assertEquals("<dtml><xAll startpos=\"0\" endpos=\"5\"><xText>a&lt;b&amp;c</xText>"
                + "<xChar startpos=\"0\" endpos=\"1\"><xText>a</xText></xChar>"
                + "<xChar startpos=\"2\" endpos=\"3\"><xText>b</xText></xChar>"
                + "<xChar startpos=\"4\" endpos=\"5\"><xText>c</xText></xChar></xAll></dtml>",
                p.getMatchesForRule("x", "Text", "All"));
    }

    @Test
    public void toStringListsEveryMatch()
    {
        Parser p = new Parser("ab!");
        p.regexRule("Word", "[a-z]+");
        // Both Word matches end at 2, where Bang is still found only once.
        p.ruleSequenceRule("Bang", "Word", null, "'!", null, null, null);
        // toString ends each match with the platform line separator, so the expected text is built
        // with it.
        String nl = System.getProperty("line.separator");
        assertEquals("<rbpWord startpos=\"0\" endpos=\"2\">ab</rbpWord>" + nl
                + "<rbpWord startpos=\"1\" endpos=\"2\">b</rbpWord>" + nl
                + "<rbpBang startpos=\"2\" endpos=\"3\">!</rbpBang>" + nl,
                p.toString(p.base()));
    }

    @Test
    public void badRuleTextFailsAtDefinition()
    {
        Parser p = new Parser("5 June");
        // Each rule must throw at definition time: an unexpected %, no unit at all, an unclosed {
        // and a quote with nothing after it.
        for (String rule : new String[] {"Day % Month", "", "Day {de", "Day '"}) {
            assertThrows(rule, Error.class, () -> p.ruleSequenceRule("Date", rule));
        }
    }
}
