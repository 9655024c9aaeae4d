package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.lexer.VhdlKeyword;
import com.briratec.sonar.plugins.vhdl.lexer.VhdlPunctuator;
import com.briratec.sonar.plugins.vhdl.lexer.VhdlTokenType;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;
import com.sonar.sslr.api.typed.GrammarBuilder;

/**
 * Rule methods for the VHDL typed parser. Each method returns one nonterminal built from tokens
 * and other rules. Because firstOf is ordered choice, the order of alternatives is part of the
 * grammar.
 */
public class VhdlGrammar {

    private final GrammarBuilder<VhdlInternalSyntaxToken> b;
    private final TreeFactory f;

    public IncompleteTypeDefinitionTree UNSPECIFIED_TYPE_INDICATION() {
        // type is incomplete_type_definition
        return b.<IncompleteTypeDefinitionTree>nonterminal().is(f.newIncompleteTypeDefinition(
            b.token(VhdlKeyword.TYPE),
            b.token(VhdlKeyword.IS),
            INCOMPLETE_TYPE_DEFINITION()
        ));
    }

    public IncompleteTypeDefinitionTree ACCESS_INCOMPLETE_TYPE_DEFINITION() {
        // access incomplete_subtype_indication
        return b.<IncompleteTypeDefinitionTree>nonterminal().is(f.newIncompleteTypeDefinition(
            b.token(VhdlKeyword.ACCESS),
            INCOMPLETE_SUBTYPE_INDICATION()
        ));
    }

    public IncompleteTypeDefinitionTree FILE_INCOMPLETE_TYPE_DEFINITION() {
        // file of incomplete_subtype_indication
        return b.<IncompleteTypeDefinitionTree>nonterminal().is(f.newIncompleteTypeDefinition(
            b.token(VhdlKeyword.FILE),
            b.token(VhdlKeyword.OF),
            INCOMPLETE_SUBTYPE_INDICATION()
        ));
    }

    /**
     * The element list may be empty. The closing identifier is optional and is not checked against
     * the view name.
     */
    public ModeViewDeclarationTree MODE_VIEW_DECLARATION() {
        return b.<ModeViewDeclarationTree>nonterminal(VhdlLexer.MODE_VIEW_DECLARATION).is(
            f.newModeViewDeclaration(
                b.token(VhdlKeyword.VIEW),
                b.token(VhdlTokenType.IDENTIFIER),
                b.token(VhdlKeyword.OF),
                SUBTYPE_INDICATION(),
                b.token(VhdlKeyword.IS),
                b.zeroOrMore(MODE_VIEW_ELEMENT()),
                b.token(VhdlKeyword.END),
                b.token(VhdlKeyword.VIEW),
                b.optional(b.token(VhdlTokenType.IDENTIFIER)),
                b.token(VhdlPunctuator.SEMICOLON)
            )
        );
    }

    /**
     * MODE is tried before the view indication, so an element whose mode matches stops there.
     */
    public ModeViewElementTree MODE_VIEW_ELEMENT() {
        return b.<ModeViewElementTree>nonterminal(VhdlLexer.MODE_VIEW_ELEMENT).is(
            f.newModeViewElement(
                IDENTIFIER_LIST(),
                b.token(VhdlPunctuator.COLON),
                b.<VhdlTree>firstOf(MODE(), ELEMENT_MODE_VIEW_INDICATION()),
                b.token(VhdlPunctuator.SEMICOLON)
            )
        );
    }

    public ModeViewIndicationTree ELEMENT_MODE_VIEW_INDICATION() {
        return b.<ModeViewIndicationTree>nonterminal().is(b.firstOf(
            ELEMENT_ARRAY_MODE_VIEW(),
            ELEMENT_RECORD_MODE_VIEW()
        ));
    }

    /**
     * Both indication forms begin with view. The parenthesized array form is tried first, and if
     * its "(" or ")" is absent the parser backtracks and tries the record form.
     */
    public ModeViewIndicationTree ELEMENT_ARRAY_MODE_VIEW() {
        return b.<ModeViewIndicationTree>nonterminal().is(f.newArrayModeView(
            b.token(VhdlKeyword.VIEW),
            b.token(VhdlPunctuator.LPAR),
            NAME(),
            b.token(VhdlPunctuator.RPAR),
            b.optional(f.newTuple1(
                b.token(VhdlKeyword.OF),
                SUBTYPE_INDICATION()
            ))
        ));
    }

