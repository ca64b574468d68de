/*
 * Checks RuleBasedExtractor's date and author extraction through the XML it returns, mostly by
 * prefix or substring rather than the whole output. Years come from the current calendar year,
 * because one test shows that only recent years count as dates, so fixed years would stop
 * matching. persons() reduces an extractDateAndAuthor result to "text/rulenum" strings, so name
 * tests can compare lists. main is tested by swapping System.in and System.out and restoring both
 * in finally.
 */
package com.eldatra.rulebasedparser.extract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.eldatra.common.parsers.rulebased.Language;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

public class RuleBasedExtractorTest
{
    private static final int YEAR = Calendar.getInstance().get(Calendar.YEAR);
    /**
     * Group 1 is the optional rule number and group 2 the raw text up to the next tag; a Person
     * without a rulenum gives "text/null".
     */
    private static final Pattern PERSON =
            Pattern.compile("<stiPerson(?: rulenum=\"(\\d+)\")? startpos[^>]*><stiRawText>([^<]*)<");

    /**
     * The Person texts of an extractDateAndAuthor result, each followed by its rule number.
     */
    private static List<String> persons(
            String text,
            Language lang)
    {
        List<String> out = new ArrayList<String>();
        Matcher m = PERSON.matcher(RuleBasedExtractor.extractDateAndAuthor(text, lang));
        while (m.find()) {
            out.add(m.group(2) + "/" + m.group(1));
        }
        return out;
    }

    @Test
    public void extractDateFindsDateAndTime()
    {
        String text = "June 5, " + YEAR + " 10:30 AM EST";
        String xml = RuleBasedExtractor.extractDate("Posted " + text + ".", Language.ENGLISH_US);
        // "Posted " is 7 characters, so the stamp starts at 7; "June 5, YYYY" is 12 characters,
        // ending at 19, and " 10:30 AM EST" adds 13 more, ending at 32.
        assertTrue(xml, xml.startsWith("<dtml><rbpTimeStamp startpos=\"7\" endpos=\"32\">" + text
                + "<rbpDate startpos=\"7\" endpos=\"19\">June 5, " + YEAR));
        assertTrue(xml, xml.contains("<rbpTime startpos=\"20\" endpos=\"32\">10:30 AM EST<rbpClockTime"));
        assertTrue(xml, xml.endsWith("</rbpTime></rbpTimeStamp></dtml>"));
    }

    @Test
    public void extractDateAndAuthorFindsPersonAndTimeStamp()
    {
        String english = RuleBasedExtractor.extractDateAndAuthor(
                "By John Smith, June 5, " + YEAR, Language.ENGLISH_US);
        // "By " is 3 characters, so "John Smith" runs 3-13, and after ", " the 12-character date
        // runs 15-27.
        assertTrue(english, english.startsWith("<dtml><stiPerson rulenum=\"2\" startpos=\"3\" "
                + "endpos=\"13\"><stiRawText>John Smith</stiRawText>"));
        assertTrue(english, english.contains("<stiTimeStamp startpos=\"15\" endpos=\"27\">"
                + "<stiRawText>June 5, " + YEAR + "</stiRawText>"));
        String french = RuleBasedExtractor.extractDateAndAuthor(
                "par Pierre Dupont et Marie Martin, 5 juin " + YEAR, Language.FRENCH);
        // "par " puts the names at 4, and the whole conjunction of 29 characters is one Person
        // ending at 33; "5 juin YYYY" then runs 35-46.
        assertTrue(french, french.startsWith("<dtml><stiPerson rulenum=\"2\" startpos=\"4\" "
                + "endpos=\"33\"><stiRawText>Pierre Dupont et Marie Martin</stiRawText>"));
        assertTrue(french, french.contains("<stiTimeStamp startpos=\"35\" endpos=\"46\">"));
    }

    @Test
    public void mainPrintsPersonsOfEachLineUntilEndOfInput() throws Exception
    {
        InputStream in = System.in;
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try {
            System.setIn(new ByteArrayInputStream(
                    "Escrito por María García\nJuan Pérez y Hans Müller\n".getBytes()));
            System.setOut(new PrintStream(buffer, true));
            // According to the assertions, main prints one XML line for each input line, with
            // unprefixed Person tags, and returns at end of input.
            RuleBasedExtractor.main(new String[0]);
        } finally {
            System.setIn(in);
            System.setOut(out);
        }
        String[] lines = buffer.toString().split("\\R");
        assertEquals(2, lines.length);
        assertTrue(lines[0], lines[0].startsWith(
                "<dtml><Person rulenum=\"2\" startpos=\"12\" endpos=\"24\">María García<"));
        assertTrue(lines[1], lines[1].startsWith(
                "<dtml><Person rulenum=\"3\" startpos=\"0\" endpos=\"24\">Juan Pérez y Hans Müller<"));
    }

