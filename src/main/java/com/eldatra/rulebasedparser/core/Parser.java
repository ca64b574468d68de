/*
 * Finds every span of one input string that matches named rules, where each rule is a sequence of
 * literal, character, regex and rule-reference units, optionally with left and right context. Each
 * rule is applied once, in call order, over its usable start positions, and its matches are stored
 * by start position in m_matches, so a later rule can refer to an earlier one by name. A reference
 * reuses the stored matches at the current position and nests their traces, which render as nested
 * XML elements. getMatchesForRule then walks the text left to right and keeps the longest stored
 * match for the requested names at each position, skipping past it.
 */
package com.eldatra.rulebasedparser.core;

import antlr.collections.AST;

import com.eldatra.common.util.misc.EncodeUtil;
import com.eldatra.common.util.misc.SuffixArray;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parser - takes a string and a bunch of rules and returns a parsed string.
 *          NOT SYNCHRONIZED.
 */
public class Parser
{
    private String m_baseString;
    /**
     * Same length as the text, so positions agree; literal units and the suffix index use it,
     * which makes literals match without regard to case.
     */
    private String m_baseLower;
    /**
     * Maps a start position to every match of every applied rule there; a position with no match
     * has no entry.
     */
    private TreeMap<Integer, List<Match>> m_matches;
    /**
     * Maps a rule name to the tag name used in XML output only.
     */
    private Map<String, String> m_ruleAliases;
    /**
     * Holds the positions 0 to length inclusive in ascending order, used as start positions when
     * nothing narrows them.
     */
    private final List<Integer> m_allPositions;
    /**
     * Built over the lowercased copy, so it finds lowercase literals.
     */
    private SuffixArray m_substrIdx;

    public Parser(
            String s)
    {
        m_baseString = s;
        m_baseLower = lowerCase(s);
        m_matches = new TreeMap<Integer, List<Match>>();
        m_ruleAliases = new HashMap<String, String>();
        m_substrIdx = new SuffixArray(m_baseLower);

        // cache all positions in the string
        m_allPositions = new ArrayList<Integer>(m_baseString.length() + 1);
        int len = m_baseString.length();
        // Length itself is included so that a rule made only of optional units, or a regex
        // matching empty text, can match at the very end; for "ab" the positions are 0, 1 and 2.
        for (int i = 0; i <= len; ++i) {
            m_allPositions.add(i);
        }
    }

