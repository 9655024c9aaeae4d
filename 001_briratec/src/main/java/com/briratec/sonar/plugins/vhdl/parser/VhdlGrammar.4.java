package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.lexer.VhdlKeyword;
import com.briratec.sonar.plugins.vhdl.lexer.VhdlPunctuator;
import com.briratec.sonar.plugins.vhdl.lexer.VhdlTokenType;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;
import com.sonar.sslr.api.typed.GrammarBuilder;

import java.util.List;

/**
 * Typed SSLR grammar for VHDL. Each method declares one rule through the builder b and builds its
 * tree node through the factory f.
 */
public class VhdlGrammar {

  private final GrammarBuilder<VhdlInternalSyntaxToken> b;
  private final TreeFactory f;

  public AttributeSpecificationTree ATTRIBUTE_SPECIFICATION() {
    return b.<AttributeSpecificationTree>nonterminal(VhdlLexer.ATTRIBUTE_SPECIFICATION)
        .is(f.newAttributeSpecification(
            b.token(VhdlKeyword.ATTRIBUTE),
            ATTRIBUTE_DESIGNATOR(),
            b.token(VhdlKeyword.OF),
            ENTITY_SPECIFICATION(),
            b.token(VhdlKeyword.IS),
            CONDITIONAL_EXPRESSION(),
            b.token(VhdlPunctuator.SEMICOLON)));
  }

  /**
   * Each entity class may be followed by BOX and by a comma, and both are optional. So entries are
   * accepted with or without separating commas.
   */
  public GroupTemplateDeclarationTree GROUP_TEMPLATE_DECLARATION() {
    return b.<GroupTemplateDeclarationTree>nonterminal(VhdlLexer.GROUP_TEMPLATE_DECLARATION)
        .is(f.newGroupTemplateDeclarationTree(
            b.token(VhdlKeyword.GROUP),
            b.token(VhdlTokenType.IDENTIFIER),
            b.token(VhdlKeyword.IS),
            b.token(VhdlPunctuator.LPAR),
            b.oneOrMore(f.newTriplet18(
                ENTITY_CLASS(),
                b.optional(b.token(VhdlPunctuator.BOX)),
                b.optional(b.token(VhdlPunctuator.COMMA)))),
            b.token(VhdlPunctuator.RPAR),
            b.token(VhdlPunctuator.SEMICOLON)));
  }

  /**
   * The group template is one of four name forms, tried longest first. Each constituent is a
   * character literal or a NAME, and its trailing comma is optional.
   */
  public GroupDeclarationTree GROUP_DECLARATION() {
    return b.<GroupDeclarationTree>nonterminal(VhdlLexer.GROUP_DECLARATION)
        .is(f.newGroupDeclarationTree(
            b.token(VhdlKeyword.GROUP),
            b.token(VhdlTokenType.IDENTIFIER),
            b.token(VhdlPunctuator.COLON),
            b.firstOf(
                SLICE_NAME(),
                SELECTED_NAME(),
                ATTRIBUTE_NAME(),
                SIMPLE_NAME()),
            b.token(VhdlPunctuator.LPAR),
            b.oneOrMore(f.newTuple8(
                b.firstOf(
                    b.token(VhdlTokenType.CHARACTER_LITERAL),
                    NAME()),
                b.optional(b.token(VhdlPunctuator.COMMA)))),
            b.token(VhdlPunctuator.RPAR),
            b.token(VhdlPunctuator.SEMICOLON)));
  }

  public EntitySpecificationTree ENTITY_SPECIFICATION() {
    return b.<EntitySpecificationTree>nonterminal(VhdlLexer.ENTITY_SPECIFICATION)
        .is(f.newEntitySpecification(
            ENTITY_NAME_LIST(),
            b.token(VhdlPunctuator.COLON),
            ENTITY_CLASS()));
  }

