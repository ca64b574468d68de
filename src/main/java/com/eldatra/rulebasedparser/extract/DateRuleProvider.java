/*
 * Registers on a given Parser the grammar for finding dates, clock times and combined timestamps
 * in free text, with word lists and numeric orders chosen by Language. addRules is the entry point
 * and runs four groups in turn: separators, dates, times and timestamps. Later groups name rules
 * built by earlier ones, such as the separators DWS and DCWS and the Date and Time rules that
 * TimeStamp combines. Names such as Day, Date, Time and TimeStamp receive several definitions,
 * each call adding one more alternative. The accepted years come from the system clock when
 * dateRules runs, so the same code accepts different years at different times.
 */
package com.eldatra.rulebasedparser.extract;

import com.eldatra.common.parsers.rulebased.Language;
import com.eldatra.rulebasedparser.core.Parser;

import java.util.Calendar;

public class DateRuleProvider
{
   // Number of years recognised: the current year and the preceding ones
   static final int NUM_YEARS = 3;

   /**
    * Passes the same parser and language to each group; commonRules defines the separators the
    * other three name, and timeStampRules builds on the Date and Time rules from the two groups
    * before it.
    */
   static void addRules(Parser parser, Language lang)
   {
      commonRules (parser, lang);
      dateRules   (parser, lang);
      timeRules   (parser, lang);
      timeStampRules(parser, lang);
   }

   /**
    * Character class for one ordinary space or one no-break space (U+00A0), so every separator
    * built from it also accepts no-break spaces.
    */
   private static String SPACE = "[ \u00a0]"; // \u00a0 == non-breakable SP

   // Individual rules
   static void commonRules(Parser parser, Language lang)
   {
      // One or more such spaces, used wherever two parts must stand apart, as between a month name
      // and a day.
      parser.regexRule("DWS" , SPACE + "+");
      // Optional spaces, an optional comma, then at least one space: ", " and " " match, but a
      // comma with no space after it does not, because the last part needs one or more spaces.
      parser.regexRule("DCWS", SPACE + "*,?" + SPACE + "+");
      // A colon, pipe or hyphen with at least one space on each side, as in " - " or " | ";
      // TimeStamp uses it between a date and a time.
      parser.regexRule("DSWS", SPACE + "+([:|]|[-])" + SPACE + "+");
 }