    /**
     * Lowercases char by char, so the copy keeps the positions of the text (a capital dotted I
     * would otherwise become two chars) and does not depend on the default locale.
     */
    private static String lowerCase(
            String s)
    {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; ++i) {
            chars[i] = Character.toLowerCase(chars[i]);
        }
        return new String(chars);
    }

    public String base()
    {
        return m_baseString;
    }

    /**
     * Overloads without a number use rule number 0, which getXml omits and which wins ties against
     * any positive number.
     */
    public void regexRule(
            String name,
            String regex)
    {
        regexRule(name, 0, regex);
    }

    public void ruleSequenceRule(
            String name,
            String ruleSequence,
            MatchCondition... conds)
    {
        ruleSequenceRule(name, 0, ruleSequence, conds);
    }

    public void ruleSequenceRule(
            String name,
            String leftSequenceStr,
            MatchCondition[] leftConds,
            String sequenceStr,
            MatchCondition[] conds,
            String rightSequenceStr,
            MatchCondition[] rightConds)
    {
        ruleSequenceRule(
                name, 0,
                leftSequenceStr, leftConds,
                sequenceStr, conds,
                rightSequenceStr, rightConds);
    }

    public void literalRules(
            String name,
            String... arguments)
    {
        literalRules(name, 0, arguments);
    }

    /**
     * The matcher runs on the original text, so the regex is case-sensitive unless its own flags
     * say otherwise; transparent bounds let lookaround see past the region, and non-anchoring
     * bounds keep ^ and $ from matching at the region edges.
     */
    public void regexRule(
            String name,
            int ruleNum,
            String regex)
    {
        List<MatchUnit> sequence = new ArrayList<MatchUnit>();
        sequence.add(
                new PatternUnit(
                        Pattern.compile(regex)
                                .matcher(m_baseString)
                                .useTransparentBounds(true)
                                .useAnchoringBounds(false)));
        applyRule(name, ruleNum, null, sequence, null);
    }

    public void ruleSequenceRule(
            String name,
            int ruleNum,
            String ruleSequence,
            MatchCondition... conds)
    {
        List<MatchUnit> sequence = makeRuleSequence(ruleSequence, conds);
        applyRule(name, ruleNum, null, sequence, null);
    }

    /**
     * The left and right sequences only limit where the match may start and end and are not part
     * of the stored span; either may be null to leave it out.
     */
    public void ruleSequenceRule(
            String name,
            int ruleNum,
            String leftSequenceStr,
            MatchCondition[] leftConds,
            String sequenceStr,
            MatchCondition[] conds,
            String rightSequenceStr,
            MatchCondition[] rightConds)
    {
        List<MatchUnit> leftSequence = null;
        if (leftSequenceStr != null) {
            leftSequence = makeRuleSequence(leftSequenceStr, leftConds);
        }

        List<MatchUnit> sequence = makeRuleSequence(sequenceStr, conds);

        List<MatchUnit> rightSequence = null;
        if (rightSequenceStr != null) {
            rightSequence = makeRuleSequence(rightSequenceStr, rightConds);
        }

        applyRule(name, ruleNum, leftSequence, sequence, rightSequence);
    }

    /**
     * RuleParser makes a QM node the parent of the unit it marks as optional, so its first child
     * is that unit; CHAR keeps only the first character of the token text.
     */
    private MatchUnit makeMatchUnit(AST ast)
    {
        switch(ast.getType()) {
            case RuleParserTokenTypes.CHAR:
                return new CharacterUnit(ast.getText().charAt(0));
            case RuleParserTokenTypes.NAME:
                return new RuleUnit(ast.getText());
            case RuleParserTokenTypes.LITERAL:
                return new LiteralUnit(ast.getText());
            case RuleParserTokenTypes.QM:
                MatchUnit m = makeMatchUnit(ast.getFirstChild());
                m.setOptional(true);
                return m;
            default:
                throw new Error("bad type?");
        }
    }

    /**
     * Conditions go to name units in order, one each, optional ones included; extra conditions are
     * ignored, and name units past the end of the array get none. With units name, literal, name
     * and one condition, only the first name is checked. Any lexer, parser or unit error is
     * rethrown as an Error.
     */
    List<MatchUnit> makeRuleSequence(
            String s,
            MatchCondition[] conds)
    {
        try {
            RuleLexer theLexer = new RuleLexer(new StringReader(s));
            RuleParser theParser = new RuleParser(theLexer);
            theParser.basicrule();
            AST ast = theParser.getAST();
            List<MatchUnit> sequence = new ArrayList<MatchUnit>();
            int i = 0;
            int len = conds == null ? 0 : conds.length;
            for (; ast != null; ast = ast.getNextSibling()) {
                MatchUnit m = makeMatchUnit(ast);
                if (m instanceof RuleUnit && i < len) {
                    m.setCondition(conds[i++]);
                }
                sequence.add(m);
            }
            return sequence;
        } catch(Exception e) {
            throw new Error(e);
        }
    }

    /**
     * Each argument becomes its own one-literal rule under the same name and number, lowercased to
     * match the lowercased copy; the single list is reused, so the unit is removed before the next
     * argument. For "Paris" and "Rome" the rule is applied twice, first for "paris" and then for
     * "rome".
     */
    public void literalRules(
            String name,
            int ruleNum,
            String... arguments)
    {
        List<MatchUnit> sequence = new ArrayList<MatchUnit>();
        for (String arg : arguments) {
            sequence.add(new LiteralUnit(lowerCase(arg)));
            applyRule(name, ruleNum, null, sequence, null);
            sequence.remove(0);
        }
    }

    /**
     * Several names may share one alias, and setting a name again replaces its alias; matching
     * still uses the real names.
     */
    public void ruleAlias(
            String alias,
            String... names)
    {
        for (String n : names) {
            m_ruleAliases.put(n, alias);
        }
    }

    /**
     * Only matches stored under the given real names are rendered, each as its own element inside
     * one dtml root.
     */
    public String getMatchesForRule(
            String tagPrefix,
            String textTag,
            String... names)
    {
        StringBuilder sb = new StringBuilder();
        sb.append("<dtml>");
        for (Match m
                : getNonOverlappingLongestMatches(Arrays.asList(names))) {
            sb.append(m.getTrace().getXml(m_ruleAliases, base(), tagPrefix, textTag));
        }
        sb.append("</dtml>");
        return sb.toString();
    }

    /**
     * Tries one unit at prev's end and returns each way it can match there; each result starts at
     * that position and has no name yet.
     */
    private List<Match> matches(
            Match prev,
            MatchUnit u)
    {
        int pos = prev.getTo();
        MatchTrace prevTrace = prev.getTrace();
        List<Match> out = new ArrayList<Match>();
        if (u instanceof CharacterUnit) {
            // A character or a literal cannot match at the end of the text, while a regex can
            // still match empty text there.
            if (pos >= m_baseString.length()) {
                return Collections.emptyList();
            }
            Character c = ((CharacterUnit)u).getCharacter();
            // Compared with the original text, so case matters.
            if (m_baseString.charAt(pos) == c.charValue()) {
                out.add(new Match(pos, pos + 1, prevTrace));
            }
        } else if (u instanceof RuleUnit) {
            // Gives one result per stored match of the named rule at pos, in stored order; each
            // result's trace pairs the trace so far with the referenced match's trace.
            List<Match> l = m_matches.get(pos);
            if (l != null) {
                for (Match m : l) {
                    String name = ((RuleUnit)u).getName();
                    if (m.getName().equals(name)) {
                        out.add(new Match(pos, m.getTo(),
                                prevTrace.add(m.getTrace())));
                    }
                }
            }
        } else if (u instanceof PatternUnit) {
            if (pos > m_baseString.length()) {
                return Collections.emptyList();
            }
            // lookingAt requires the match to start at pos but not to reach the end; only the one
            // match the regex engine finds is tried, so a regex gives at most one result per
            // position.
            Matcher pm = ((PatternUnit)u).getMatcher().region(pos, m_baseString.length());
            if (pm.lookingAt()) {
                    out.add(new Match(pos, pm.end(), prevTrace));
            }
        } else if (u instanceof LiteralUnit) {
            if (pos >= m_baseString.length()) {
                return Collections.emptyList();
            }
            String s = ((LiteralUnit)u).getLiteral();
            // The literal is compared with the lowercased copy, so it only matches when it is
            // itself lowercase.
            if (m_baseLower.substring(pos).startsWith(s)) {
                out.add(new Match(pos, pos + s.length(), prevTrace));
            }
        }
        return out;
    }

    /**
     * Depth-first search from unit i: every match of the unit that meets its condition goes on to
     * the next unit, and an optional unit is also skipped, so every combination ends up in out.
     * Each finished path adds the last unit's match, whose from is that unit's start until
     * applyRuleAt resets it. For an optional A followed by B, the paths through A come before the
     * path with only B.
     */
    private void matches(
            Match prev,
            List<MatchUnit> sequence,
            int i,
            List<Match> out)
    {
        if (i == sequence.size()) {
            out.add(prev);
        } else {
            MatchUnit u = sequence.get(i);
            List<Match> l = matches(prev, u);
            for (Match m : l) {
                // The condition sees the span of this unit alone, with no name or rule number set.
                MatchCondition cond = u.getCondition();
                if (cond == null || cond.satisfies(m)) {
                    matches(m, sequence, i + 1, out);
                }
            }
            if (u.isOptional()) {
                matches(prev, sequence, i + 1, out);
            }
        }
    }

    /**
     * Stores every finished match from each start position and keeps duplicates; a position gets a
     * list only once a match passes the end check.
     */
    private void applyRuleAt(
            String name,
            int ruleNum,
            Collection<Integer> startPositions,
            Collection<Integer> endPositions,
            List<MatchUnit> sequence)
    {
        for (int i : startPositions) {
            List<Match> out = new ArrayList<Match>();
            matches(new Match(i), sequence, 0, out);
            if (!out.isEmpty()) {
                List<Match> l = m_matches.get(i);
                for (Match m : out) {
                    // only check to positions if there is a right context
                    if (endPositions == null || endPositions.contains(m.getTo())) {
                        if (l == null) {
                            l = new ArrayList<Match>();
                            m_matches.put(i, l);
                        }
                        // from is reset to the start position because the match object came from
                        // the last unit; completeTrace then wraps the trace, so this match renders
                        // as its own element, also when a later rule refers to it.
                        m.setName(name);
                        m.setRuleNum(ruleNum);
                        m.setFrom(i);
                        m.completeTrace();
                        l.add(m);
                    }
                }
            }
        }
    }

    /**
     * Works out the start and end positions the sequence may use, then passes them to applyRuleAt.
     */
    private void applyRule(
            String name,
            int ruleNum,
            List<MatchUnit> leftContext,
            List<MatchUnit> sequence,
            List<MatchUnit> rightContext)
    {
        // if there's some left context, the start positions are the ends of
        // its matches, each taken once
        Collection<Integer> startPositions = new TreeSet<Integer>();
        if (leftContext != null) {
            int len = m_baseString.length();
            // Every position is tried, so the left context may begin anywhere; with left context
            // matching "a" in "xab", the only start is 2.
            for (int i = 0; i <= len; ++i) {
                List<Match> out = new ArrayList<Match>();
                matches(new Match(i), leftContext, 0, out);
                for (Match m : out) {
                    startPositions.add(m.getTo());
                }
            }
        } else {
            // if there's a literal match at the beginning, use this to get the
            // start positions.
            boolean startPositionsInited = false;
            // Only a required, non-empty literal is used, because an optional or empty first unit
            // could match at positions the index does not report.
            if (sequence != null && !sequence.isEmpty() && !sequence.get(0).isOptional() &&
                    sequence.get(0) instanceof LiteralUnit) {
                String l = ((LiteralUnit) sequence.get(0)).getLiteral();
                if (l.length() > 0) {
                    // The index covers the same lowercased text the literal is compared with, so
                    // no position is lost; the TreeSet sorts the positions and drops duplicates.
                    List<Integer> occurences = m_substrIdx.occurences(l);
                    for (int i : occurences) {
                        startPositions.add(i);
                    }
                    startPositionsInited = true;
                }
            }

            // otherwise all positions for the start positions.
            if (!startPositionsInited) {
                startPositions = m_allPositions;
            }
        }

        // if there's some right context, evaluate that now to get the possible
        // end positions.
        Set<Integer> endPositions = null;
        if (rightContext != null) {
            endPositions = new HashSet<Integer>();
            int len = m_baseString.length();
            // An end position is any place where the right context matches at least once, at any
            // length; for "ab" with right context matching "b", only 1 qualifies.
            for (int i = 0; i <= len; ++i) {
                List<Match> out = new ArrayList<Match>();
                matches(new Match(i), rightContext, 0, out);
                if (!out.isEmpty()) {
                    endPositions.add(i);
                }
            }
        }

        applyRuleAt(name, ruleNum, startPositions, endPositions, sequence);
    }

    /**
     * Scans left to right over stored matches whose rule name is in names: the longest match at a
     * position wins, ties go to the lowest rule number and then to the first stored, and the scan
     * resumes at its end. Matches that start at the end of the text are never reported.
     */
    private List<Match> getNonOverlappingLongestMatches(
            Collection<String> names)
    {
        List<Match> out = new ArrayList<Match>();
        int i = 0;
        int len = m_baseString.length();
        while (i < len) {
            List<Match> l = m_matches.get(i);
            if (l != null) {
                // longest To
                int maxTo = -1;
                for (Match m : l) {
                    if (names.contains(m.getName()) &&
                            maxTo < m.getTo()) {
                        maxTo = m.getTo();
                    }
                }
                // lowest rule num of those at maxTo
                Match best = null;
                for (Match m : l) {
                    if (names.contains(m.getName()) &&
                            m.getTo() == maxTo &&
                            (best == null || m.getRuleNum() < best.getRuleNum())) {
                        best = m;
                    }
                }
                if (best != null) {
                    out.add(best);
                }
                // When nothing in names starts here, maxTo is -1, and a zero-length match ends at
                // i, so both advance by one. With names holding both, and matches at 0 for "city"
                // to 5 under rules 2 and 1 and for "word" to 3, the rule 1 city is kept and the
                // scan resumes at 5.
                i = Math.max(i+1, maxTo);
            } else {
                ++i;
            }
        }
        return out;
    }

    /**
     * Shared part of every sequence unit: whether it may be skipped and the condition its match
     * must meet.
     */
    abstract static class MatchUnit
    {
        protected boolean m_optional = false;
        protected MatchCondition m_condition = null;

        public boolean isOptional()
        {
            return m_optional;
        }
        
        public void setOptional(
                boolean v)
        {
            m_optional = v;
        }

        public MatchCondition getCondition()
        {
            return m_condition;
        }

        public void setCondition(
                MatchCondition cond)
        {
            m_condition = cond;
        }
    }

    /**
     * The text is compared, as given, with the lowercased input.
     */
    static class LiteralUnit extends MatchUnit
    {
        private String m_literal;

        LiteralUnit(
                String s)
        {
            m_literal = s;
        }

        public String getLiteral()
        {
            return m_literal;
        }
    }

    /**
     * Matches whatever the named rule has stored at the current position.
     */
    static class RuleUnit extends MatchUnit
    {
        private String m_name;

        RuleUnit(String s)
        {
            m_name = s;
        }

        public String getName()
        {
            return m_name;
        }
    }

    /**
     * Matches exactly one character of the original text.
     */
    static class CharacterUnit extends MatchUnit
    {
        private Character m_c;

        CharacterUnit(Character c)
        {
            m_c = c;
        }

        Character getCharacter()
        {
            return m_c;
        }
    }

    /**
     * The matcher is bound to this Parser's text and its region is reset on each use, so a unit
     * belongs to one Parser and is not for concurrent use.
     */
    static class PatternUnit extends MatchUnit
    {
        private Matcher m_matcher;

        PatternUnit(Matcher m)
        {
            m_matcher = m;
        }

        Matcher getMatcher()
        {
            return m_matcher;
        }
    }

    /**
     * A trace is a leaf holding only its match, a pair made by add, or a wrapper made by wrapTrace
     * around a finished rule match; leaves render as nothing, pairs as their two halves in order,
     * and wrappers as an element.
     */
    private static class MatchTrace
    {
        private Match m_match;
        private MatchTrace m_left, m_right;
        private MatchTrace m_lastChild;

        private void setMatch(Match m)
        {
            m_match = m;
        }

        private MatchTrace add(MatchTrace b)
        {
            MatchTrace out = new MatchTrace();
            out.m_left = this;
            out.m_right = b;
            return out;
        }

        private MatchTrace wrapTrace()
        {
            MatchTrace out = new MatchTrace();
            out.m_lastChild = this;
            return out;
        }

        /**
         * A wrapper writes its opening tag with the aliased name, the rule number unless it is 0,
         * and the start and end positions, then the whole escaped span, optionally inside a
         * textTag element, then the elements of nested references, then the closing tag. For rule
         * city on "Paris" with prefix x: and textTag t this gives <x:city startpos="0"
         * endpos="5"><x:t>Paris</x:t></x:city>.
         */
        private String getXml(
                Map<String, String> aliases,
                String baseString,
                String tagPrefix,
                String textTag)
        {
            StringBuilder b = new StringBuilder();
            String name = m_match.getName();
            if (name != null) {
                String mappedName = aliases.get(name);
                if (mappedName != null) {
                    name = mappedName;
                }
            }
            int from = m_match.getFrom();
            int to = m_match.getTo();
            int ruleNum = m_match.getRuleNum();
            String text = baseString.substring(from, to);
            if (m_lastChild != null) {
                if (name != null) {
                    appendAll(b, "<", tagPrefix, name);
                    if (ruleNum != 0) {
                        appendAll(b, " rulenum=\"", Integer.toString(ruleNum), "\"");
                    }
                    appendAll(b, " startpos=\"", Integer.toString(from),
                            "\" endpos=\"", Integer.toString(to), "\">");
                }
                if (textTag != null) {
                    appendAll(b, "<", tagPrefix, textTag, ">");
                }
                b.append(EncodeUtil.encodeXml(text));
                if (textTag != null) {
                    appendAll(b, "</", tagPrefix, textTag, ">");
                }
                b.append(m_lastChild.getXml(aliases, baseString, tagPrefix, textTag));
                if (name != null) {
                    appendAll(b, "</", tagPrefix, name, ">");
                }
            } else if (m_left != null && m_right != null) {
                b.append(m_left.getXml(aliases, baseString, tagPrefix, textTag));
                b.append(m_right.getXml(aliases, baseString, tagPrefix, textTag));
            }
            return b.toString();
        }
    }

    /**
     * A span of the text together with the trace of how it was matched; the match and its trace
     * point at each other.
     */
    public static class Match
    {
        private int m_from, m_to, m_ruleNum;
        private String m_name;
        private MatchTrace m_trace;

        /**
         * The empty starting point of a search at position to; from stays 0 until applyRuleAt sets
         * it.
         */
        Match(int to)
        {
            m_to = to;
            m_trace = new MatchTrace();
            m_trace.setMatch(this);
        }

        Match(int from, int to, MatchTrace t)
        {
            m_from = from;
            m_to = to;
            m_trace = t;
            m_trace.setMatch(this);
        }

        public int getTo()
        {
            return m_to;
        }

        public int getFrom()
        {
            return m_from;
        }

        void setFrom(int from)
        {
            m_from = from;
        }

        String getName()
        {
            return m_name;
        }

        void setName(
                String name)
        {
            m_name = name;
        }

        int getRuleNum()
        {
            return m_ruleNum;
        }

        void setRuleNum(
                int ruleNum)
        {
            m_ruleNum = ruleNum;
        }

        MatchTrace getTrace()
        {
            return m_trace;
        }

        /**
         * Puts a wrapper over the current trace and points it at this match; called once for each
         * stored match.
         */
        void completeTrace()
        {
            m_trace = m_trace.wrapTrace();
            m_trace.setMatch(this);
        }

        /**
         * Positions refer to the text given to the Parser, so that text is the string to pass.
         */
        public String toString(String baseString)
        {
            return baseString.substring(m_from, m_to);
        }
    }

    private static StringBuilder appendAll(
            StringBuilder sb,
            String... parts)
    {
        for (String part : parts) {
            sb.append(part);
        }
        return sb;
    }

    /**
     * A Match must satisfy a MatchCondition for the Parser to proceed.
     */
    public abstract static class MatchCondition
    {
        /**
         * Receives the match of a single rule reference before the next unit is tried; returning
         * false drops that path.
         */
        public abstract boolean satisfies(Match m);
    }

    /**
     * Dumps every stored match of every rule in start order, overlaps included, one per line, with
     * prefix rbp and no text element.
     */
    public String toString(
            String baseString)
    {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<Integer, List<Match>> e : m_matches.entrySet()) {
            for (Match m : e.getValue()) {
                sb.append(m.getTrace().getXml(m_ruleAliases, baseString, "rbp", null));
                sb.append(System.getProperty("line.separator"));
            }
        }
        return sb.toString();
    }

}