  /**
   * Returns the matched keyword token itself. No tree node is built.
   */
  public VhdlInternalSyntaxToken ENTITY_CLASS() {
    return b.<VhdlInternalSyntaxToken>nonterminal(VhdlLexer.ENTITY_CLASS)
        .is(b.firstOf(
            b.token(VhdlKeyword.ENTITY),
            b.token(VhdlKeyword.ARCHITECTURE),
            b.token(VhdlKeyword.CONFIGURATION),
            b.token(VhdlKeyword.PROCEDURE),
            b.token(VhdlKeyword.FUNCTION),
            b.token(VhdlKeyword.PACKAGE),
            b.token(VhdlKeyword.TYPE),
            b.token(VhdlKeyword.SUBTYPE),
            b.token(VhdlKeyword.CONSTANT),
            b.token(VhdlKeyword.SIGNAL),
            b.token(VhdlKeyword.VARIABLE),
            b.token(VhdlKeyword.COMPONENT),
            b.token(VhdlKeyword.LABEL),
            b.token(VhdlKeyword.LITERAL),
            b.token(VhdlKeyword.UNITS),
            b.token(VhdlKeyword.GROUP),
            b.token(VhdlKeyword.FILE),
            b.token(VhdlKeyword.VIEW),
            b.token(VhdlKeyword.PROPERTY),
            b.token(VhdlKeyword.SEQUENCE)));
  }

  /**
   * The list is either comma-separated designators with at least one entry, or a lone OTHERS or
   * ALL.
   */
  public EntityNameListTree ENTITY_NAME_LIST() {
    return b.<EntityNameListTree>nonterminal(VhdlLexer.ENTITY_NAME_LIST)
        .is(f.newEntityNameList(
            b.firstOf(
                f.newTuple51(
                    ENTITY_DESIGNATOR(),
                    b.zeroOrMore(f.newTuple50(
                        b.token(VhdlPunctuator.COMMA),
                        ENTITY_DESIGNATOR()))),
                b.token(VhdlKeyword.OTHERS),
                b.token(VhdlKeyword.ALL))));
  }

  public EntityDesignatorTree ENTITY_DESIGNATOR() {
    return b.<EntityDesignatorTree>nonterminal(VhdlLexer.ENTITY_DESIGNATOR)
        .is(f.newEntityDesignator(
            ENTITY_TAG(),
            b.optional(SIGNATURE())));
  }

  public EntityTagTree ENTITY_TAG() {
    return b.<EntityTagTree>nonterminal(VhdlLexer.ENTITY_TAG)
        .is(f.newEntityTag(
            b.firstOf(
                SIMPLE_NAME(),
                b.token(VhdlTokenType.CHARACTER_LITERAL),
                OPERATOR_SYMBOL())));
  }

  /**
   * The body is an association list, a BOX token, or the DEFAULT keyword.
   */
  public GenericMapTree GENERIC_MAP_ASPECT() {
    return b.<GenericMapTree>nonterminal(VhdlLexer.GENERIC_MAP_ASPECT)
        .is(f.newGenericMap(
            b.token(VhdlKeyword.GENERIC),
            b.token(VhdlKeyword.MAP),
            b.token(VhdlPunctuator.LPAR),
            b.firstOf(
                ASSOCIATION_LIST(),
                b.token(VhdlPunctuator.BOX),
                b.token(VhdlKeyword.DEFAULT)),
            b.token(VhdlPunctuator.RPAR)));
  }

  public PortMapTree PORT_MAP_ASPECT() {
    return b.<PortMapTree>nonterminal(VhdlLexer.PORT_MAP_ASPECT)
        .is(f.newPortMap(
            b.token(VhdlKeyword.PORT),
            b.token(VhdlKeyword.MAP),
            b.token(VhdlPunctuator.LPAR),
            ASSOCIATION_LIST(),
            b.token(VhdlPunctuator.RPAR)));
  }

