/*
 * Token type codes that RuleParser and Parser switch on; NAME through LITERAL must stay
 * consecutive.
 */
package com.eldatra.rulebasedparser.core;

public interface RuleParserTokenTypes {
	int EOF = 1;
	int NULL_TREE_LOOKAHEAD = 3;
	int NAME = 4;
	int CHAR = 5;
	int LITERAL = 6;
	int QM = 7;
	int WS = 8;
	int ALPHANUM = 9;
	int QUOTED = 10;
	int ESCAPED = 11;
}