   /**
    * Builds Day, Month, MonthTxt and the year rules, then many Date alternatives from them; some
    * alternatives depend on lang, and the year literals depend on the current year.
    */
   static void dateRules(Parser parser, Language lang)
   {
      // Union of all days
      parser.regexRule     ("Day", "0?[1-9]");
      // Together with the line above these cover 1-31, allowing a leading zero only below 10 ("07"
      // or "7"); "00" and "32" match none of them.
      parser.regexRule     ("Day", "[12][0-9]");
      parser.regexRule     ("Day", "3[01]");
      parser.literalRules  ("DaySuffix", new String[] {"st", "nd", "rd", "th"});
      // Adds a second Day form: a day number followed at once by an English ordinal suffix, so
      // "21st" or "3rd" is a Day; this holds for every language.
      parser.ruleSequenceRule("Day", "Day DaySuffix");

      // Union of all months
      parser.regexRule     ("Month", "0?[1-9]");
      // Month numbers 1-12, with an optional leading zero only for the one-digit months.
      parser.regexRule     ("Month", "1[0-2]");
      // Month names and abbreviations differ per language; a language without a case here,
      // including both English variants, gets the English list under default.
      switch (lang)
      {
         case FRENCH:
            parser.literalRules  ("MonthTxt", new String[] {
               "Janvier"  , "Jan."  , "Jan",
               "Ja."  , "Ja",
               "Février", "Fev.", "Fev",
               "Fév."  , "Fév",
               "Mars"     , "Mar."  , "Mar",
               "Avril"    , "Avr."  , "Avr",
               "Mai"      , "May."  , "May",
               "Juin"     , "Jun."  , "Jun",
               "Juillet"  , "Jui."  , "Jui",
               "Août"     , "Aou."  , "Aou",
               "Aoû." , "Aoû",
               "Septembre", "Sep."  , "Sep" ,
               "Sept."    , "Sept"  ,
               "Octobre"  , "Oct."  , "Oct",
               "Novembre" , "Nov."  , "Nov",
               "Décembre" , "Dec."  , "Dec" ,
               "Déc."     , "Déc"
            });
            break;
         case GERMAN:
            parser.literalRules  ("MonthTxt", new String[] {
               "januar", "jan",   "februar",  "feb",   "märz", "mrz", "april", "apr",    "mai",  "mai",
               "juni",  "jun",   "juli",     "jul",   "august", "aug", "september", "sep",
               "oktober", "okt",  "november", "nov",   "dezember", "dez" });
            break;
         case ITALIAN:
            parser.literalRules  ("MonthTxt", new String[] {
               "gennaio", "gen", "febbraio", "feb", "marzo", "mar", "aprile", "apr", "maggio", "mag", "giugno", "giu",
               "luglio", "lug", "agosto", "ago", "settembre", "set", "ottobre", "ott", "novembre", "nov", "dicembre", "dic" });
            break;
         case DANISH:
            parser.literalRules("MonthTxt", new String[] {
               "januar", "jan", "jan.",   "februar", "feb",   "feb.",  "marts", "mar",   "mar.",  "april", "apr",    "apr.",
               "maj", "maj",     "maj.",  "juni",  "jun",   "jun.",  "juli", "jul",    "jul.",  "august", "aug",    "aug.",
               "september", "sep", "sep.", "oktober", "okt",   "okt.",   "november", "nov", "nov.", "december", "dec",   "dec." });
            break;
         case SPANISH:
            parser.literalRules  ("MonthTxt", new String[] {
               "enero", "ene", "ene.", "febrero", "feb", "feb.", "marzo", "mar", "mar.", "abril", "abr", "abr.", "mayo", "may", "may.", "junio", "jun", "jun.",
               "julio", "jul", "jul.", "agosto", "ago", "ago.", "septiembre", "sep", "sep.", "octubre", "oct", "oct.", "noviembre", "november", "nov", "nov.", "diciembre", "dic", "dic." });
            break;
         case TURKISH:
            parser.literalRules  ("MonthTxt", new String[] {
               "ocak", "oca", "şubat", "şub", "mart", "mar", "nisan", "nis", "mayıs", "may", "haziran", "haz", "temmuz", "tem",
               "ağustos" , "ağu", "eylül", "eyl", "ekim", "eki", "kasım", "kas", "aralık", "ara" });
            break;
         default:
            // English & default
            parser.literalRules  ("MonthTxt", new String[] {
               "January"  , "Jan."  , "Jan",
               "February" , "Feb."  , "Feb",
               "March"    , "Mar."  , "Mar",
               "April"    , "Apr."  , "Apr",
               "May"      , "May."  , "May",
               "June"     , "Jun."  , "Jun",
               "July"     , "Jul."  , "Jul",
               "August"   , "Aug."  , "Aug",
               "September", "Sep."  , "Sep", "Sept.", "Sept",
               "October"  , "Oct."  , "Oct",
               "November" , "Nov."  , "Nov",
               "December" , "Dec."  , "Dec",
            });
            break;
      }

      // Union Dates Beginning with our current year and going into the past
      int year = Calendar.getInstance().get(Calendar.YEAR);
      // Index 0 is the current year and each later index one year earlier; for a four-digit year,
      // substring(2) keeps the last two digits, so "2030" gives "30".
      String year4D[] = new String[NUM_YEARS];
      String year2D[] = new String[NUM_YEARS];
      for (int i=0; i < NUM_YEARS; i++)
      {
         year4D[i] = Integer.toString(year-i);
         year2D[i] = year4D[i].substring(2);
      }
      // Only these NUM_YEARS years become literals, so a four-digit year outside that window is
      // not a Year4D, and no Date form that needs a year matches it.
      parser.literalRules    ( "Year4D", year4D );
      parser.literalRules    ( "Year2D", year2D );
      // Year starts as the four-digit form alone; two-digit years reach the date forms through
      // YearOrApostropheYear below.
      parser.ruleSequenceRule( "Year", "Year4D" );

      // Four-digit year, or two-digit year with an optional apostrophe as in "'17"
      parser.ruleSequenceRule("YearOrApostropheYear", "Year");
      parser.ruleSequenceRule("YearOrApostropheYear", "{'}?Year2D");

      // Date constructs
      parser.ruleSequenceRule("Date", "Day DCWS MonthTxt DCWS YearOrApostropheYear");
      // Each call adds one more Date alternative; these put the day before the month name, with
      // the parts separated by spaces and an optional comma, written together, or joined by
      // hyphens.
      parser.ruleSequenceRule("Date", "Day MonthTxt DCWS YearOrApostropheYear");
      parser.ruleSequenceRule("Date", "Day '- MonthTxt DWS YearOrApostropheYear");
      parser.ruleSequenceRule("Date", "Day '- MonthTxt '- YearOrApostropheYear");
      // The same joinings with the month name first, as in "Jun 7, " followed by a year.
      parser.ruleSequenceRule("Date", "MonthTxt DWS Day DCWS YearOrApostropheYear");
      parser.ruleSequenceRule("Date", "MonthTxt Day DCWS YearOrApostropheYear");
      parser.ruleSequenceRule("Date", "MonthTxt '- Day DWS YearOrApostropheYear");
      parser.ruleSequenceRule("Date", "MonthTxt '- Day '- YearOrApostropheYear");
      // Forms without a year: month name and day in either order, spaced, adjacent or hyphenated.
      parser.ruleSequenceRule("Date", "MonthTxt DWS Day");
      parser.ruleSequenceRule("Date", "MonthTxt Day");
      parser.ruleSequenceRule("Date", "MonthTxt '- Day");
      parser.ruleSequenceRule("Date", "Day DWS MonthTxt");
      parser.ruleSequenceRule("Date", "Day MonthTxt");
      parser.ruleSequenceRule("Date", "Day '- MonthTxt");
      // Month name and year with no day.
      parser.ruleSequenceRule("Date", "MonthTxt DWS YearOrApostropheYear");

      // Year-month-day with separators
      parser.ruleSequenceRule("Date", "Year4D '- Month '- Day");
      parser.ruleSequenceRule("Date", "Year4D '/ Month '/ Day");

      // For numerical dates with 2-digit month and day, add year-month-day
      parser.regexRule("Day2D", "0[1-9]");
      parser.regexRule("Day2D", "[12][0-9]");
      parser.regexRule("Day2D", "3[01]");
      parser.regexRule("Month2D", "0[1-9]");
      parser.regexRule("Month2D", "1[0-2]");
      // Eight digits with nothing between them: the four-digit year, then 01-12, then 01-31.
      parser.ruleSequenceRule("Date", "Year4D Month2D Day2D");

      // For everything except US English, add day-month-year date patterns
      if (lang != Language.ENGLISH_US)
      {
         parser.ruleSequenceRule("Date", "Day '- Month '- YearOrApostropheYear");
         parser.ruleSequenceRule("Date", "Day '/ Month '/ YearOrApostropheYear");
         parser.ruleSequenceRule("Date", "Day '. Month '. YearOrApostropheYear");
      }

      // Always add month-year unambiguous date patterns
      parser.ruleSequenceRule("Date", "Month2D '/ Year4D");

      // Language-specific date patterns
      switch (lang)
      {
         // Any language without its own case reaches default and gets month-first numeric dates;
         // with the day-first block above, added for every language but ENGLISH_US, Italian
         // accepts both orders, while French, Turkish and ENGLISH_UK accept only day-first.
         case FRENCH:    // fre:
         case TURKISH:   // tur:
            break;
         case ENGLISH_UK:    // eng:
            break;
         case GERMAN:    // ger:
            // A dot after the day number, as in "7. juni", with or without a following year.
            parser.ruleSequenceRule("Date", "Day '. DWS MonthTxt DWS YearOrApostropheYear");
            parser.ruleSequenceRule("Date", "Day '. DWS MonthTxt");
            break;
         case DANISH:
            parser.ruleSequenceRule("Date", "Day '. DWS MonthTxt DWS YearOrApostropheYear");
            parser.ruleSequenceRule("Date", "Day '. DWS MonthTxt");
            break;
         case SPANISH:
            // Spanish forms with the word de or del between parts, as in "7 de junio de" followed
            // by a year.
            parser.ruleSequenceRule("Date", "MonthTxt DWS Day DWS {de} DWS YearOrApostropheYear");
            // Year first, then month and day, with a colon between the parts.
            parser.ruleSequenceRule("Date", "YearOrApostropheYear {:} Month {:} Day");
            parser.ruleSequenceRule("Date", "Day DWS {de} DWS MonthTxt");
            parser.ruleSequenceRule("Date", "Day DWS {de} DWS MonthTxt DCWS YearOrApostropheYear");
            parser.ruleSequenceRule("Date", "Day DWS {de} DWS MonthTxt DWS {de} DWS YearOrApostropheYear");
            parser.ruleSequenceRule("Date", "Day DWS {de} DWS MonthTxt DWS {del} DWS YearOrApostropheYear");
            // The only call in this file that passes the extra integer 1; Spanish never reaches
            // the default case, so this is its only month-first numeric form.
            parser.ruleSequenceRule("Date", 1, "Month '/ Day '/ YearOrApostropheYear");
            break;
         default:  // Month-first numeric dates (US style), e.g. "06/23/17"
            parser.ruleSequenceRule("Date", "Month '- Day '- YearOrApostropheYear");
            parser.ruleSequenceRule("Date", "Month '/ Day '/ YearOrApostropheYear");
            parser.ruleSequenceRule("Date", "Month '. Day '. YearOrApostropheYear");
            break;
      }

      // Simple Aliases
      parser.ruleAlias     ("Year", "Year4D", "Year2D");
      parser.ruleAlias     ("Month", "MonthTxt", "Month2D");
      parser.ruleAlias     ("Day", "Day2D");
   }