    public ModeViewIndicationTree ELEMENT_RECORD_MODE_VIEW() {
        return b.<ModeViewIndicationTree>nonterminal().is(f.newRecordModeView(
            b.token(VhdlKeyword.VIEW),
            NAME(),
            b.optional(f.newTuple1(
                b.token(VhdlKeyword.OF),
                SUBTYPE_INDICATION()
            ))
        ));
    }

    public ModeViewIndicationTree MODE_VIEW_INDICATION() {
        // This has the same syntax as ELEMENT_MODE_VIEW_INDICATION but is registered under the
        // MODE_VIEW_INDICATION rule key.
        return b.<ModeViewIndicationTree>nonterminal(VhdlLexer.MODE_VIEW_INDICATION).is(ELEMENT_MODE_VIEW_INDICATION());
    }

    public ProtectedTypeInstantiationDefinitionTree PROTECTED_TYPE_INSTANTIATION_DEFINITION() {
        // new protected_type_name [generic map (generic_mapping_list)]
        return b.<ProtectedTypeInstantiationDefinitionTree>nonterminal(VhdlLexer.PROTECTED_TYPE_INSTANTIATION_DEFINITION).is(
            f.newProtectedTypeInstantiation(
                b.token(VhdlKeyword.NEW),
                NAME(),
                b.optional(GENERIC_MAP_ASPECT())
            )
        );
    }

    public PrivateVariableDeclarationTree PRIVATE_VARIABLE_DECLARATION() {
        return b.<PrivateVariableDeclarationTree>nonterminal(VhdlLexer.PRIVATE_VARIABLE_DECLARATION).is(
            f.newPrivateVariableDeclaration(
                b.token(VhdlKeyword.PRIVATE),
                VARIABLE_DECLARATION()
            )
        );
    }

    /**
     * The label, is, the second block keyword and the closing identifier are all optional. The
     * closing identifier is not compared with the label here.
     */
    public SequentialBlockStatementTree SEQUENTIAL_BLOCK_STATEMENT() {
        return b.<SequentialBlockStatementTree>nonterminal(VhdlLexer.SEQUENTIAL_BLOCK_STATEMENT)
            .is(f.newSequentialBlockStatement(
                b.optional(IDENTIFIER_COLON()),
                b.token(VhdlKeyword.BLOCK),
                b.optional(b.token(VhdlKeyword.IS)),
                b.zeroOrMore(PROCESS_DECLARATIVE_ITEM()),
                b.token(VhdlKeyword.BEGIN),
                SEQUENCE_OF_STATEMENTS(),
                b.token(VhdlKeyword.END),
                b.optional(b.token(VhdlKeyword.BLOCK)),
                b.optional(b.token(VhdlTokenType.IDENTIFIER)),
                b.token(VhdlPunctuator.SEMICOLON)
            ));
    }

    /**
     * [label:] with expression select [?] target := selected_expression {, selected_expression};
     */
    public SelectedVariableAssignmentTree SELECTED_VARIABLE_ASSIGNMENT() {
        // The repeated (selected_expression, comma) pairs followed by one final
        // selected_expression give a comma-separated list with no trailing comma. A single choice
        // matches zero pairs. On the last entry the comma is missing, so the pair fails and
        // backtracks, leaving that entry for the closing SELECTED_EXPRESSION.
        return b.<SelectedVariableAssignmentTree>nonterminal(VhdlLexer.SELECTED_VARIABLE_ASSIGNMENT).is(
            f.newSelectedVariableAssignment(
                b.optional(IDENTIFIER_COLON()),
                b.token(VhdlKeyword.WITH),
                EXPRESSION(),
                b.token(VhdlKeyword.SELECT),
                b.optional(b.token(VhdlPunctuator.QUESTION_MARK)),
                TARGET(),
                b.token(VhdlPunctuator.ASSIG),
                b.zeroOrMore(f.newTuple1(
                    SELECTED_EXPRESSION(),
                    b.token(VhdlPunctuator.COMMA)
                )),
                SELECTED_EXPRESSION(),
                b.token(VhdlPunctuator.SEMICOLON)
            )
        );
    }