  /**
   * Three forms: ENTITY with a name and an optional identifier, CONFIGURATION with a name, or
   * OPEN.
   */
  public EntityTree ENTITY_ASPECT() {
    return b.<EntityTree>nonterminal(VhdlLexer.ENTITY_ASPECT)
        .is(f.newEntity(
            b.firstOf(
                f.newTriplet11(
                    b.token(VhdlKeyword.ENTITY),
                    NAME(),
                    b.optional(b.token(VhdlTokenType.IDENTIFIER))),
                f.newTuple76(
                    b.token(VhdlKeyword.CONFIGURATION),
                    NAME()),
                b.token(VhdlKeyword.OPEN))));
  }

  public PrefixTree PREFIX() {
    return b.<PrefixTree>nonterminal(VhdlLexer.PREFIX)
        .is(f.newPrefixTree(
            b.firstOf(
                FUNCTION_CALL(),
                INDEXED_NAME(),
                SIMPLE_NAME())));
  }

  /**
   * Ordered choice: longer name forms come before SIMPLE_NAME. Otherwise SIMPLE_NAME would match
   * the leading identifier and the rest of the name would be left unparsed.
   */
  public NameTree NAME() {
    return b.<NameTree>nonterminal(VhdlLexer.NAME)
        .is(b.firstOf(
            SLICE_NAME(),
            SELECTED_NAME(),
            ATTRIBUTE_NAME(),
            INDEXED_NAME(),
            SIMPLE_NAME()));
  }

  /**
   * An external name sits between the SL and SR tokens. It holds a class keyword, an optional DOT,
   * AT or RELATIVE token before the name, then a colon and a subtype indication.
   */
  public ExternalNameTree EXTERNAL_NAME() {
    return b.<ExternalNameTree>nonterminal(VhdlLexer.EXTERNAL_NAME)
        .is(f.newExternalNameTree(
            b.token(VhdlPunctuator.SL),
            b.firstOf(
                b.token(VhdlKeyword.CONSTANT),
                b.token(VhdlKeyword.SIGNAL),
                b.token(VhdlKeyword.VARIABLE)),
            b.optional(b.firstOf(
                b.token(VhdlPunctuator.DOT),
                b.token(VhdlPunctuator.AT),
                b.token(VhdlPunctuator.RELATIVE))),
            NAME(),
            b.token(VhdlPunctuator.COLON),
            SUBTYPE_INDICATION(),
            b.token(VhdlPunctuator.SR)));
  }

  /**
   * EXTERNAL_NAME is tried first. The ALL keyword and operator symbols are accepted as simple
   * names as well as identifiers.
   */
  public SimpleNameTree SIMPLE_NAME() {
    return b.<SimpleNameTree>nonterminal(VhdlLexer.SIMPLE_NAME)
        .is(b.firstOf(
            EXTERNAL_NAME(),
            f.newSimpleNameTree(b.firstOf(
                b.token(VhdlKeyword.ALL),
                b.token(VhdlTokenType.IDENTIFIER),
                OPERATOR_SYMBOL()))));
  }

  /**
   * Only attempted once the LOOKAHEAD_DOT_IN_NAME token matches, so plain names do not pay for
   * this alternative. One or more prefix-dot pairs come first. The final part tries NAME before
   * SUFFIX, so the text after the last dot may itself be a full name.
   */
  public SelectedNameTree SELECTED_NAME() {
    return b.<SelectedNameTree>nonterminal(VhdlLexer.SELECTED_NAME)
        .is(f.afterLookahead(b.token(VhdlLexer.LOOKAHEAD_DOT_IN_NAME), f.newSelectedName(
                b.oneOrMore(f.newTuple1(
                    b.firstOf(
                        ATTRIBUTE_NAME(),
                        PREFIX()),
                    b.token(VhdlPunctuator.DOT))),
                b.firstOf(
                    NAME(),
                    SUFFIX(),
                    DESIGNATOR(),
                    b.token(VhdlTokenType.CHARACTER_LITERAL)))));
  }

  public SelectedNameCommaSeparatedListTree SELECTED_NAME_COMMA_SEPARATED_LIST() {
    return b.<SelectedNameCommaSeparatedListTree>nonterminal(VhdlLexer.SELECTED_NAME_COMMA_SEPARATED_LIST)
        .is(f.newSelectedNameCommaSeparatedListTree(
            SELECTED_NAME(),
            b.zeroOrMore(f.newTuple70(
                b.token(VhdlPunctuator.COMMA),
                SELECTED_NAME()))));
  }

