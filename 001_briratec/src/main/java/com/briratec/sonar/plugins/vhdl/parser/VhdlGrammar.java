package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.lexer.VhdlKeyword;
import com.briratec.sonar.plugins.vhdl.lexer.VhdlPunctuator;
import com.briratec.sonar.plugins.vhdl.lexer.VhdlTokenType;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;
import com.sonar.sslr.api.typed.GrammarBuilder;

import java.util.List;

/**
 * VHDL grammar.
 */
public class VhdlGrammar {

    /**
     * The builder records the rule structure. Each rule method hands its pieces to f, and each
     * factory method's parameters must follow the same order as the tokens and subrules passed to
     * it here.
     */
    private final GrammarBuilder<VhdlInternalSyntaxToken> b;
    private final TreeFactory f;

    public VhdlGrammar(GrammarBuilder<VhdlInternalSyntaxToken> b, TreeFactory f) {
        this.b = b;
        this.f = f;
    }

    /**
     * Entity declaration.
     */
    public EntityDeclarationTree ENTITY_DECLARATION() {
        // Everything between END and the semicolon is optional, so "end;", "end entity;", "end e;"
        // and "end entity e;" all parse. The statement part is taken only together with its BEGIN
        // keyword.
        return b.<EntityDeclarationTree>nonterminal(VhdlLexer.ENTITY_DECLARATION).is(
                f.newEntityDeclarationTree(
                        b.token(VhdlKeyword.ENTITY),
                        b.token(VhdlTokenType.IDENTIFIER),
                        b.token(VhdlKeyword.IS),
                        b.optional(ENTITY_HEADER()),
                        b.optional(ENTITY_DECLARATIVE_PART()),
                        b.optional(f.newTuple2(b.token(VhdlKeyword.BEGIN), ENTITY_STATEMENT_PART())),
                        b.token(VhdlKeyword.END),
                        b.optional(b.token(VhdlKeyword.ENTITY)),
                        b.optional(b.token(VhdlTokenType.IDENTIFIER)),
                        b.token(VhdlPunctuator.SEMICOLON))
        );
    }

    /**
     * Entity header.
     */
    public EntityHeaderTree ENTITY_HEADER() {
        return b.<EntityHeaderTree>nonterminal(VhdlLexer.ENTITY_HEADER).is(
                f.newEntityHeaderTree(
                        b.optional(GENERIC_CLAUSE()),
                        b.optional(PORT_CLAUSE()))
        );
    }

    /**
     * Generic clause.
     */
    public GenericClauseTree GENERIC_CLAUSE() {
        // This shares PORT_LIST with PORT_CLAUSE; the two clauses differ only in the leading
        // keyword.
        return b.<GenericClauseTree>nonterminal(VhdlLexer.GENERIC_CLAUSE).is(
                f.newGenericClauseTree(
                        b.token(VhdlKeyword.GENERIC),
                        b.token(VhdlPunctuator.LPAR),
                        PORT_LIST(),
                        b.token(VhdlPunctuator.RPAR),
                        b.token(VhdlPunctuator.SEMICOLON))
        );
    }

    /**
     * Port clause.
     */
    public PortClauseTree PORT_CLAUSE() {
        return b.<PortClauseTree>nonterminal(VhdlLexer.PORT_CLAUSE).is(
                f.newPortClauseTree(
                        b.token(VhdlKeyword.PORT),
                        b.token(VhdlPunctuator.LPAR),
                        PORT_LIST(),
                        b.token(VhdlPunctuator.RPAR),
                        b.token(VhdlPunctuator.SEMICOLON))
        );
    }

    /**
     * Port list.
     */
    public InterfaceListTree PORT_LIST() {
        // Generic and port clauses both parse their contents through this rule, so both lists
        // arrive as InterfaceListTree nodes under the PORT_LIST key.
        return b.<InterfaceListTree>nonterminal(VhdlLexer.PORT_LIST).is(INTERFACE_LIST());
    }

    /**
     * Entity declarative part.
     */
    public EntityDeclarativePartTree ENTITY_DECLARATIVE_PART() {
        return b.<EntityDeclarativePartTree>nonterminal(VhdlLexer.ENTITY_DECLARATIVE_PART).is(
                f.newEntityDeclarativePartTree(b.zeroOrMore(ENTITY_DECLARATIVE_ITEM())));
    }