    @Test
    public void numericDatesFollowTheLanguageOrder()
    {
        // The same digits read month-first for US English and day-first for UK English.
        String us = RuleBasedExtractor.extractDate("05/06/" + YEAR, Language.ENGLISH_US);
        assertTrue(us, us.contains("<rbpMonth startpos=\"0\" endpos=\"2\">05</rbpMonth>"
                + "<rbpDay startpos=\"3\" endpos=\"5\">06</rbpDay>"));
        String uk = RuleBasedExtractor.extractDate("05/06/" + YEAR, Language.ENGLISH_UK);
        assertTrue(uk, uk.contains("<rbpDay startpos=\"0\" endpos=\"2\">05</rbpDay>"
                + "<rbpMonth startpos=\"3\" endpos=\"5\">06</rbpMonth>"));
    }

    @Test
    public void eachLanguageHasItsOwnForms()
    {
        Object[][] cases = {
            {Language.GERMAN, "5. Juni " + YEAR},
            {Language.SPANISH, "28 de febrero de " + YEAR + " - 12:23"},
            {Language.ITALIAN, "2 ottobre " + YEAR + " ore 22:20"},
            {Language.DANISH, "5. juni " + YEAR + " kl. 14.30"},
            {Language.FRENCH, "5 août " + YEAR},
            {Language.TURKISH, "5 ağustos " + YEAR},
        };
        for (Object[] c : cases) {
            String text = (String) c[1];
            String xml = RuleBasedExtractor.extractDate(text, (Language) c[0]);
            // Each text is a whole date, some with a time, and must form one TimeStamp that spans
            // it from 0 to its length.
            assertTrue(xml, xml.startsWith("<dtml><rbpTimeStamp startpos=\"0\" endpos=\""
                    + text.length() + "\">" + text + "<rbpDate"));
        }
        // a capital dotted I before the date leaves the positions as they are
        String turkish = RuleBasedExtractor.extractDate("İstanbul, 5 ağustos " + YEAR, Language.TURKISH);
        // "İstanbul, " is 10 characters, and the 14-character date then ends at 24.
        assertTrue(turkish, turkish.startsWith("<dtml><rbpTimeStamp startpos=\"10\" endpos=\"24\">5 ağustos "));
    }

    @Test
    public void onlyTheLastThreeYearsAreDates()
    {
        String xml = RuleBasedExtractor.extractDate(
                "June 5, " + (YEAR - 2) + " and June 6, " + (YEAR - 3), Language.ENGLISH_US);
        assertTrue(xml, xml.contains("<rbpTimeStamp startpos=\"0\" endpos=\"12\">"));
        assertTrue(xml, xml.contains("<rbpTimeStamp startpos=\"17\" endpos=\"23\">June 6<"));
    }

    @Test
    public void authorRulesLoadForEveryLanguage()
    {
        for (Language lang : Language.values()) {
            // "Maria Rossi" is found by rule 3 under every language, which shows that each
            // language's author rules load.
            assertEquals(lang.name(), Arrays.asList("Maria Rossi/3"), persons("Maria Rossi", lang));
        }
    }

    @Test
    public void englishNamesAreToldFromWords()
    {
        Language us = Language.ENGLISH_US;
        assertEquals(Arrays.asList("John Smith/3"), persons("I met John Smith today", us));
        // a common English word is no surname in running text, but a line of its own is a name
        assertEquals(Arrays.asList(), persons("I met John Street today", us));
        assertEquals(Arrays.asList("John Street/3"), persons("John Street", us));
        // a blacklisted word is no given name
        assertEquals(Arrays.asList(), persons("I met June Smith today", us));
        // These two cases show that "The Guardian" gives no Person, while "Associated Press" in
        // running text gives one by rule 3.
        assertEquals(Arrays.asList(), persons("The Guardian", us));
        assertEquals(Arrays.asList("Associated Press/3"), persons("news from Associated Press today", us));
    }

    @Test
    public void bylinesAndConjunctionsMakePersons()
    {
        Language uk = Language.ENGLISH_UK;
        assertEquals(Arrays.asList("John Smith/1"), persons("Posted by John Smith on Monday", uk));
        // After "Posted by", rule 1 accepts even a single lower-case token.
        assertEquals(Arrays.asList("jsmith/1"), persons("Posted by jsmith on Monday", uk));
        // Two names joined by "and" come back as a single Person.
        assertEquals(Arrays.asList("John Smith and Mary Jones/3"),
                persons("John Smith and Mary Jones wrote it", uk));
    }
}