  /**
   * Variant of SELECTED_NAME used inside ATTRIBUTE_NAME. Its prefix is only PREFIX, never
   * ATTRIBUTE_NAME. SELECTED_NAME tries ATTRIBUTE_NAME first, so using it here would make each
   * rule re-enter the other without consuming a token. Keep this rule free of ATTRIBUTE_NAME.
   */
  public SelectedNameTree LREC_SELECTED_NAME() {
    return b.<SelectedNameTree>nonterminal(VhdlLexer.LREC_SELECTED_NAME)
        .is(f.afterLookahead(b.token(VhdlLexer.LOOKAHEAD_DOT_IN_NAME), f.newLrecSelectedName(
                b.oneOrMore(f.newTuple82(
                    PREFIX(),
                    b.token(VhdlPunctuator.DOT))),
                b.firstOf(
                    SUFFIX(),
                    DESIGNATOR(),
                    b.token(VhdlTokenType.CHARACTER_LITERAL),
                    NAME()))));
  }

  public SuffixTree SUFFIX() {
    return b.<SuffixTree>nonterminal(VhdlLexer.SUFFIX)
        .is(f.newSuffix(b.firstOf(
            b.token(VhdlKeyword.ALL),
            b.token(VhdlTokenType.IDENTIFIER))));
  }

  public IndexedNameTree INDEXED_NAME() {
    return b.<IndexedNameTree>nonterminal(VhdlLexer.INDEXED_NAME)
        .is(f.newIndexedNameTree(
            b.firstOf(
                SIMPLE_NAME()),
            b.oneOrMore(INDEXED_NAME_EXPRESSIONS())));
  }

  /**
   * The first opening parenthesis must be the LPAR_INDEX token, not a plain LPAR. This keeps index
   * lists apart from slices, which open with LPAR_SLICE.
   */
  public IndexedNameExpressionsTree INDEXED_NAME_EXPRESSIONS() {
    return b.<IndexedNameExpressionsTree>nonterminal(VhdlLexer.INDEXED_NAME_EXPRESSIONS)
        .is(f.newIndexedNameExpressions(
            b.token(VhdlLexer.LPAR_INDEX),
            indexedElement(),
            b.zeroOrMore(f.newTuple43(
                b.token(VhdlPunctuator.COMMA),
                indexedElement())),
            b.token(VhdlPunctuator.RPAR)));
  }

  /**
   * A named association is tried only when LOOKAHEAD_ARROW_IN_LIST matches. Any other element is
   * parsed as a plain expression.
   */
  public VhdlTree indexedElement() {
    return b.<VhdlTree>nonterminal()
        .is(b.firstOf(
            f.afterLookahead(
                b.token(VhdlLexer.LOOKAHEAD_ARROW_IN_LIST),
                FULL_ASSOCIATION_ELEMENT()),
            EXPRESSION()));
  }

  public SliceNameTree SLICE_NAME() {
    return b.<SliceNameTree>nonterminal(VhdlLexer.SLICE_NAME)
        .is(f.afterLookahead(
            b.token(VhdlLexer.LOOKAHEAD_SLICE_PARENS),
            f.newSliceNameTree(
                b.firstOf(
                    f.afterLookahead(b.token(VhdlLexer.LOOKAHEAD_ATTRIBUTE_QUOTE), ATTRIBUTE_NAME()),
                    PREFIX()),
                sliceParentheses())));
  }

  /**
   * Like SLICE_NAME, but the prefix is only PREFIX. SLICE_NAME may start with ATTRIBUTE_NAME,
   * which would loop back here before consuming anything.
   */
  public SliceNameTree LREC_SLICE_NAME() {
    return b.<SliceNameTree>nonterminal(VhdlLexer.LREC_SLICE_NAME)
        .is(f.afterLookahead(
            b.token(VhdlLexer.LOOKAHEAD_SLICE_PARENS),
            f.newLrecSliceNameTree(
                PREFIX(),
                sliceParentheses())));
  }