    /**
     * The three choice forms are tried in this order and the first match wins. A form placed after
     * one that matches a prefix of it would never be reached.
     */
    public SelectedExpressionTree SELECTED_EXPRESSION() {
        return b.<SelectedExpressionTree>nonterminal(VhdlLexer.SELECTED_EXPRESSION).is(
            f.newSelectedExpression(
                EXPRESSION(),
                b.token(VhdlKeyword.WHEN),
                b.<VhdlTree>firstOf(
                    FULL_CHOICES(),
                    DISCRETE_RANGE(),
                    CHOICES()
                )
            )
        );
    }

    /**
     * expression [WHEN condition ELSE expression]*
     */
    public VhdlTree CONDITIONAL_EXPRESSION() {
        // Each extra branch needs both when and else. A trailing "when condition" without else is
        // not consumed here and is left for the enclosing rule.
        return b.<VhdlTree>nonterminal(VhdlLexer.CONDITIONAL_EXPRESSION).is(
            f.newConditionalExpression(
                // First expression is mandatory
                EXPRESSION(),
                b.zeroOrMore(
                    f.newQuad1(
                        b.token(VhdlKeyword.WHEN),
                        CONDITION(),
                        b.token(VhdlKeyword.ELSE),
                        EXPRESSION()
                    )
                )
            )
        );
    }

    /**
     * Helper rule, basically the same as {@link #CONDITIONAL_EXPRESSION()} but using unaffected keywords.
     */
    public VhdlTree CONDITIONAL_OR_UNAFFECTED_EXPRESSION() {
        // Unlike CONDITIONAL_EXPRESSION, this accepts a trailing "when condition" with no else
        // branch after any number of "when ... else" pairs. For example, in "a when c1 else
        // unaffected when c2", the pair loop takes "when c1 else unaffected", the next pair fails
        // on the missing else, and the optional tuple takes "when c2".
        return b.<VhdlTree>nonterminal().is(
            f.newConditionalOrUnaffected(
                EXPRESSION_OR_UNAFFECTED(),
                b.zeroOrMore(
                    f.newQuad1(
                        b.token(VhdlKeyword.WHEN),
                        CONDITION(),
                        b.token(VhdlKeyword.ELSE),
                        EXPRESSION_OR_UNAFFECTED()
                    )
                ),
                b.optional(f.newTuple1(b.token(VhdlKeyword.WHEN),
                    CONDITION()))
            )
        );
    }

    public PslPropertyDeclarationTree PSL_PROPERTY_DECLARATION() {
        return b.<PslPropertyDeclarationTree>nonterminal(VhdlLexer.PSL_PROPERTY_DECLARATION)
            .is(f.newPropertyDeclaration(
                b.token(VhdlKeyword.PROPERTY),
                b.token(VhdlTokenType.IDENTIFIER),
                b.optional(PSL_FORMALS()),
                b.token(VhdlKeyword.IS),
                PSL_PROPERTY(),
                b.token(VhdlPunctuator.SEMICOLON)));
    }

    /**
     * The body is parsed with PSL_PROPERTY, the same rule used for property declarations.
     */
    public PslSequenceDeclarationTree PSL_SEQUENCE_DECLARATION() {
        return b.<PslSequenceDeclarationTree>nonterminal(VhdlLexer.PSL_SEQUENCE_DECLARATION)
            .is(f.newSequenceDeclaration(
                b.token(VhdlKeyword.SEQUENCE),
                b.token(VhdlTokenType.IDENTIFIER),
                b.optional(PSL_FORMALS()),
                b.token(VhdlKeyword.IS),
                PSL_PROPERTY(),
                b.token(VhdlPunctuator.SEMICOLON)));
    }

    public PslClockDeclarationTree PSL_CLOCK_DECLARATION() {
        return b.<PslClockDeclarationTree>nonterminal(VhdlLexer.PSL_CLOCK_DECLARATION)
            .is(f.newClockDeclaration(
                b.token(VhdlKeyword.DEFAULT),
                b.token(VhdlLexer.PSL_CLOCK),
                b.token(VhdlKeyword.IS),
                EXPRESSION(),
                b.token(VhdlPunctuator.SEMICOLON)));
    }