   /**
    * Defines time-zone abbreviations and, for some languages, an hour word; it then builds clock
    * times, UTC offsets and the Time rule, whose alternatives add Z, AM/PM, a zone or an offset to
    * a clock time.
    */
   static void timeRules(Parser parser, Language lang)
   {
      // Every language gets the same zone list, with Turkish adding one more entry; only German,
      // Spanish and the default case register HourSymbol.
      switch (lang)
      {
         case FRENCH:    // fre:
            parser.literalRules  ("Zone", new String[] {
               "GMT", "UTC", "AST", "ADT", "EST", "EDT", "CST", "CDT", "PST", "PDT", "MST", "MDT", "NST", "NDT", "HST", "HDT", "AKST", "AKDT", "TU" });
            break;
         case GERMAN:    // ger:
            // Lets German clock times end in h or uhr, as in "14:30 uhr", through the ClockTime
            // forms that name HourSymbol.
            parser.literalRules("HourSymbol" , new String[] { "h", "uhr" });
            parser.literalRules  ("Zone", new String[] {
               "GMT", "UTC", "AST", "ADT", "EST", "EDT", "CST", "CDT", "PST", "PDT", "MST", "MDT", "NST", "NDT", "HST", "HDT", "AKST", "AKDT", "TU" });
            break;
         case ITALIAN:   // ita:
            parser.literalRules  ("Zone", new String[] {
               "GMT", "UTC", "AST", "ADT", "EST", "EDT", "CST", "CDT", "PST", "PDT", "MST", "MDT", "NST", "NDT", "HST", "HDT", "AKST", "AKDT", "TU" });
            break;
         case SPANISH:   // spa:
            parser.literalRules  ("Zone", new String[] {
               "GMT", "UTC", "AST", "ADT", "EST", "EDT", "CST", "CDT", "PST", "PDT", "MST", "MDT", "NST", "NDT", "HST", "HDT", "AKST", "AKDT", "TU" });
            parser.literalRules  ("HourSymbol", new String[] { "h" });
            break;
         case TURKISH:     // tur
            parser.literalRules  ("Zone", new String[] {
               "GMT", "UTC", "AST", "ADT", "EST", "EDT", "CST", "CDT", "PST", "PDT", "MST", "MDT", "NST", "NDT", "HST", "HDT", "AKST", "AKDT", "TU", "TS?" });
            break;
         case DANISH:   // dan:
            parser.literalRules("Zone", new String[] {
                    "GMT", "UTC", "AST", "ADT", "EST", "EDT", "CST", "CDT", "PST", "PDT", "MST", "MDT", "NST", "NDT", "HST", "HDT", "AKST", "AKDT", "TU" });
            break;
            default:
            // Standard English/US
            parser.literalRules  ("Zone", new String[] {
               "GMT", "UTC", "AST", "ADT", "EST", "EDT", "CST", "CDT", "PST", "PDT", "MST", "MDT", "NST", "NDT", "HST", "HDT", "AKST", "AKDT", "TU" });
            parser.literalRules("HourSymbol", new String[] {""});
            break;
      }

      // Single-digit hour 0-9. The Hour2D rules below add 00-23, so "9:30" and "09:30" both
      // match but "24:00" does not.
      parser.regexRule   ( "Hour", "[0-9]" );
      parser.regexRule   ( "Hour2D", "0[0-9]" );
      parser.regexRule   ( "Hour2D", "1[0-9]" );
      parser.regexRule   ( "Hour2D", "2[0-3]" );
      // Makes every Hour2D also an Hour, so the Hour-based forms below accept one or two digits.
      parser.ruleSequenceRule( "Hour", "Hour2D" );
      // Minutes and seconds are always two digits, 00-59.
      parser.regexRule   ( "Min2D", "[0-5][0-9]" );
      parser.regexRule   ( "Sec2D", "[0-5][0-9]" );

      // Six digits with no separator, so "143005" reads as 14:30:05; a one-digit hour cannot be
      // used here.
      parser.ruleSequenceRule( "ClockTime", "Hour2D Min2D Sec2D" );
      parser.ruleSequenceRule( "ClockTime", "Hour ': Min2D DWS HourSymbol" );
      parser.ruleSequenceRule( "ClockTime", "Hour ': Min2D HourSymbol" );
      parser.ruleSequenceRule( "ClockTime", "Hour ': Min2D" );
      // Hour and minutes joined by the letter h or H, as in "9h30".
      parser.ruleSequenceRule( "ClockTime", "Hour 'h Min2D" );
      parser.ruleSequenceRule( "ClockTime", "Hour 'H Min2D" );
      parser.ruleSequenceRule( "ClockTime", "Hour ': Min2D ': Sec2D" );
      // A sign and an hour, optionally followed by two-digit minutes: "+2", "-05" or "+0530".
      parser.ruleSequenceRule( "Offset", "'+ Hour" );
      parser.ruleSequenceRule( "Offset", "'- Hour" );
      parser.ruleSequenceRule( "Offset", "'+ Hour Min2D" );
      parser.ruleSequenceRule( "Offset", "'- Hour Min2D" );
      parser.literalRules(  "AmPm"  , new String[] { "AM", "PM", "A.M.", "P.M." });
      // A clock time alone, or followed by Z, AM/PM, a zone, an offset, or a zone and an offset in
      // either order.
      parser.ruleSequenceRule("Time", "ClockTime");
      parser.ruleSequenceRule("Time", "ClockTime 'Z");
      parser.ruleSequenceRule("Time", "ClockTime DWS AmPm");
      parser.ruleSequenceRule("Time", "ClockTime DWS AmPm DWS Zone");
      parser.ruleSequenceRule("Time", "ClockTime DWS Offset");
      parser.ruleSequenceRule("Time", "ClockTime DWS Zone");
      parser.ruleSequenceRule("Time", "ClockTime Offset");
      parser.ruleSequenceRule("Time", "ClockTime Offset DWS Zone");
      parser.ruleSequenceRule("Time", "ClockTime DWS Zone Offset");
      parser.ruleSequenceRule("Time", "ClockTime DWS Zone DWS Offset");

      switch (lang)
      {
         case DANISH: // dan
            // Danish also accepts a dot between a two-digit hour and minutes, as in "14.30".
            parser.ruleSequenceRule("Time", "Hour2D '. Min2D");
            break;
         default:
            break;
      }

      // Simple Aliases
      parser.ruleAlias( "Hour", "Hour2D" );
      parser.ruleAlias( "Min", "Min2D" );
      parser.ruleAlias( "Sec", "Sec2D" );
   }

