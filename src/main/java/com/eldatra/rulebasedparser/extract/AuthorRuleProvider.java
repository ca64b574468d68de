/*
 * Registers the grammar that finds person names, such as authors, in the text a Parser holds. It
 * works in three layers: regular-expression and literal building blocks, then ranked name patterns
 * gated by word-list checks, then top-level Person rules. addRules runs shared token rules first,
 * then one language branch (English or the European variant keyed by language), then shared
 * wrappers. Each branch loads Lexicon word lists and wraps them in MatchCondition objects that cut
 * the candidate match out of the parser's base string and test it against those lists. Person5,
 * Person6 and Person7 hold candidate patterns, Person1 joins them with conjunctions, "by" words or
 * line boundaries, and Person builds on Person1.
 */
package com.eldatra.rulebasedparser.extract;

import com.eldatra.common.parsers.rulebased.Language;
import com.eldatra.rulebasedparser.core.Lexicon;
import com.eldatra.rulebasedparser.core.Parser;

import java.io.IOException;

/**
 * Stateless holder of static setup methods; nothing is kept between calls, so all grammar lives in
 * the Parser passed in.
 */
public class AuthorRuleProvider {

    /**
     * Order matters: the branches refer to Name, Initial, AWS, APWS and ACR from firstCommonRules,
     * and lastCommonRules refers to By and Person1, which only the branches define.
     */
    static void addRules(final Parser parser, final Language language) {

        firstCommonRules(parser, language);
        // ENGLISH_US and ENGLISH_UK take the English branch; every other Language value, including
        // ones the European switch does not list, goes to addEuropeanRules.
        switch (language) {
            case ENGLISH_US:
            case ENGLISH_UK:
                addEnglishRules(parser);
                break;
            default:
                addEuropeanRules(parser, language);
                break;
        }
        lastCommonRules(parser, language);
    }

    /**
     * Language-neutral building blocks; the language parameter is not read here.
     */
    static void firstCommonRules(final Parser parser, Language language) {
        // One capital, then one or more lowercase letters, as a whole word: 'Smith' matches,
        // 'McDonald' and 'A' do not.
        parser.regexRule("NameCap", "\\b\\p{javaUpperCase}\\p{javaLowerCase}+\\b");
        // Two or more capitals as a whole word, e.g. 'SMITH'; a single capital is left to the
        // initial rules.
        parser.regexRule("NameAllCap", "\\b\\p{javaUpperCase}\\p{javaUpperCase}+\\b");
        // Exactly one inner capital: 'McDonald' matches, but 'McDonaldSmith' does not, because a
        // word boundary must follow the second lowercase run.
        parser.regexRule("NameCamel", "\\b\\p{javaUpperCase}\\p{javaLowerCase}+\\p{javaUpperCase}\\p{javaLowerCase}+\\b");
        // These three calls register NameCap, NameAllCap and NameCamel under the one name Name, so
        // patterns using Name accept any of these shapes.
        parser.ruleSequenceRule("Name", "NameCap");
        parser.ruleSequenceRule("Name", "NameAllCap");
        parser.ruleSequenceRule("Name", "NameCamel");
        // The dot is optional, so 'J' and 'J.' both match; InitialDot requires the dot, and
        // InitialNoDot instead requires a word boundary after the letter.
        parser.regexRule("Initial", "\\b\\p{javaUpperCase}\\.?");
        parser.regexRule("InitialDot", "\\b\\p{javaUpperCase}\\.");
        parser.regexRule("InitialNoDot", "\\b\\p{javaUpperCase}\\b");
        // Matches the empty position at the start or end of the input, or one CR or LF character;
        // the Person7 rules sit between two of these to catch names alone on a line.
        parser.regexRule("ACR", "\\A|[\n\r]|\\Z");
        // There is no quantifier, so AWS consumes exactly one character, and two spaces between
        // names do not satisfy a single AWS.
        parser.regexRule("AWS", "[\\s\u00A0]");  // all whitespace, including multi-line, plus nbsp
        // Lowercase particles that may sit between name parts; they are used only inside APWS.
        parser.literalRules("Prefix", new String[]{
            "de",
            "del",
            "do",
            "della",
            "der",
            "des",
            "dos",
            "da",
            "das",
            "di",
            "von",
            "van",
            "la",
            "los",
            "lo",
            "al"
        });
        // APWS separates two name parts. Its forms are a single space as in 'Ann Lee', a space
        // then o', a particle with a trailing hyphen, a particle between spaces as in 'Vincent van
        // Gogh', and two particles such as ' de la '.
        parser.ruleSequenceRule("APWS", "AWS");
        parser.ruleSequenceRule("APWS", "AWS{o'}");
        // The particle is followed directly by a hyphen with no whitespace, e.g. ' al-' before a
        // surname.
        parser.ruleSequenceRule("APWS", "AWS Prefix{-}");
        parser.ruleSequenceRule("APWS", "AWS Prefix AWS");
        parser.ruleSequenceRule("APWS", "AWS Prefix AWS Prefix AWS");
        parser.ruleSequenceRule("APWS", "{-}"); // hyphen directly between names
    }