    /**
     * Entity declarative item
     */
    public EntityDeclarativeItemTree ENTITY_DECLARATIVE_ITEM() {
        // firstOf tries the alternatives in the order listed and keeps the first one that matches.
        // When one alternative's text can be a prefix of another's, the longer form has to come
        // first. Subprogram instantiation and body are tried before the plain declaration, which
        // is only a specification and a semicolon.
        return b.<EntityDeclarativeItemTree>nonterminal(VhdlLexer.ENTITY_DECLARATIVE_ITEM).is(
                b.firstOf(PSL_CLOCK_DECLARATION(),
                        PSL_PROPERTY_DECLARATION(),
                        PSL_SEQUENCE_DECLARATION(),
                        SUBPROGRAM_INSTANTIATION_DECLARATION(),
                        SUBPROGRAM_BODY(),
                        SUBPROGRAM_DECLARATION(),
                        TYPE_DECLARATION(),
                        SUBTYPE_DECLARATION(),
                        MODE_VIEW_DECLARATION(),
                        CONSTANT_DECLARATION(),
                        SIGNAL_DECLARATION(),
                        VARIABLE_DECLARATION(),
                        FILE_DECLARATION(),
                        ALIAS_DECLARATION(),
                        ATTRIBUTE_DECLARATION(),
                        ATTRIBUTE_SPECIFICATION(),
                        USE_CLAUSE(),
                        DISCONNECTION_SPECIFICATION(),
                        PACKAGE_DECLARATION(),
                        PACKAGE_BODY(),
                        PACKAGE_INSTANTIATION_DECLARATION(),
                        GROUP_TEMPLATE_DECLARATION(),
                        GROUP_DECLARATION()
                ));
    }

    /**
     * Entity statement part.
     */
    public EntityStatementPartTree ENTITY_STATEMENT_PART() {
        return b.<EntityStatementPartTree>nonterminal(VhdlLexer.ENTITY_STATEMENT_PART).is(
                f.newEntityStatementPartTree(b.zeroOrMore(ENTITY_STATEMENT()))
        );
    }

    /**
     * Entity statement.
     */
    public EntityStatementTree ENTITY_STATEMENT() {
        // The alternatives are tried in the order listed and the first match wins, so the
        // procedure call is considered only after the assertion, PSL directive and process forms
        // have failed.
        return b.<EntityStatementTree>nonterminal(VhdlLexer.ENTITY_STATEMENT).is(
                f.newEntityStatementTree(
                        b.firstOf(
                                CONCURRENT_ASSERTION_STATEMENT(),
                                PSL_DIRECTIVE(),
                                PROCESS_STATEMENT(),
                                CONCURRENT_PROCEDURE_CALL_STATEMENT()
                        )
                )
        );
    }

    /**
     * Architecture body.
     */
    public ArchitectureBodyTree ARCHITECTURE_BODY() {
        return b.<ArchitectureBodyTree>nonterminal(VhdlLexer.ARCHITECTURE_BODY).is(
                f.newArchitectureBodyTree(
                        b.token(VhdlKeyword.ARCHITECTURE),
                        b.token(VhdlTokenType.IDENTIFIER),
                        b.token(VhdlKeyword.OF),
                        b.token(VhdlTokenType.IDENTIFIER),
                        b.token(VhdlKeyword.IS),
                        ARCHITECTURE_DECLARATIVE_PART(),
                        b.token(VhdlKeyword.BEGIN),
                        b.optional(ARCHITECTURE_STATEMENT_PART()),
                        b.token(VhdlKeyword.END),
                        b.optional(b.token(VhdlKeyword.ARCHITECTURE)),
                        b.optional(b.token(VhdlTokenType.IDENTIFIER)),
                        b.token(VhdlPunctuator.SEMICOLON))
        );
    }

    /**
     * Architecture declarative part.
     */
    public ArchitectureDeclarativePartTree ARCHITECTURE_DECLARATIVE_PART() {
        // zeroOrMore always matches, so an architecture with no declarations still produces an
        // empty part. That is why this rule needs no optional wrapper before BEGIN.
        return b.<ArchitectureDeclarativePartTree>nonterminal(VhdlLexer.ARCHITECTURE_DECLARATIVE_PART).is(
                f.newArchitectureDeclarativePartTree(b.zeroOrMore(BLOCK_DECLARATIVE_ITEM()))
        );
    }