   /**
    * Adds weekday names and, for some languages, a word or phrase that sits between a date and a
    * time, then the TimeStamp alternatives that combine Date and Time in either order.
    */
   static void timeStampRules(Parser parser, Language lang)
   {
      switch (lang)
      {
         case FRENCH:    // fre:
            parser.literalRules("WeekDay", new String[] {
               "Lundi", "Lun.", "Lun", "Lu", "Lu.", "Mardi", "Mar.", "Mar", "Ma.", "Ma",
               "Mercredi", "Mer.", "Mer", "Me.", "Me", "Jeudi", "Jeu.", "Jeu", "Vendredi", "Ven.", "Ven",
               "Samedi", "Sam.", "Sam" , "Sa.", "Sa",
               "Dimanche", "Dim.", "Dim" });
            break;
         case GERMAN:    // ger:
            parser.literalRules("WeekDay", new String[] {
               "montag", "mo", "dienstag", "di",  "mittwoch", "mi",  "donnerstag", "do", "freitag", "fr",
               "samstag" , "sa", "sonntag", "so" });
            break;
         case ITALIAN:   // ita:
            parser.literalRules("WeekDay", new String[] {
               "lunedì", "lun", "martedì", "mar", "mercoledì", "mer", "giovedì", "gio", "venerdì", "ven",
               "sabato"  , "sab", "domenica", "dom" });
            parser.literalRules("DateTimeDelimiter", new String[] { "ore" });
            break;
         case SPANISH:   // spa:
            parser.literalRules("WeekDay", new String[] {
               "lunes", "lun", "martes", "mar", "miércoles", "mié", "jueves", "jue", "viernes", "vie",
               "sábado"  , "sáb", "domingo", "dom" });
            parser.literalRules("DateTimeDelimiter", new String[] { "Actualizado a las", "-"  });
            break;
         case TURKISH:     // tur:
            parser.literalRules("WeekDay", new String[] {
               "pazar", "paz", "pazartesi", "pzt", "salı", "sal", "çarşamba", "çar", "perşembe", "per",
               "cuma"  , "cum", "cumartesi", "cmt" });
            break;
         case DANISH:   // dan
            parser.literalRules("WeekDay", new String[] {
               "mandag", "man", "tirsdag", "tir", "onsdag", "ons", "torsdag", "tor", "fredag", "fre",
               "lørdag" , "lør", "søndag", "søn" });
            parser.literalRules("DateTimeDelimiter", new String[] { "kl." });
            break;
         // Default sits before ENGLISH_UK and shares its English lists, so ENGLISH_US and any
         // language without a case here use them; as the last group it needs no break.
         default:
         case ENGLISH_UK:    // eng:
            // Standard English/US
            parser.literalRules("WeekDay", new String[] {
            "Monday", "Mon.", "Mon", "Tuesday", "Tues.", "Tues", "Tue.", "Tue", "Wednesday", "Wed.", "Wed",
               "Thursday", "Thurs.", "Thurs", "Thu.", "Thu", "Friday", "Fri.", "Fri",
               "Saturday" , "Sat.", "Sat", "Sunday", "Sun.", "Sun" });
            parser.literalRules("DateTimeDelimiter", new String[] { "" });
      }

      // A bare Date is itself a TimeStamp, so text with a date but no time still matches.
      parser.ruleSequenceRule( "TimeStamp", "Date" );
      parser.ruleSequenceRule( "TimeStamp", "Date DCWS Time");
      parser.ruleSequenceRule( "TimeStamp", "Time DCWS Date");
      // A weekday between date and time, separated on each side by spaces and an optional comma.
      parser.ruleSequenceRule( "TimeStamp", "Date DCWS WeekDay DCWS Time");
      parser.ruleSequenceRule( "TimeStamp", "Time DCWS WeekDay DCWS Date");
      parser.ruleSequenceRule( "TimeStamp", "Date 'T Time");   // ISO standard combined date & time
      // Date and time written together with nothing between them.
      parser.ruleSequenceRule( "TimeStamp", "Date Time" );
      parser.ruleSequenceRule( "TimeStamp", "Date DSWS Time" );
      parser.ruleSequenceRule( "TimeStamp", "Time DWS Date" );

      // Only Italian, Spanish and Danish add the form with the delimiter between date and time,
      // using the DateTimeDelimiter list each of them registered above.
      switch (lang)
      {
         case FRENCH: // fre
         case GERMAN: // ger
         case TURKISH: // tur
            break;
         case ITALIAN: // ita:
            parser.ruleSequenceRule( "TimeStamp", "Date DWS DateTimeDelimiter DWS Time" ); // <2 ottobre 2017 ore 22:20>
            break;
         case SPANISH: // spa:
            parser.ruleSequenceRule( "TimeStamp", "Date DWS DateTimeDelimiter DWS Time" ); // <28 de febrero de 2009 - 12:23>
            parser.ruleSequenceRule( "TimeStamp", "Date {.} Time" ); // <6/23/17. 7:54>
            break;
         case DANISH: // dan:
            parser.ruleSequenceRule( "TimeStamp", "Date DWS DateTimeDelimiter DWS Time" );
            break;
         default:
            break;
      }

   }

}