  /**
   * The first range must open with LPAR_SLICE. Later chained ranges open with a plain LPAR.
   * f.sliceRanges merges the first triplet and the rest into one list.
   */
  public List<TreeFactory.Triplet<VhdlInternalSyntaxToken, DiscreteRangeTree, VhdlInternalSyntaxToken>> sliceParentheses() {
    return b.<List<TreeFactory.Triplet<VhdlInternalSyntaxToken, DiscreteRangeTree, VhdlInternalSyntaxToken>>>nonterminal()
      .is(f.sliceRanges(
          f.newTriplet16(
            b.token(VhdlLexer.LPAR_SLICE),
            DISCRETE_RANGE(),
            b.token(VhdlPunctuator.RPAR)),
          b.zeroOrMore(f.newTriplet16(
            b.token(VhdlPunctuator.LPAR),
            DISCRETE_RANGE(),
            b.token(VhdlPunctuator.RPAR)))));
  }

  /**
   * Only attempted after the LOOKAHEAD_ATTRIBUTE_QUOTE token matches. The prefix alternatives are
   * the LREC_ forms to avoid left recursion. One or more QUOTE + designator pairs may follow, then
   * any number of index lists.
   */
  public AttributeNameTree ATTRIBUTE_NAME() {
    return b.<AttributeNameTree>nonterminal(VhdlLexer.ATTRIBUTE_NAME)
      .is(f.afterLookahead(
          b.<VhdlInternalSyntaxToken>token(VhdlLexer.LOOKAHEAD_ATTRIBUTE_QUOTE),
          f.newAttributeNameTree(
              b.firstOf(
                  LREC_SELECTED_NAME(),
                  LREC_SLICE_NAME(),
                  PREFIX()),
                  b.optional(SIGNATURE()),
                  b.oneOrMore(f.newTuple19(
                      b.token(VhdlPunctuator.QUOTE),
                      ATTRIBUTE_DESIGNATOR())),
                  b.<IndexedNameExpressionsTree>zeroOrMore(INDEXED_NAME_EXPRESSIONS()))));
  }

  public SimpleNameTree ATTRIBUTE_DESIGNATOR() {
    return b.<SimpleNameTree>nonterminal(VhdlLexer.ATTRIBUTE_DESIGNATOR)
        .is(f.newAttributeDesignator(b.firstOf(
            ATTRIBUTE_NAME(),
            b.token(VhdlKeyword.RANGE),
            b.token(VhdlKeyword.SUBTYPE),
            SIMPLE_NAME())));
  }

  /**
   * The order of the three alternatives matters. firstOf commits to the first one that matches.
   * The XNOR form accepts a single bare relation because it uses zeroOrMore, so it must stay last.
   * Otherwise "a and b" would stop after "a" and leave "and b" unparsed. The NAND/NOR form takes
   * exactly one operator, so "a nand b nand c" is not a single expression.
   */
  public VhdlTree EXPRESSION() {
    return b.<VhdlTree>nonterminal(VhdlLexer.EXPRESSION)
        .is(f.newExpression(
            b.optional(b.token(VhdlPunctuator.COND)),
            b.firstOf(
                f.binaryExpression3(RELATION(), b.oneOrMore(f.newOperatorAndOperand3(
                    b.firstOf(
                        b.token(VhdlKeyword.AND),
                        b.token(VhdlKeyword.OR),
                        b.token(VhdlKeyword.XOR)),
                    RELATION()))),
                f.newTuple12(
                    RELATION(),
                    f.newTuple13(
                        b.firstOf(
                            b.token(VhdlKeyword.NAND),
                            b.token(VhdlKeyword.NOR)),
                        RELATION())),
                f.binaryExpression6(RELATION(), b.zeroOrMore(f.newOperatorAndOperand6(
                    b.token(VhdlKeyword.XNOR),
                    RELATION()))))));
  }