    /**
     * The label is optional. The directive keywords are tried in order, and "strong fairness", the
     * only two-token form, is the last alternative. The optional ", property", report and severity
     * clauses may each be left out but must appear in that order.
     */
    public PslDirectiveTree PSL_DIRECTIVE() {
        return b.<PslDirectiveTree>nonterminal(VhdlLexer.PSL_DIRECTIVE)
            .is(f.newPslDirective(
                b.optional(f.newTuple1(b.token(VhdlTokenType.IDENTIFIER), b.token(VhdlPunctuator.COLON))),
                b.<Object>firstOf(
                    b.token(VhdlKeyword.ASSERT),
                    b.token(VhdlKeyword.ASSUME_GUARANTEE),
                    b.token(VhdlKeyword.ASSUME),
                    b.token(VhdlKeyword.COVER),
                    b.token(VhdlKeyword.RESTRICT_GUARANTEE),
                    b.token(VhdlKeyword.RESTRICT),
                    b.token(VhdlKeyword.FAIRNESS),
                    f.newTuple1(
                        b.token(VhdlKeyword.STRONG),
                        b.token(VhdlKeyword.FAIRNESS))),
                PSL_TEMPORAL(),
                b.optional(f.newTuple1(b.token(VhdlPunctuator.COMMA), PSL_PROPERTY())),
                b.optional(f.newTuple1(b.token(VhdlKeyword.REPORT), EXPRESSION())),
                b.optional(f.newTuple1(b.token(VhdlKeyword.SEVERITY), EXPRESSION())),
                b.token(VhdlPunctuator.SEMICOLON)));
    }

    /**
     * Braces are the PSL_LBRACE and PSL_RBRACE tokens, not punctuators. The unit name may be
     * followed by one parenthesized name, and the body may be empty.
     */
    public PslVerificationUnitTree PSL_VERIFICATION_UNIT() {
        return b.<PslVerificationUnitTree>nonterminal(VhdlLexer.PSL_VERIFICATION_UNIT)
            .is(f.newVerificationUnit(
                b.firstOf(
                    b.token(VhdlKeyword.VUNIT),
                    b.token(VhdlKeyword.VPROP),
                    b.token(VhdlKeyword.VMODE)),
                b.token(VhdlTokenType.IDENTIFIER),
                b.optional(f.newTriplet1(
                    b.token(VhdlPunctuator.LPAR),
                    NAME(),
                    b.token(VhdlPunctuator.RPAR))),
                b.token(VhdlLexer.PSL_LBRACE),
                b.zeroOrMore(PSL_VUNIT_ITEM()),
                b.token(VhdlLexer.PSL_RBRACE)));
    }

    /**
     * Every item kind except the directive starts with its own keyword token. The directive may
     * start with a label identifier and is tried last.
     */
    public PslVunitItemTree PSL_VUNIT_ITEM() {
        return b.<PslVunitItemTree>nonterminal(VhdlLexer.PSL_VUNIT_ITEM)
            .is(b.<PslVunitItemTree>firstOf(
                PSL_INHERIT(),
                PSL_CLOCK_DECLARATION(),
                PSL_PROPERTY_DECLARATION(),
                PSL_SEQUENCE_DECLARATION(),
                PSL_DIRECTIVE()));
    }

    /**
     * One or more names separated by commas, with no trailing comma.
     */
    public PslInheritTree PSL_INHERIT() {
        return b.<PslInheritTree>nonterminal(VhdlLexer.PSL_INHERIT_CLAUSE)
            .is(f.newPslInherit(
                b.token(VhdlLexer.PSL_INHERIT),
                NAME(),
                b.zeroOrMore(f.newTuple1(b.token(VhdlPunctuator.COMMA), NAME())),
                b.token(VhdlPunctuator.SEMICOLON)));
    }

    /**
     * One or more unit names separated by commas, with no trailing comma.
     */
    public PslVunitBindingTree VERIFICATION_UNIT_BINDING() {
        return b.<PslVunitBindingTree>nonterminal(VhdlLexer.PSL_VUNIT_BINDING)
            .is(f.newVunitBinding(
                b.token(VhdlKeyword.USE),
                b.token(VhdlKeyword.VUNIT),
                NAME(),
                b.zeroOrMore(f.newTuple1(b.token(VhdlPunctuator.COMMA), NAME())),
                b.token(VhdlPunctuator.SEMICOLON)));
    }