    /**
     * Block declarative part.
     */
    public BlockDeclarativePartTree BLOCK_DECLARATIVE_PART() {
        return b.<BlockDeclarativePartTree>nonterminal(VhdlLexer.BLOCK_DECLARATIVE_PART).is(
                f.newBlockDeclarativePartTree(b.zeroOrMore(BLOCK_DECLARATIVE_ITEM()))
        );
    }

    /**
     * Block declarative item
     */
    public BlockDeclarativeItemTree BLOCK_DECLARATIVE_ITEM() {
        // The ordering rule is the same as for entity declarative items. This list also accepts
        // component declarations and configuration specifications, which the entity list does not.
        return b.<BlockDeclarativeItemTree>nonterminal(VhdlLexer.BLOCK_DECLARATIVE_ITEM).is(
                b.firstOf(PSL_CLOCK_DECLARATION(),
                        PSL_PROPERTY_DECLARATION(),
                        PSL_SEQUENCE_DECLARATION(),
                        SUBPROGRAM_INSTANTIATION_DECLARATION(),
                        SUBPROGRAM_BODY(),
                        SUBPROGRAM_DECLARATION(),
                        PACKAGE_DECLARATION(),
                        PACKAGE_BODY(),
                        TYPE_DECLARATION(),
                        SUBTYPE_DECLARATION(),
                        MODE_VIEW_DECLARATION(),
                        CONSTANT_DECLARATION(),
                        SIGNAL_DECLARATION(),
                        VARIABLE_DECLARATION(),
                        FILE_DECLARATION(),
                        ALIAS_DECLARATION(),
                        COMPONENT_DECLARATION(),
                        ATTRIBUTE_DECLARATION(),
                        ATTRIBUTE_SPECIFICATION(),
                        CONFIGURATION_SPECIFICATION(),
                        DISCONNECTION_SPECIFICATION(),
                        USE_CLAUSE(),
                        GROUP_TEMPLATE_DECLARATION(),
                        GROUP_DECLARATION(),
                        PACKAGE_INSTANTIATION_DECLARATION()
                ));
    }

    /**
     * Block statement.
     */
    public BlockStatementTree BLOCK_STATEMENT() {
        // Here the label is required, and BLOCK is required again after END, unlike the entity and
        // architecture endings. The parenthesised guard expression and IS are each optional, as in
        // "b1 : block (en = '1') begin ... end block b1;".
        return b.<BlockStatementTree>nonterminal(VhdlLexer.BLOCK_STATEMENT).is(
                f.newBlockStatementTree(
                        b.token(VhdlTokenType.IDENTIFIER),
                        b.token(VhdlPunctuator.COLON),
                        b.token(VhdlKeyword.BLOCK),
                        b.optional(f.newTriplet12(
                                b.token(VhdlPunctuator.LPAR),
                                EXPRESSION(),
                                b.token(VhdlPunctuator.RPAR))),
                        b.optional(b.token(VhdlKeyword.IS)),
                        BLOCK_HEADER(),
                        BLOCK_DECLARATIVE_PART(),
                        b.token(VhdlKeyword.BEGIN),
                        BLOCK_STATEMENT_PART(),
                        b.token(VhdlKeyword.END),
                        b.token(VhdlKeyword.BLOCK),
                        b.optional(b.token(VhdlTokenType.IDENTIFIER)),
                        b.token(VhdlPunctuator.SEMICOLON))
        );
    }

    /**
     * Block header.
     */
    public BlockHeaderTree BLOCK_HEADER() {
        // Both clauses are optional, so this rule can match nothing and BLOCK_STATEMENT can
        // require it unconditionally. A map aspect and its semicolon are accepted only directly
        // after their own clause. The generic clause must come before the port clause.
        return b.<BlockHeaderTree>nonterminal(VhdlLexer.BLOCK_HEADER).is(
                f.newBlockHeaderTree(
                        b.optional(
                                f.newTuple78(GENERIC_CLAUSE(),
                                        b.optional(f.newTuple79(GENERIC_MAP_ASPECT(),
                                                b.token(VhdlPunctuator.SEMICOLON))))),
                        b.optional(
                                f.newTuple80(PORT_CLAUSE(),
                                        b.optional(f.newTuple81(PORT_MAP_ASPECT(),
                                                b.token(VhdlPunctuator.SEMICOLON)))))
                )
        );
    }