    /**
     * Word-shape rules come first, then eight MatchConditions built from census and frequency
     * lists. Next come Person5 (strict), Person6 (looser, only after 'by') and Person7 (only alone
     * on a line). Each layer is wrapped into Person1 with conjunctions.
     */
    static void addEnglishRules(final Parser parser) {

        // An all-lowercase word; it reaches the person rules only through AnyName.
        parser.regexRule("NameLower", "\\b\\p{javaLowerCase}+\\b");
        parser.ruleSequenceRule("BizName","{.}NameAllCap"); // ignore period at beginning, e.g., .PRS
        parser.ruleSequenceRule("BizName", "NameAllCap{-}NameAllCap"); // hyphenated all-caps names, e.g., TV-PG
        // BizName is any Name or one of the two all-caps forms above. It fills slots that get no
        // name check or only nothingCond.
        parser.ruleSequenceRule("BizName", "Name");
        parser.ruleSequenceRule("AnyName", "NameLower");
        parser.ruleSequenceRule("AnyName", "Name");
        // The literal 'by' before one whitespace character; lastCommonRules also builds ByPerson
        // from this By.
        parser.ruleSequenceRule("By", "{by}':?AWS");
        // The Person1 rules accept a conjunction with one whitespace character on each side, as in
        // 'Ann Lee and Bob Ray', or with none, as in 'Ann Lee/Bob Ray'.
        parser.literalRules("Conjunction", new String[]{"and", "&", "/"});

        Lexicon givLex, surLex, comGivLex, comEngLex, whiteLex, blackLex;
        // Any load failure is rethrown unchecked, so a missing list aborts rule setup. The throw
        // also lets the compiler treat all six locals as assigned when the conditions capture
        // them.
        try {
            givLex = Lexicon.getInstance("census_given_names");
            surLex = Lexicon.getInstance("census_surnames");
            comGivLex = Lexicon.getInstance("common_given_names");
            comEngLex = Lexicon.getInstance("english_top_4700");
            whiteLex= Lexicon.getInstance("whitelist");
            blackLex = Lexicon.getInstance("blacklist", "blacklist", "whitelist");
        } catch (IOException ex) {
            throw new RuntimeException(ex);
        }
        // Read once here; every condition cuts match.getFrom() to match.getTo() out of this
        // string, so match offsets must index the same text the parser returned at setup.
        final String base = parser.base();
        // Passes only words in the whitelist, with no other check.
        final Parser.MatchCondition whiteCond = new Parser.MatchCondition() {
            @Override
            public boolean satisfies(Parser.Match match) {
                String name = base.substring(match.getFrom(), match.getTo());
                return whiteLex.has(name);
            }
        };
        // Passes when the word is neither blacklisted nor among the common English words, so a
        // surname that is also an everyday word fails.
        final Parser.MatchCondition noEngCond = new Parser.MatchCondition() {
            @Override
            public boolean satisfies(Parser.Match match) {
                String name = base.substring(match.getFrom(), match.getTo());
                return !blackLex.has(name) && !comEngLex.has(name);
            }
        };
        // Requires the word to be in none of the common-English, census given-name or census
        // surname lists. It gates the leading BizName in ranks 17 and 18, so that slot rejects
        // known names and common words.
        final Parser.MatchCondition nothingCond = new Parser.MatchCondition() {
            @Override
            public boolean satisfies(Parser.Match match) {
                String name = base.substring(match.getFrom(), match.getTo());
                return !comEngLex.has(name) && !givLex.has(name) && !surLex.has(name);
            }
        };
        // Not blacklisted, and either not a common English word or a census given name anyway. A
        // given name that is also a common word still passes; a common word that is no given name
        // fails.
        final Parser.MatchCondition noEngGivCond = new Parser.MatchCondition() {
            @Override
            public boolean satisfies(Parser.Match match) {
                String name = base.substring(match.getFrom(), match.getTo());
                return !blackLex.has(name) && (!comEngLex.has(name) || givLex.has(name));
            }
        };
        // Same shape as noEngGivCond, but the escape for common words is the census surname list.
        final Parser.MatchCondition noEngSurCond = new Parser.MatchCondition() {
            @Override
            public boolean satisfies(Parser.Match match) {
                String name = base.substring(match.getFrom(), match.getTo());
                return !blackLex.has(name) && (!comEngLex.has(name) || surLex.has(name));
            }
        };
        // Membership in the common given-name list, minus the blacklist; unlike givCond, it does
        // not reject common English words.
        final Parser.MatchCondition comGivCond = new Parser.MatchCondition() {
            @Override
            public boolean satisfies(Parser.Match match) {
                String name = base.substring(match.getFrom(), match.getTo());
                return !blackLex.has(name) && comGivLex.has(name);
            }
        };
        // Strictest given-name check: a census given name that is neither blacklisted nor a common
        // English word.
        final Parser.MatchCondition givCond = new Parser.MatchCondition() {
            @Override
            public boolean satisfies(Parser.Match match) {
                String name = base.substring(match.getFrom(), match.getTo());
                return !blackLex.has(name) && givLex.has(name) && !comEngLex.has(name);
            }
        };
        // Surname counterpart of givCond, using the census surname list.
        final Parser.MatchCondition surCond = new Parser.MatchCondition() {
            @Override
            public boolean satisfies(Parser.Match match) {
                String name = base.substring(match.getFrom(), match.getTo());
                return !blackLex.has(name) && surLex.has(name) && !comEngLex.has(name);
            }
        };
        //
        // Conditions apply only to name components; separators such as AWS and APWS get null.
        //
        // --------------------------------------------------------------------------------------------------------------
        // Among these guys the most restrictive are lowest in rank (1 at the highest rank, 2 is lower, etc.

        parser.ruleSequenceRule("Person5", 1, "Name APWS Name", givCond, null, surCond);
        // The conditions line up with the rule names in order, and the braced hyphen takes none.
        // So givCond applies to the first Name, null to APWS, and surCond to both halves of the
        // hyphenated surname.
        parser.ruleSequenceRule("Person5", 2, "Name APWS Name{-}Name", givCond, null, surCond, surCond);
        parser.ruleSequenceRule("Person5", 3, "Name AWS Name APWS Name", givCond, null, givCond, null, surCond);
        parser.ruleSequenceRule("Person5", 4, "Name AWS Initial APWS Name", givCond, null, null, null, surCond);
        parser.ruleSequenceRule("Person5", 5, "InitialDot AWS Name APWS Name", null, null, givCond, null, surCond);
        parser.ruleSequenceRule("Person5", 6, "InitialDot InitialDot APWS Name", null, null, null, surCond);
        parser.ruleSequenceRule("Person5", 7, "NameCamel APWS Name", null, null, surCond);

        // If the first name is common we just need a non-English last name
        parser.ruleSequenceRule("Person5", 8, "Name APWS Name", comGivCond, null, noEngCond);
        // Ranks 8 to 11 trade the strict census checks for a common given name plus later parts
        // that are not ordinary words. For example, a common given name followed by a non-English
        // word passes rank 8 even if no surname list holds that word.
        parser.ruleSequenceRule("Person5", 9, "Name AWS Name APWS Name", comGivCond, null, noEngGivCond, null, noEngSurCond);
        parser.ruleSequenceRule("Person5", 10, "Name AWS Initial APWS Name", comGivCond, null, null, null, noEngCond);
        // Two capitals, each standing alone as a word, then a last name; only the last name is
        // checked.
        parser.ruleSequenceRule("Person5", 11, "InitialNoDot AWS InitialNoDot APWS Name", null, null, null, null, noEngSurCond);

        // Whitelisted names, optionally after "the" or a word that is no name
        parser.ruleSequenceRule("Person5", 15, "AnyName AWS AnyName", whiteCond, null, whiteCond);
        // The braced 'the' takes no condition, so the four conditions fall on AWS, AnyName, AWS
        // and AnyName, and both words must be whitelisted.
        parser.ruleSequenceRule("Person5", 16, "{the}AWS AnyName AWS AnyName", null, whiteCond, null, whiteCond);
        parser.ruleSequenceRule("Person5", 17, "BizName AWS AnyName AWS AnyName", nothingCond, null, whiteCond, null, whiteCond);
        parser.ruleSequenceRule("Person5", 18, "BizName AWS AnyName AWS AnyName AWS AnyName", nothingCond, null, whiteCond, null, whiteCond, null, whiteCond);

        // A single person or two joined by a conjunction
        parser.ruleSequenceRule("Person1", "Person5");
        // Either a bare Person5 or two of them joined by a conjunction; the last form has no
        // whitespace, for pairs like 'A/B'.
        parser.ruleSequenceRule("Person1", "Person5 AWS Conjunction AWS Person5");
        parser.ruleSequenceRule("Person1", "Person5 Conjunction Person5");

        // -------------------------------------------------------------------------------------------
        // Less restrictive, used only after "by": names that are not common English words
        parser.ruleSequenceRule("Person6", 20, "Name APWS Name", noEngGivCond, null, noEngSurCond);
        // Person6 is used only inside the By rules below, so these looser checks apply only after
        // 'by'.
        parser.ruleSequenceRule("Person6", 21, "Name AWS Name APWS Name", noEngGivCond, null, noEngGivCond, null, noEngSurCond);
        parser.ruleSequenceRule("Person6", 22, "Name AWS Initial APWS Name", noEngGivCond, null, null, null, noEngSurCond);
        parser.ruleSequenceRule("Person6", 23, "InitialDot AWS Name APWS Name", null, null, noEngGivCond, null, noEngSurCond);
        parser.ruleSequenceRule("Person6", 24, "InitialDot InitialDot APWS Name", null, null, null, noEngSurCond);

        // whitelist plus something else, not necessarily a name
        parser.ruleSequenceRule("Person6", 30, "AnyName AWS BizName", whiteCond, null, null);
        // Only the whitelisted word is checked; the BizName slot takes any Name or all-caps word.
        parser.ruleSequenceRule("Person6", 31, "BizName AWS AnyName", null, null, whiteCond);
        parser.ruleSequenceRule("Person6", 32, "BizName AWS AnyName AWS AnyName", null, null, whiteCond, null, whiteCond);
        parser.ruleSequenceRule("Person6", 33, "AnyName AWS BizName AWS AnyName", whiteCond, null, null, null, whiteCond);
        // Every strict Person5 pattern is also accepted after 'by'.
        parser.ruleSequenceRule("Person6", "Person5");

        // ------------------------------------------------------------------------------------------------------
        // Now put these within the "by" clause

        parser.ruleSequenceRule("Person1", "By", null, "Person6", null, null, null);
        parser.ruleSequenceRule("Person1", "By", null, "Person6 AWS Conjunction AWS Person6", null, null, null);
        parser.ruleSequenceRule("Person1", "By", null, "Person6 Conjunction Person6", null, null, null);

        // ------------------------------------------------------------------------------------------------------
        // Names standing alone on a line
        parser.ruleSequenceRule("Person7", 40, "Name APWS Name", givCond, null, null);
        parser.ruleSequenceRule("Person7", 41, "Name APWS Name", noEngCond, null, surCond);
        parser.ruleSequenceRule("Person7", 42, "Name AWS Initial APWS Name", givCond, null, null, null, null);
        parser.ruleSequenceRule("Person7", 43, "Name AWS Initial APWS Name", null, null, null, null, surCond);
        parser.ruleSequenceRule("Person7", "Person5");

        // ACR on both sides ties the match to line or input boundaries; neither the names nor the
        // ACR pieces get a condition here.
        parser.ruleSequenceRule("Person1", "ACR", null, "Person7", null, "ACR", null);
        parser.ruleSequenceRule("Person1", "ACR", null, "Person7 AWS Conjunction AWS Person7", null, "ACR", null);
        parser.ruleSequenceRule("Person1", "ACR", null, "Person7 Conjunction Person7", null, "ACR", null);
    }