    /**
     * The parentheses are kept as tokens in the triplet around the interface list. Declarations
     * wrap this rule in optional, so formals may be omitted entirely.
     */
    public TreeFactory.Triplet<VhdlInternalSyntaxToken, InterfaceListTree, VhdlInternalSyntaxToken> PSL_FORMALS() {
        return b.<TreeFactory.Triplet<VhdlInternalSyntaxToken, InterfaceListTree, VhdlInternalSyntaxToken>>nonterminal().is(
            f.newTriplet1(
                b.token(VhdlPunctuator.LPAR),
                INTERFACE_LIST(),
                b.token(VhdlPunctuator.RPAR)
            )
        );
    }

    /**
     * No precedence is encoded here. Infix operators are collected as a flat list after the first
     * prefix.
     */
    public PslPropertyTree PSL_PROPERTY() {
        return b.<PslPropertyTree>nonterminal(VhdlLexer.PSL_PROPERTY)
            .is(f.newPslProperty(
                PSL_PREFIX(),
                b.zeroOrMore(PSL_INFIX())));
    }

    /**
     * Alternatives are tried in order and the first that matches wins. A bare expression matches
     * none of them, because the repeat form needs a repetition suffix and the infix form needs at
     * least one infix operator. The parenthesized form recurses into this rule, so its contents
     * must themselves be one of these temporal forms.
     */
    public PslTemporalTree PSL_TEMPORAL() {
        return b.<PslTemporalTree>nonterminal(VhdlLexer.PSL_TEMPORAL)
            .is(b.<PslTemporalTree>firstOf(
                f.newPslReplicatorTemporal(
                    PSL_REPLICATOR(),
                    b.zeroOrMore(PSL_INFIX())),
                f.newPslBracedTemporal(
                    b.token(VhdlLexer.PSL_LBRACE),
                    PSL_SERE(),
                    b.token(VhdlLexer.PSL_RBRACE),
                    b.zeroOrMore(PSL_INFIX())),
                f.newPslParenthesizedTemporal(
                    b.token(VhdlPunctuator.LPAR),
                    PSL_TEMPORAL(),
                    b.token(VhdlPunctuator.RPAR),
                    b.zeroOrMore(PSL_INFIX())),
                f.newPslRepeatTemporal(
                    EXPRESSION(),
                    PSL_REPEAT(),
                    b.zeroOrMore(PSL_INFIX())),
                f.newPslInfixTemporal(
                    EXPRESSION(),
                    b.oneOrMore(PSL_INFIX()))));
    }

    /**
     * Order matters here. A leading "(" is first tried as a parenthesized property, and only if
     * that fails does the input fall through to the expression alternative.
     */
    public PslPrefixTree PSL_PREFIX() {
        return b.<PslPrefixTree>nonterminal(VhdlLexer.PSL_PREFIX)
            .is(b.<PslPrefixTree>firstOf(
                PSL_REPLICATOR(),
                f.newPslBracedSere(
                    b.token(VhdlLexer.PSL_LBRACE),
                    PSL_SERE(),
                    b.token(VhdlLexer.PSL_RBRACE)),
                f.newPslParenthesized(
                    b.token(VhdlPunctuator.LPAR),
                    PSL_PROPERTY(),
                    b.token(VhdlPunctuator.RPAR)),
                f.newPslRepeatedExpression(
                    EXPRESSION(),
                    b.optional(PSL_REPEAT()))));
    }