    /**
     * Architecture statement part.
     */
    public ArchitectureStatementPartTree ARCHITECTURE_STATEMENT_PART() {
        return b.<ArchitectureStatementPartTree>nonterminal(VhdlLexer.ARCHITECTURE_STATEMENT_PART).is(
                f.newArchitectureStatementPartTree(b.zeroOrMore(CONCURRENT_STATEMENT()))
        );
    }

    /**
     * Block statement part.
     */
    public BlockStatementPartTree BLOCK_STATEMENT_PART() {
        return b.<BlockStatementPartTree>nonterminal(VhdlLexer.BLOCK_STATEMENT_PART).is(
                f.newBlockStatementPartTree(b.zeroOrMore(CONCURRENT_STATEMENT())));
    }

    /**
     * Configuration declaration.
     */
    public ConfigurationDeclarationTree CONFIGURATION_DECLARATION() {
        return b.<ConfigurationDeclarationTree>nonterminal(VhdlLexer.CONFIGURATION_DECLARATION).is(
                f.newConfigurationDeclarationTree(
                        b.token(VhdlKeyword.CONFIGURATION),
                        b.token(VhdlTokenType.IDENTIFIER),
                        b.token(VhdlKeyword.OF),
                        NAME(),  // entity name
                        b.token(VhdlKeyword.IS),
                        b.optional(CONFIGURATION_DECLARATIVE_PART()),
                        BLOCK_CONFIGURATION(),
                        b.token(VhdlKeyword.END),
                        b.optional(b.token(VhdlKeyword.CONFIGURATION)),
                        b.optional(b.token(VhdlTokenType.IDENTIFIER)),
                        b.token(VhdlPunctuator.SEMICOLON))
        );
    }

    /**
     * Configuration declarative part.
     */
    public List<ConfigurationDeclarativeItemTree> CONFIGURATION_DECLARATIVE_PART() {
        // oneOrMore never yields an empty list. Callers wrap this rule in b.optional, so a
        // configuration with no declarative items gives an absent optional rather than an empty
        // list.
        return b.<List<ConfigurationDeclarativeItemTree>>nonterminal(VhdlLexer.CONFIGURATION_DECLARATIVE_PART).is(
                b.oneOrMore(CONFIGURATION_DECLARATIVE_ITEM())
        );
    }

    /**
     * Configuration declarative item.
     */
    public ConfigurationDeclarativeItemTree CONFIGURATION_DECLARATIVE_ITEM() {
        return b.<ConfigurationDeclarativeItemTree>nonterminal(VhdlLexer.CONFIGURATION_DECLARATIVE_ITEM).is(
                f.newConfigurationDeclarativeItemTree(
                        b.firstOf(VERIFICATION_UNIT_BINDING(),
                                USE_CLAUSE(),
                                ATTRIBUTE_SPECIFICATION(),
                                GROUP_DECLARATION()))
        );
    }

    /**
     * Block configuration.
     */
    public BlockConfigurationTree BLOCK_CONFIGURATION() {
        // Use clauses are taken before configuration items and never after them. The block always
        // ends with "end for;" and takes no closing label.
        return b.<BlockConfigurationTree>nonterminal(VhdlLexer.BLOCK_CONFIGURATION).is(
                f.newBlockConfigurationTree(
                        b.token(VhdlKeyword.FOR),
                        NAME(),  // block specification
                        b.zeroOrMore(USE_CLAUSE()),
                        b.zeroOrMore(CONFIGURATION_ITEM()),
                        b.token(VhdlKeyword.END),
                        b.token(VhdlKeyword.FOR),
                        b.token(VhdlPunctuator.SEMICOLON))
        );
    }

    /**
     * Configuration item
     */
    public ConfigurationItemTree CONFIGURATION_ITEM() {
        // Both alternatives start with FOR. A component configuration needs a colon after its
        // specification, as in "for u1 : comp". When that colon is absent the component form fails
        // and the block configuration is tried.
        return b.<ConfigurationItemTree>nonterminal(VhdlLexer.CONFIGURATION_ITEM).is(
                f.newConfigurationItemTree(b.firstOf(COMPONENT_CONFIGURATION(), BLOCK_CONFIGURATION()))
        );
    }

