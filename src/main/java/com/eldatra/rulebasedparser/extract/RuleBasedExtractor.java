/*
 * Builds a new Parser over one input string, loads the rule groups and returns what the parser
 * reports for the named rules. extractDateAndAuthor asks for TimeStamp and Person; extractDate
 * asks for TimeStamp alone.
 */
package com.eldatra.rulebasedparser.extract;

import com.eldatra.common.parsers.rulebased.Language;
import com.eldatra.rulebasedparser.core.Parser;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class RuleBasedExtractor
{
   public static String extractDateAndAuthor(String s, Language lang)
   {
      Parser parser = new Parser(s);
      DateRuleProvider.addRules(parser, lang);
      AuthorRuleProvider.addRules(parser, lang);
      return parser.getMatchesForRule("sti", "RawText", "TimeStamp", "Person");
   }

   public static String extractDate(String s, Language lang)
   {
      Parser parser = new Parser(s);
      DateRuleProvider.addRules(parser, lang);
      return parser.getMatchesForRule("rbp", null, "TimeStamp");
   }

   public static void main(String[] args) throws Exception
   {
      String s;
      BufferedReader in = new BufferedReader(new InputStreamReader(System.in));

      // Runs each line from standard input through the Spanish author rules alone; a read error
      // prints a message and retries, and end of input stops the loop.
      while (true) {
         try
         {
            s = in.readLine();
         }
         catch(Exception e)
         {
            System.out.println("Oops!\n");
            continue;
         }
         if (s == null)
         {
            break;
         }
         Parser parser = new Parser(s);
         AuthorRuleProvider.addRules(parser, Language.SPANISH);
         System.out.println(parser.getMatchesForRule("", null, "Person"));
      }

   }

}