    /**
     * The rule reads one replicator keyword, an optional bang, an optional parenthesized
     * expression, then a prefix. That prefix may itself be another replicator, so "always next a"
     * nests.
     */
    public PslReplicatorTree PSL_REPLICATOR() {
        return b.<PslReplicatorTree>nonterminal(VhdlLexer.PSL_REPLICATOR)
            .is(f.newPslReplicator(
                b.firstOf(
                    b.token(VhdlLexer.PSL_NEXT_EVENT_A),
                    b.token(VhdlLexer.PSL_NEXT_EVENT_E),
                    b.token(VhdlLexer.PSL_NEXT_EVENT),
                    b.token(VhdlLexer.PSL_NEXT_A),
                    b.token(VhdlLexer.PSL_NEXT_E),
                    b.token(VhdlKeyword.NEXT),
                    b.token(VhdlLexer.PSL_EVENTUALLY),
                    b.token(VhdlLexer.PSL_ALWAYS),
                    b.token(VhdlLexer.PSL_NEVER)),
                b.optional(b.token(VhdlLexer.PSL_BANG)),
                b.optional(f.newTriplet1(
                    b.token(VhdlPunctuator.LPAR),
                    EXPRESSION(),
                    b.token(VhdlPunctuator.RPAR))),
                PSL_PREFIX()));
    }

    /**
     * Until and before share one shape with an optional bang. Abort and "@" take an expression
     * rather than a prefix, so their right side cannot be a property.
     */
    public PslInfixTree PSL_INFIX() {
        return b.<PslInfixTree>nonterminal(VhdlLexer.PSL_INFIX)
            .is(b.<PslInfixTree>firstOf(
                f.newPslUntil(
                    b.firstOf(
                        b.token(VhdlKeyword.UNTIL),
                        b.token(VhdlLexer.PSL_BEFORE)),
                    b.optional(b.token(VhdlLexer.PSL_BANG)),
                    PSL_PREFIX()),
                f.newPslAbort(
                    b.token(VhdlLexer.PSL_ABORT),
                    EXPRESSION()),
                f.newPslOperator(
                    b.firstOf(
                        b.token(VhdlLexer.PSL_OVERLAP),
                        b.token(VhdlLexer.PSL_NONOVERLAP),
                        b.token(VhdlLexer.PSL_IMPLIES),
                        b.token(VhdlLexer.PSL_CONCAT)),
                    PSL_PREFIX()),
                f.newPslAt(
                    b.token(VhdlPunctuator.AT),
                    EXPRESSION())));
    }

    /**
     * Elements are joined by ";" or ":" with no separator after the last. An element may itself be
     * a braced SERE, so nesting recurses through PSL_SERE_ELEMENT.
     */
    public PslSereTree PSL_SERE() {
        return b.<PslSereTree>nonterminal(VhdlLexer.PSL_SERE)
            .is(f.newPslSere(
                PSL_SERE_ELEMENT(),
                b.zeroOrMore(f.newTuple1(
                    b.firstOf(
                        b.token(VhdlPunctuator.SEMICOLON),
                        b.token(VhdlPunctuator.COLON)),
                    PSL_SERE_ELEMENT()))));
    }

    public PslSereElementTree PSL_SERE_ELEMENT() {
        return b.<PslSereElementTree>nonterminal(VhdlLexer.PSL_SERE_ELEMENT)
            .is(b.<PslSereElementTree>firstOf(
                f.newPslBracedSere(
                    b.token(VhdlLexer.PSL_LBRACE),
                    PSL_SERE(),
                    b.token(VhdlLexer.PSL_RBRACE)),
                f.newPslRepeatedExpression(
                    EXPRESSION(),
                    b.optional(PSL_REPEAT()))));
    }

    /**
     * The plus-repeat token is followed directly by "]". The general form allows an empty count, a
     * count alone, or "count to upper", where upper is the PSL_INF token, tried first, or an
     * expression. A "to" clause with no count before it is also accepted.
     */
    public PslRepeatTree PSL_REPEAT() {
        return b.<PslRepeatTree>nonterminal(VhdlLexer.PSL_REPETITION)
            .is(b.<PslRepeatTree>firstOf(
                f.newPslPlusRepeat(
                    b.token(VhdlLexer.PSL_PLUS_REPEAT),
                    b.token(VhdlPunctuator.RBRACKET)
                ),
                f.newPslRepeat(
                    b.token(VhdlLexer.PSL_REPEAT),
                    b.optional(EXPRESSION()),
                    b.optional(f.newTuple1(
                        b.token(VhdlKeyword.TO),
                        b.<VhdlTree>firstOf(
                            b.token(VhdlLexer.PSL_INF),
                            EXPRESSION()))),
                    b.token(VhdlPunctuator.RBRACKET))));
    }
}