    /**
     * Component configuration
     */
    public ComponentConfigurationTree COMPONENT_CONFIGURATION() {
        // The binding indication must be followed by its own semicolon. Verification unit bindings
        // and then an optional nested block configuration follow, in that order, before "end
        // for;".
        return b.<ComponentConfigurationTree>nonterminal(VhdlLexer.COMPONENT_CONFIGURATION).is(
                f.newComponentConfigurationTree(
                        b.token(VhdlKeyword.FOR),
                        COMPONENT_SPECIFICATION(),
                        b.optional(f.newTuple77(BINDING_INDICATION(), b.token(VhdlPunctuator.SEMICOLON))),
                        b.zeroOrMore(VERIFICATION_UNIT_BINDING()),
                        b.optional(BLOCK_CONFIGURATION()),
                        b.token(VhdlKeyword.END),
                        b.token(VhdlKeyword.FOR),
                        b.token(VhdlPunctuator.SEMICOLON))
        );
    }

    /**
     * Component specification.
     */
    public ComponentSpecificationTree COMPONENT_SPECIFICATION() {
        // OTHERS and ALL are keywords, not identifiers, so they are tested as tokens before the
        // identifier list. Both "for all : comp" and "for u1, u2 : comp" match.
        return b.<ComponentSpecificationTree>nonterminal(VhdlLexer.COMPONENT_SPECIFICATION).is(
                f.newComponentSpecificationTree(
                        b.firstOf(
                                b.token(VhdlKeyword.OTHERS),
                                b.token(VhdlKeyword.ALL),
                                IDENTIFIER_LIST()
                        ),
                        b.token(VhdlPunctuator.COLON),
                        NAME()  // component name
                )
        );
    }

    /**
     * Subprogram declaration.
     */
    public SubprogramDeclarationTree SUBPROGRAM_DECLARATION() {
        return b.<SubprogramDeclarationTree>nonterminal(VhdlLexer.SUBPROGRAM_DECLARATION).is(
                f.newSubprogramDeclaration(
                        SUBPROGRAM_SPECIFICATION(),
                        b.token(VhdlPunctuator.SEMICOLON)
                )
        );
    }

    /**
     * Subprogram instantiation declaration.
     */
    public SubprogramInstantiationDeclarationTree SUBPROGRAM_INSTANTIATION_DECLARATION() {
        // The sequence is the kind, the new identifier, IS NEW, the name of the subprogram being
        // instantiated, then an optional signature and generic map, ending with a semicolon.
        return b.<SubprogramInstantiationDeclarationTree>nonterminal(VhdlLexer.SUBPROGRAM_INSTANTIATION_DECLARATION).is(
                f.newSubprogramInstantiationDeclaration(
                        SUBPROGRAM_KIND(),
                        b.token(VhdlTokenType.IDENTIFIER),
                        b.token(VhdlKeyword.IS),
                        b.token(VhdlKeyword.NEW),
                        NAME(),  // uninstantiated subprogram name
                        b.optional(SIGNATURE()),
                        b.optional(GENERIC_MAP_ASPECT()),
                        b.token(VhdlPunctuator.SEMICOLON))
        );
    }

    /**
     * Subprogram specification.
     */
    public SubprogramSpecificationTree SUBPROGRAM_SPECIFICATION() {
        // Procedure and function specifications begin with different keywords. One starts with
        // PROCEDURE, the other with an optional PURE or IMPURE and then FUNCTION, so the order
        // here does not change which one matches.
        return b.<SubprogramSpecificationTree>nonterminal(VhdlLexer.SUBPROGRAM_SPECIFICATION).is(
                b.firstOf(
                        SUBPROGRAM_SPECIFICATION_PROCEDURE(),
                        SUBPROGRAM_SPECIFICATION_FUNCTION()
                )
        );
    }

    /**
     * Subprogram specification for a procedure.
     */
    public SubprogramSpecificationProcedureTree SUBPROGRAM_SPECIFICATION_PROCEDURE() {
        // The PARAMETER keyword and the parenthesised list are separately optional. A procedure
        // with no parameters, such as "procedure p", parses without either.
        return b.<SubprogramSpecificationProcedureTree>nonterminal(VhdlLexer.SUBPROGRAM_SPECIFICATION_PROCEDURE).is(
                f.newSubprogramSpecificationProcedure(
                        b.token(VhdlKeyword.PROCEDURE),
                        DESIGNATOR(),
                        b.optional(SUBPROGRAM_HEADER()),
                        b.optional(b.token(VhdlKeyword.PARAMETER)),
                        b.optional(f.newTriplet9(b.token(VhdlPunctuator.LPAR),
                                INTERFACE_LIST(), b.token(VhdlPunctuator.RPAR)))
                )
        );
    }