  public VhdlTree EXPRESSION_OR_UNAFFECTED() {
    return b.<VhdlTree>nonterminal()
      .is(b.firstOf(
        b.token(VhdlKeyword.UNAFFECTED),
        EXPRESSION()));
  }

  /**
   * At most one relational operator per relation. A further comparison needs parentheses through
   * PRIMARY.
   */
  public RelationExpressionTree RELATION() {
    return b.<RelationExpressionTree>nonterminal(VhdlLexer.RELATION)
        .is(f.newRelationExpression(
            SHIFT_EXPRESSION(),
            b.optional(f.newTuple11(
                RELATIONAL_OPERATOR(),
                SHIFT_EXPRESSION()))));
  }

  /**
   * At most one shift operator. A chain of shifts does not parse as one shift expression.
   */
  public ShiftExpressionTree SHIFT_EXPRESSION() {
    return b.<ShiftExpressionTree>nonterminal(VhdlLexer.SHIFT_EXPRESSION)
        .is(f.newShiftExpression(
            SIMPLE_EXPRESSION(),
            b.optional(f.newTuple10(
                SHIFT_OPERATOR(),
                SIMPLE_EXPRESSION()))));
  }

  public SimpleExpressionTree SIMPLE_EXPRESSION() {
    return b.<SimpleExpressionTree>nonterminal(VhdlLexer.SIMPLE_EXPRESSION)
        .is(f.newSimpleExpression(
            b.optional(SIGN()),
            f.binaryExpression2(TERM(), b.zeroOrMore(f.newOperatorAndOperand2(
                ADDING_OPERATOR(),
                TERM())))));
  }

  public VhdlTree TERM() {
    return b.<VhdlTree>nonterminal(VhdlLexer.TERM)
        .is(f.binaryExpression1(
          FACTOR(),
          b.zeroOrMore(f.newOperatorAndOperand1(MULTIPLYING_OPERATOR(), FACTOR()))));
  }

  /**
   * PRIMARY with an optional DTAR exponent is tried first. The unary-keyword form applies to a
   * single PRIMARY, not to a whole factor.
   */
  public FactorTree FACTOR() {
    return b.<FactorTree>nonterminal(VhdlLexer.FACTOR)
        .is(f.newFactor(
            b.firstOf(
                f.newTuple57(
                    PRIMARY(),
                    b.optional(f.newTuple58(
                        b.token(VhdlPunctuator.DTAR),
                        PRIMARY()))),
                f.newTuple7(
                    b.firstOf(
                        b.token(VhdlKeyword.ABS),
                        b.token(VhdlKeyword.NOT),
                        b.token(VhdlKeyword.COND),
                        b.token(VhdlKeyword.AND),
                        b.token(VhdlKeyword.OR),
                        b.token(VhdlKeyword.NAND),
                        b.token(VhdlKeyword.NOR),
                        b.token(VhdlKeyword.XOR),
                        b.token(VhdlKeyword.XNOR)),
                    PRIMARY()))));
  }

  /**
   * Alternatives are tried in order. Calls and names go before OPERATOR_SYMBOL, SIMPLE_NAME and
   * LITERAL. The parenthesised expression goes before AGGREGATE, so "(x)" becomes a parenthesised
   * expression. AGGREGATE is reached only when that form fails.
   */
  public PrimaryTree PRIMARY() {
    return b.<PrimaryTree>nonterminal(VhdlLexer.PRIMARY)
        .is(f.newPrimary(
            b.firstOf(
                FUNCTION_CALL(),
                ALLOCATOR(),
                QUALIFIED_EXPRESSION(),
                SLICE_NAME(),
                SELECTED_NAME(),
                ATTRIBUTE_NAME(),
                INDEXED_NAME(),
                OPERATOR_SYMBOL(),
                SIMPLE_NAME(),
                LITERAL(),
                f.newTriplet5(
                    b.token(VhdlPunctuator.LPAR),
                    CONDITIONAL_EXPRESSION(),
                    b.token(VhdlPunctuator.RPAR)),
                  AGGREGATE())));
  }
}