    /**
     * Branch for every non-English language. It picks 'by' words, conjunctions and a word list by
     * language, then defines the same Person5, Person6 and Person7 layers as the English branch,
     * using romanized name lists and the word list as a filter.
     */
    static void addEuropeanRules(final Parser parser, Language language) {
        String lexiconName; // lex extension is .wordlist

        // Per-language "by" words, conjunctions and word list
        switch (language) {
            // Each case sets the list code plus the By1 and Conjunction literals; languages
            // without a case fall to the default below.
            case FRENCH:
                lexiconName = "fr";
                parser.literalRules("By1", new String[]{"par"});
                parser.literalRules("Conjunction", new String[]{"et"});
                break;
            case DANISH:
                lexiconName = "da";
                parser.literalRules("By1", new String[]{"af"});
                parser.literalRules("Conjunction", new String[]{"og"});
                break;
            case ITALIAN:
                lexiconName = "it";
                parser.literalRules("By1", new String[]{"per"});
                parser.literalRules("Conjunction", new String[]{"ed"});
                break;
            case SPANISH:
                lexiconName = "es";
                parser.literalRules("By1", new String[]{"de","por"});
                parser.literalRules("Conjunction", new String[]{"y", "e"});
                break;
            case GERMAN:
                lexiconName = "de";
                parser.literalRules("By1", new String[]{"von"});
                parser.literalRules("Conjunction", new String[]{"und"});
                break;
            case TURKISH:
                lexiconName = "tr";
                parser.literalRules("By1", new String[]{"yazar"});
                parser.literalRules("Conjunction", new String[]{"ve"});
                break;
            default:
                // An empty code here selects the English list further down.
                lexiconName = "";
                parser.literalRules("By1", new String[]{"by"});
                parser.literalRules("Conjunction", new String[]{"and"});
                break;
        }
        // These are added for every language, on top of the language-specific conjunctions.
        parser.literalRules("Conjunction", new String[]{"&", "/"});
        parser.ruleSequenceRule("By", "By1 ':? AWS");

        // FRENCH gives 'fr', so the list loaded is 'euweb/fr.wordlist'; the default case's empty
        // string loads 'english' instead.
        lexiconName = lexiconName.isEmpty() ? "english" : "euweb/" + lexiconName+".wordlist";
        Lexicon givLex, surLex, comGivLex, lexicon, blackLex;
        // As in the English branch, any load failure is rethrown unchecked, which also keeps the
        // five locals definitely assigned for the conditions.
        try {
            givLex = Lexicon.getInstance("romanized_given_names_big");
            comGivLex = Lexicon.getInstance("romanized_given_names_small");
            surLex = Lexicon.getInstance("romanized_surnames");
            lexicon = Lexicon.getInstance(lexiconName);
            blackLex = Lexicon.getInstance("blacklist");
        } catch (IOException ex) {
            throw new RuntimeException(ex);
        }

        // The conditions below slice this string by match offsets, exactly as in the English
        // branch.
        final String base = parser.base();
        // A common given name that is not blacklisted; the language word list is not consulted.
        final Parser.MatchCondition comGivCond = new Parser.MatchCondition() {
            @Override
            public boolean satisfies(Parser.Match match) {
                String name = base.substring(match.getFrom(), match.getTo());
                return comGivLex.has(name) && !blackLex.has(name);
            }
        };
        // The only test is that the word is absent from the language word list; the blacklist is
        // not checked.
        final Parser.MatchCondition noLexCond = new Parser.MatchCondition() {
            @Override
            public boolean satisfies(Parser.Match match) {
                String name = base.substring(match.getFrom(), match.getTo());
                return !(lexicon.has(name));
            }
        };
        // A word in the large given-name list that is neither an ordinary word of the language nor
        // blacklisted.
        final Parser.MatchCondition givCond = new Parser.MatchCondition() {
            @Override
            public boolean satisfies(Parser.Match match) {
                String name = base.substring(match.getFrom(), match.getTo());
                return !(lexicon.has(name)) && givLex.has(name) && !blackLex.has(name);
            }
        };
        final Parser.MatchCondition surCond = new Parser.MatchCondition() {
            @Override
            public boolean satisfies(Parser.Match match) {
                String name = base.substring(match.getFrom(), match.getTo());
                return !(lexicon.has(name)) && surLex.has(name) && !blackLex.has(name);
            }
        };
        // By Java precedence this reads !lexicon.has(name) || (givLex.has(name) &&
        // !blackLex.has(name)). Any word outside the language list passes, and a listed word
        // passes only as a non-blacklisted given name.
        final Parser.MatchCondition noLexGivCond = new Parser.MatchCondition() {
            @Override
            public boolean satisfies(Parser.Match match) {
                String name = base.substring(match.getFrom(), match.getTo());
                return !(lexicon.has(name)) || givLex.has(name) && !blackLex.has(name);
            }
        };
        // Same precedence as noLexGivCond, with the surname list in place of the given-name list.
        final Parser.MatchCondition noLexSurCond = new Parser.MatchCondition() {
            @Override
            public boolean satisfies(Parser.Match match) {
                String name = base.substring(match.getFrom(), match.getTo());
                return !(lexicon.has(name)) || surLex.has(name) && !blackLex.has(name);
            }
        };

        // Common given name, make sure the surname is not in the word list
        parser.ruleSequenceRule("Person5", 1, "Name APWS Name", comGivCond, null, noLexCond);
        // W.P. or O.B.
        parser.ruleSequenceRule("Person5", 2, "InitialDot{-}InitialDot APWS Name");
        // Given SURNAME
        parser.ruleSequenceRule("Person5", 3, "NameCap APWS NameAllCap", givCond, null, null);
        // Given I. SURNAME
        parser.ruleSequenceRule("Person5", 4, "NameCap AWS InitialDot APWS NameAllCap", givCond, null, null, null, null);
        // Given-Given SURNAME
        parser.ruleSequenceRule("Person5", 5, "NameCap{-}NameCap APWS NameAllCap", givCond, null, null, null);
        // Given SURNAME-SURNAME
        parser.ruleSequenceRule("Person5", 6, "NameCap APWS NameAllCap{-}NameAllCap", givCond, null, null, null);
        // Common given name, initial, surname
        parser.ruleSequenceRule("Person5", 9, "Name AWS InitialDot APWS Name", comGivCond, null, null, null, noLexCond);
        // Given name, initial, surname
        parser.ruleSequenceRule("Person5", 10, "Name AWS InitialDot APWS Name", givCond, null, null, null, noLexSurCond);
        // Given name followed by several further names
        parser.ruleSequenceRule("Person5", 11, "Name APWS Name APWS Name", comGivCond, null, noLexGivCond, null, noLexSurCond);
        parser.ruleSequenceRule("Person5", 12, "Name{-}Name APWS Name APWS Name", comGivCond, noLexGivCond, null, noLexSurCond, null, noLexSurCond);
        // Four names in a row are checked in condition order: a common given name, a further given
        // name, then two surnames, with the separators unchecked.
        parser.ruleSequenceRule("Person5", 13, "Name APWS Name APWS Name APWS Name", comGivCond, null, noLexGivCond, null, noLexSurCond, null, noLexSurCond);

        // Spanish: names followed by an initial
        if (language == Language.SPANISH) {
            // Only for SPANISH: two names, then a dotted initial that goes unchecked. Ranks 14 and
            // 15 differ only in the check on the first name.
            parser.ruleSequenceRule("Person5", 14, "Name APWS Name AWS InitialDot", comGivCond, null, noLexCond, null, null);
            parser.ruleSequenceRule("Person5", 15, "Name APWS Name AWS InitialDot", givCond, null, noLexCond, null, null);
            parser.ruleSequenceRule("Person5", 16, "Name APWS Name APWS Name AWS InitialDot", comGivCond, null, noLexGivCond, null, noLexSurCond, null, null);
        }
        // Same Person1 wrapping as the English branch.
        parser.ruleSequenceRule("Person1", "Person5");
        parser.ruleSequenceRule("Person1", "Person5 AWS Conjunction AWS Person5");
        parser.ruleSequenceRule("Person1", "Person5 Conjunction Person5");

        // Less restrictive as applied to By (after By1):
        parser.ruleSequenceRule("Person6", 20, "Name APWS Name", noLexGivCond, null, noLexSurCond);
        // Person6 here only relaxes the name checks, and it is used solely after By below.
        parser.ruleSequenceRule("Person6", 21, "Name APWS Name APWS Name", noLexGivCond, null, noLexGivCond, null, noLexSurCond);
        parser.ruleSequenceRule("Person6", "Person5");

        parser.ruleSequenceRule("Person1", "By", null, "Person6", null, null, null);
        parser.ruleSequenceRule("Person1", "By", null, "Person6 AWS Conjunction AWS Person6", null, null, null);
        parser.ruleSequenceRule("Person1", "By", null, "Person6 Conjunction Person6", null, null, null);

        // ------------------------------------------------------------------------------------------------------
        // Names standing alone on a line
        parser.ruleSequenceRule("Person7", 31, "Name APWS Name", givCond, null, null);
        parser.ruleSequenceRule("Person7", 32, "Name APWS Name APWS Name", givCond, null, null, null, null);
        parser.ruleSequenceRule("Person7", 33, "Name APWS Name", null, null, surCond);
        parser.ruleSequenceRule("Person7", 34, "Name{-}Name APWS Name APWS Name", givCond, null, null, null, null, null);
        parser.ruleSequenceRule("Person7", "Person5");

        // Same line-bounded wrapping as the English branch.
        parser.ruleSequenceRule("Person1", "ACR", null, "Person7", null, "ACR", null);
        parser.ruleSequenceRule("Person1", "ACR", null, "Person7 AWS Conjunction AWS Person7", null, "ACR", null);
        parser.ruleSequenceRule("Person1", "ACR", null, "Person7 Conjunction Person7", null, "ACR", null);
    }