    /**
     * Subprogram specification for a function.
     */
    public SubprogramSpecificationFunctionTree SUBPROGRAM_SPECIFICATION_FUNCTION() {
        // The optional identifier-and-OF pair is tried before the type mark. For "return t" the
        // pair fails at the missing OF and backtracks, so NAME reads "t" as the type mark. For
        // "return r of t" the pair keeps "r" and NAME reads "t".
        return b.<SubprogramSpecificationFunctionTree>nonterminal(VhdlLexer.SUBPROGRAM_SPECIFICATION_FUNCTION).is(
                f.newSubprogramSpecificationFunction(
                        b.optional(b.firstOf(b.token(VhdlKeyword.PURE), b.token(VhdlKeyword.IMPURE))),
                        b.token(VhdlKeyword.FUNCTION),
                        DESIGNATOR(),
                        b.optional(SUBPROGRAM_HEADER()),
                        b.optional(b.token(VhdlKeyword.PARAMETER)),
                        b.optional(
                                f.newTriplet7(
                                        b.token(VhdlPunctuator.LPAR),
                                        INTERFACE_LIST(),
                                        b.token(VhdlPunctuator.RPAR)
                                )
                        ),
                        b.token(VhdlKeyword.RETURN),
                        b.optional(
                                f.newTuple1(
                                        b.token(VhdlTokenType.IDENTIFIER),
                                        b.token(VhdlKeyword.OF)
                                )
                        ),
                        NAME()  // type mark
                )
        );
    }

    /**
     * Designator.
     */
    public VhdlInternalSyntaxToken DESIGNATOR() {
        // The identifier is tried first. A designator may also be an operator symbol given as a
        // string literal, as in a function named "+".
        return b.<VhdlInternalSyntaxToken>nonterminal(VhdlLexer.DESIGNATOR).is(
                b.firstOf(b.token(VhdlTokenType.IDENTIFIER), OPERATOR_SYMBOL())
        );
    }

    /**
     * Operator symbol.
     */
    public VhdlInternalSyntaxToken OPERATOR_SYMBOL() {
        return b.<VhdlInternalSyntaxToken>nonterminal(VhdlLexer.OPERATOR_SYMBOL).is(
                b.firstOf(
                        b.token(VhdlTokenType.STRING_LITERAL),
                        b.token(VhdlTokenType.BIT_STRING_LITERAL)
                )
        );
    }

    /**
     * Subprogram body.
     */
    public SubprogramBodyTree SUBPROGRAM_BODY() {
        // The subprogram kind and the designator after END are both optional and independent of
        // each other. The declarative part and the statement part may each be absent, so "is begin
        // end;" is accepted.
        return b.<SubprogramBodyTree>nonterminal(VhdlLexer.SUBPROGRAM_BODY).is(
                f.newSubprogramBodyTree(
                        SUBPROGRAM_SPECIFICATION(),
                        b.token(VhdlKeyword.IS),
                        b.optional(SUBPROGRAM_DECLARATIVE_PART()),
                        b.token(VhdlKeyword.BEGIN),
                        b.optional(SUBPROGRAM_STATEMENT_PART()),
                        b.token(VhdlKeyword.END),
                        b.optional(SUBPROGRAM_KIND()),
                        b.optional(DESIGNATOR()),
                        b.token(VhdlPunctuator.SEMICOLON)
                )
        );
    }

    /**
     * Subprogram declarative part.
     */
    public List<SubprogramDeclarativeItemTree> SUBPROGRAM_DECLARATIVE_PART() {
        // This has the same shape as the configuration declarative part. With oneOrMore, "is
        // begin" with no declarations yields an absent optional in SUBPROGRAM_BODY.
        return b.<List<SubprogramDeclarativeItemTree>>nonterminal(VhdlLexer.SUBPROGRAM_DECLARATIVE_PART).is(
                b.oneOrMore(SUBPROGRAM_DECLARATIVE_ITEM()
                )
        );
    }

    /**
     * Subprogram statement part.
     */
    public SequenceOfStatementsTree SUBPROGRAM_STATEMENT_PART() {
        return b.<SequenceOfStatementsTree>nonterminal(VhdlLexer.SUBPROGRAM_STATEMENT_PART).is(SEQUENCE_OF_STATEMENTS());
    }

}
