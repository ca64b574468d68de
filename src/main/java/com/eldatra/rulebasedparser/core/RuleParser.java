/*
 * Parses a rule sequence string into a flat list of sibling AST nodes, one per match unit, for
 * Parser.makeRuleSequence to walk. It is built on the ANTLR 2 LL(k) runtime with one token of
 * lookahead: basicrule repeats matchunit, and matchunit consumes one NAME, CHAR or LITERAL token
 * and, if a QM follows, makes the QM node the parent of that unit. Callers run basicrule on a
 * TokenStream and then read the tree with getAST.
 */
package com.eldatra.rulebasedparser.core;

import antlr.ASTFactory;
import antlr.ASTPair;
import antlr.LLkParser;
import antlr.NoViableAltException;
import antlr.ParserSharedInputState;
import antlr.RecognitionException;
import antlr.TokenBuffer;
import antlr.TokenStream;
import antlr.TokenStreamException;
import antlr.collections.AST;

public class RuleParser extends LLkParser       implements RuleParserTokenTypes
 {

protected RuleParser(TokenBuffer tokenBuf, int k) {
  super(tokenBuf,k);
  tokenNames = _tokenNames;
  buildTokenTypeASTClassMap();
  astFactory = new ASTFactory(getTokenTypeToASTClassMap());
}

public RuleParser(TokenBuffer tokenBuf) {
  this(tokenBuf,1);
}

protected RuleParser(TokenStream lexer, int k) {
  super(lexer,k);
  tokenNames = _tokenNames;
  buildTokenTypeASTClassMap();
  astFactory = new ASTFactory(getTokenTypeToASTClassMap());
}

public RuleParser(TokenStream lexer) {
  this(lexer,1);
}

public RuleParser(ParserSharedInputState state) {
  super(state,1);
  tokenNames = _tokenNames;
  buildTokenTypeASTClassMap();
  astFactory = new ASTFactory(getTokenTypeToASTClassMap());
}

	public final void basicrule() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST basicrule_AST = null;
		
		{
		int _cnt3=0;
		_loop3:
		do {
			// This range test relies on NAME, CHAR and LITERAL being the consecutive types 4 to 6.
			if (((LA(1) >= NAME && LA(1) <= LITERAL))) {
				matchunit();
				astFactory.addASTChild(currentAST, returnAST);
			}
			else {
				// Stops at the first token that cannot begin a unit; with no unit at all,
				// including empty input, it throws.
				if ( _cnt3>=1 ) { break _loop3; } else {throw new NoViableAltException(LT(1), getFilename());}
			}
			
			_cnt3++;
		} while (true);
		}
		basicrule_AST = (AST)currentAST.root;
		returnAST = basicrule_AST;
	}
	
	public final void matchunit() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST matchunit_AST = null;
		
		switch ( LA(1)) {
		case NAME:
		{
			AST tmp1_AST = null;
			tmp1_AST = astFactory.create(LT(1));
			astFactory.addASTChild(currentAST, tmp1_AST);
			match(NAME);
			break;
		}
		case CHAR:
		{
			AST tmp2_AST = null;
			tmp2_AST = astFactory.create(LT(1));
			astFactory.addASTChild(currentAST, tmp2_AST);
			match(CHAR);
			break;
		}
		case LITERAL:
		{
			AST tmp3_AST = null;
			tmp3_AST = astFactory.create(LT(1));
			astFactory.addASTChild(currentAST, tmp3_AST);
			match(LITERAL);
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		{
		// Only tokens that may follow a unit are accepted here: a QM, another unit or the end.
		switch ( LA(1)) {
		case QM:
		{
			AST tmp4_AST = null;
			tmp4_AST = astFactory.create(LT(1));
			// makeASTRoot puts the QM above the unit just added, so the unit becomes its first
			// child.
			astFactory.makeASTRoot(currentAST, tmp4_AST);
			match(QM);
			break;
		}
		case EOF:
		case NAME:
		case CHAR:
		case LITERAL:
		{
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		}
		matchunit_AST = (AST)currentAST.root;
		returnAST = matchunit_AST;
	}
	
	
	/**
	 * Indexed by token type, so entry 4 is NAME; it must stay in step with RuleParserTokenTypes.
	 */
	public static final String[] _tokenNames = {
		"<0>",
		"EOF",
		"<2>",
		"NULL_TREE_LOOKAHEAD",
		"NAME",
		"CHAR",
		"LITERAL",
		"QM",
		"WS",
		"ALPHANUM",
		"QUOTED",
		"ESCAPED"
	};
	
	/**
	 * With no map, the factory builds every node with its default class.
	 */
	protected void buildTokenTypeASTClassMap() {
		tokenTypeToASTClassMap=null;
	};
	
	}