    /**
     * Runs last for every language. It wraps Person1 into ranked top-level Person rules and, for
     * English only, adds the 'posted by ... on' form.
     */
    static void lastCommonRules(final Parser parser, Language language) {

        // Combine the persons built above: "posted by ... on" ranks first, then "by" clauses, then bare persons.
        parser.ruleSequenceRule("ByPerson", "By", null, "Person1", null, null, null);
        // ByPerson puts a By in front of a whole Person1, including its conjunction forms.
        parser.ruleSequenceRule("Person", 2, "ByPerson");
        parser.ruleSequenceRule("Person", 3, "Person1");

        switch (language) {
            case ENGLISH_US:
            case ENGLISH_UK:
                // Each literal starts with a space, so On itself consumes the gap after the name.
                parser.literalRules("On", new String[]{" on", " at"});
                // Any single word counts as a person after "posted by"; Person was built from
                // Person1 above, so a lone word is not reported as a Person.
                parser.ruleSequenceRule("Person1", "AnyName");
                // e.g. "posted by someone on ..."
                parser.ruleSequenceRule("PostedByOn", "{posted by}':?AWS", null, "Person1", null, "On", null);
                // PostedByOn requires ' on' or ' at' after the name, so a single word after
                // 'posted by' matches here only when that closing word follows.
                parser.ruleSequenceRule("Person", 1, "PostedByOn");
                break;
            // Other languages get neither the 'posted by' rule nor the On literals.
            default:
                break;
        }
    }

}
