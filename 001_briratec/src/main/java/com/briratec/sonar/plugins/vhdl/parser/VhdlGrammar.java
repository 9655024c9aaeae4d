/*
 * Defines VHDL syntax, with PSL property extensions, as typed rules on an SSLR GrammarBuilder.
 * Each public method registers one nonterminal, keyed by a VhdlLexer constant or left anonymous.
 * TreeFactory turns the matched tokens and sub-results into tree nodes, tuples or lists. Rules
 * call one another: DESIGN_FILE reads design units, which lead down through library units,
 * declarations and statements to expressions and names. The builder and factory passed to the
 * constructor are the only state, and all rules share them. Choices are ordered, so the order of
 * alternatives decides the parse wherever more than one could match, and some alternatives are
 * tried only after a lexer lookahead token matches.
 */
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
     * Builder on which each rule is declared; the rule methods use it both to create their
     * nonterminal and to build the token, optional, repetition and choice combinators inside it.
     */
    private final GrammarBuilder<VhdlInternalSyntaxToken> b;
    /**
     * Factory whose methods receive a rule's matched pieces in source order and return the node,
     * tuple or list that becomes that rule's result.
     */
    private final TreeFactory f;

    /**
     * Both collaborators are stored as given and used each time a rule method runs, so neither may
     * be null once rules are built.
     */
    public VhdlGrammar(GrammarBuilder<VhdlInternalSyntaxToken> b, TreeFactory f) {
        this.b = b;
        this.f = f;
    }

    /**
     * Entity declaration.
     */
    public EntityDeclarationTree ENTITY_DECLARATION() {
        // For `entity e is end;` the header, declarative and BEGIN-part slots match nothing, and
        // the optional ENTITY keyword and name after END are absent. The statement part is only
        // read when BEGIN is present, because BEGIN and ENTITY_STATEMENT_PART form one optional
        // tuple.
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
        // Generic clause first, port clause second, each optional, so an empty header consumes no
        // tokens. A header with only `port (...);` leaves the generic slot empty.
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
        // Generics are read with PORT_LIST, so generic and port lists share the same
        // interface-declaration grammar. The trailing semicolon belongs to the clause, not to the
        // list.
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
        // Same shape as GENERIC_CLAUSE, with PORT as the leading keyword: PORT, (, list, ), ;.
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
        // Named wrapper over INTERFACE_LIST, so port and generic lists get their own PORT_LIST key
        // while sharing the element grammar with subprogram parameter lists.
        return b.<InterfaceListTree>nonterminal(VhdlLexer.PORT_LIST).is(INTERFACE_LIST());
    }

    /**
     * Entity declarative part.
     */
    public EntityDeclarativePartTree ENTITY_DECLARATIVE_PART() {
        // Built on zeroOrMore, so the rule consumes nothing when the next token starts no entity
        // item, for example when BEGIN or END follows the header directly.
        return b.<EntityDeclarativePartTree>nonterminal(VhdlLexer.ENTITY_DECLARATIVE_PART).is(
                f.newEntityDeclarativePartTree(b.zeroOrMore(ENTITY_DECLARATIVE_ITEM())));
    }

    /**
     * Entity declarative item
     */
    public EntityDeclarativeItemTree ENTITY_DECLARATIVE_ITEM() {
        // PSL clock, property and sequence declarations are tried first, then subprogram forms in
        // the order instantiation, body, plain declaration. Unlike the block list there are no
        // component declarations or configuration specifications here. Moving an alternative
        // changes which rule claims input that several of them accept.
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
        // Zero or more entity statements; the rule is only entered after BEGIN, through the
        // optional tuple in ENTITY_DECLARATION.
        return b.<EntityStatementPartTree>nonterminal(VhdlLexer.ENTITY_STATEMENT_PART).is(
                f.newEntityStatementPartTree(b.zeroOrMore(ENTITY_STATEMENT()))
        );
    }

    /**
     * Entity statement.
     */
    public EntityStatementTree ENTITY_STATEMENT() {
        // Only four statement kinds are allowed in an entity. A labelled `assert` could suit both
        // the VHDL assertion and the PSL directive; the VHDL form is listed first, so it keeps any
        // input it can parse, and PSL_DIRECTIVE is tried only when it fails.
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
        // The first identifier is the architecture's own name and the one after OF is the entity
        // name, e.g. `architecture rtl of top is begin end architecture rtl;`. BEGIN is mandatory
        // here, unlike in an entity. The declarative part is not optional, but it may hold zero
        // items.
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
        // Shares BLOCK_DECLARATIVE_ITEM with block statements, so any item accepted in a block is
        // accepted here; it matches nothing when BEGIN follows IS directly.
        return b.<ArchitectureDeclarativePartTree>nonterminal(VhdlLexer.ARCHITECTURE_DECLARATIVE_PART).is(
                f.newArchitectureDeclarativePartTree(b.zeroOrMore(BLOCK_DECLARATIVE_ITEM()))
        );
    }

    /**
     * Block declarative part.
     */
    public BlockDeclarativePartTree BLOCK_DECLARATIVE_PART() {
        // Same item rule as the architecture part, under the BLOCK_DECLARATIVE_PART key used by
        // BLOCK_STATEMENT.
        return b.<BlockDeclarativePartTree>nonterminal(VhdlLexer.BLOCK_DECLARATIVE_PART).is(
                f.newBlockDeclarativePartTree(b.zeroOrMore(BLOCK_DECLARATIVE_ITEM()))
        );
    }

    /**
     * Block declarative item
     */
    public BlockDeclarativeItemTree BLOCK_DECLARATIVE_ITEM() {
        // Differs from the entity item list mainly by adding COMPONENT_DECLARATION and
        // CONFIGURATION_SPECIFICATION, and it places package declarations and bodies earlier. The
        // order decides which alternative claims input that more than one accepts.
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
        // Label and colon are mandatory here. The optional parenthesised expression after BLOCK is
        // the guard: `b1 : block (en = '1') is begin end block b1;` fills the triplet with (, the
        // relation en = '1', and ). BLOCK_HEADER and BLOCK_DECLARATIVE_PART may match nothing,
        // while END BLOCK and the semicolon are required.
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
        // Two optional groups. The first is a generic clause, optionally followed by GENERIC MAP
        // (...) ;, and the second is a port clause, optionally followed by PORT MAP (...) ;. Each
        // map tuple sits inside the optional for its own clause, so a map is only read after that
        // clause. An empty header consumes nothing.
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
        // Zero or more concurrent statements; together with the optional wrapper in
        // ARCHITECTURE_BODY, an empty body between BEGIN and END is accepted.
        return b.<ArchitectureStatementPartTree>nonterminal(VhdlLexer.ARCHITECTURE_STATEMENT_PART).is(
                f.newArchitectureStatementPartTree(b.zeroOrMore(CONCURRENT_STATEMENT()))
        );
    }

    /**
     * Block statement part.
     */
    public BlockStatementPartTree BLOCK_STATEMENT_PART() {
        // Same body as the architecture statement part, under the BLOCK_STATEMENT_PART key.
        return b.<BlockStatementPartTree>nonterminal(VhdlLexer.BLOCK_STATEMENT_PART).is(
                f.newBlockStatementPartTree(b.zeroOrMore(CONCURRENT_STATEMENT())));
    }

    /**
     * Configuration declaration.
     */
    public ConfigurationDeclarationTree CONFIGURATION_DECLARATION() {
        // The entity after OF is read with NAME, so dotted forms such as work.top are accepted. A
        // block configuration is required. The declarative part is optional, but once present it
        // holds at least one item.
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
        // Returns the list itself rather than a wrapper node. oneOrMore fails when no item
        // matches, and CONFIGURATION_DECLARATION then records its optional as absent.
        return b.<List<ConfigurationDeclarativeItemTree>>nonterminal(VhdlLexer.CONFIGURATION_DECLARATIVE_PART).is(
                b.oneOrMore(CONFIGURATION_DECLARATIVE_ITEM())
        );
    }

    /**
     * Configuration declarative item.
     */
    public ConfigurationDeclarativeItemTree CONFIGURATION_DECLARATIVE_ITEM() {
        // VERIFICATION_UNIT_BINDING and USE_CLAUSE both start with USE. The binding is tried first
        // and needs VUNIT next; if that keyword is missing, the ordinary use clause gets its turn
        // from the same position.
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
        // FOR and the block specification, then any use clauses, then nested configuration items,
        // closed by END FOR ;. Items can be block configurations again, so nested blocks recurse
        // through CONFIGURATION_ITEM.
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
        // Component form first. It needs an instance list and a colon after FOR, so `for rtl ...
        // end for;` fails it at the missing colon and is read as a block configuration instead.
        return b.<ConfigurationItemTree>nonterminal(VhdlLexer.CONFIGURATION_ITEM).is(
                f.newConfigurationItemTree(b.firstOf(COMPONENT_CONFIGURATION(), BLOCK_CONFIGURATION()))
        );
    }

    /**
     * Component configuration
     */
    public ComponentConfigurationTree COMPONENT_CONFIGURATION() {
        // The binding indication and its semicolon are optional as a pair. Then come any number of
        // vunit bindings and at most one nested block configuration, in that order, and END FOR ;
        // is required.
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
        // OTHERS and ALL are tried before an identifier list. `u1, u2 : comp` gives a list of two
        // identifiers, then the colon, then the component name comp read by NAME.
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
        // A specification followed directly by a semicolon. When IS follows instead, this rule
        // fails and SUBPROGRAM_BODY can take the input.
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
        // `function f2 is new f generic map (t => bit);` gives kind FUNCTION, identifier f2, the
        // uninstantiated name f, no signature, and one generic map. An optional bracketed
        // signature may sit between the name and the map.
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
        // Procedure form first. The function form starts with PURE, IMPURE or FUNCTION, so the
        // procedure alternative fails on its first token and the function alternative is tried
        // next.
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
        // After the designator come an optional generic header, the optional PARAMETER keyword and
        // an optional parenthesised interface list. For `procedure p` all three are empty.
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
        // The RETURN clause is mandatory. In `return r of t` the optional IDENTIFIER-OF tuple
        // takes r and OF, and NAME then reads t. For `return integer` the tuple fails at the
        // missing OF and is dropped, so NAME reads integer from the same position.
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
        // An identifier, or an operator symbol written as a string literal, which lets subprograms
        // be declared with operator designators such as "and".
        return b.<VhdlInternalSyntaxToken>nonterminal(VhdlLexer.DESIGNATOR).is(
                b.firstOf(b.token(VhdlTokenType.IDENTIFIER), OPERATOR_SYMBOL())
        );
    }

    /**
     * Operator symbol.
     */
    public VhdlInternalSyntaxToken OPERATOR_SYMBOL() {
        // String and bit-string literal tokens are both accepted as operator symbols; this rule
        // does not check whether the text names a real operator.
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
        // Reuses SUBPROGRAM_SPECIFICATION, so headers match those of declarations. The declarative
        // and statement parts are each optional. The closing END may repeat the kind and the
        // designator, as in `end function f;`, each optional on its own.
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
        // Returns the raw item list; oneOrMore fails on an empty region, and SUBPROGRAM_BODY
        // records its optional as absent in that case.
        return b.<List<SubprogramDeclarativeItemTree>>nonterminal(VhdlLexer.SUBPROGRAM_DECLARATIVE_PART).is(
                b.oneOrMore(SUBPROGRAM_DECLARATIVE_ITEM()
                )
        );
    }

    /**
     * Subprogram statement part.
     */
    public SequenceOfStatementsTree SUBPROGRAM_STATEMENT_PART() {
        // Keyed alias of SEQUENCE_OF_STATEMENTS; since that rule is zero-or-more, it also matches
        // an empty body.
        return b.<SequenceOfStatementsTree>nonterminal(VhdlLexer.SUBPROGRAM_STATEMENT_PART).is(SEQUENCE_OF_STATEMENTS());
    }


    // Subprogram kind: procedure or function
    public VhdlInternalSyntaxToken SUBPROGRAM_KIND() {
        // Used both as the first token of an instantiation and as the optional kind keyword after
        // END in a subprogram body.
        return b.<VhdlInternalSyntaxToken>nonterminal(VhdlLexer.SUBPROGRAM_KIND)
                .is(
                        b.firstOf(
                                b.token(VhdlKeyword.PROCEDURE),
                                b.token(VhdlKeyword.FUNCTION)
                        )
                );
    }

    // Subprogram declarative items
    public SubprogramDeclarativeItemTree SUBPROGRAM_DECLARATIVE_ITEM() {
        // There are no signal, component, mode-view, disconnection or PSL alternatives here.
        // Package bodies are tried before package declarations and instantiations.
        return b.<SubprogramDeclarativeItemTree>nonterminal(VhdlLexer.SUBPROGRAM_DECLARATIVE_ITEM)
                .is(
                        b.firstOf(
                                SUBPROGRAM_INSTANTIATION_DECLARATION(),
                                SUBPROGRAM_BODY(),
                                SUBPROGRAM_DECLARATION(),
                                TYPE_DECLARATION(),
                                SUBTYPE_DECLARATION(),
                                CONSTANT_DECLARATION(),
                                VARIABLE_DECLARATION(),
                                FILE_DECLARATION(),
                                ALIAS_DECLARATION(),
                                ATTRIBUTE_DECLARATION(),
                                ATTRIBUTE_SPECIFICATION(),
                                USE_CLAUSE(),
                                PACKAGE_BODY(),
                                PACKAGE_DECLARATION(),
                                PACKAGE_INSTANTIATION_DECLARATION(),
                                GROUP_TEMPLATE_DECLARATION(),
                                GROUP_DECLARATION()
                        )
                );
    }

    // Signature
    public SignatureTree SIGNATURE() {
        // `[integer, bit return boolean]` gives NAME integer, one comma tuple for bit, and the
        // RETURN tuple for boolean. `[]` leaves both optionals empty, and the brackets themselves
        // are required.
        return b.<SignatureTree>nonterminal(VhdlLexer.SIGNATURE)
                .is(f.newSignatureTree(b.token(VhdlPunctuator.LBRACKET),
                        b.optional(f.newTuple89(NAME(),
                                b.zeroOrMore(f.newTuple88(b.token(VhdlPunctuator.COMMA), NAME())))),
                        b.optional(f.newTuple90(b.token(VhdlKeyword.RETURN), NAME())),
                        b.token(VhdlPunctuator.RBRACKET)));
    }

    // Package declarations
    public PackageDeclarationTree PACKAGE_DECLARATION() {
        // PACKAGE_DECLARATIVE_PART is required but can match nothing, so `package p is end package
        // p;` parses. The END may repeat PACKAGE and the name, each optional on its own.
        return b.<PackageDeclarationTree>nonterminal(VhdlLexer.PACKAGE_DECLARATION)
                .is(f.newPackageDeclarationTree(b.token(VhdlKeyword.PACKAGE),
                        b.token(VhdlTokenType.IDENTIFIER),
                        b.token(VhdlKeyword.IS),
                        PACKAGE_DECLARATIVE_PART(),
                        b.token(VhdlKeyword.END),
                        b.optional(b.token(VhdlKeyword.PACKAGE)),
                        b.optional(b.token(VhdlTokenType.IDENTIFIER)),
                        b.token(VhdlPunctuator.SEMICOLON)));
    }

    // Package declarations: optional generic clause and map, then declarative items
    public List<PackageDeclarativeItemTree> PACKAGE_DECLARATIVE_PART() {
        // An optional generic clause comes before the items. An optional GENERIC MAP (...) ; can
        // only appear inside that clause's tuple. The factory receives both parts and returns the
        // list of items.
        return b.<List<PackageDeclarativeItemTree>>nonterminal(VhdlLexer.PACKAGE_DECLARATIVE_PART)
                .is(f.newPackageDeclarativePart(b.optional(f.newTuple86(GENERIC_CLAUSE(),
                                b.optional(f.newTuple87(GENERIC_MAP_ASPECT(), b.token(VhdlPunctuator.SEMICOLON))))),
                        b.zeroOrMore(PACKAGE_DECLARATIVE_ITEM())));
    }

    // Package declarations
    public PackageDeclarativeItemTree PACKAGE_DECLARATIVE_ITEM() {
        // Holds only declarations: there are no subprogram bodies, package bodies or PSL
        // declarations, while signals, components and configuration specifications are allowed.
        return b.<PackageDeclarativeItemTree>nonterminal(VhdlLexer.PACKAGE_DECLARATIVE_ITEM)
                .is(
                        b.firstOf(
                                SUBPROGRAM_INSTANTIATION_DECLARATION(),
                                SUBPROGRAM_DECLARATION(),
                                PACKAGE_DECLARATION(),
                                TYPE_DECLARATION(),
                                SUBTYPE_DECLARATION(),
                                MODE_VIEW_DECLARATION(),
                                CONSTANT_DECLARATION(),
                                SIGNAL_DECLARATION(),
                                VARIABLE_DECLARATION(),
                                FILE_DECLARATION(),
                                ALIAS_DECLARATION(),
                                CONFIGURATION_SPECIFICATION(),
                                COMPONENT_DECLARATION(),
                                ATTRIBUTE_DECLARATION(),
                                ATTRIBUTE_SPECIFICATION(),
                                DISCONNECTION_SPECIFICATION(),
                                USE_CLAUSE(),
                                PACKAGE_INSTANTIATION_DECLARATION(),
                                GROUP_TEMPLATE_DECLARATION(),
                                GROUP_DECLARATION()
                        )
                );
    }

    // Disconnection specifications
    public DisconnectionSpecificationTree DISCONNECTION_SPECIFICATION() {
        // `disconnect all : bit after 5 ns;` takes the ALL branch, then NAME reads bit, then AFTER
        // and the expression 5 ns. ALL and OTHERS are tried before an identifier list.
        return b.<DisconnectionSpecificationTree>nonterminal(VhdlLexer.DISCONNECTION_SPECIFICATION)
                .is(f.newDisconnectionSpecificationTree(b.token(VhdlKeyword.DISCONNECT),
                        b.firstOf(b.token(VhdlKeyword.ALL), b.token(VhdlKeyword.OTHERS), IDENTIFIER_LIST()),
                        b.token(VhdlPunctuator.COLON),
                        NAME(),
                        b.token(VhdlKeyword.AFTER),
                        EXPRESSION(),
                        b.token(VhdlPunctuator.SEMICOLON)));
    }

    // Package body
    public PackageBodyTree PACKAGE_BODY() {
        // Items are read as zero or more PACKAGE_BODY_DECLARATIVE_ITEM directly, with no part
        // node. After END, the words PACKAGE, BODY and the name are each optional, so `end package
        // body p;` and `end;` both match.
        return b.<PackageBodyTree>nonterminal(VhdlLexer.PACKAGE_BODY)
                .is(f.newPackageBodyTree(b.token(VhdlKeyword.PACKAGE),
                        b.token(VhdlKeyword.BODY),
                        b.token(VhdlTokenType.IDENTIFIER),
                        b.token(VhdlKeyword.IS),
                        b.zeroOrMore(PACKAGE_BODY_DECLARATIVE_ITEM()),
                        b.token(VhdlKeyword.END),
                        b.optional(b.token(VhdlKeyword.PACKAGE)),
                        b.optional(b.token(VhdlKeyword.BODY)),
                        b.optional(b.token(VhdlTokenType.IDENTIFIER)),
                        b.token(VhdlPunctuator.SEMICOLON)));
    }

    // Package body declarative items
    public PackageBodyDeclarativeItemTree PACKAGE_BODY_DECLARATIVE_ITEM() {
        // Unlike the package interface list, this one accepts SUBPROGRAM_BODY and nested
        // PACKAGE_BODY. It has no signal, component, mode-view, disconnection or
        // configuration-specification alternatives.
        return b.<PackageBodyDeclarativeItemTree>nonterminal(VhdlLexer.PACKAGE_BODY_DECLARATIVE_ITEM)
                .is(
                        b.firstOf(
                                SUBPROGRAM_INSTANTIATION_DECLARATION(),
                                SUBPROGRAM_BODY(),
                                SUBPROGRAM_DECLARATION(),
                                PACKAGE_DECLARATION(),
                                PACKAGE_BODY(),
                                TYPE_DECLARATION(),
                                SUBTYPE_DECLARATION(),
                                CONSTANT_DECLARATION(),
                                VARIABLE_DECLARATION(),
                                FILE_DECLARATION(),
                                ALIAS_DECLARATION(),
                                ATTRIBUTE_DECLARATION(),
                                ATTRIBUTE_SPECIFICATION(),
                                USE_CLAUSE(),
                                PACKAGE_INSTANTIATION_DECLARATION(),
                                GROUP_TEMPLATE_DECLARATION(),
                                GROUP_DECLARATION()
                        )
                );
    }

    // Scalar types
    public ScalarTypeDefinitionTree SCALAR_TYPE_DEFINITION() {
        // The enumeration form starts with a parenthesis, while the other two start with RANGE.
        // The physical form is listed before the integer form: both begin with a range constraint,
        // and only the physical form goes on to read an optional UNITS block, so the longer form
        // is offered first.
        return b.<ScalarTypeDefinitionTree>nonterminal(VhdlLexer.SCALAR_TYPE_DEFINITION)
                .is(b.firstOf(
                        ENUMERATION_TYPE_DEFINITION(),
                        PHYSICAL_TYPE_DEFINITION(),
                        INTEGER_TYPE_DEFINITION()
                ));
    }

    // Range constraints
    public RangeConstraintTree RANGE_CONSTRAINT() {
        // RANGE followed by either an explicit range or an attribute name such as a'range, with
        // the explicit range tried first. `range 0 to 7` gives a RangeTree holding 0, TO and 7.
        return b.<RangeConstraintTree>nonterminal(VhdlLexer.RANGE_CONSTRAINT)
                .is(f.newRangeConstraintTree(b.token(VhdlKeyword.RANGE), b.firstOf(RANGE(), ATTRIBUTE_NAME())));
    }

    // Scalar types
    public RangeTree RANGE() {
        // Both bounds are simple expressions, so a relation used as a bound needs parentheses. `7
        // downto 0` builds the triplet (7, DOWNTO, 0).
        return b.<RangeTree>nonterminal(VhdlLexer.RANGE)
                .is(f.newRangeTree(f.newTriplet4(SIMPLE_EXPRESSION(), DIRECTION(), SIMPLE_EXPRESSION())));
    }

    // Scalar types
    public VhdlInternalSyntaxToken DIRECTION() {
        // Only TO or DOWNTO. Any other token makes RANGE fail, which lets callers such as
        // RANGE_CONSTRAINT and DISCRETE_RANGE try their attribute-name or subtype alternatives.
        return b.<VhdlInternalSyntaxToken>nonterminal(VhdlLexer.DIRECTION)
                .is(b.firstOf(b.token(VhdlKeyword.TO), b.token(VhdlKeyword.DOWNTO)));
    }

    // Enumeration types
    public EnumerationTypeDefinitionTree ENUMERATION_TYPE_DEFINITION() {
        // `(idle, run, '0')` gives first literal idle and two comma tuples. At least one literal
        // is required, so `()` fails.
        return b.<EnumerationTypeDefinitionTree>nonterminal(VhdlLexer.ENUMERATION_TYPE_DEFINITION)
                .is(f.newEnumerationTypeDefinitionTree(b.token(VhdlPunctuator.LPAR),
                        ENUMERATION_LITERAL(),
                        b.zeroOrMore(f.newTuple21(b.token(VhdlPunctuator.COMMA), ENUMERATION_LITERAL())),
                        b.token(VhdlPunctuator.RPAR)));
    }

    // Enumeration literals
    public EnumerationLiteralTree ENUMERATION_LITERAL() {
        // Only identifiers and character literals are enumeration literals.
        return b.<EnumerationLiteralTree>nonterminal(VhdlLexer.ENUMERATION_LITERAL)
                .is(f.newEnumerationLiteralTree(b.firstOf(b.token(VhdlTokenType.IDENTIFIER), b.token(VhdlTokenType.CHARACTER_LITERAL))));
    }

    // Integer types
    public IntegerTypeDefinitionTree INTEGER_TYPE_DEFINITION() {
        // Just a range constraint; SCALAR_TYPE_DEFINITION tries the physical form before this one.
        return b.<IntegerTypeDefinitionTree>nonterminal(VhdlLexer.INTEGER_TYPE_DEFINITION)
                .is(f.newIntegerTypeDefinitionTree(RANGE_CONSTRAINT()));
    }

    // Physical types
    public PhysicalTypeDefinitionTree PHYSICAL_TYPE_DEFINITION() {
        // The range constraint comes first, followed by an optional UNITS block.
        return b.<PhysicalTypeDefinitionTree>nonterminal(VhdlLexer.PHYSICAL_TYPE_DEFINITION)
                .is(f.newPhysicalTypeDefinitionTree(RANGE_CONSTRAINT(), b.optional(UNITS_DECLARATION())));
    }

    // Physical types
    public UnitsDeclarationTree UNITS_DECLARATION() {
        // `units fs; ps = 1000 fs; end units;` gives primary unit fs, its semicolon and one
        // secondary unit. The semicolon after the primary unit is optional, and the name after END
        // UNITS is an optional SIMPLE_NAME.
        return b.<UnitsDeclarationTree>nonterminal(VhdlLexer.UNITS_DECL)
                .is(
                        f.newUnitsDeclarationTree(b.token(VhdlKeyword.UNITS),
                                b.token(VhdlTokenType.IDENTIFIER),
                                b.optional(b.token(VhdlPunctuator.SEMICOLON)),
                                b.zeroOrMore(SECONDARY_UNIT_DECLARATION()),
                                b.token(VhdlKeyword.END),
                                b.token(VhdlKeyword.UNITS),
                                b.optional(SIMPLE_NAME())
                        )
                );
    }

    // Physical types
    public SecondaryUnitDeclarationTree SECONDARY_UNIT_DECLARATION() {
        // A secondary unit is defined by a physical literal: `ns = 1000 ps;` reads IDENTIFIER ns,
        // =, the literal 1000 ps, and ;.
        return b.<SecondaryUnitDeclarationTree>nonterminal(VhdlLexer.SECONDARY_UNIT_DECLARATION)
                .is(
                        f.newSecondaryUnitDeclaration(b.token(VhdlTokenType.IDENTIFIER),
                                b.token(VhdlPunctuator.EQUAL),
                                PHYSICAL_LITERAL(),
                                b.token(VhdlPunctuator.SEMICOLON)
                        )
                );
    }

    // Physical types
    public PhysicalLiteralTree PHYSICAL_LITERAL() {
        // The number is optional, so a bare unit such as `ps` counts as a literal of one unit; the
        // unit itself is read with NAME. `1000 ps` takes the decimal-literal branch.
        return b.<PhysicalLiteralTree>nonterminal(VhdlLexer.PHYSICAL_LITERAL)
                .is(f.newPhysicalLiteral(b.optional(b.firstOf(
                        b.token(VhdlTokenType.BASED_LITERAL),
                        b.token(VhdlTokenType.DECIMAL_LITERAL))), NAME()));
    }

    // Floating point types
    public FloatingPointTypeDefinitionTree FLOATING_TYPE_DEFINITION() {
        // Same body as the integer form, only a range constraint.
        return b.<FloatingPointTypeDefinitionTree>nonterminal(VhdlLexer.FLOATING_TYPE_DEFINITION)
                .is(f.newFloatingPointTypeDefinitionTree(RANGE_CONSTRAINT()));
    }

    // Incomplete type declarations
    public IncompleteTypeDeclarationTree INCOMPLETE_TYPE_DECLARATION() {
        // `type t;` matches. The semicolon is optional here, and TYPE_DECLARATION only reaches
        // this form after the full form has failed, for example at a missing IS.
        return b.<IncompleteTypeDeclarationTree>nonterminal(VhdlLexer.INCOMPLETE_TYPE_DECLARATION)
                .is(f.newIncompleteTypeDeclarationTree(b.token(VhdlKeyword.TYPE),
                        b.token(VhdlTokenType.IDENTIFIER),
                        b.optional(b.token(VhdlPunctuator.SEMICOLON)))
                );
    }

    // Composite types
    public CompositeTypeDefinitionTree COMPOSITE_TYPE_DEFINITION() {
        // Array before record; they start with different keywords, ARRAY and RECORD.
        return b.<CompositeTypeDefinitionTree>nonterminal(VhdlLexer.COMPOSITE_TYPE_DEFINITION)
                .is(b.firstOf(
                        ARRAY_TYPE_DEFINITION(),
                        RECORD_TYPE_DEFINITION()
                ));
    }

    // Array types
    public ArrayTypeDefinitionTree ARRAY_TYPE_DEFINITION() {
        // Both forms begin with ARRAY and (. The unconstrained form needs `name range <>` as its
        // first index, so `array (0 to 7) of bit` fails there at the literal 0 and falls to the
        // constrained form.
        return b.<ArrayTypeDefinitionTree>nonterminal(VhdlLexer.ARRAY_TYPE_DEFINITION)
                .is(b.firstOf(
                        UNCONSTRAINED_ARRAY_DEFINITION(),
                        CONSTRAINED_ARRAY_DEFINITION()
                ));
    }

    // Unconstrained array definitions
    public UnconstrainedArrayDefinitionTree UNCONSTRAINED_ARRAY_DEFINITION() {
        // Index subtype definitions separated by commas, then OF and the element subtype. `array
        // (natural range <>, natural range <>) of bit` gives one first index and one comma tuple.
        return b.<UnconstrainedArrayDefinitionTree>nonterminal(VhdlLexer.UNCONSTRAINED_ARRAY_DEFINITION)
                .is(f.newUnconstrainedArrayDefinition(
                        b.token(VhdlKeyword.ARRAY),
                        b.token(VhdlPunctuator.LPAR),
                        INDEX_SUBTYPE_DEFINITION(),
                        b.zeroOrMore(f.newTuple47(b.token(VhdlPunctuator.COMMA), INDEX_SUBTYPE_DEFINITION())),
                        b.token(VhdlPunctuator.RPAR),
                        b.token(VhdlKeyword.OF),
                        SUBTYPE_INDICATION()));
    }

    /**
     * ARRAY, an index constraint of one or more discrete ranges, OF and the element subtype, e.g.
     * `array (0 to 7) of bit`.
     */
    public ConstrainedArrayDefinitionTree CONSTRAINED_ARRAY_DEFINITION() {
        return b.<ConstrainedArrayDefinitionTree>nonterminal(VhdlLexer.CONSTRAINED_ARRAY_DEFINITION)
                .is(f.newConstrainedArrayDefinition(
                        b.token(VhdlKeyword.ARRAY),
                        INDEX_CONSTRAINT(),
                        b.token(VhdlKeyword.OF),
                        SUBTYPE_INDICATION()
                ));
    }

    // File types
    public FileTypeDefinitionTree FILE_TYPE_DEFINITION() {
        // FILE OF and a subtype, e.g. `file of integer`.
        return b.<FileTypeDefinitionTree>nonterminal(VhdlLexer.FILE_TYPE_DEFINITION)
                .is(f.newFileTypeDefinition(
                        b.token(VhdlKeyword.FILE),
                        b.token(VhdlKeyword.OF),
                        SUBTYPE_INDICATION()
                ));
    }

    // Protected types
    public ProtectedTypeDefinitionTree PROTECTED_TYPE_DEFINITION() {
        // Declaration form first. After PROTECTED the declaration expects optional generics, items
        // and then END, so `protected body` fails it at BODY and is read by PROTECTED_TYPE_BODY.
        return b.<ProtectedTypeDefinitionTree>nonterminal(VhdlLexer.PROTECTED_TYPE_DEFINITION)
                .is(b.firstOf(
                        PROTECTED_TYPE_DECLARATION(),
                        PROTECTED_TYPE_BODY()
                ));
    }

    /**
     * An optional generic clause and an optional GENERIC MAP ... ; come before the items. END
     * PROTECTED is mandatory, and an optional simple name follows it.
     */
    public ProtectedTypeDeclarationTree PROTECTED_TYPE_DECLARATION() {
        return b.<ProtectedTypeDeclarationTree>nonterminal(VhdlLexer.PROTECTED_TYPE_DECLARATION)
                .is(f.newProtectedTypeDeclaration(
                        b.token(VhdlKeyword.PROTECTED),
                        b.optional(GENERIC_CLAUSE()),
                        b.optional(f.newTuple1(GENERIC_MAP_ASPECT(), b.token(VhdlPunctuator.SEMICOLON))),
                        b.zeroOrMore(PROTECTED_TYPE_DECLARATION_ITEM()),
                        b.token(VhdlKeyword.END),
                        b.token(VhdlKeyword.PROTECTED),
                        b.optional(SIMPLE_NAME())));
    }

    /**
     * BODY follows PROTECTED both at the start and after END PROTECTED, as in `protected body ...
     * end protected body`; the trailing name is optional.
     */
    public ProtectedTypeBodyTree PROTECTED_TYPE_BODY() {
        return b.<ProtectedTypeBodyTree>nonterminal(VhdlLexer.PROTECTED_TYPE_BODY)
                .is(f.newProtectedTypeBody(
                        b.token(VhdlKeyword.PROTECTED),
                        b.token(VhdlKeyword.BODY),
                        b.zeroOrMore(PROTECTED_TYPE_BODY_DECLARATIVE_ITEM()),
                        b.token(VhdlKeyword.END),
                        b.token(VhdlKeyword.PROTECTED),
                        b.token(VhdlKeyword.BODY),
                        b.optional(SIMPLE_NAME())));
    }

    // Protected type declaration items
    public ProtectedTypeDeclarationItemTree PROTECTED_TYPE_DECLARATION_ITEM() {
        // PRIVATE_VARIABLE_DECLARATION is listed first and needs the PRIVATE keyword, so plain
        // items never match it. Subprograms appear here only as declarations or instantiations,
        // never as bodies.
        return b.<ProtectedTypeDeclarationItemTree>nonterminal(VhdlLexer.PROTECTED_TYPE_DECLARATION_ITEM)
                .is(b.firstOf(
                          PRIVATE_VARIABLE_DECLARATION(),
                          SUBPROGRAM_INSTANTIATION_DECLARATION(),
                          SUBPROGRAM_DECLARATION(),
                          ATTRIBUTE_SPECIFICATION(),
                          USE_CLAUSE(),
                          ALIAS_DECLARATION()
                        ));
    }

    // Protected type body declarative items
    public ProtectedTypeBodyDeclarativeItemTree PROTECTED_TYPE_BODY_DECLARATIVE_ITEM() {
        // Accepts subprogram bodies, types, constants, variables and files, but has no signal or
        // component alternatives.
        return b.<ProtectedTypeBodyDeclarativeItemTree>nonterminal(VhdlLexer.PROTECTED_TYPE_BODY_DECLARATIVE_ITEM)
                .is(b.firstOf(
                        SUBPROGRAM_INSTANTIATION_DECLARATION(),
                        SUBPROGRAM_DECLARATION(),
                        SUBPROGRAM_BODY(),
                        TYPE_DECLARATION(),
                        SUBTYPE_DECLARATION(),
                        CONSTANT_DECLARATION(),
                        VARIABLE_DECLARATION(),
                        FILE_DECLARATION(),
                        ALIAS_DECLARATION(),
                        ATTRIBUTE_DECLARATION(),
                        ATTRIBUTE_SPECIFICATION(),
                        USE_CLAUSE(),
                        PACKAGE_INSTANTIATION_DECLARATION(),
                        GROUP_TEMPLATE_DECLARATION(),
                        GROUP_DECLARATION()
                ));
    }


    // Access types
    public AccessTypeDefinitionTree ACCESS_TYPE_DEFINITION() {
        // ACCESS followed by the designated subtype, e.g. `access integer`.
        return b.<AccessTypeDefinitionTree>nonterminal(VhdlLexer.ACCESS_TYPE_DEFINITION)
                .is(f.newAccessTypeDefinition(b.token(VhdlKeyword.ACCESS), SUBTYPE_INDICATION()));
    }

    // Unconstrained array definitions
    public IndexSubtypeDefinitionTree INDEX_SUBTYPE_DEFINITION() {
        // `natural range <>` is read as the index type name, RANGE and the box token.
        return b.<IndexSubtypeDefinitionTree>nonterminal(VhdlLexer.INDEX_SUBTYPE_DEFINITION)
                .is(f.newIndexSubtypeDefinition(
                        NAME(),
                        b.token(VhdlKeyword.RANGE),
                        b.token(VhdlPunctuator.BOX)));
    }

    // Constrained array definitions
    public IndexConstraintTree INDEX_CONSTRAINT() {
        // `(0 to 7, 0 to 3)` yields two discrete ranges, the second inside a comma tuple.
        return b.<IndexConstraintTree>nonterminal(VhdlLexer.INDEX_CONSTRAINT)
                .is(f.newIndexConstraintTree(b.token(VhdlPunctuator.LPAR),
                        DISCRETE_RANGE(),
                        b.zeroOrMore(f.newTuple24(b.token(VhdlPunctuator.COMMA), DISCRETE_RANGE())),
                        b.token(VhdlPunctuator.RPAR)));
    }


  /**
   * Matches exactly `( open )` and nothing else between the parentheses.
   */
  public OpenConstraintTree OPEN_CONSTRAINT() {
    return b.<OpenConstraintTree>nonterminal(VhdlLexer.OPEN_CONSTRAINT).is(
        f.newOpenConstraintTree(
            b.token(VhdlPunctuator.LPAR),
            b.token(VhdlKeyword.OPEN),
            b.token(VhdlPunctuator.RPAR))
    );
  }

  /**
   * RANGE is tried only after the lexer's LOOKAHEAD_DIRECTION_IN_RANGE token matches. Otherwise an
   * attribute name such as a'range is tried, then a subtype indication such as natural, so `0 to
   * 7`, `a'range` and `natural` each end in a different alternative.
   */
  public DiscreteRangeTree DISCRETE_RANGE(){
    return b.<DiscreteRangeTree>nonterminal(VhdlLexer.DISCRETE_RANGE).is(
        b.firstOf(
            f.afterLookahead(
                b.token(VhdlLexer.LOOKAHEAD_DIRECTION_IN_RANGE),
                RANGE()
            ),
            ATTRIBUTE_NAME(),
            SUBTYPE_INDICATION()
        )
    );
  }

  /**
   * At least one element declaration is required between RECORD and END RECORD, and an optional
   * simple name may follow.
   */
  public RecordTypeDefinitionTree RECORD_TYPE_DEFINITION(){
    return b.<RecordTypeDefinitionTree>nonterminal(VhdlLexer.RECORD_TYPE_DEFINITION).is(
        f.newRecordTypeDefinition(
            b.token(VhdlKeyword.RECORD),
            b.oneOrMore(ELEMENT_DECLARATION()),
            b.token(VhdlKeyword.END),
            b.token(VhdlKeyword.RECORD),
            b.optional(SIMPLE_NAME())
        )
    );
  }

  /**
   * `a, b : bit;` gives an identifier list of two names, the colon, the subtype bit and the
   * semicolon.
   */
  public ElementDeclarationTree ELEMENT_DECLARATION(){
    return b.<ElementDeclarationTree>nonterminal(VhdlLexer.ELEMENT_DECLARATION).is(
        f.newElementDeclaration(
            IDENTIFIER_LIST(),
            b.token(VhdlPunctuator.COLON),
            SUBTYPE_INDICATION(),
            b.token(VhdlPunctuator.SEMICOLON)
        )
    );
  }

  /**
   * One identifier, then comma-identifier tuples: `a, b, c` gives a plus two tuples.
   */
  public IdentifierListTree IDENTIFIER_LIST(){
    return b.<IdentifierListTree>nonterminal(VhdlLexer.IDENTIFIER_LIST).is(
        f.newIdentifierList(
            b.token(VhdlTokenType.IDENTIFIER),
            b.zeroOrMore(
                f.newTuple4(
                    b.token(VhdlPunctuator.COMMA),
                    b.token(VhdlTokenType.IDENTIFIER)
                )
            )
        )
    );
  }

  /**
   * Full form first. `type t;` fails it at the missing IS and falls back to the incomplete form.
   */
  public TypeDeclarationTree TYPE_DECLARATION(){
    return b.<TypeDeclarationTree>nonterminal(VhdlLexer.TYPE_DECLARATION).is(
        b.firstOf(
            FULL_TYPE_DECLARATION(),
            INCOMPLETE_TYPE_DECLARATION()
        )
    );
  }

  /**
   * TYPE, name, IS, the definition and a semicolon; TYPE_DEFINITION chooses the kind.
   */
  public FullTypeDeclarationTree FULL_TYPE_DECLARATION(){
    return b.<FullTypeDeclarationTree>nonterminal(VhdlLexer.FULL_TYPE_DECLARATION).is(
        f.newFullTypeDeclaration(
            b.token(VhdlKeyword.TYPE),
            b.token(VhdlTokenType.IDENTIFIER),
            b.token(VhdlKeyword.IS),
            TYPE_DEFINITION(),
            b.token(VhdlPunctuator.SEMICOLON)
        )
    );
  }

  /**
   * The instantiation form is the only one that starts with NEW and is tried first. The others are
   * told apart by their opening token: a parenthesis or RANGE for scalar types, ACCESS, FILE,
   * ARRAY or RECORD, and PROTECTED.
   */
  public TypeDefinitionTree TYPE_DEFINITION(){
    return b.<TypeDefinitionTree>nonterminal(VhdlLexer.TYPE_DEFINITION).is(
        b.firstOf(
            PROTECTED_TYPE_INSTANTIATION_DEFINITION(),
            SCALAR_TYPE_DEFINITION(),
            ACCESS_TYPE_DEFINITION(),
            FILE_TYPE_DEFINITION(),
            COMPOSITE_TYPE_DEFINITION(),
            PROTECTED_TYPE_DEFINITION()
        )
    );
  }

  /**
   * An optional parenthesised list of names may come before the subtype indication, each name with
   * an optional trailing comma. `subtype s is (f, g) t;` yields two tuples, and only the first
   * carries a comma.
   */
  public SubtypeDeclarationTree SUBTYPE_DECLARATION(){
    return b.<SubtypeDeclarationTree>nonterminal(VhdlLexer.SUBTYPE_DECLARATION).is(
        f.newSubtypeDeclaration(
            b.token(VhdlKeyword.SUBTYPE),
            b.token(VhdlTokenType.IDENTIFIER),
            b.token(VhdlKeyword.IS),
            b.optional(
                f.newTriplet15(
                    b.token(VhdlPunctuator.LPAR),
                    b.oneOrMore(
                        f.newTuple91(
                            NAME(),
                            b.optional(b.token(VhdlPunctuator.COMMA))
                        )
                    ),
                    b.token(VhdlPunctuator.RPAR)
                )
            ),
            SUBTYPE_INDICATION(),
            b.token(VhdlPunctuator.SEMICOLON)
        )
    );
  }

  /**
   * The type name is tried as an attribute, selected, then simple name. An optional second simple
   * name follows, so `resolved std_ulogic` reads two names, and any number of constraints may come
   * after, e.g. `std_logic_vector(7 downto 0)`.
   */
  public SubtypeIndicationTree SUBTYPE_INDICATION(){
    return b.<SubtypeIndicationTree>nonterminal(VhdlLexer.SUBTYPE_INDICATION).is(
        f.newSubtypeIndication(
            b.firstOf(
                ATTRIBUTE_NAME(),
                SELECTED_NAME(),
                SIMPLE_NAME()
            ),
            b.optional(SIMPLE_NAME()),
            b.zeroOrMore(CONSTRAINT())
        )
    );
  }

  /**
   * OPEN_CONSTRAINT is tried first, because it and INDEX_CONSTRAINT both begin with a left
   * parenthesis.
   */
  public ConstraintTree CONSTRAINT(){
    return b.<ConstraintTree>nonterminal(VhdlLexer.CONSTRAINT).is(
        b.firstOf(
            OPEN_CONSTRAINT(),
            RANGE_CONSTRAINT(),
            INDEX_CONSTRAINT()
        )
    );
  }


  /***
   * DECLARATIONS
   */
  public ConstantDeclarationTree CONSTANT_DECLARATION(){
    // The initial value is optional. ALLOCATOR needs NEW and is tried before
    // CONDITIONAL_EXPRESSION, so `constant c : integer := 8;` takes the expression branch.
    return b.<ConstantDeclarationTree>nonterminal(VhdlLexer.CONSTANT_DECLARATION).is(
        f.newConstantDeclarationTree(
            b.token(VhdlKeyword.CONSTANT),
            IDENTIFIER_LIST(),
            b.token(VhdlPunctuator.COLON),
            SUBTYPE_INDICATION(),
            b.optional(
                f.newTuple45(
                    b.token(VhdlPunctuator.ASSIG),
                    b.firstOf(
                        ALLOCATOR(),
                        CONDITIONAL_EXPRESSION()
                    )
                )
            ),
            b.token(VhdlPunctuator.SEMICOLON)
        )
    );
  }

  public SignalDeclarationTree SIGNAL_DECLARATION(){
    // Same shape as a constant declaration, plus an optional REGISTER or BUS kind between the
    // subtype and :=.
    return b.<SignalDeclarationTree>nonterminal(VhdlLexer.SIGNAL_DECLARATION).is(
        f.newSignalDeclarationTree(
            b.token(VhdlKeyword.SIGNAL),
            IDENTIFIER_LIST(),
            b.token(VhdlPunctuator.COLON),
            SUBTYPE_INDICATION(),
            b.optional(SIGNAL_KIND()),
            b.optional(
                f.newTuple16(
                    b.token(VhdlPunctuator.ASSIG),
                    b.firstOf(
                        ALLOCATOR(),
                        CONDITIONAL_EXPRESSION()
                    )
                )
            ),
            b.token(VhdlPunctuator.SEMICOLON)
        )
    );
  }

  public VhdlInternalSyntaxToken SIGNAL_KIND(){
    // Only REGISTER or BUS; when this is absent, the optional in the signal rules simply records
    // no kind.
    return b.<VhdlInternalSyntaxToken>nonterminal(VhdlLexer.SIGNAL_KIND).is(
        b.firstOf(
            b.token(VhdlKeyword.REGISTER),
            b.token(VhdlKeyword.BUS)
        )
    );
  }

  public VariableDeclarationTree VARIABLE_DECLARATION(){
    // SHARED is optional. An optional GENERIC MAP may follow the subtype, before the optional :=
    // value.
    return b.<VariableDeclarationTree>nonterminal(VhdlLexer.VARIABLE_DECLARATION).is(
        f.newVariableDeclaration(
            b.optional(b.<VhdlInternalSyntaxToken>token(VhdlKeyword.SHARED)),
            b.token(VhdlKeyword.VARIABLE),
            IDENTIFIER_LIST(),
            b.token(VhdlPunctuator.COLON),
            SUBTYPE_INDICATION(),
            b.optional(GENERIC_MAP_ASPECT()),
            b.optional(
                f.newTuple54(
                    b.token(VhdlPunctuator.ASSIG),
                    b.firstOf(
                        ALLOCATOR(),
                        CONDITIONAL_EXPRESSION()
                    )
                )
            ),
            b.token(VhdlPunctuator.SEMICOLON)
        )
    );
  }

  public FileDeclarationTree FILE_DECLARATION(){
    // The open information is optional; without it, the declaration ends right after the subtype
    // with a semicolon.
    return b.<FileDeclarationTree>nonterminal(VhdlLexer.FILE_DECLARATION).is(
       f.newFileDeclaration(
           b.token(VhdlKeyword.FILE),
           IDENTIFIER_LIST(),
           b.token(VhdlPunctuator.COLON),
           SUBTYPE_INDICATION(),
           b.optional(FILE_OPEN_INFORMATION()),
           b.token(VhdlPunctuator.SEMICOLON)
       )
    );
  }

  public FileOpenInformationTree FILE_OPEN_INFORMATION(){
    // The OPEN expression is optional, IS is required, then an optional MODE and the name
    // expression. `open read_mode is fname` gives both expressions and no mode.
    return b.<FileOpenInformationTree>nonterminal(VhdlLexer.FILE_OPEN_INFORMATION).is(
        f.newFileOpenInformation(
            b.optional(
                f.newTuple53(
                    b.token(VhdlKeyword.OPEN),
                    EXPRESSION()
                )
            ),
            b.token(VhdlKeyword.IS),
            b.optional(MODE()),
            EXPRESSION()
        )
    );
  }


  /**
   * INTERFACE
   */
  public InterfaceDeclarationTree INTERFACE_DECLARATION(){
    // INTERFACE_TYPE_DECLARATION comes before TYPE_DECLARATION, so `type t is private` takes the
    // interface form. The leading keyword is optional in the signal, variable and constant forms,
    // and the signal form is tried first, so an unmarked `a : in bit` lands in the signal
    // alternative.
    return b.<InterfaceDeclarationTree>nonterminal(VhdlLexer.INTERFACE_DECLARATION).is(
        b.firstOf(
            INTERFACE_TYPE_DECLARATION(),
            TYPE_DECLARATION(),
            INTERFACE_SUBPROGRAM_DECLARATION(),
            INTERFACE_SIGNAL_DECLARATION(),
            INTERFACE_VARIABLE_DECLARATION(),
            INTERFACE_CONSTANT_DECLARATION(),
            INTERFACE_FILE_DECLARATION(),
            INTERFACE_PACKAGE_DECLARATION()
        )
    );
  }

  public InterfaceSignalDeclarationTree INTERFACE_SIGNAL_DECLARATION(){
    // Plain form first. `p : view master_v` fails it at the subtype, because VIEW is not a name,
    // and then matches the mode-view form, which reads the same optional SIGNAL, identifiers and
    // colon again.
    return b.<InterfaceSignalDeclarationTree>nonterminal(VhdlLexer.INTERFACE_SIGNAL_DECLARATION).is(
        b.firstOf(
            f.newInterfaceSignalDeclarationTree(
                b.optional(b.<VhdlInternalSyntaxToken>token(VhdlKeyword.SIGNAL)),
                IDENTIFIER_LIST(),
                b.token(VhdlPunctuator.COLON),
                b.optional(MODE()),
                SUBTYPE_INDICATION(),
                b.optional(SIGNAL_KIND()),
                b.optional(
                    f.newTuple18(
                        b.token(VhdlPunctuator.ASSIG),
                        b.firstOf(
                            ALLOCATOR(),
                            CONDITIONAL_EXPRESSION()
                        )
                    )
                )
            ),
            f.newInterfaceSignalModeView(
                b.optional(b.<VhdlInternalSyntaxToken>token(VhdlKeyword.SIGNAL)),
                IDENTIFIER_LIST(),
                b.token(VhdlPunctuator.COLON),
                MODE_VIEW_INDICATION()
            )
        )
    );
  }

  public InterfaceFileDeclarationTree INTERFACE_FILE_DECLARATION(){
    // FILE is mandatory here, so this alternative only matches when the declaration starts with
    // FILE.
    return b.<InterfaceFileDeclarationTree>nonterminal(VhdlLexer.INTERFACE_FILE_DECLARATION).is(
        f.newInterfaceFileDeclaration(
            b.token(VhdlKeyword.FILE),
            IDENTIFIER_LIST(),
            b.token(VhdlPunctuator.COLON),
            b.optional(MODE()),
            SUBTYPE_INDICATION(),
            b.optional(FILE_OPEN_INFORMATION())
        )
    );
  }

  public InterfaceVariableDeclarationTree INTERFACE_VARIABLE_DECLARATION(){
    // VARIABLE is optional, but the signal form is tried earlier in INTERFACE_DECLARATION and
    // takes the same shape without it, so in practice this form is reached when VARIABLE is
    // written.
    return b.<InterfaceVariableDeclarationTree>nonterminal(VhdlLexer.INTERFACE_VARIABLE_DECLARATION).is(
        f.newInterfaceVariableDeclaration(
            b.optional(b.<VhdlInternalSyntaxToken>token(VhdlKeyword.VARIABLE)),
            IDENTIFIER_LIST(),
            b.token(VhdlPunctuator.COLON),
            b.optional(MODE()),
            SUBTYPE_INDICATION(),
            b.optional(
                f.newTuple17(
                    b.token(VhdlPunctuator.ASSIG),
                    b.firstOf(
                        ALLOCATOR(),
                        CONDITIONAL_EXPRESSION()
                    )
                )
            )
        )
    );
  }

  public InterfaceConstantDeclarationTree INTERFACE_CONSTANT_DECLARATION(){
    // The only mode accepted here is IN. As with the variable form, the earlier signal alternative
    // takes unmarked declarations.
    return b.<InterfaceConstantDeclarationTree>nonterminal(VhdlLexer.INTERFACE_CONSTANT_DECLARATION).is(
        f.newInterfaceConstantDeclaration(
            b.optional(b.<VhdlInternalSyntaxToken>token(VhdlKeyword.CONSTANT)),
            IDENTIFIER_LIST(),
            b.token(VhdlPunctuator.COLON),
            b.optional(b.<VhdlInternalSyntaxToken>token(VhdlKeyword.IN)),
            SUBTYPE_INDICATION(),
            b.optional(
                f.newTuple56(
                    b.token(VhdlPunctuator.ASSIG),
                    b.firstOf(
                        ALLOCATOR(),
                        CONDITIONAL_EXPRESSION()
                    )
                )
            )
        )
    );
  }

  public InterfacePackageDeclarationTree INTERFACE_PACKAGE_DECLARATION(){
    // Selected name first, so `work.p` keeps its dots, and a bare `p` falls to SIMPLE_NAME. The
    // trailing semicolon is optional, which lets the same rule match inside a generic list and as
    // the standalone declaration below.
    return b.<InterfacePackageDeclarationTree>nonterminal(VhdlLexer.INTERFACE_PACKAGE_DECLARATION).is(
        f.newInterfacePackageDeclaration(
            b.token(VhdlKeyword.PACKAGE),
            b.token(VhdlTokenType.IDENTIFIER),
            b.token(VhdlKeyword.IS),
            b.token(VhdlKeyword.NEW),
            b.firstOf(
                SELECTED_NAME(),
                SIMPLE_NAME()),
            b.optional(GENERIC_MAP_ASPECT()),
            b.optional(b.<VhdlInternalSyntaxToken>token(VhdlPunctuator.SEMICOLON))
        )
    );
  }

  public InterfacePackageDeclarationTree PACKAGE_INSTANTIATION_DECLARATION(){
    // Reuses the interface package rule, so a standalone instantiation yields an
    // InterfacePackageDeclarationTree, and its semicolon is optional here too.
    return b.<InterfacePackageDeclarationTree>nonterminal(VhdlLexer.PACKAGE_INSTANTIATION_DECLARATION).is(
        INTERFACE_PACKAGE_DECLARATION()
    );
  }

  public VhdlInternalSyntaxToken MODE(){
    // Five port modes; FORCE_MODE is the separate IN/OUT rule used by force assignments.
    return b.<VhdlInternalSyntaxToken>nonterminal(VhdlLexer.MODE).is(
        b.firstOf(
            b.<VhdlInternalSyntaxToken>token(VhdlKeyword.IN),
            b.token(VhdlKeyword.OUT),
            b.token(VhdlKeyword.INOUT),
            b.token(VhdlKeyword.BUFFER),
            b.token(VhdlKeyword.LINKAGE)
        )
    );
  }


  public InterfaceListTree INTERFACE_LIST(){
    // The separating semicolon is optional. For `a : in bit; b : out bit` the result is the a
    // element plus one tuple holding ; and the b element. A semicolon with no element after it is
    // left for the enclosing clause.
    return b.<InterfaceListTree>nonterminal(VhdlLexer.INTERFACE_LIST).is(
        f.newInterfaceList(
            INTERFACE_ELEMENT(),
            b.zeroOrMore(
                f.newTuple69(
                    b.optional(b.<VhdlInternalSyntaxToken>token(VhdlPunctuator.SEMICOLON)),
                    INTERFACE_ELEMENT()
                )
            )
        )
    );
  }

  public InterfaceDeclarationTree INTERFACE_ELEMENT(){
    // Keyed alias of INTERFACE_DECLARATION.
    return b.<InterfaceDeclarationTree>nonterminal(VhdlLexer.INTERFACE_ELEMENT).is(
        INTERFACE_DECLARATION()
    );
  }


  /**
   * ASSOCIATION
   */
  public AssociationListTree ASSOCIATION_LIST(){
    // `a => x, b => y` gives one first element and one comma tuple. A comma with no element after
    // it makes the tuple fail, and the comma is left unread.
    return b.<AssociationListTree>nonterminal(VhdlLexer.ASSOCIATION_LIST).is(
        f.newAssociationList(
            ASSOCIATION_ELEMENT(),
            b.zeroOrMore(
                f.newTuple6(
                    b.token(VhdlPunctuator.COMMA),
                    ASSOCIATION_ELEMENT()
                )
            )
        )
    );
  }

  public AssociationElementTree ASSOCIATION_ELEMENT(){
    // The formal part and the arrow are optional as a pair: positional `x` gives only the actual.
    // If NAME matches but no arrow follows, the optional is dropped and the actual is parsed from
    // the same position.
    return b.<AssociationElementTree>nonterminal(VhdlLexer.ASSOCIATION_ELEMENT).is(
        f.newAssociationElement(
            b.optional(f.newTuple46(FORMAL_PART(),b.<VhdlInternalSyntaxToken>token(VhdlPunctuator.ARROW))),
            ACTUAL_PART()
        )
    );
  }

  public FormalPartTree FORMAL_PART(){
    // A NAME, optionally followed by a second NAME in parentheses.
    return b.<FormalPartTree>nonterminal(VhdlLexer.FORMAL_PART).is(
        f.newFormalPart(
            NAME(),
            b.optional(
                f.newTriplet10(
                    b.<VhdlInternalSyntaxToken>token(VhdlPunctuator.LPAR),
                    NAME(),
                    b.<VhdlInternalSyntaxToken>token(VhdlPunctuator.RPAR)
                )
            )
        )
    );
  }

  public ActualPartTree ACTUAL_PART(){
    // A designator on its own is tried first; the form NAME ( designator ) is reached only when
    // that fails.
    return b.<ActualPartTree>nonterminal(VhdlLexer.ACTUAL_PART).is(
        f.newActualPart(
            b.firstOf(
                ACTUAL_DESIGNATOR(),
                f.newQuad1(
                    NAME(),
                    b.<VhdlInternalSyntaxToken>token(VhdlPunctuator.LPAR),
                    ACTUAL_DESIGNATOR(),
                    b.<VhdlInternalSyntaxToken>token(VhdlPunctuator.RPAR)
                )
            )
        )
    );
  }

  public VhdlTree INERTIAL_ACTUAL(){
    // An optional INERTIAL keyword before the actual expression, e.g. `inertial a and b`.
    return b.<VhdlTree>nonterminal(VhdlLexer.INERTIAL_ACTUAL).is(
        f.newInertialActual(
            b.optional(b.<VhdlInternalSyntaxToken>token(VhdlKeyword.INERTIAL)),
            EXPRESSION_OR_NAME()
        )
    );
  }

  public ActualDesignatorTree ACTUAL_DESIGNATOR(){
    // OPEN comes after the expression form, so it is reached only when the expression alternative
    // fails on it.
    return b.<ActualDesignatorTree>nonterminal(VhdlLexer.ACTUAL_DESIGNATOR).is(
        f.newActualDesignator(
            b.firstOf(
                INERTIAL_ACTUAL(),
                b.token(VhdlKeyword.OPEN)
            )
        )
    );
  }

  public VhdlTree EXPRESSION_OR_NAME(){
    // Always parses a conditional expression; a plain name is read as an expression, so the
    // factory receives one tree either way.
    return b.<VhdlTree>nonterminal(VhdlLexer.EXPRESSION_OR_NAME).is(
        f.newExpressionOrName(
            CONDITIONAL_EXPRESSION()
        )
    );
  }


  public AliasDeclarationTree ALIAS_DECLARATION(){
    // `alias lo : bit_vector(3 downto 0) is v(3 downto 0);` fills the optional subtype tuple. An
    // optional bracketed signature may follow the aliased name.
    return b.<AliasDeclarationTree>nonterminal(VhdlLexer.ALIAS_DECLARATION).is(
        f.newAliasDeclaration(
            b.token(VhdlKeyword.ALIAS),
            ALIAS_DESIGNATOR(),
            b.optional(
                f.newTuple52(
                    b.token(VhdlPunctuator.COLON),
                    SUBTYPE_INDICATION()
                )
            ),
            b.token(VhdlKeyword.IS),
            NAME(),
            b.optional(
                SIGNATURE()
            ),
            b.token(VhdlPunctuator.SEMICOLON)
        )
    );
  }

  public VhdlInternalSyntaxToken  ALIAS_DESIGNATOR(){
    // Identifier, character literal, then operator symbol, in that order.
    return b.<VhdlInternalSyntaxToken>nonterminal(VhdlLexer.ALIAS_DESIGNATOR).is(
        b.firstOf(
            b.<VhdlInternalSyntaxToken>token(VhdlTokenType.IDENTIFIER),
            b.<VhdlInternalSyntaxToken>token(VhdlTokenType.CHARACTER_LITERAL),
            OPERATOR_SYMBOL()
        )
    );
  }

  public AttributeDeclarationTree ATTRIBUTE_DECLARATION(){
    // `attribute keep : boolean;` reads identifier keep, the colon and NAME boolean.
    return b.<AttributeDeclarationTree>nonterminal(VhdlLexer.ATTRIBUTE_DECLARATION).is(
        f.newAttributeDeclaration(
            b.token(VhdlKeyword.ATTRIBUTE),
            b.token(VhdlTokenType.IDENTIFIER),
            b.token(VhdlPunctuator.COLON),
            NAME(),
            b.token(VhdlPunctuator.SEMICOLON)
        )
    );
  }

  public ComponentDeclarationTree COMPONENT_DECLARATION(){
    // IS after the name, the generic clause and the port clause are each optional. END COMPONENT
    // is required, and the closing name is optional.
    return b.<ComponentDeclarationTree>nonterminal(VhdlLexer.COMPONENT_DECLARATION).is(
        f.newComponentDeclaration(
            b.token(VhdlKeyword.COMPONENT),
            b.token(VhdlTokenType.IDENTIFIER),
            b.optional(b.<VhdlInternalSyntaxToken>token(VhdlKeyword.IS)),
            b.optional(GENERIC_CLAUSE()),
            b.optional(PORT_CLAUSE()),
            b.token(VhdlKeyword.END),
            b.token(VhdlKeyword.COMPONENT),
            b.optional(b.<VhdlInternalSyntaxToken>token(VhdlTokenType.IDENTIFIER)),
            b.token(VhdlPunctuator.SEMICOLON)
        )
    );
  }


  public AttributeSpecificationTree ATTRIBUTE_SPECIFICATION() {
    // `attribute keep of s : signal is true;` reads designator keep, the entity specification s :
    // signal, and the value as a conditional expression.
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

  public GroupTemplateDeclarationTree GROUP_TEMPLATE_DECLARATION() {
    // Each entry is an entity class with an optional box and an optional comma. `(signal <>,
    // label)` gives two triplets, and at least one entry is required.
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

  public GroupDeclarationTree GROUP_DECLARATION() {
    // The template name is tried as a slice, selected, attribute, then simple name. Each
    // constituent is a character literal or a name, with an optional comma after it.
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
    // Name list, colon and entity class, as used after OF in an attribute specification.
    return b.<EntitySpecificationTree>nonterminal(VhdlLexer.ENTITY_SPECIFICATION)
        .is(f.newEntitySpecification(
            ENTITY_NAME_LIST(),
            b.token(VhdlPunctuator.COLON),
            ENTITY_CLASS()));
  }

  public VhdlInternalSyntaxToken ENTITY_CLASS() {
    // Returns the single matched class keyword; VIEW, PROPERTY and SEQUENCE are accepted alongside
    // the unit, object and label classes.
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

  public EntityNameListTree ENTITY_NAME_LIST() {
    // ALL first, then a comma list of designators, then OTHERS. `a, b` gives designator a and one
    // comma tuple.
    return b.<EntityNameListTree>nonterminal(VhdlLexer.ENTITY_NAME_LIST)
        .is(f.newEntityNameList(
            b.firstOf(
                b.token(VhdlKeyword.ALL),
                f.newTuple51(
                    ENTITY_DESIGNATOR(),
                    b.zeroOrMore(f.newTuple50(
                        b.token(VhdlPunctuator.COMMA),
                        ENTITY_DESIGNATOR()))),
                b.token(VhdlKeyword.OTHERS))));
  }

  public EntityDesignatorTree ENTITY_DESIGNATOR() {
    // A tag with an optional signature, e.g. `f [integer return bit]` picks out one overload of f.
    return b.<EntityDesignatorTree>nonterminal(VhdlLexer.ENTITY_DESIGNATOR)
        .is(f.newEntityDesignator(
            ENTITY_TAG(),
            b.optional(SIGNATURE())));
  }

  public EntityTagTree ENTITY_TAG() {
    // Simple name, character literal or operator symbol, in that order.
    return b.<EntityTagTree>nonterminal(VhdlLexer.ENTITY_TAG)
        .is(f.newEntityTag(
            b.firstOf(
                SIMPLE_NAME(),
                b.token(VhdlTokenType.CHARACTER_LITERAL),
                OPERATOR_SYMBOL())));
  }

  public GenericMapTree GENERIC_MAP_ASPECT() {
    // Inside the parentheses an association list is tried before the box and DEFAULT, so `generic
    // map (<>)` and `generic map (default)` reach the later alternatives.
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
    // Port maps accept only an association list, which must hold at least one element.
    return b.<PortMapTree>nonterminal(VhdlLexer.PORT_MAP_ASPECT)
        .is(f.newPortMap(
            b.token(VhdlKeyword.PORT),
            b.token(VhdlKeyword.MAP),
            b.token(VhdlPunctuator.LPAR),
            ASSOCIATION_LIST(),
            b.token(VhdlPunctuator.RPAR)));
  }

  public EntityTree ENTITY_ASPECT() {
    // ENTITY and a name optionally followed by an identifier, CONFIGURATION and a name, or OPEN.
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
    // FUNCTION_CALL, then INDEXED_NAME, then SIMPLE_NAME. None of these starts with
    // ATTRIBUTE_NAME, so the name rules that use PREFIX as their first element cannot re-enter
    // themselves at the same position.
    return b.<PrefixTree>nonterminal(VhdlLexer.PREFIX)
        .is(f.newPrefixTree(
            b.firstOf(
                FUNCTION_CALL(),
                INDEXED_NAME(),
                SIMPLE_NAME())));
  }

  public NameTree NAME() {
    // Slice, selected, attribute and indexed names are all tried before SIMPLE_NAME. SIMPLE_NAME
    // would match only the leading identifier of `a.b`, `a(0 to 3)` or `a'length` and leave the
    // rest unread.
    return b.<NameTree>nonterminal(VhdlLexer.NAME)
        .is(b.firstOf(
            SLICE_NAME(),
            SELECTED_NAME(),
            ATTRIBUTE_NAME(),
            INDEXED_NAME(),
            SIMPLE_NAME()));
  }

  public ExternalNameTree EXTERNAL_NAME() {
    // `<< signal .tb.dut.s : bit >>` reads the SL token, the class SIGNAL, an optional path marker
    // (dot, AT or RELATIVE), the path read by NAME, a colon, the subtype and SR.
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

  public SimpleNameTree SIMPLE_NAME() {
    // The external name is tried first, since it begins with its own SL token. Otherwise the
    // result is ALL, an identifier or an operator symbol, which is how the `all` in `work.all`
    // becomes a simple name.
    return b.<SimpleNameTree>nonterminal(VhdlLexer.SIMPLE_NAME)
        .is(b.firstOf(
            EXTERNAL_NAME(),
            f.newSimpleNameTree(b.firstOf(
                b.token(VhdlKeyword.ALL),
                b.token(VhdlTokenType.IDENTIFIER),
                OPERATOR_SYMBOL()))));
  }

  public SelectedNameTree SELECTED_NAME() {
    // Tried only after LOOKAHEAD_DOT_IN_NAME matches. For `ieee.std_logic_1164.all` the greedy
    // prefix-dot repetition takes ieee and std_logic_1164, fails on `all` because no dot follows,
    // and the final part then reads all through NAME.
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
    // Every entry must be a selected name, so `ieee.std_logic_1164.all, work.p.all` gives two
    // entries, while a bare `ieee` fails here.
    return b.<SelectedNameCommaSeparatedListTree>nonterminal(VhdlLexer.SELECTED_NAME_COMMA_SEPARATED_LIST)
        .is(f.newSelectedNameCommaSeparatedListTree(
            SELECTED_NAME(),
            b.zeroOrMore(f.newTuple70(
                b.token(VhdlPunctuator.COMMA),
                SELECTED_NAME()))));
  }

  public SelectedNameTree LREC_SELECTED_NAME() {
    // Each dotted prefix comes only from PREFIX, never from ATTRIBUTE_NAME, so ATTRIBUTE_NAME can
    // use this rule first without calling itself again at the same position. The final part tries
    // SUFFIX, DESIGNATOR and a character literal before NAME.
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
    // ALL or an identifier after the last dot.
    return b.<SuffixTree>nonterminal(VhdlLexer.SUFFIX)
        .is(f.newSuffix(b.firstOf(
            b.token(VhdlKeyword.ALL),
            b.token(VhdlTokenType.IDENTIFIER))));
  }

  public IndexedNameTree INDEXED_NAME() {
    // Only a simple name can be indexed here, followed by one or more index groups; `m(1)(2)`
    // would give two groups.
    return b.<IndexedNameTree>nonterminal(VhdlLexer.INDEXED_NAME)
        .is(f.newIndexedNameTree(
            b.firstOf(
                SIMPLE_NAME()),
            b.oneOrMore(INDEXED_NAME_EXPRESSIONS())));
  }

  public IndexedNameExpressionsTree INDEXED_NAME_EXPRESSIONS() {
    // Opens with the LPAR_INDEX token type rather than VhdlPunctuator.LPAR, so only a left
    // parenthesis lexed as that type starts an index group. The elements are separated by commas,
    // and the group closes with a plain RPAR.
    return b.<IndexedNameExpressionsTree>nonterminal(VhdlLexer.INDEXED_NAME_EXPRESSIONS)
        .is(f.newIndexedNameExpressions(
            b.token(VhdlLexer.LPAR_INDEX),
            indexedElement(),
            b.zeroOrMore(f.newTuple43(
                b.token(VhdlPunctuator.COMMA),
                indexedElement())),
            b.token(VhdlPunctuator.RPAR)));
  }

  public VhdlTree indexedElement() {
    // Anonymous rule. A named association such as `a => 1` is tried only when
    // LOOKAHEAD_ARROW_IN_LIST matches; otherwise the element is a plain expression, such as the 3
    // in `v(3)`.
    return b.<VhdlTree>nonterminal()
        .is(b.firstOf(
            f.afterLookahead(
                b.token(VhdlLexer.LOOKAHEAD_ARROW_IN_LIST),
                FULL_ASSOCIATION_ELEMENT()),
            EXPRESSION()));
  }

  public SliceNameTree SLICE_NAME() {
    // Tried only after LOOKAHEAD_SLICE_PARENS matches. The prefix is an attribute name when
    // LOOKAHEAD_ATTRIBUTE_QUOTE matches, otherwise a PREFIX; `v(7 downto 4)` gives prefix v and
    // one range triplet.
    return b.<SliceNameTree>nonterminal(VhdlLexer.SLICE_NAME)
        .is(f.afterLookahead(
            b.token(VhdlLexer.LOOKAHEAD_SLICE_PARENS),
            f.newSliceNameTree(
                b.firstOf(
                    f.afterLookahead(b.token(VhdlLexer.LOOKAHEAD_ATTRIBUTE_QUOTE), ATTRIBUTE_NAME()),
                    PREFIX()),
                sliceParentheses())));
  }

  public SliceNameTree LREC_SLICE_NAME() {
    // Same as SLICE_NAME, but the prefix is always a PREFIX, so ATTRIBUTE_NAME can offer this rule
    // as an alternative without re-entering itself.
    return b.<SliceNameTree>nonterminal(VhdlLexer.LREC_SLICE_NAME)
        .is(f.afterLookahead(
            b.token(VhdlLexer.LOOKAHEAD_SLICE_PARENS),
            f.newLrecSliceNameTree(
                PREFIX(),
                sliceParentheses())));
  }

  public List<TreeFactory.Triplet<VhdlInternalSyntaxToken, DiscreteRangeTree, VhdlInternalSyntaxToken>> sliceParentheses() {
    // The first range opens with LPAR_SLICE and later ones with a plain left parenthesis. `a(0 to
    // 7)(1 to 2)` yields two triplets, which the factory combines into the returned list.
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

  public AttributeNameTree ATTRIBUTE_NAME() {
    // Tried only after LOOKAHEAD_ATTRIBUTE_QUOTE matches. The prefix is tried as a selected name,
    // then a slice, then a plain prefix. Then come an optional signature, one or more
    // quote-designator pairs and any index groups; `a'length` gives prefix a and one pair.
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
    // RANGE and SUBTYPE are keywords, so they need their own alternatives: `a'range` ends in the
    // RANGE branch, while `a'length` ends in SIMPLE_NAME. ATTRIBUTE_NAME is tried first, for
    // designators that are themselves attribute names.
    return b.<SimpleNameTree>nonterminal(VhdlLexer.ATTRIBUTE_DESIGNATOR)
        .is(f.newAttributeDesignator(b.firstOf(
            ATTRIBUTE_NAME(),
            b.token(VhdlKeyword.RANGE),
            b.token(VhdlKeyword.SUBTYPE),
            SIMPLE_NAME())));
  }

  public VhdlTree EXPRESSION() {
    // An optional COND punctuator comes first. Then one of three shapes, in order: a relation
    // followed by one or more AND, OR or XOR relations; exactly one NAND or NOR between two
    // relations; or a relation with zero or more XNOR relations. The third accepts a lone
    // relation, so an expression with no logical operator ends there, while `a and b or c` matches
    // the first with two operator tuples.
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
    // The UNAFFECTED keyword first, otherwise a full expression.
    return b.<VhdlTree>nonterminal()
      .is(b.firstOf(
        b.token(VhdlKeyword.UNAFFECTED),
        EXPRESSION()));
  }

  public RelationExpressionTree RELATION() {
    // At most one relational operator: `a = b` fills the tuple, and in `a < b < c` parsing stops
    // after `a < b`, leaving the second operator for the caller.
    return b.<RelationExpressionTree>nonterminal(VhdlLexer.RELATION)
        .is(f.newRelationExpression(
            SHIFT_EXPRESSION(),
            b.optional(f.newTuple11(
                RELATIONAL_OPERATOR(),
                SHIFT_EXPRESSION()))));
  }

  public ShiftExpressionTree SHIFT_EXPRESSION() {
    // At most one shift operator, e.g. `x sll 2`.
    return b.<ShiftExpressionTree>nonterminal(VhdlLexer.SHIFT_EXPRESSION)
        .is(f.newShiftExpression(
            SIMPLE_EXPRESSION(),
            b.optional(f.newTuple10(
                SHIFT_OPERATOR(),
                SIMPLE_EXPRESSION()))));
  }

  public SimpleExpressionTree SIMPLE_EXPRESSION() {
    // The optional sign applies once, before the first term. `-a + b & c` gives sign -, term a,
    // and the operator tuples (+ b) and (& c).
    return b.<SimpleExpressionTree>nonterminal(VhdlLexer.SIMPLE_EXPRESSION)
        .is(f.newSimpleExpression(
            b.optional(SIGN()),
            f.binaryExpression2(TERM(), b.zeroOrMore(f.newOperatorAndOperand2(
                ADDING_OPERATOR(),
                TERM())))));
  }

  public VhdlTree TERM() {
    // `a * b mod c` gives factor a and two operator tuples, (* b) and (mod c).
    return b.<VhdlTree>nonterminal(VhdlLexer.TERM)
        .is(f.binaryExpression1(
          FACTOR(),
          b.zeroOrMore(f.newOperatorAndOperand1(MULTIPLYING_OPERATOR(), FACTOR()))));
  }

  public FactorTree FACTOR() {
    // PRIMARY with an optional ** PRIMARY is tried before the unary form. The unary operators are
    // keywords that no primary begins with, so `abs x` fails the first alternative and takes the
    // second; `2 ** n` fills the exponent tuple.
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

  public PrimaryTree PRIMARY() {
    // Calls, allocators, qualified expressions and the compound names come before SIMPLE_NAME and
    // LITERAL, so `a.b` or `t'(x)` is not cut short at its first identifier. A parenthesised
    // conditional expression is tried before AGGREGATE, so `(a)` is a parenthesised expression,
    // while `(a, b)` fails at the comma and becomes an aggregate.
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


  public VhdlInternalSyntaxToken RELATIONAL_OPERATOR() {
    // Twelve single-token alternatives: six ordinary comparisons and the six MTCH comparison
    // tokens.
    return b.<VhdlInternalSyntaxToken>nonterminal(VhdlLexer.RELATIONAL_OPERATOR)
      .is(b.firstOf(
        b.token(VhdlPunctuator.EQUAL),
        b.token(VhdlPunctuator.NOTEQ),
        b.token(VhdlPunctuator.LT),
        b.token(VhdlPunctuator.LE),
        b.token(VhdlPunctuator.GT),
        b.token(VhdlPunctuator.GE),
        b.token(VhdlPunctuator.MTCHEQUAL),
        b.token(VhdlPunctuator.MTCHNOTEQ),
        b.token(VhdlPunctuator.MTCHLT),
        b.token(VhdlPunctuator.MTCHLE),
        b.token(VhdlPunctuator.MTCHGT),
        b.token(VhdlPunctuator.MTCHGE)
      ));
  }

  public VhdlInternalSyntaxToken SHIFT_OPERATOR() {
    // Six shift and rotate keywords; SHIFT_EXPRESSION takes at most one of them.
    return b.<VhdlInternalSyntaxToken>nonterminal(VhdlLexer.SHIFT_OPERATOR)
      .is(b.firstOf(
        b.token(VhdlKeyword.SLL),
        b.token(VhdlKeyword.SRL),
        b.token(VhdlKeyword.SLA),
        b.token(VhdlKeyword.SRA),
        b.token(VhdlKeyword.ROL),
        b.token(VhdlKeyword.ROR)
      ));
  }

  public VhdlInternalSyntaxToken ADDING_OPERATOR() {
    // CONCA sits at the same level as PLUS and MINUS, so `a & b + c` is read as one left-to-right
    // chain of two operator tuples.
    return b.<VhdlInternalSyntaxToken>nonterminal(VhdlLexer.ADDING_OPERATOR)
      .is(b.firstOf(
        b.token(VhdlPunctuator.PLUS),
        b.token(VhdlPunctuator.MINUS),
        b.token(VhdlPunctuator.CONCA)
      ));
  }

  public VhdlInternalSyntaxToken SIGN() {
    // Only PLUS or MINUS, used once at the start of SIMPLE_EXPRESSION.
    return b.<VhdlInternalSyntaxToken>nonterminal(VhdlLexer.SIGN)
      .is(b.firstOf(
        b.token(VhdlPunctuator.PLUS),
        b.token(VhdlPunctuator.MINUS)
      ));
  }

  public VhdlInternalSyntaxToken MULTIPLYING_OPERATOR() {
    // STAR, DIV, MOD and REM, all at the TERM level.
    return b.<VhdlInternalSyntaxToken>nonterminal(VhdlLexer.MULTIPLYING_OPERATOR)
      .is(b.firstOf(
        b.token(VhdlPunctuator.STAR),
        b.token(VhdlPunctuator.DIV),
        b.token(VhdlKeyword.MOD),
        b.token(VhdlKeyword.REM)
      ));
  }

  public PrimaryTree LITERAL() {
    // Numeric literals come first, so a number with a unit is read whole, and NULL comes last.
    // Inside PRIMARY this rule follows SIMPLE_NAME, so a bare identifier there is taken as a name,
    // not an enumeration literal.
    return b.<PrimaryTree>nonterminal(VhdlLexer.LITERAL)
      .is(b.firstOf(
        NUMERIC_LITERAL(),
        ENUMERATION_LITERAL(),
        b.token(VhdlTokenType.STRING_LITERAL),
        b.token(VhdlTokenType.BIT_STRING_LITERAL),
        b.token(VhdlKeyword.NULL)
      ));
  }

  public NumericLiteralTree NUMERIC_LITERAL() {
    // For each literal kind, the form with a trailing NAME is tried before the bare token. `10 ns`
    // becomes a decimal literal with unit ns, while `10` fails the unit form and falls to the last
    // alternative.
    return b.<NumericLiteralTree>nonterminal(VhdlLexer.NUMERIC_LITERAL)
      .is(
        f.newNumericLiteral(
            b.firstOf(
                /* NAME is needed here for unit identifiers */
                f.newTuple71(b.<VhdlInternalSyntaxToken>token(VhdlTokenType.BASED_LITERAL), NAME()),
                b.token(VhdlTokenType.BASED_LITERAL),
                f.newTuple55(b.<VhdlInternalSyntaxToken>token(VhdlTokenType.DECIMAL_LITERAL), NAME()),
                b.token(VhdlTokenType.DECIMAL_LITERAL)
            )
        )
      );
  }

  public AggregateTree AGGREGATE() {
    // At least one element association is required. `(a => 1, others => 0)` gives one first
    // element and one comma tuple.
    return b.<AggregateTree>nonterminal(VhdlLexer.AGGREGATE)
      .is(
        f.newAggregateTree(
          b.token(VhdlPunctuator.LPAR),
          ELEMENT_ASSOCIATION(),
          b.zeroOrMore(
            f.newTuple37(
              b.<VhdlInternalSyntaxToken>token(VhdlPunctuator.COMMA),
              ELEMENT_ASSOCIATION()
            )
          ),
          b.token(VhdlPunctuator.RPAR)
        )
      );
  }

  public ElementAssociationTree ELEMENT_ASSOCIATION() {
    // The choice part and the arrow are optional together. RANGE is tried before CHOICES and
    // ATTRIBUTE_NAME, so `0 to 3 => x` keeps the whole range as one choice, while `x` alone gives
    // only the expression.
    return b.<ElementAssociationTree>nonterminal(VhdlLexer.ELEMENT_ASSOCIATION)
      .is(
        f.newElementAssociationTree(
          /* CHOICES supports both simple and full choices */
          b.optional(
            f.newTuple38(
              b.firstOf(RANGE(), CHOICES(), ATTRIBUTE_NAME()),
              b.<VhdlInternalSyntaxToken>token(VhdlPunctuator.ARROW)
            )
          ),
          EXPRESSION()
        )
      );
  }

  public AssociationElementTree FULL_ASSOCIATION_ELEMENT() {
    // Formal, arrow and actual are all required; indexedElement reaches this rule only after the
    // arrow lookahead matches.
    return b.<AssociationElementTree>nonterminal(VhdlLexer.FULL_ASSOCIATION_ELEMENT)
      .is(
        f.newFullAssociationElement(
          FORMAL_PART(),
          b.<VhdlInternalSyntaxToken>token(VhdlPunctuator.ARROW),
          ACTUAL_PART()
        )
      );
  }

  public ChoicesTree CHOICES() {
    // `1 | 2 | 3` gives first choice 1 and two OR tuples; a single choice gives an empty
    // repetition.
    return b.<ChoicesTree>nonterminal(VhdlLexer.CHOICES)
      .is(
        f.newChoicesTree(
          CHOICE(),
          b.zeroOrMore(
            f.newTuple20(
              b.<VhdlInternalSyntaxToken>token(VhdlPunctuator.OR),
              CHOICE()
            )
          )
        )
      );
  }

  /**
   * Two or more choices separated by '|'.
   */
  public ChoicesTree FULL_CHOICES() {
    // At least one OR tuple is required, so `1 | 2` matches and a lone `1` fails.
    // SELECTED_WAVEFORM and SELECTED_EXPRESSION try this rule before DISCRETE_RANGE and CHOICES.
    return b.<ChoicesTree>nonterminal(VhdlLexer.FULL_CHOICES)
      .is(
        f.newFullChoicesTree(
          CHOICE(),
          b.oneOrMore(
            f.newTuple85(
              b.<VhdlInternalSyntaxToken>token(VhdlPunctuator.OR),
              CHOICE()
            )
          )
        )
      );
  }

  public ChoiceTree CHOICE() {
    // RANGE comes before SIMPLE_EXPRESSION, since an expression would match only the lower bound
    // of `0 to 7`. A bare identifier is already taken by SIMPLE_EXPRESSION through its primary
    // before the IDENTIFIER branch is reached, and OTHERS comes last.
    return b.<ChoiceTree>nonterminal(VhdlLexer.CHOICE)
      .is(
        f.newChoiceTree(
          b.firstOf(
            RANGE(),
            SIMPLE_EXPRESSION(),
            b.token(VhdlTokenType.IDENTIFIER),
            b.token(VhdlKeyword.OTHERS)
          )
        )
      );
  }

  public FunctionCallTree FUNCTION_CALL() {
    // The callee must be an operator symbol, followed by a parenthesised argument list that cannot
    // be empty.
    return b.<FunctionCallTree>nonterminal(VhdlLexer.FUNCTION_CALL)
      .is(
        f.newFunctionCallTree(
          OPERATOR_SYMBOL(),
            f.newTriplet3(
                b.<VhdlInternalSyntaxToken>token(VhdlPunctuator.LPAR),
                ACTUAL_PARAMETER_PART(),
                b.<VhdlInternalSyntaxToken>token(VhdlPunctuator.RPAR)
            )
        )
      );
  }

  public AssociationListTree ACTUAL_PARAMETER_PART() {
    // Keyed alias of ASSOCIATION_LIST for subprogram arguments.
    return b.<AssociationListTree>nonterminal(VhdlLexer.ACTUAL_PARAMETER_PART)
      .is(ASSOCIATION_LIST());
  }

  public QualifiedExpressionTree QUALIFIED_EXPRESSION() {
    // Tried only after LOOKAHEAD_QUALIFIED_QUOTE matches. The single-expression form `t'(x)` comes
    // first; `t'(a, b)` fails it at the comma and is read as the aggregate form.
    return b.<QualifiedExpressionTree>nonterminal(VhdlLexer.QUALIFIED_EXPRESSION)
      .is(
        f.afterLookahead(
          b.<VhdlInternalSyntaxToken>token(VhdlLexer.LOOKAHEAD_QUALIFIED_QUOTE),
          b.firstOf(
            QUALIFIED_EXPRESSION_EXPRESSION(),
            QUALIFIED_EXPRESSION_AGGREGATE()
          )
        )
      );
  }

  public QualifiedExpressionExpressionTree QUALIFIED_EXPRESSION_EXPRESSION() {
    // The expression inside the parentheses is optional, so an empty `t'()` also matches this
    // form.
    return b.<QualifiedExpressionExpressionTree>nonterminal(VhdlLexer.QUALIFIED_EXPRESSION_EXPRESSION)
      .is(
        f.newQualifiedExpressionExpression(
          NAME(),
          b.<VhdlInternalSyntaxToken>token(VhdlPunctuator.QUOTE),
          b.<VhdlInternalSyntaxToken>token(VhdlPunctuator.LPAR),
          b.optional(EXPRESSION()),
          b.<VhdlInternalSyntaxToken>token(VhdlPunctuator.RPAR)
        )
      );
  }

  public QualifiedExpressionAggregateTree QUALIFIED_EXPRESSION_AGGREGATE() {
    // NAME and the quote, then AGGREGATE, which reads its own parentheses.
    return b.<QualifiedExpressionAggregateTree>nonterminal(VhdlLexer.QUALIFIED_EXPRESSION_AGGREGATE)
      .is(
        f.newQualifiedExpressionAggregate(
          NAME(),
          b.<VhdlInternalSyntaxToken>token(VhdlPunctuator.QUOTE),
          AGGREGATE()
        )
      );
  }

  public SequenceOfStatementsTree SEQUENCE_OF_STATEMENTS() {
    // Zero or more statements, so an empty body or branch matches without consuming input.
    return b.<SequenceOfStatementsTree>nonterminal(VhdlLexer.SEQUENCE_OF_STATEMENTS)
      .is(
        f.newSequenceOfStatementsTree(
          b.zeroOrMore(SEQUENTIAL_STATEMENT())
        )
      );
  }

  /**
   * Alternatives are tried in order; the first one that matches wins.
   */
  public SequentialStatementTree SEQUENTIAL_STATEMENT() {
    // Signal assignments using <= are tried before variable assignments using :=, and the selected
    // signal form comes before the selected variable form, although both start with WITH. A
    // procedure call, which can be a bare name, is tried only after all the assignment forms.
    return b.<SequentialStatementTree>nonterminal(VhdlLexer.SEQUENTIAL_STATEMENT)
      .is(
        b.firstOf(
          WAIT_STATEMENT(),
          ASSERTION_STATEMENT(),
          REPORT_STATEMENT(),
          SIMPLE_SIGNAL_ASSIGNMENT_STATEMENT(),
          CONDITIONAL_SIGNAL_ASSIGNMENT(),
          SELECTED_SIGNAL_ASSIGNMENT(),
          SELECTED_VARIABLE_ASSIGNMENT(),
          VARIABLE_ASSIGNMENT_STATEMENT(),
          PROCEDURE_CALL_STATEMENT(),
          IF_STATEMENT(),
          CASE_STATEMENT(),
          LOOP_STATEMENT(),
          NEXT_STATEMENT(),
          EXIT_STATEMENT(),
          RETURN_STATEMENT(),
          NULL_STATEMENT(),
          SEQUENTIAL_BLOCK_STATEMENT()
        )
      );
  }

  public WaitStatementTree WAIT_STATEMENT() {
    // Each clause is optional, so `wait;` matches, and `wait on clk until clk = '1' for 10 ns;`
    // fills all three in that fixed order.
    return b.<WaitStatementTree>nonterminal(VhdlLexer.WAIT_STATEMENT)
      .is(
        f.newWaitStatementTree(
          b.optional(
            f.newTuple68(
              b.<VhdlInternalSyntaxToken>token(VhdlTokenType.IDENTIFIER),
              b.<VhdlInternalSyntaxToken>token(VhdlPunctuator.COLON)
            )
          ),
          b.token(VhdlKeyword.WAIT),
          b.optional(SENSITIVITY_CLAUSE()),
          b.optional(CONDITION_CLAUSE()),
          b.optional(TIMEOUT_CLAUSE()),
          b.<VhdlInternalSyntaxToken>token(VhdlPunctuator.SEMICOLON)
        )
      );
  }

  public SensitivityClauseTree SENSITIVITY_CLAUSE() {
    // ON followed by a sensitivity list of names.
    return b.<SensitivityClauseTree>nonterminal(VhdlLexer.SENSITIVITY_CLAUSE)
      .is(
        f.newSensitivityClauseTree(
          b.token(VhdlKeyword.ON),
          SENSITIVITY_LIST()
        )
      );
  }

  public SensitivityListTree SENSITIVITY_LIST() {
    // `a, b` gives NAME a and one comma tuple.
    return b.<SensitivityListTree>nonterminal(VhdlLexer.SENSITIVITY_LIST)
      .is(
        f.newSensitivityListTree(
          NAME(),
          b.zeroOrMore(
            f.newTuple67(
              b.<VhdlInternalSyntaxToken>token(VhdlPunctuator.COMMA),
              NAME()
            )
          )
        )
      );
  }

  public ConditionClauseTree CONDITION_CLAUSE() {
    // UNTIL followed by a condition.
    return b.<ConditionClauseTree>nonterminal(VhdlLexer.CONDITION_CLAUSE)
      .is(
        f.newConditionClauseTree(
          b.token(VhdlKeyword.UNTIL),
          CONDITION()
        )
      );
  }

  public VhdlTree CONDITION() {
    // A condition is parsed as a plain expression; its type is not checked at this level.
    return b.<VhdlTree>nonterminal(VhdlLexer.CONDITION)
      .is(
        EXPRESSION()
      );
  }

  public IfElsifConditionTree IF_ELSIF_CONDITION() {
    // The same expression, wrapped in its own node for IF and ELSIF branches.
    return b.<IfElsifConditionTree>nonterminal(VhdlLexer.IF_ELSIF_CONDITION)
      .is(
        f.newIfElsifConditionTree(
          EXPRESSION()
        )
      );
  }

  public TimeoutClauseTree TIMEOUT_CLAUSE() {
    // FOR followed by a time expression, e.g. `for 10 ns`.
    return b.<TimeoutClauseTree>nonterminal(VhdlLexer.TIMEOUT_CLAUSE)
      .is(
        f.newTimeoutClauseTree(
          b.token(VhdlKeyword.FOR),
          EXPRESSION()
        )
      );
  }

  public AssertionStatementTree ASSERTION_STATEMENT() {
    // The label is read with IDENTIFIER_COLON, giving a label node, while several other statements
    // read a raw identifier-colon tuple.
    return b.<AssertionStatementTree>nonterminal(VhdlLexer.ASSERTION_STATEMENT)
      .is(
        f.newAssertionStatementTree(
          b.optional(IDENTIFIER_COLON()),
          ASSERTION(),
          b.<VhdlInternalSyntaxToken>token(VhdlPunctuator.SEMICOLON)
        )
      );
  }

  public AssertionTree ASSERTION() {
    // REPORT and SEVERITY are optional and, when both appear, come in that order: `assert ok
    // report msg severity error` fills both tuples.
    return b.<AssertionTree>nonterminal(VhdlLexer.ASSERTION)
      .is(
        f.newAssertionTree(
          b.<VhdlInternalSyntaxToken>token(VhdlKeyword.ASSERT),
          CONDITION(),
          b.optional(f.newTuple40(b.<VhdlInternalSyntaxToken>token(VhdlKeyword.REPORT), EXPRESSION())),
          b.optional(f.newTuple41(b.<VhdlInternalSyntaxToken>token(VhdlKeyword.SEVERITY), EXPRESSION()))
        )
      );
  }

  public ReportStatementTree REPORT_STATEMENT() {
    // The REPORT expression is required and SEVERITY is optional, e.g. `report msg severity
    // note;`.
    return b.<ReportStatementTree>nonterminal(VhdlLexer.REPORT_STATEMENT)
      .is(
        f.newReportStatementTree(
          b.optional(
            f.newTuple65(
              b.<VhdlInternalSyntaxToken>token(VhdlTokenType.IDENTIFIER),
              b.<VhdlInternalSyntaxToken>token(VhdlPunctuator.COLON)
            )
          ),
          b.token(VhdlKeyword.REPORT),
          EXPRESSION(),
          b.optional(f.newTuple66(b.<VhdlInternalSyntaxToken>token(VhdlKeyword.SEVERITY), EXPRESSION())),
          b.<VhdlInternalSyntaxToken>token(VhdlPunctuator.SEMICOLON)
        )
      );
  }

  /**
   * Release and force forms are tried before the plain waveform form.
   */
  public SimpleSignalAssignmentStatementTree SIMPLE_SIGNAL_ASSIGNMENT_STATEMENT() {
    // All three share an optional label, the target and <=; they differ in the next token, which
    // is RELEASE, FORCE or the start of a waveform.
    return b.<SimpleSignalAssignmentStatementTree>nonterminal(VhdlLexer.SIMPLE_SIGNAL_ASSIGNMENT_STATEMENT)
      .is(
        b.firstOf(
          SIMPLE_RELEASE_SIGNAL_ASSIGNMENT_STATEMENT(),
          SIMPLE_FORCE_SIGNAL_ASSIGNMENT_STATEMENT(),
          SIMPLE_WAVEFORM_SIGNAL_ASSIGNMENT_STATEMENT()
        )
      );
  }

  public SimpleWaveformSignalAssignmentStatementTree SIMPLE_WAVEFORM_SIGNAL_ASSIGNMENT_STATEMENT() {
    // `s <= transport a after 5 ns;` fills the delay mechanism with TRANSPORT and gives a waveform
    // of one element. `s <= a when c else b;` fails here at WHEN and is left to
    // CONDITIONAL_SIGNAL_ASSIGNMENT.
    return b.<SimpleWaveformSignalAssignmentStatementTree>nonterminal(VhdlLexer.SIMPLE_WAVEFORM_SIGNAL_ASSIGNMENT_STATEMENT)
      .is(
        f.newSimpleWaveformSignalAssignmentStatementTree(
          b.optional(
            f.newTuple25(
              b.<VhdlInternalSyntaxToken>token(VhdlTokenType.IDENTIFIER),
              b.<VhdlInternalSyntaxToken>token(VhdlPunctuator.COLON)
            )
          ),
          TARGET(),
          b.<VhdlInternalSyntaxToken>token(VhdlPunctuator.LE),
          b.optional(DELAY_MECHANISM()),
          WAVEFORM(),
          b.<VhdlInternalSyntaxToken>token(VhdlPunctuator.SEMICOLON)
        )
      );
  }

  public SimpleReleaseSignalAssignmentStatementTree SIMPLE_RELEASE_SIGNAL_ASSIGNMENT_STATEMENT() {
    // `s <= release;` or `s <= release out;`, where the force mode is optional.
    return b.<SimpleReleaseSignalAssignmentStatementTree>nonterminal(VhdlLexer.SIMPLE_RELEASE_SIGNAL_ASSIGNMENT_STATEMENT)
      .is(
        f.newSimpleReleaseSignalAssignmentStatementTree(
          b.optional(
            f.newTuple39(
              b.<VhdlInternalSyntaxToken>token(VhdlTokenType.IDENTIFIER),
              b.<VhdlInternalSyntaxToken>token(VhdlPunctuator.COLON)
            )
          ),
          TARGET(),
          b.<VhdlInternalSyntaxToken>token(VhdlPunctuator.LE),
          b.<VhdlInternalSyntaxToken>token(VhdlKeyword.RELEASE),
          b.optional(FORCE_MODE()),
          b.<VhdlInternalSyntaxToken>token(VhdlPunctuator.SEMICOLON)
        )
      );
  }

  public SimpleForceSignalAssignmentStatementTree SIMPLE_FORCE_SIGNAL_ASSIGNMENT_STATEMENT() {
    // `s <= force in a;` reads FORCE, the mode IN and the value as a conditional-or-unaffected
    // expression.
    return b.<SimpleForceSignalAssignmentStatementTree>nonterminal(VhdlLexer.SIMPLE_FORCE_SIGNAL_ASSIGNMENT_STATEMENT)
      .is(
        f.newSimpleForceSignalAssignmentStatementTree(
          b.optional(
            f.newTuple48(
              b.<VhdlInternalSyntaxToken>token(VhdlTokenType.IDENTIFIER),
              b.<VhdlInternalSyntaxToken>token(VhdlPunctuator.COLON)
            )
          ),
          TARGET(),
          b.<VhdlInternalSyntaxToken>token(VhdlPunctuator.LE),
          b.<VhdlInternalSyntaxToken>token(VhdlKeyword.FORCE),
          b.optional(FORCE_MODE()),
          CONDITIONAL_OR_UNAFFECTED_EXPRESSION(),
          b.<VhdlInternalSyntaxToken>token(VhdlPunctuator.SEMICOLON)
        )
      );
  }

  public TargetTree TARGET() {
    // Aggregate before name, so `(a, b) <= v;` has an aggregate target.
    return b.<TargetTree>nonterminal(VhdlLexer.TARGET)
      .is(
        f.newTargetTree(
          b.firstOf(
            AGGREGATE(),
            NAME()
          )
        )
      );
  }

  public DelayMechanismTree DELAY_MECHANISM() {
    // TRANSPORT, or an inertial delay with an optional REJECT time: `reject 2 ns inertial` fills
    // the tuple, while a plain `inertial` leaves it empty.
    return b.<DelayMechanismTree>nonterminal(VhdlLexer.DELAY_MECHANISM)
      .is(
        f.newDelayMechanismTree(
          b.firstOf(
            b.<VhdlInternalSyntaxToken>token(VhdlKeyword.TRANSPORT),
            f.newTuple26(
              b.optional(f.newTuple27(b.<VhdlInternalSyntaxToken>token(VhdlKeyword.REJECT), EXPRESSION())), b.<VhdlInternalSyntaxToken>token(VhdlKeyword.INERTIAL)
            )
          )
        )
      );
  }

  /**
   * A waveform is either a comma-separated list of waveform elements or the keyword UNAFFECTED.
   */
  public WaveformTree WAVEFORM() {
    // `a after 1 ns, b after 2 ns` gives one element and one comma tuple.
    return b.<WaveformTree>nonterminal(VhdlLexer.WAVEFORM)
      .is(
        f.newWaveformTree(
          b.firstOf(
            f.newTuple29(
              WAVEFORM_ELEMENT(),
              b.zeroOrMore(
                f.newTuple28(
                  b.<VhdlInternalSyntaxToken>token(VhdlPunctuator.COMMA),
                  WAVEFORM_ELEMENT()
                )
              )
            ),
            b.<VhdlInternalSyntaxToken>token(VhdlKeyword.UNAFFECTED)
          )
        )
      );
  }

  public WaveformElementTree WAVEFORM_ELEMENT() {
    // NULL is tried before the expression form. LITERAL also accepts NULL, so with the order
    // reversed, `null after 5 ns` would be read as an ordinary expression element.
    return b.<WaveformElementTree>nonterminal(VhdlLexer.WAVEFORM_ELEMENT)
      .is(
        f.newWaveformElementTree(
          b.firstOf(
            f.newTuple32(
              b.<VhdlInternalSyntaxToken>token(VhdlKeyword.NULL),
              b.optional(f.newTuple33(b.<VhdlInternalSyntaxToken>token(VhdlKeyword.AFTER), EXPRESSION()))
            ),
            f.newTuple31(
              EXPRESSION(),
              b.optional(f.newTuple30(b.<VhdlInternalSyntaxToken>token(VhdlKeyword.AFTER), EXPRESSION()))
            )
          )
        )
      );
  }

  public VariableAssignmentStatementTree VARIABLE_ASSIGNMENT_STATEMENT() {
    // ALLOCATOR is tried first, e.g. `p := new node;`, and `v := a when c else b;` takes the
    // conditional branch.
    return b.<VariableAssignmentStatementTree>nonterminal(VhdlLexer.VARIABLE_ASSIGNMENT_STATEMENT)
      .is(
        f.newVariableAssignment(
          b.optional(
            f.newTuple9(
              b.<VhdlInternalSyntaxToken>token(VhdlTokenType.IDENTIFIER),
              b.<VhdlInternalSyntaxToken>token(VhdlPunctuator.COLON)
            )
          ),
          TARGET(),
          b.<VhdlInternalSyntaxToken>token(VhdlPunctuator.ASSIG),
          b.firstOf(
            ALLOCATOR(),
            CONDITIONAL_OR_UNAFFECTED_EXPRESSION()
          ),
          b.<VhdlInternalSyntaxToken>token(VhdlPunctuator.SEMICOLON)
        )
      );
  }

  public AllocatorTree ALLOCATOR() {
    // `new t'(x)` takes the qualified form, and `new integer` falls to the subtype indication.
    return b.<AllocatorTree>nonterminal(VhdlLexer.ALLOCATOR)
      .is(
        f.newAllocator(
          b.token(VhdlKeyword.NEW),
          b.firstOf(
            QUALIFIED_EXPRESSION(),
            SUBTYPE_INDICATION()
          )
        )
      );
  }


  public ProcedureCallStatementTree PROCEDURE_CALL_STATEMENT() {
    // An optional raw label and colon, the call, and a semicolon.
    return b.<ProcedureCallStatementTree>nonterminal(VhdlLexer.PROCEDURE_CALL_STATEMENT).is(
      f.newProcedureCallStatementTree(
        b.optional(f.newTuple5(b.token(VhdlTokenType.IDENTIFIER), b.token(VhdlPunctuator.COLON))),
        PROCEDURE_CALL(),
        b.token(VhdlPunctuator.SEMICOLON)
      )
    );
  }

  public ProcedureCallTree PROCEDURE_CALL() {
    // The procedure name is tried as selected, slice, attribute, then simple name. Arguments are
    // optional, so `p;` and `p(a, b);` both match.
    return b.<ProcedureCallTree>nonterminal(VhdlLexer.PROCEDURE_CALL).is(
      f.newProcedureCallTree(
        b.firstOf(SELECTED_NAME(), SLICE_NAME(), ATTRIBUTE_NAME(), SIMPLE_NAME()),
        b.optional(f.newTriplet1(b.token(VhdlPunctuator.LPAR), ACTUAL_PARAMETER_PART(),
          b.token(VhdlPunctuator.RPAR)))
      )
    );
  }

  public IfStatementTree IF_STATEMENT() {
    // ELSIF branches are zero or more, ELSE is optional, and END IF is required with an optional
    // closing label. Branches may be empty, since SEQUENCE_OF_STATEMENTS can match nothing.
    return b.<IfStatementTree>nonterminal(VhdlLexer.IF_STATEMENT).is(
      f.newIfStatementTree(
        b.optional(f.newTuple22(b.token(VhdlTokenType.IDENTIFIER), b.token(VhdlPunctuator.COLON))),
        b.token(VhdlKeyword.IF),
        IF_ELSIF_CONDITION(),
        b.token(VhdlKeyword.THEN),
        SEQUENCE_OF_STATEMENTS(),
        b.zeroOrMore(ELSIF_STATEMENT()),
        b.optional(f.newTuple23(b.token(VhdlKeyword.ELSE), SEQUENCE_OF_STATEMENTS())),
        b.token(VhdlKeyword.END),
        b.token(VhdlKeyword.IF),
        b.optional(b.token(VhdlTokenType.IDENTIFIER)),
        b.token(VhdlPunctuator.SEMICOLON)
      )
    );
  }

  public ElsifStatementTree ELSIF_STATEMENT() {
    // ELSIF, a condition, THEN and a possibly empty statement sequence.
    return b.<ElsifStatementTree>nonterminal(VhdlLexer.ELSIF_STATEMENT).is(
      f.newElsifStatementTree(
        b.token(VhdlKeyword.ELSIF),
        IF_ELSIF_CONDITION(),
        b.token(VhdlKeyword.THEN),
        SEQUENCE_OF_STATEMENTS()
      )
    );
  }

  public CaseStatementTree CASE_STATEMENT() {
    // An optional question mark may follow CASE and END CASE, and at least one alternative is
    // required, e.g. `case s is when 0 => null; end case;`.
    return b.<CaseStatementTree>nonterminal(VhdlLexer.CASE_STATEMENT).is(
      f.newCaseStatementTree(
        b.optional(IDENTIFIER_COLON()),
        b.token(VhdlKeyword.CASE),
        b.optional(b.token(VhdlPunctuator.QUESTION_MARK)),
        EXPRESSION(),
        b.token(VhdlKeyword.IS),
        b.oneOrMore(CASE_STATEMENT_ALTERNATIVE()),
        b.token(VhdlKeyword.END),
        b.token(VhdlKeyword.CASE),
        b.optional(b.token(VhdlPunctuator.QUESTION_MARK)),
        b.optional(b.token(VhdlTokenType.IDENTIFIER)),
        b.token(VhdlPunctuator.SEMICOLON)
      )
    );
  }

  public CaseStatementAlternativeTree CASE_STATEMENT_ALTERNATIVE() {
    // CHOICES is tried before ATTRIBUTE_NAME, e.g. `when 1 | 2 =>`. An optional identifier-colon
    // after WHEN labels the alternative, and the statements are optional.
    return b.<CaseStatementAlternativeTree>nonterminal(VhdlLexer.CASE_STATEMENT_ALTERNATIVE).is(
      f.newCaseStatementAlternativeTree(
        b.token(VhdlKeyword.WHEN),
        b.optional(f.newTuple92(b.token(VhdlTokenType.IDENTIFIER), b.token(VhdlPunctuator.COLON))),
        b.<VhdlTree>firstOf(CHOICES(), ATTRIBUTE_NAME()),
        b.token(VhdlPunctuator.ARROW),
        b.optional(SEQUENCE_OF_STATEMENTS())
      )
    );
  }


  public LoopStatementTree LOOP_STATEMENT() {
    // With no iteration scheme, `loop ... end loop;` is an endless loop. END LOOP is required, and
    // the closing label is optional.
    return b.<LoopStatementTree>nonterminal(VhdlLexer.LOOP_STATEMENT).is(
      f.newLoopStatement(
        b.optional(IDENTIFIER_COLON()),
        b.optional(ITERATION_SCHEME()),
        b.token(VhdlKeyword.LOOP),
        SEQUENCE_OF_STATEMENTS(),
        b.token(VhdlKeyword.END),
        b.token(VhdlKeyword.LOOP),
        b.optional(b.token(VhdlTokenType.IDENTIFIER)),
        b.token(VhdlPunctuator.SEMICOLON))
    );
  }

  public IterationSchemeTree ITERATION_SCHEME() {
    // `while c` or `for i in 0 to 7`.
    return b.<IterationSchemeTree>nonterminal(VhdlLexer.ITERATION_SCHEME).is(
      f.newIterationScheme(b.firstOf(
       f.newTuple59(b.token(VhdlKeyword.WHILE), CONDITION()),
       f.newTuple60(b.token(VhdlKeyword.FOR), PARAMETER_SPECIFICATION())
      ))
    );
  }

  public ParameterSpecificationTree PARAMETER_SPECIFICATION() {
    // `i in 0 to 7` reads the identifier, IN and a discrete range, which may also be a subtype
    // name or an attribute such as a'range.
    return b.<ParameterSpecificationTree>nonterminal(VhdlLexer.PARAMETER_SPECIFICATION).is(
      f.newParameterSpecification(
        b.token(VhdlTokenType.IDENTIFIER),
        b.token(VhdlKeyword.IN),
        DISCRETE_RANGE()
      )
    );
  }

  public NextStatementTree NEXT_STATEMENT() {
    // An optional loop label to target and an optional WHEN condition, e.g. `next outer when
    // done;`.
    return b.<NextStatementTree>nonterminal(VhdlLexer.NEXT_STATEMENT).is(
      f.newNextStatementTree(
        b.optional(f.newTuple73(b.token(VhdlTokenType.IDENTIFIER), b.token(VhdlPunctuator.COLON))),
        b.token(VhdlKeyword.NEXT),
        b.optional(b.token(VhdlTokenType.IDENTIFIER)),
        b.optional(f.newTuple72(b.token(VhdlKeyword.WHEN), CONDITION())),
        b.token(VhdlPunctuator.SEMICOLON)
      )
    );
  }

  public ExitStatementTree EXIT_STATEMENT() {
    // Same shape as NEXT with EXIT, e.g. `exit when done;`.
    return b.<ExitStatementTree>nonterminal(VhdlLexer.EXIT_STATEMENT).is(
      f.newExitStatementTree(
        b.optional(f.newTuple63(b.token(VhdlTokenType.IDENTIFIER), b.token(VhdlPunctuator.COLON))),
        b.token(VhdlKeyword.EXIT),
        b.optional(b.token(VhdlTokenType.IDENTIFIER)),
        b.optional(f.newTuple64(b.token(VhdlKeyword.WHEN), CONDITION())),
        b.token(VhdlPunctuator.SEMICOLON)
      )
    );
  }

  public ReturnStatementTree RETURN_STATEMENT() {
    // The value is optional. The conditional form is tried first; `return when c;` fails it at
    // WHEN and is read by the plain-return-condition branch.
    return b.<ReturnStatementTree>nonterminal(VhdlLexer.RETURN_STATEMENT).is(
      f.newReturnStatementTree(
        b.optional(f.newTuple44(b.token(VhdlTokenType.IDENTIFIER), b.token(VhdlPunctuator.COLON))),
        b.token(VhdlKeyword.RETURN),
        b.optional(
            b.<VhdlTree>firstOf(
                CONDITIONAL_OR_UNAFFECTED_EXPRESSION(),
                f.newPlainReturnCondition(b.token(VhdlKeyword.WHEN), CONDITION())
                )),
        b.token(VhdlPunctuator.SEMICOLON)
      )
    );
  }

  public NullStatementTree NULL_STATEMENT() {
    // An optional label, NULL and a semicolon.
    return b.<NullStatementTree>nonterminal(VhdlLexer.NULL_STATEMENT).is(
      f.newNullStatementTreeTree(
        b.optional(f.newTuple34(b.token(VhdlTokenType.IDENTIFIER), b.token(VhdlPunctuator.COLON))),
        b.token(VhdlKeyword.NULL),
        b.token(VhdlPunctuator.SEMICOLON)
      )
    );
  }

  public ConcurrentStatementTree CONCURRENT_STATEMENT() {
    // `u1 : entity work.e port map (...)` fails the signal-assignment alternative at the missing
    // <= and reaches COMPONENT_INSTANTIATION_STATEMENT. Blocks and processes are tried first, and
    // PSL directives last.
    return b.<ConcurrentStatementTree>nonterminal(VhdlLexer.CONCURRENT_STATEMENT).is(
      b.firstOf(
        BLOCK_STATEMENT(),
        PROCESS_STATEMENT(),
        CONCURRENT_ASSERTION_STATEMENT(),
        CONCURRENT_SIGNAL_ASSIGNMENT_STATEMENT(),
        COMPONENT_INSTANTIATION_STATEMENT(),
        IF_GENERATE_STATEMENT(),
        FOR_GENERATE_STATEMENT(),
        CASE_GENERATE_STATEMENT(),
        CONCURRENT_PROCEDURE_CALL_STATEMENT(),
        PSL_DIRECTIVE()
      )
    );
  }

  public ProcessStatementTree PROCESS_STATEMENT() {
    // The sensitivity list is ALL or names in parentheses. IS and the declarative part are
    // optional, BEGIN and END PROCESS are required, and POSTPONED may appear at both ends, e.g. `p
    // : process (clk) begin ... end process p;`.
    return b.<ProcessStatementTree>nonterminal(VhdlLexer.PROCESS_STATEMENT).is(
      f.newProcessStatementTree(
        b.optional(IDENTIFIER_COLON()),
        b.optional(b.token(VhdlKeyword.POSTPONED)),
        b.token(VhdlKeyword.PROCESS),
        b.optional(f.newTriplet2(
          b.token(VhdlPunctuator.LPAR),
          b.<VhdlTree>firstOf(
            b.token(VhdlKeyword.ALL),
            SENSITIVITY_LIST()),
          b.token(VhdlPunctuator.RPAR))),
        b.optional(b.token(VhdlKeyword.IS)),
        b.optional(PROCESS_DECLARATIVE_PART()),
        b.token(VhdlKeyword.BEGIN),
        PROCESS_STATEMENT_PART(),
        b.token(VhdlKeyword.END),
        b.optional(b.token(VhdlKeyword.POSTPONED)),
        b.token(VhdlKeyword.PROCESS),
        b.optional(b.token(VhdlTokenType.IDENTIFIER)),
        b.token(VhdlPunctuator.SEMICOLON)
      )
    );
  }

  public ConcurrentProcedureCallStatementTreeImpl CONCURRENT_PROCEDURE_CALL_STATEMENT() {
    // An optional label, optional POSTPONED, the call and a semicolon. This rule returns the
    // implementation class rather than an interface type.
    return b.<ConcurrentProcedureCallStatementTreeImpl>nonterminal(VhdlLexer.CONCURRENT_PROCEDURE_CALL_STATEMENT).is(
      f.newConcurrentProcedureCallStatementTree(
        b.optional(
          f.newTuple74(
            b.token(VhdlTokenType.IDENTIFIER),
            b.token(VhdlPunctuator.COLON))),
        b.optional(b.token(VhdlKeyword.POSTPONED)),
        PROCEDURE_CALL(),
        b.token(VhdlPunctuator.SEMICOLON)
      )
    );
  }

  public ProcessDeclarativeItemTree PROCESS_DECLARATIVE_ITEM() {
    // Package forms come first; like the subprogram item list, this has no signal or component
    // alternatives.
    return b.<ProcessDeclarativeItemTree>nonterminal(VhdlLexer.PROCESS_DECLARATIVE_ITEM).is(
      b.firstOf(
        PACKAGE_BODY(),
        PACKAGE_INSTANTIATION_DECLARATION(),
        PACKAGE_DECLARATION(),
        SUBPROGRAM_INSTANTIATION_DECLARATION(),
        SUBPROGRAM_BODY(),
        SUBPROGRAM_DECLARATION(),
        TYPE_DECLARATION(),
        SUBTYPE_DECLARATION(),
        CONSTANT_DECLARATION(),
        VARIABLE_DECLARATION(),
        FILE_DECLARATION(),
        ALIAS_DECLARATION(),
        ATTRIBUTE_DECLARATION(),
        ATTRIBUTE_SPECIFICATION(),
        GROUP_TEMPLATE_DECLARATION(),
        GROUP_DECLARATION(),
        USE_CLAUSE()
      )
    );
  }

  public ProcessDeclarativePartTree PROCESS_DECLARATIVE_PART() {
    // oneOrMore, so an empty region fails here and PROCESS_STATEMENT records its optional as
    // absent.
    return b.<ProcessDeclarativePartTree>nonterminal(VhdlLexer.PROCESS_DECLARATIVE_PART).is(
      f.newProcessDeclarativePartTree(
        b.oneOrMore(PROCESS_DECLARATIVE_ITEM())
      )
    );
  }

  public ProcessStatementPartTree PROCESS_STATEMENT_PART() {
    // Wraps SEQUENCE_OF_STATEMENTS, which may be empty.
    return b.<ProcessStatementPartTree>nonterminal(VhdlLexer.PROCESS_STATEMENT_PART).is(
      f.newProcessStatementPartTree(
        SEQUENCE_OF_STATEMENTS()
      )
    );
  }

  public ConcurrentAssertionStatementTree CONCURRENT_ASSERTION_STATEMENT() {
    // Reuses ASSERTION, so REPORT and SEVERITY follow the same order as in sequential code;
    // POSTPONED is optional after the label.
    return b.<ConcurrentAssertionStatementTree>nonterminal(VhdlLexer.CONCURRENT_ASSERTION_STATEMENT).is(
      f.newConcurrentAssertionTree(
        b.optional(f.newTuple42(b.token(VhdlTokenType.IDENTIFIER), b.token(VhdlPunctuator.COLON))),
        b.optional(b.token(VhdlKeyword.POSTPONED)),
        ASSERTION(),
        b.token(VhdlPunctuator.SEMICOLON)
      )
    );
  }

  public ConcurrentSignalAssignmentStatementTree CONCURRENT_SIGNAL_ASSIGNMENT_STATEMENT() {
    // The conditional form is tried first. It also covers a plain `s <= a;`, since
    // CONDITIONAL_WAVEFORMS allows zero WHEN-ELSE elements. The selected form starts with WITH.
    return b.<ConcurrentSignalAssignmentStatementTree>nonterminal(VhdlLexer.CONCURRENT_SIGNAL_ASSIGNMENT_STATEMENT).is(
      f.newConcurrentSignalAssignmentStatementTree(
        b.optional(f.newTuple35(b.token(VhdlTokenType.IDENTIFIER), b.token(VhdlPunctuator.COLON))),
        b.optional(b.token(VhdlKeyword.POSTPONED)),
        b.firstOf(
          CONDITIONAL_SIGNAL_ASSIGNMENT(),
          SELECTED_WAVEFORM_SIGNAL_ASSIGNMENT()
        )
      )
    );
  }

  public OptionsTree OPTIONS() {
    // Both parts are optional, so OPTIONS may match no tokens; `guarded transport` fills both.
    return b.<OptionsTree>nonterminal(VhdlLexer.OPTIONS).is(
      f.newOptionsTree(
        b.optional(b.token(VhdlKeyword.GUARDED)),
        b.optional(DELAY_MECHANISM())
      )
    );
  }

  public ConditionalSignalAssignmentTree CONDITIONAL_SIGNAL_ASSIGNMENT() {
    // Target, <=, options, then conditional waveforms. `s <= a when c else b;` gives one element
    // for `a when c else` and the final waveform b.
    return b.<ConditionalSignalAssignmentTree>nonterminal(VhdlLexer.CONDITIONAL_SIGNAL_ASSIGNMENT).is(
      f.newConditionalSignalAssignmentTree(
        b.optional(IDENTIFIER_COLON()),
        TARGET(),
        b.token(VhdlPunctuator.LE),
        OPTIONS(),
        CONDITIONAL_WAVEFORMS(),
        b.token(VhdlPunctuator.SEMICOLON)
      )
    );
  }

  public ConditionalWaveformsTree CONDITIONAL_WAVEFORMS() {
    // `a when c1 else b when c2 else d` gives two elements and final waveform d. A trailing WHEN
    // condition with no ELSE may follow the last waveform.
    return b.<ConditionalWaveformsTree>nonterminal(VhdlLexer.CONDITIONAL_WAVEFORMS).is(
      f.newConditionalWaveformsTree(
        b.zeroOrMore(CONDITIONAL_WAVEFORMS_ELEMENT()),
        WAVEFORM(),
        b.optional(f.newTuple36(b.token(VhdlKeyword.WHEN), CONDITION()))
      )
    );
  }

  /**
   * Optimize the parser using afterLookahead
   */
  public ConditionalWaveformElementTree CONDITIONAL_WAVEFORMS_ELEMENT() {
    // The element is attempted only after LOOKAHEAD_WHEN_IN_WAVEFORM matches, and it needs a
    // closing ELSE. The last waveform of a chain has no ELSE, so it fails here and is read by
    // CONDITIONAL_WAVEFORMS.
    return b.<ConditionalWaveformElementTree>nonterminal(VhdlLexer.CONDITIONAL_WAVEFORMS_ELEMENT).is(
      f.afterLookahead(
        b.token(VhdlLexer.LOOKAHEAD_WHEN_IN_WAVEFORM),
        f.newConditionalWaveformElementTree(
          WAVEFORM(),
          b.token(VhdlKeyword.WHEN),
          CONDITION(),
          b.token(VhdlKeyword.ELSE)))
    );
  }

  public SelectedSignalAssignmentTree SELECTED_SIGNAL_ASSIGNMENT() {
    // Force form first: both begin `with e select target <=`, and only the force form then needs
    // FORCE.
    return b.<SelectedSignalAssignmentTree>nonterminal(VhdlLexer.SELECTED_SIGNAL_ASSIGNMENT).is(
      b.firstOf(
        SELECTED_FORCE_SIGNAL_ASSIGNMENT(),
        SELECTED_WAVEFORM_SIGNAL_ASSIGNMENT()
      )
    );
  }

  public SelectedWaveformSignalAssignmentTree SELECTED_WAVEFORM_SIGNAL_ASSIGNMENT() {
    // `with sel select y <= a when 0, b when others;` gives expression sel, target y, empty
    // options and two selected waveforms.
    return b.<SelectedWaveformSignalAssignmentTree>nonterminal(VhdlLexer.SELECTED_WAVEFORM_SIGNAL_ASSIGNMENT).is(
      f.newSelectedWaveformSignalAssignmentStatementTree(
        b.optional(IDENTIFIER_COLON()),
        b.token(VhdlKeyword.WITH),
        EXPRESSION(),
        b.token(VhdlKeyword.SELECT),
        b.optional(b.token(VhdlPunctuator.QUESTION_MARK)),
        TARGET(),
        b.token(VhdlPunctuator.LE),
        OPTIONS(),
        SELECTED_WAVEFORMS(),
        b.token(VhdlPunctuator.SEMICOLON)
      )
    );
  }

  public SelectedForceSignalAssignmentTree SELECTED_FORCE_SIGNAL_ASSIGNMENT() {
    // After <= this form needs FORCE and an optional mode; the rest matches the waveform form.
    return b.<SelectedForceSignalAssignmentTree>nonterminal(VhdlLexer.SELECTED_FORCE_SIGNAL_ASSIGNMENT).is(
      f.newSelectedForceSignalAssignmentStatementTree(
        b.optional(IDENTIFIER_COLON()),
        b.token(VhdlKeyword.WITH),
        EXPRESSION(),
        b.token(VhdlKeyword.SELECT),
        b.optional(b.token(VhdlPunctuator.QUESTION_MARK)),
        TARGET(),
        b.token(VhdlPunctuator.LE),
        b.token(VhdlKeyword.FORCE),
        b.optional(FORCE_MODE()),
        SELECTED_WAVEFORMS(),
        b.token(VhdlPunctuator.SEMICOLON)
      )
    );
  }

  public List<SelectedWaveformTree> SELECTED_WAVEFORMS() {
    // For `a when 0, b when others` the greedy tuple repetition takes `a when 0,`, then fails on
    // b's entry because no comma follows it, so b's entry becomes the required final argument.
    return b.<List<SelectedWaveformTree>>nonterminal(VhdlLexer.SELECTED_WAVEFORMS).is(
      f.newSelectedWaveformsTree(
        b.zeroOrMore(f.newTuple62(SELECTED_WAVEFORM(), b.token(VhdlPunctuator.COMMA))),
        SELECTED_WAVEFORM()
      )
    );
  }

  public SelectedWaveformTree SELECTED_WAVEFORM() {
    // FULL_CHOICES comes first, so `1 | 2` stays a list; then a discrete range such as `0 to 3`;
    // CHOICES last takes a single choice such as `others`.
    return b.<SelectedWaveformTree>nonterminal(VhdlLexer.SELECTED_WAVEFORM).is(
      f.newSelectedWaveformTree(
        WAVEFORM(),
        b.token(VhdlKeyword.WHEN),
        b.<VhdlTree>firstOf(
          FULL_CHOICES(),
          DISCRETE_RANGE(),
          CHOICES()
        )));
  }


    public ComponentInstantiationStatementTree COMPONENT_INSTANTIATION_STATEMENT() {
        // Label and colon are required, and the generic and port maps are optional. `u1 : entity
        // work.e port map (a => b);` takes the entity form of INSTANTIATED_UNIT.
        return b.<ComponentInstantiationStatementTree>nonterminal(VhdlLexer.COMPONENT_INSTANTIATION_STATEMENT).is(
            f.newComponentInstantiationStatementTree(b.token(VhdlTokenType.IDENTIFIER),
            b.token(VhdlPunctuator.COLON),
            INSTANTIATED_UNIT(),
            b.optional(GENERIC_MAP_ASPECT()),
            b.optional(PORT_MAP_ASPECT()),
            b.token(VhdlPunctuator.SEMICOLON)));
    }

    public ConfigurationSpecificationTree CONFIGURATION_SPECIFICATION() {
        // `for all : c use entity work.e;` reads ALL, component name c and the binding indication;
        // an optional END FOR ; may follow the semicolon.
        return b.<ConfigurationSpecificationTree>nonterminal(VhdlLexer.CONFIGURATION_SPECIFICATION).is(
            f.newConfigurationSpecificationTree(b.token(VhdlKeyword.FOR),
            b.firstOf(
                b.token(VhdlKeyword.OTHERS),
                b.token(VhdlKeyword.ALL),
                IDENTIFIER_LIST()),
            b.token(VhdlPunctuator.COLON),
            NAME(),
            BINDING_INDICATION(),
            b.token(VhdlPunctuator.SEMICOLON),
            b.optional(f.newTriplet13(b.token(VhdlKeyword.END), b.token(VhdlKeyword.FOR), b.token(VhdlPunctuator.SEMICOLON)))
        ));
    }

    public BindingIndicationTree BINDING_INDICATION() {
        // All three parts are optional, so this rule can match no tokens.
        return b.<BindingIndicationTree>nonterminal(VhdlLexer.BINDING_INDICATION).is(
            f.newBindingIndicationTree(
                b.optional(f.newTuple75(b.token(VhdlKeyword.USE), ENTITY_ASPECT())),
                b.optional(GENERIC_MAP_ASPECT()),
                b.optional(PORT_MAP_ASPECT())));
    }

    public InstantiatedUnitTree INSTANTIATED_UNIT() {
        // Component form first, with an optional COMPONENT keyword. Input starting with ENTITY or
        // CONFIGURATION fails its NAME and moves on to the later forms.
        return b.<InstantiatedUnitTree>nonterminal(VhdlLexer.INSTANTIATED_UNIT).is(
            b.firstOf(
                INSTANTIATED_UNIT_COMPONENT(),
                INSTANTIATED_UNIT_ENTITY(),
                INSTANTIATED_UNIT_CONFIGURATION()));
    }

    public ComponentInstantiationTree INSTANTIATED_UNIT_COMPONENT() {
        // An optional COMPONENT keyword and the component name.
        return b.<ComponentInstantiationTree>nonterminal(VhdlLexer.INSTANTIATED_UNIT_COMPONENT).is(
            f.newComponentInstantiationTree(b.optional(b.token(VhdlKeyword.COMPONENT)), NAME()));
    }

    public EntityInstantiationTree INSTANTIATED_UNIT_ENTITY() {
        // ENTITY and a name, with an optional parenthesised identifier after it.
        return b.<EntityInstantiationTree>nonterminal(VhdlLexer.INSTANTIATED_UNIT_ENTITY).is(
            f.newEntityInstantiationTree(
            b.token(VhdlKeyword.ENTITY),
            NAME(),
            b.optional(f.newTriplet8(b.token(VhdlPunctuator.LPAR), b.token(VhdlTokenType.IDENTIFIER), b.token(VhdlPunctuator.RPAR)))));
    }

    public ConfigurationInstantiationTree INSTANTIATED_UNIT_CONFIGURATION() {
        // CONFIGURATION and a name.
        return b.<ConfigurationInstantiationTree>nonterminal(VhdlLexer.INSTANTIATED_UNIT_CONFIGURATION).is(
            f.newConfigurationInstantiationTree(b.token(VhdlKeyword.CONFIGURATION), NAME()));
    }

    // generate_statement = 
	//	for_generate_statement
	//	| if_generate_statement
	//	| case_generate_statement
    public ForGenerateStatementTree FOR_GENERATE_STATEMENT() {
        // `g : for i in 0 to 3 generate ... end generate g;`. The declarations and BEGIN are
        // optional as one tuple: without BEGIN the tuple is dropped, and the statements are read
        // starting right after GENERATE.
        return b.<ForGenerateStatementTree>nonterminal(VhdlLexer.FOR_GENERATE_STATEMENT).is(
            f.newForGenerateStatement(
                b.optional(IDENTIFIER_COLON()),
                GENERATION_SCHEME_FOR(),
                b.token(VhdlKeyword.GENERATE),
                b.optional(f.newTuple49(b.zeroOrMore(BLOCK_DECLARATIVE_ITEM()), b.token(VhdlKeyword.BEGIN))),
                b.zeroOrMore(CONCURRENT_STATEMENT()),
                b.token(VhdlKeyword.END),
                b.token(VhdlKeyword.GENERATE),
                b.optional(b.token(VhdlTokenType.IDENTIFIER)),
                b.token(VhdlPunctuator.SEMICOLON)
            )
        );
    }

    public CaseGenerateStatementTree CASE_GENERATE_STATEMENT() {
        // After GENERATE come the WHEN alternatives, then an optional declarations-plus-BEGIN
        // tuple and further concurrent statements, before END GENERATE.
        return b.<CaseGenerateStatementTree>nonterminal(VhdlLexer.CASE_GENERATE_STATEMENT).is(
            f.newCaseGenerateStatement(
                b.optional(IDENTIFIER_COLON()),
                GENERATION_SCHEME_CASE(),
                b.token(VhdlKeyword.GENERATE),
                b.zeroOrMore(GENERATE_CASE_STATEMENT()),
                b.optional(f.newTuple49(b.zeroOrMore(BLOCK_DECLARATIVE_ITEM()), b.token(VhdlKeyword.BEGIN))),
                b.zeroOrMore(CONCURRENT_STATEMENT()),
                b.token(VhdlKeyword.END),
                b.token(VhdlKeyword.GENERATE),
                b.optional(b.token(VhdlTokenType.IDENTIFIER)),
                b.token(VhdlPunctuator.SEMICOLON)));
    }

    public GenerateCaseStatementTree GENERATE_CASE_STATEMENT() {
        // WHEN, an optional alternative label, choices or an attribute name, and the arrow form
        // one alternative node; zero or more concurrent statements follow.
        return b.<GenerateCaseStatementTree>nonterminal(VhdlLexer.GENERATE_CASE_STATEMENT).is(
            f.newGenerateCaseStatementTree(
                f.newGenerateCaseAlternativeTree(
                    b.token(VhdlKeyword.WHEN),
                    b.optional(f.newTuple92(b.token(VhdlTokenType.IDENTIFIER), b.token(VhdlPunctuator.COLON))),
                    b.<VhdlTree>firstOf(CHOICES(), ATTRIBUTE_NAME()),
                    b.token(VhdlPunctuator.ARROW)),
                b.zeroOrMore(CONCURRENT_STATEMENT())));
    }

    public GenerationSchemeForTree GENERATION_SCHEME_FOR() {
        // FOR followed by the same parameter specification loops use, e.g. `for i in 0 to 3`.
        return b.<GenerationSchemeForTree>nonterminal(VhdlLexer.GENERATION_SCHEME_FOR).is(
            f.newGenerationSchemeFor(b.token(VhdlKeyword.FOR), PARAMETER_SPECIFICATION()));
    }

    public IfGenerateStatementTree IF_GENERATE_STATEMENT() {
        // The statement label is required through the first IDENTIFIER_COLON. A second, optional
        // one after IF labels the first branch, as in `g : if a1: c generate`, and END GENERATE
        // takes an optional closing identifier.
        return b.<IfGenerateStatementTree>nonterminal(VhdlLexer.IF_GENERATE_STATEMENT).is(
            f.newIfGenerateStatementTree(
                IDENTIFIER_COLON(),
                b.token(VhdlKeyword.IF),
                b.optional(IDENTIFIER_COLON()),
                CONDITION(),
                b.token(VhdlKeyword.GENERATE),
                GENERATE_STATEMENT_BODY(),
                b.zeroOrMore(ELSIF_GENERATE_STATEMENT()),
                b.optional(ELSE_GENERATE_STATEMENT()),
                b.token(VhdlKeyword.END),
                b.token(VhdlKeyword.GENERATE),
                b.optional(IDENTIFIER()),
                b.token(VhdlPunctuator.SEMICOLON)));
    }

    public ElsifGenerateStatementTree ELSIF_GENERATE_STATEMENT() {
        // ELSIF, an optional alternative label, the condition, GENERATE and the body.
        return b.<ElsifGenerateStatementTree>nonterminal(VhdlLexer.ELSIF_GENERATE_STATEMENT).is(
            f.newElsifGenerateStatementTree(
                b.token(VhdlKeyword.ELSIF),
                b.optional(IDENTIFIER_COLON()),
                CONDITION(),
                b.token(VhdlKeyword.GENERATE),
                GENERATE_STATEMENT_BODY()));
    }

    public ElseGenerateStatementTree ELSE_GENERATE_STATEMENT() {
        // ELSE, an optional label, GENERATE and the body; there is no condition.
        return b.<ElseGenerateStatementTree>nonterminal(VhdlLexer.ELSE_GENERATE_STATEMENT).is(
            f.newElseGenerateStatementTree(
                b.token(VhdlKeyword.ELSE),
                b.optional(IDENTIFIER_COLON()),
                b.token(VhdlKeyword.GENERATE),
                GENERATE_STATEMENT_BODY()));
    }

    public GenerateStatementBodyTree GENERATE_STATEMENT_BODY() {
        // Both alternatives start with zero or more declarative items. The first then needs a
        // BEGIN-led block; without BEGIN it fails and the second rereads the items, followed
        // directly by concurrent statements.
        return b.<GenerateStatementBodyTree>nonterminal(VhdlLexer.GENERATE_STATEMENT_BODY).is(
            b.firstOf(
                f.newGenerateStatementBodyTree(b.zeroOrMore(BLOCK_DECLARATIVE_ITEM()), GENERATE_STATEMENT_BODY_BLOCK()),
                f.newGenerateStatementBodyTree(b.zeroOrMore(BLOCK_DECLARATIVE_ITEM()), b.zeroOrMore(CONCURRENT_STATEMENT()))));
    }

    public GenerateStatementBodyBlockTree GENERATE_STATEMENT_BODY_BLOCK() {
        // BEGIN, the statements, then an optional `end [label];` that closes this branch body.
        return b.<GenerateStatementBodyBlockTree>nonterminal(VhdlLexer.GENERATE_STATEMENT_BODY_BLOCK).is(
            f.newGenerateStatementBodyBlockTree(
                b.token(VhdlKeyword.BEGIN),
                b.zeroOrMore(CONCURRENT_STATEMENT()),
                b.optional(f.newTriplet21(
                    b.token(VhdlKeyword.END),
                    b.optional(IDENTIFIER()),
                    b.token(VhdlPunctuator.SEMICOLON)))));
    }

    public IdentifierTree IDENTIFIER() {
        // Wraps one identifier token in an IdentifierTree, for places that need a label node.
        return b.<IdentifierTree>nonterminal(VhdlLexer.IDENTIFIER).is(f.newIdentifierTree(b.token(VhdlTokenType.IDENTIFIER)));
    }

    public IdentifierColonTree IDENTIFIER_COLON() {
        // Label and colon as one node, for the statements that take IDENTIFIER_COLON.
        return b.<IdentifierColonTree>nonterminal(VhdlLexer.IDENTIFIER_COLON).is(
            f.newIdentifierColonTree(IDENTIFIER(), b.token(VhdlPunctuator.COLON)));
    }

    public GenerationSchemeCaseTree GENERATION_SCHEME_CASE() {
        // CASE followed by the selector expression.
        return b.<GenerationSchemeCaseTree>nonterminal(VhdlLexer.GENERATION_SCHEME_CASE).is(
            f.newGenerationSchemeCase(b.token(VhdlKeyword.CASE), EXPRESSION()));
    }

    public UseClauseTree USE_CLAUSE() {
        // USE or CONTEXT, then one or more selected names and a semicolon; `use
        // ieee.std_logic_1164.all;` gives one entry.
        return b.<UseClauseTree>nonterminal(VhdlLexer.USE_CLAUSE).is(
            f.newUseClause( b.firstOf(b.token(VhdlKeyword.USE), b.token(VhdlKeyword.CONTEXT)),
            SELECTED_NAME_COMMA_SEPARATED_LIST(),
            b.token(VhdlPunctuator.SEMICOLON)));
    }


    public DesignFileTree DESIGN_FILE() {
        // SPACING first, then any number of design units, then EOF, so an empty file matches with
        // no units, while leftover input that starts no unit makes the rule fail at EOF.
        return b.<DesignFileTree>nonterminal(VhdlLexer.DESIGN_FILE).is(
            f.newDesignFileTree(b.token(VhdlLexer.SPACING), b.zeroOrMore(DESIGN_UNIT()), b.token(VhdlLexer.EOF)));
    }

    public DesignUnitTree DESIGN_UNIT() {
        // The context clause may be empty; the library unit is required.
        return b.<DesignUnitTree>nonterminal(VhdlLexer.DESIGN_UNIT).is(
            f.newDesignUnitTree(CONTEXT_CLAUSE(), LIBRARY_UNIT()));
    }
    
    public LibraryUnitTree LIBRARY_UNIT() {
        // Primary units are tried before secondary units.
        return b.<LibraryUnitTree>nonterminal(VhdlLexer.LIBRARY_UNIT).is(
            f.newLibraryUnitTree(b.firstOf(PRIMARY_UNIT(), SECONDARY_UNIT())));
    }

    public PrimaryUnitTree PRIMARY_UNIT() {
        // PACKAGE_DECLARATION is tried before PACKAGE_INSTANTIATION_DECLARATION; both start
        // `package id is`, and only the instantiation continues with NEW.
        return b.<PrimaryUnitTree>nonterminal(VhdlLexer.PRIMARY_UNIT).is(
            f.newPrimaryUnitTree(b.firstOf(
                ENTITY_DECLARATION(),
                CONFIGURATION_DECLARATION(),
                PACKAGE_DECLARATION(),
                PACKAGE_INSTANTIATION_DECLARATION(),
                CONSTANT_DECLARATION(),
                CONTEXT_DECLARATION(),
                PSL_VERIFICATION_UNIT()))); //PSL extension, PSL_Verification_Unit
    }

    public SecondaryUnitTree SECONDARY_UNIT() {
        // Architecture bodies, then package bodies.
        return b.<SecondaryUnitTree>nonterminal(VhdlLexer.SECONDARY_UNIT).is(
            f.newSecondaryUnitTree(b.firstOf(ARCHITECTURE_BODY(), PACKAGE_BODY())));
    }

    public LibraryClauseTree LIBRARY_CLAUSE() {
        // `library ieee, work;` gives an identifier list of two.
        return b.<LibraryClauseTree>nonterminal(VhdlLexer.LIBRARY_CLAUSE).is(
            f.newLibraryClauseTree(b.token(VhdlKeyword.LIBRARY), IDENTIFIER_LIST(), b.token(VhdlPunctuator.SEMICOLON)));
    }

    //   context_declaration =
    // CONTEXT identifier IS context_clause END [CONTEXT] [context_simple_name]
    // Semantic : Identifier and each context_simple_name shall be equivalent. Any occurrence of identifier at end is that of this context_declaration.
    public ContextDeclarationTree CONTEXT_DECLARATION() {
        // The inner context clause may be empty, so `context c is end;` parses.
        return b.<ContextDeclarationTree>nonterminal(VhdlLexer.CONTEXT_DECLARATION).is(
            f.newContextDeclarationTree(b.token(VhdlKeyword.CONTEXT) , b.token(VhdlTokenType.IDENTIFIER), b.token(VhdlKeyword.IS),
            CONTEXT_CLAUSE(), b.token(VhdlKeyword.END), b.optional(b.token(VhdlKeyword.CONTEXT)), b.optional(b.token(VhdlTokenType.IDENTIFIER)),
            b.token(VhdlPunctuator.SEMICOLON))
        );
    }

    //    context_clause = {context_item}
    public ContextClauseTree CONTEXT_CLAUSE() {
        // Always succeeds, matching zero items when a unit has no library or use clauses.
        return b.<ContextClauseTree>nonterminal(VhdlLexer.CONTEXT_CLAUSE).is(
            f.newContextClauseTree(b.zeroOrMore(CONTEXT_ITEM()))
        );
    }

    //    context_item = library_clause | use_clause
    public ContextItemTree CONTEXT_ITEM() {
        // Library clause first, then a use clause, which may also start with CONTEXT.
        return b.<ContextItemTree>nonterminal(VhdlLexer.CONTEXT_ITEM).is(
            f.newContextItemTree(b.firstOf(LIBRARY_CLAUSE(), USE_CLAUSE()))
        );
    }

    //force_mode = in|out 
    public ForceModeTree FORCE_MODE() {
        // Either IN or OUT, wrapped in a ForceModeTree.
        return b.<ForceModeTree>nonterminal(VhdlLexer.FORCE_MODE).is(
            f.newForceModeTree(b.firstOf(b.token(VhdlKeyword.IN), b.token(VhdlKeyword.OUT)))
        );
    }

    //    subprogram_header =
    //    generic ( generic_list ) [ generic_map_aspect ]
    public SubprogramHeaderTree SUBPROGRAM_HEADER() {
        // Unlike GENERIC_CLAUSE, there is no semicolon after the closing parenthesis; an optional
        // GENERIC MAP follows directly.
        return b.<SubprogramHeaderTree>nonterminal(VhdlLexer.SUBPROGRAM_HEADER).is(
            f.newSubprogramHeader(b.token(VhdlKeyword.GENERIC), b.token(VhdlPunctuator.LPAR), INTERFACE_LIST(), b.token(VhdlPunctuator.RPAR), b.optional(GENERIC_MAP_ASPECT()))
        );
    }

    public InterfaceDeclarationTree INTERFACE_SUBPROGRAM_DECLARATION() {
        // `function f return t is <>` fills the optional default with IS and the box, and `is g`
        // names a default through NAME. Without IS, no default is recorded.
        return b.<InterfaceDeclarationTree>nonterminal(VhdlLexer.INTERFACE_SUBPROGRAM_DECLARATION).is(
            f.newInterfaceSubprogramDeclaration(SUBPROGRAM_SPECIFICATION(),
            b.optional(f.newTuple1(b.token(VhdlKeyword.IS),b.firstOf(b.token(VhdlPunctuator.BOX),NAME()))))
        );
    }
    
    public InterfaceTypeDeclarationTree INTERFACE_TYPE_DECLARATION() {
        // TYPE, name and IS, then an incomplete definition, e.g. `type t is private` or `type t is
        // range <>`.
        return b.<InterfaceTypeDeclarationTree>nonterminal(VhdlLexer.INTERFACE_TYPE_DECLARATION).is(
            f.newInterfaceTypeDeclaration(b.token(VhdlKeyword.TYPE),b.token(VhdlTokenType.IDENTIFIER),b.token(VhdlKeyword.IS),INCOMPLETE_TYPE_DEFINITION())
        );
    }

    //  incomplete_type_definition =
    //       integer_type_definition
    //       | floating_type_definition
    //       | physical_type_definition
    //       | discrete_type_definition
    //       | array_incomplete_type_definition
    //       | access_incomplete_type_definition
    //       | private_incomplete_type_definition
    //       | file_incomplete_type_definition
    public IncompleteTypeDefinitionTree INCOMPLETE_TYPE_DEFINITION() {
        // PRIVATE comes first, and the floating form `range <> . <>` comes before the integer form
        // `range <>`. Both begin RANGE and the box, and the integer form would stop after two
        // tokens and leave `. <>` unread. The discrete `(<>)` precedes the lone box, and the
        // array, access and file forms follow.
        return b.<IncompleteTypeDefinitionTree>nonterminal(VhdlLexer.INCOMPLETE_TYPE_DEFINITION).is(
            b.firstOf(
                 f.newIncompleteTypeDefinition(b.token(VhdlKeyword.PRIVATE))
                ,FLOATING_INCOMPLETE_TYPE_DEFINITION()
                ,INTEGER_INCOMPLETE_TYPE_DEFINITION()
                ,PHYSICAL_INCOMPLETE_TYPE_DEFINITION()
                ,DISCRETE_INCOMPLETE_TYPE_DEFINITION()
                ,f.newIncompleteTypeDefinition(b.token(VhdlPunctuator.BOX))
                ,ARRAY_INCOMPLETE_TYPE_DEFINITION()
                ,ACCESS_INCOMPLETE_TYPE_DEFINITION()
                ,FILE_INCOMPLETE_TYPE_DEFINITION()
            )
        );

    }

    //  floating_incomplete_type_definition = RANGE BOX . BOX
    // Each Box represents an implicit range such as -integer‘high to integer‘high or
    // -real‘high to real‘high.
    public IncompleteTypeDefinitionTree FLOATING_INCOMPLETE_TYPE_DEFINITION() {
        // Anonymous rule: RANGE, box, dot, box.
        return b.<IncompleteTypeDefinitionTree>nonterminal().is(
            f.newIncompleteTypeDefinition(b.token(VhdlKeyword.RANGE), b.token(VhdlPunctuator.BOX), b.token(VhdlPunctuator.DOT), b.token(VhdlPunctuator.BOX))
        );
    }

    //  integer_incomplete_type_definition = RANGE BOX
    // Each Box represents an implicit range such as -integer‘high to integer‘high or
    // -real‘high to real‘high.
    public IncompleteTypeDefinitionTree INTEGER_INCOMPLETE_TYPE_DEFINITION() {
        // Anonymous rule: RANGE followed by a box.
        return b.<IncompleteTypeDefinitionTree>nonterminal().is(
            f.newIncompleteTypeDefinition(b.token(VhdlKeyword.RANGE), b.token(VhdlPunctuator.BOX))
        );
    }
    
    //  physical_incomplete_type_definition = UNITS BOX
    // Each Box represents an implicit range such as -integer‘high to integer‘high or
    // -real‘high to real‘high.
    public IncompleteTypeDefinitionTree PHYSICAL_INCOMPLETE_TYPE_DEFINITION() {
        // Anonymous rule: UNITS followed by a box.
        return b.<IncompleteTypeDefinitionTree>nonterminal().is(
            f.newIncompleteTypeDefinition(b.token(VhdlKeyword.UNITS), b.token(VhdlPunctuator.BOX))
        );
    }

    //  discrete_incomplete_type_definition = (BOX) 
    public IncompleteTypeDefinitionTree DISCRETE_INCOMPLETE_TYPE_DEFINITION() {
        // Anonymous rule: a box between parentheses.
        return b.<IncompleteTypeDefinitionTree>nonterminal().is(
            f.newIncompleteTypeDefinition(b.token(VhdlPunctuator.LPAR), b.token(VhdlPunctuator.BOX), b.token(VhdlPunctuator.RPAR))
        );
    }

    //  array_incomplete_type_definition = ARRAY (array_index_incomplete_type{, array_index_incomplete_type }) OF incomplete_subtype_indication
    public IncompleteTypeDefinitionTree ARRAY_INCOMPLETE_TYPE_DEFINITION() {
        // `array (natural range <>) of type is private` gives one index and an incomplete element
        // type; further indices follow as comma tuples.
        return b.<IncompleteTypeDefinitionTree>nonterminal().is(
            f.newArrayIncompleteTypeDefinition(b.token(VhdlKeyword.ARRAY) , b.token(VhdlPunctuator.LPAR),
            ARRAY_INDEX_INCOMPLETE_TYPE(),
            b.zeroOrMore(f.newTuple1(b.token(VhdlPunctuator.COMMA),ARRAY_INDEX_INCOMPLETE_TYPE())) ,
            b.token(VhdlPunctuator.RPAR),
            b.token(VhdlKeyword.OF), INCOMPLETE_SUBTYPE_INDICATION())
        );
    }

    
    //   array_index_incomplete_type =
    //    unspecified_type_indication | index_subtype_definition | index_constraint
    //index_subtype_definition = name RANGE BOX
    // subtype_indication = [resolution_indication] type_mark [constraint]
    public VhdlTree ARRAY_INDEX_INCOMPLETE_TYPE() {
        // The unspecified `type is ...` form first, then `name range <>`, then an index constraint
        // such as `(0 to 7)`.
        return b.<VhdlTree>nonterminal().is(
            b.firstOf(UNSPECIFIED_TYPE_INDICATION()
                , f.newIncompleteTypeDefinition(NAME(),b.token(VhdlKeyword.RANGE), b.token(VhdlPunctuator.BOX))
                , INDEX_CONSTRAINT())
        );
    }

    // incomplete_subtype_indication = unspecified_type_indication | subtype_indication
    public VhdlTree INCOMPLETE_SUBTYPE_INDICATION() {
        // The unspecified form starts with TYPE and is tried first; otherwise an ordinary subtype
        // indication is read.
        return b.<VhdlTree>nonterminal().is(
            b.firstOf(UNSPECIFIED_TYPE_INDICATION(), SUBTYPE_INDICATION()
                )
        );
    }


    /**
     * Recurses into INCOMPLETE_TYPE_DEFINITION, so forms such as `type is array (natural range <>)
     * of type is private` nest.
     */
    public IncompleteTypeDefinitionTree UNSPECIFIED_TYPE_INDICATION() {
        // type is incomplete_type_definition
        return b.<IncompleteTypeDefinitionTree>nonterminal().is(f.newIncompleteTypeDefinition(
            b.token(VhdlKeyword.TYPE),
            b.token(VhdlKeyword.IS),
            INCOMPLETE_TYPE_DEFINITION()
        ));
    }

    /**
     * ACCESS followed by an incomplete or ordinary subtype indication, e.g. `access type is
     * private`.
     */
    public IncompleteTypeDefinitionTree ACCESS_INCOMPLETE_TYPE_DEFINITION() {
        // access incomplete_subtype_indication
        return b.<IncompleteTypeDefinitionTree>nonterminal().is(f.newIncompleteTypeDefinition(
            b.token(VhdlKeyword.ACCESS),
            INCOMPLETE_SUBTYPE_INDICATION()
        ));
    }

    /**
     * `file of type is private` or `file of integer`.
     */
    public IncompleteTypeDefinitionTree FILE_INCOMPLETE_TYPE_DEFINITION() {
        // file of incomplete_subtype_indication
        return b.<IncompleteTypeDefinitionTree>nonterminal().is(f.newIncompleteTypeDefinition(
            b.token(VhdlKeyword.FILE),
            b.token(VhdlKeyword.OF),
            INCOMPLETE_SUBTYPE_INDICATION()
        ));
    }

    public ModeViewDeclarationTree MODE_VIEW_DECLARATION() {
        // `view v of rec is a : in; b : out; end view;` gives two elements; the element list may
        // be empty, and the closing name is optional.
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

    public ModeViewElementTree MODE_VIEW_ELEMENT() {
        // Each element gives identifiers either a MODE or a view indication, with MODE tried
        // first.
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
        // The array view `view (v)` is tried before the record view `view v`; the array form fails
        // as soon as the token after VIEW is not a left parenthesis.
        return b.<ModeViewIndicationTree>nonterminal().is(b.firstOf(
            ELEMENT_ARRAY_MODE_VIEW(),
            ELEMENT_RECORD_MODE_VIEW()
        ));
    }

    public ModeViewIndicationTree ELEMENT_ARRAY_MODE_VIEW() {
        // `view (v) of t`, where OF and the subtype are optional.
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
        // `view v of t`, where the OF part is optional.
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
        // Keyed alias used by the mode-view form of interface signal declarations.
        return b.<ModeViewIndicationTree>nonterminal(VhdlLexer.MODE_VIEW_INDICATION).is(ELEMENT_MODE_VIEW_INDICATION());
    }

    /**
     * NEW, the protected type name and an optional generic map, e.g. `new prot generic map (n =>
     * 4)`; TYPE_DEFINITION tries this first because only it starts with NEW.
     */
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
        // PRIVATE followed by a complete variable declaration, including its semicolon.
        return b.<PrivateVariableDeclarationTree>nonterminal(VhdlLexer.PRIVATE_VARIABLE_DECLARATION).is(
            f.newPrivateVariableDeclaration(
                b.token(VhdlKeyword.PRIVATE),
                VARIABLE_DECLARATION()
            )
        );
    }

    public SequentialBlockStatementTree SEQUENTIAL_BLOCK_STATEMENT() {
        // An optional label and IS, process-style declarations, BEGIN, statements and END, with
        // optional BLOCK and closing name; this is the last alternative in SEQUENTIAL_STATEMENT.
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
        // Entries are read as (expression, comma) tuples followed by one final expression, as in
        // SELECTED_WAVEFORMS, with := where the signal form uses <=.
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

    public SelectedExpressionTree SELECTED_EXPRESSION() {
        // Same choice order as SELECTED_WAVEFORM: full choices, then a discrete range, then a
        // single choice.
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
        // `a when c else b when d else e` gives first expression a and two WHEN-ELSE quads. Every
        // quad needs its ELSE, so a trailing WHEN with no ELSE is left unread.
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
        // Any branch may be UNAFFECTED. For `a when c` the quad fails at the missing ELSE and the
        // final optional WHEN tuple takes `when c` instead.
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
        // `property p is always a;` with an optional parenthesised formal list before IS.
        return b.<PslPropertyDeclarationTree>nonterminal(VhdlLexer.PSL_PROPERTY_DECLARATION)
            .is(f.newPropertyDeclaration(
                b.token(VhdlKeyword.PROPERTY),
                b.token(VhdlTokenType.IDENTIFIER),
                b.optional(PSL_FORMALS()),
                b.token(VhdlKeyword.IS),
                PSL_PROPERTY(),
                b.token(VhdlPunctuator.SEMICOLON)));
    }

    public PslSequenceDeclarationTree PSL_SEQUENCE_DECLARATION() {
        // The body is parsed with PSL_PROPERTY, just as in a property declaration.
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
        // DEFAULT, the lexer's PSL_CLOCK token, IS, the clock expression and a semicolon.
        return b.<PslClockDeclarationTree>nonterminal(VhdlLexer.PSL_CLOCK_DECLARATION)
            .is(f.newClockDeclaration(
                b.token(VhdlKeyword.DEFAULT),
                b.token(VhdlLexer.PSL_CLOCK),
                b.token(VhdlKeyword.IS),
                EXPRESSION(),
                b.token(VhdlPunctuator.SEMICOLON)));
    }

    public PslDirectiveTree PSL_DIRECTIVE() {
        // ASSUME_GUARANTEE is listed before ASSUME, RESTRICT_GUARANTEE before RESTRICT, and STRONG
        // FAIRNESS after plain FAIRNESS. Then come the temporal body, an optional comma and second
        // property, optional REPORT and SEVERITY, and the semicolon.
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

    public PslVerificationUnitTree PSL_VERIFICATION_UNIT() {
        // VUNIT, VPROP or VMODE, the unit name, an optional NAME in parentheses, then the items
        // between the lexer's PSL brace tokens.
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

    public PslVunitItemTree PSL_VUNIT_ITEM() {
        // An inherit clause first, then clock, property and sequence declarations, then
        // directives.
        return b.<PslVunitItemTree>nonterminal(VhdlLexer.PSL_VUNIT_ITEM)
            .is(b.<PslVunitItemTree>firstOf(
                PSL_INHERIT(),
                PSL_CLOCK_DECLARATION(),
                PSL_PROPERTY_DECLARATION(),
                PSL_SEQUENCE_DECLARATION(),
                PSL_DIRECTIVE()));
    }

    public PslInheritTree PSL_INHERIT() {
        // The lexer's PSL_INHERIT token, one or more comma-separated names, and a semicolon.
        return b.<PslInheritTree>nonterminal(VhdlLexer.PSL_INHERIT_CLAUSE)
            .is(f.newPslInherit(
                b.token(VhdlLexer.PSL_INHERIT),
                NAME(),
                b.zeroOrMore(f.newTuple1(b.token(VhdlPunctuator.COMMA), NAME())),
                b.token(VhdlPunctuator.SEMICOLON)));
    }

    public PslVunitBindingTree VERIFICATION_UNIT_BINDING() {
        // USE VUNIT and one or more comma-separated names; CONFIGURATION_DECLARATIVE_ITEM tries
        // this before USE_CLAUSE.
        return b.<PslVunitBindingTree>nonterminal(VhdlLexer.PSL_VUNIT_BINDING)
            .is(f.newVunitBinding(
                b.token(VhdlKeyword.USE),
                b.token(VhdlKeyword.VUNIT),
                NAME(),
                b.zeroOrMore(f.newTuple1(b.token(VhdlPunctuator.COMMA), NAME())),
                b.token(VhdlPunctuator.SEMICOLON)));
    }

    public TreeFactory.Triplet<VhdlInternalSyntaxToken, InterfaceListTree, VhdlInternalSyntaxToken> PSL_FORMALS() {
        // Anonymous rule that returns the raw parenthesis-list triplet rather than a node.
        return b.<TreeFactory.Triplet<VhdlInternalSyntaxToken, InterfaceListTree, VhdlInternalSyntaxToken>>nonterminal().is(
            f.newTriplet1(
                b.token(VhdlPunctuator.LPAR),
                INTERFACE_LIST(),
                b.token(VhdlPunctuator.RPAR)
            )
        );
    }

    public PslPropertyTree PSL_PROPERTY() {
        // One prefix followed by zero or more infix parts, e.g. `a until b` gives prefix a and one
        // UNTIL infix.
        return b.<PslPropertyTree>nonterminal(VhdlLexer.PSL_PROPERTY)
            .is(f.newPslProperty(
                PSL_PREFIX(),
                b.zeroOrMore(PSL_INFIX())));
    }

    public PslTemporalTree PSL_TEMPORAL() {
        // Tried in order: replicator, braced SERE, parenthesised temporal, expression with repeat,
        // expression with infix. The last needs at least one infix, so a bare expression with
        // neither repeat nor infix does not match this rule.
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

    public PslPrefixTree PSL_PREFIX() {
        // Replicator first, then a braced SERE, a parenthesised property, and finally an
        // expression with an optional repeat, which lets any plain expression serve as a prefix.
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

    public PslReplicatorTree PSL_REPLICATOR() {
        // The replicator token is followed by an optional bang, an optional parenthesised
        // expression and the operand PREFIX. If no operand follows the parenthesised expression,
        // that optional is dropped and the parentheses are reread as part of the operand.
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

    public PslInfixTree PSL_INFIX() {
        // UNTIL or BEFORE with an optional bang and a prefix; abort with an expression; the
        // overlap, non-overlap, implication or concat operator with a prefix; or AT with a clock
        // expression.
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

    public PslSereTree PSL_SERE() {
        // Elements are separated by semicolons or colons: inside braces, `a; b; c` gives element a
        // and two separator tuples.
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
        // Nested braces first, then an expression with an optional repeat.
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

    public PslRepeatTree PSL_REPEAT() {
        // The plus-repeat token followed by a right bracket, or the repeat token with an optional
        // count and an optional TO bound whose upper end is the PSL_INF token or an expression.
        // With neither count nor bound, only the repeat token and the bracket remain.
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
