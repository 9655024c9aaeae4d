package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.lexer.VhdlKeyword;
import com.briratec.sonar.plugins.vhdl.lexer.VhdlPunctuator;
import com.briratec.sonar.plugins.vhdl.lexer.VhdlTokenType;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;
import com.sonar.sslr.api.typed.GrammarBuilder;

/**
 * Each method declares one grammar rule on the builder and hands the matched parts to the tree
 * factory. Every firstOf is an ordered choice: the first alternative that matches wins, and later
 * ones are tried only after it fails.
 */
public class VhdlGrammar {

    private final GrammarBuilder<VhdlInternalSyntaxToken> b;
    private final TreeFactory f;

    public ComponentInstantiationStatementTree COMPONENT_INSTANTIATION_STATEMENT() {
        // The leading label is required here, not optional. The generic map aspect must come
        // before the port map aspect, and either may be absent.
        return b.<ComponentInstantiationStatementTree>nonterminal(VhdlLexer.COMPONENT_INSTANTIATION_STATEMENT).is(
            f.newComponentInstantiationStatementTree(b.token(VhdlTokenType.IDENTIFIER),
            b.token(VhdlPunctuator.COLON),
            INSTANTIATED_UNIT(),
            b.optional(GENERIC_MAP_ASPECT()),
            b.optional(PORT_MAP_ASPECT()),
            b.token(VhdlPunctuator.SEMICOLON)));
    }

    public ConfigurationSpecificationTree CONFIGURATION_SPECIFICATION() {
        // The keywords OTHERS and ALL are tried before the identifier list. The trailing "end
        // for;" is optional and is taken only if all three tokens are present.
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
        // All three parts are optional, so this rule can match without consuming any token.
        return b.<BindingIndicationTree>nonterminal(VhdlLexer.BINDING_INDICATION).is(
            f.newBindingIndicationTree(
                b.optional(f.newTuple75(b.token(VhdlKeyword.USE), ENTITY_ASPECT())),
                b.optional(GENERIC_MAP_ASPECT()),
                b.optional(PORT_MAP_ASPECT())));
    }

    public InstantiatedUnitTree INSTANTIATED_UNIT() {
        // The component form comes first and its keyword is optional, so the entity and
        // configuration forms are reached only when a bare NAME does not match at this point.
        return b.<InstantiatedUnitTree>nonterminal(VhdlLexer.INSTANTIATED_UNIT).is(
            b.firstOf(
                INSTANTIATED_UNIT_COMPONENT(),
                INSTANTIATED_UNIT_ENTITY(),
                INSTANTIATED_UNIT_CONFIGURATION()));
    }

    public ComponentInstantiationTree INSTANTIATED_UNIT_COMPONENT() {
        // Without COMPONENT, "label : foo" is still parsed as a component instantiation.
        return b.<ComponentInstantiationTree>nonterminal(VhdlLexer.INSTANTIATED_UNIT_COMPONENT).is(
            f.newComponentInstantiationTree(b.optional(b.token(VhdlKeyword.COMPONENT)), NAME()));
    }

    public EntityInstantiationTree INSTANTIATED_UNIT_ENTITY() {
        // The architecture identifier in parentheses is optional; all three tokens must match or
        // none is consumed.
        return b.<EntityInstantiationTree>nonterminal(VhdlLexer.INSTANTIATED_UNIT_ENTITY).is(
            f.newEntityInstantiationTree(
            b.token(VhdlKeyword.ENTITY),
            NAME(),
            b.optional(f.newTriplet8(b.token(VhdlPunctuator.LPAR), b.token(VhdlTokenType.IDENTIFIER), b.token(VhdlPunctuator.RPAR)))));
    }

    public ConfigurationInstantiationTree INSTANTIATED_UNIT_CONFIGURATION() {
        return b.<ConfigurationInstantiationTree>nonterminal(VhdlLexer.INSTANTIATED_UNIT_CONFIGURATION).is(
            f.newConfigurationInstantiationTree(b.token(VhdlKeyword.CONFIGURATION), NAME()));
    }

    // generate_statement = 
	//	for_generate_statement
	//	| if_generate_statement
	//	| case_generate_statement
    public ForGenerateStatementTree FOR_GENERATE_STATEMENT() {
        // The declarative part is kept only when it is followed by BEGIN. Otherwise the optional
        // tuple backtracks, and the same tokens are tried as concurrent statements.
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
        // The case alternatives are parsed before the optional declarative part and the
        // statements. Swapping these steps would change which tokens each list consumes.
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
        // One choice line followed by any number of concurrent statements, including none.
        return b.<GenerateCaseStatementTree>nonterminal(VhdlLexer.GENERATE_CASE_STATEMENT).is(
            f.newGenerateCaseStatementTree(CASE_STATEMENT_ALTERNATIVE(), b.zeroOrMore(CONCURRENT_STATEMENT())));
    }

    public GenerationSchemeForTree GENERATION_SCHEME_FOR() {
        return b.<GenerationSchemeForTree>nonterminal(VhdlLexer.GENERATION_SCHEME_FOR).is(
            f.newGenerationSchemeFor(b.token(VhdlKeyword.FOR), PARAMETER_SPECIFICATION()));
    }

    public IfGenerateStatementTree IF_GENERATE_STATEMENT() {
        // A leading label is required in this rule. A second, optional label may follow IF as the
        // alternative label. The closing name uses the IDENTIFIER tree rule rather than a raw
        // token.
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
        // Each elsif branch may carry its own alternative label before the condition.
        return b.<ElsifGenerateStatementTree>nonterminal(VhdlLexer.ELSIF_GENERATE_STATEMENT).is(
            f.newElsifGenerateStatementTree(
                b.token(VhdlKeyword.ELSIF),
                b.optional(IDENTIFIER_COLON()),
                CONDITION(),
                b.token(VhdlKeyword.GENERATE),
                GENERATE_STATEMENT_BODY()));
    }

    /**
     * Only the label is optional. ELSE must be followed directly by GENERATE.
     */
    public ElseGenerateStatementTree ELSE_GENERATE_STATEMENT() {
        return b.<ElseGenerateStatementTree>nonterminal(VhdlLexer.ELSE_GENERATE_STATEMENT).is(
            f.newElseGenerateStatementTree(
                b.token(VhdlKeyword.ELSE),
                b.optional(IDENTIFIER_COLON()),
                b.token(VhdlKeyword.GENERATE),
                GENERATE_STATEMENT_BODY()));
    }

    public GenerateStatementBodyTree GENERATE_STATEMENT_BODY() {
        // The BEGIN-block form is tried first. The plain form would stop after the declarative
        // items and leave BEGIN unparsed. The plain form can match nothing, so this rule always
        // succeeds.
        return b.<GenerateStatementBodyTree>nonterminal(VhdlLexer.GENERATE_STATEMENT_BODY).is(
            b.firstOf(
                f.newGenerateStatementBodyTree(b.zeroOrMore(BLOCK_DECLARATIVE_ITEM()), GENERATE_STATEMENT_BODY_BLOCK()),
                f.newGenerateStatementBodyTree(b.zeroOrMore(BLOCK_DECLARATIVE_ITEM()), b.zeroOrMore(CONCURRENT_STATEMENT()))));
    }

    public GenerateStatementBodyBlockTree GENERATE_STATEMENT_BODY_BLOCK() {
        // The "end [label];" closing is optional as a whole. If it fails after END, the END token
        // is left for the enclosing "end generate".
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
        // This wraps the token in an identifier tree. Rules that call b.token(IDENTIFIER) directly
        // keep a raw token instead.
        return b.<IdentifierTree>nonterminal(VhdlLexer.IDENTIFIER).is(f.newIdentifierTree(b.token(VhdlTokenType.IDENTIFIER)));
    }

    public IdentifierColonTree IDENTIFIER_COLON() {
        return b.<IdentifierColonTree>nonterminal(VhdlLexer.IDENTIFIER_COLON).is(
            f.newIdentifierColonTree(IDENTIFIER(), b.token(VhdlPunctuator.COLON)));
    }

    public GenerationSchemeCaseTree GENERATION_SCHEME_CASE() {
        return b.<GenerationSchemeCaseTree>nonterminal(VhdlLexer.GENERATION_SCHEME_CASE).is(
            f.newGenerationSchemeCase(b.token(VhdlKeyword.CASE), EXPRESSION()));
    }

    public UseClauseTree USE_CLAUSE() {
        // A context reference starting with CONTEXT shares this rule with an ordinary use clause.
        return b.<UseClauseTree>nonterminal(VhdlLexer.USE_CLAUSE).is(
            f.newUseClause( b.firstOf(b.token(VhdlKeyword.USE), b.token(VhdlKeyword.CONTEXT)),
            SELECTED_NAME_COMMA_SEPARATED_LIST(),
            b.token(VhdlPunctuator.SEMICOLON)));
    }


    public DesignFileTree DESIGN_FILE() {
        // The file starts with a SPACING token and ends with EOF. Zero design units are accepted,
        // so a file holding only spacing still parses.
        return b.<DesignFileTree>nonterminal(VhdlLexer.DESIGN_FILE).is(
            f.newDesignFileTree(b.token(VhdlLexer.SPACING), b.zeroOrMore(DESIGN_UNIT()), b.token(VhdlLexer.EOF)));
    }

    public DesignUnitTree DESIGN_UNIT() {
        // The context clause may be empty, so a unit can start directly with its library unit.
        return b.<DesignUnitTree>nonterminal(VhdlLexer.DESIGN_UNIT).is(
            f.newDesignUnitTree(CONTEXT_CLAUSE(), LIBRARY_UNIT()));
    }
    
    public LibraryUnitTree LIBRARY_UNIT() {
        return b.<LibraryUnitTree>nonterminal(VhdlLexer.LIBRARY_UNIT).is(
            f.newLibraryUnitTree(b.firstOf(PRIMARY_UNIT(), SECONDARY_UNIT())));
    }

    public PrimaryUnitTree PRIMARY_UNIT() {
        // This is an ordered choice. A constant declaration and a PSL verification unit are also
        // accepted as primary units.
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
        return b.<SecondaryUnitTree>nonterminal(VhdlLexer.SECONDARY_UNIT).is(
            f.newSecondaryUnitTree(b.firstOf(ARCHITECTURE_BODY(), PACKAGE_BODY())));
    }

    public LibraryClauseTree LIBRARY_CLAUSE() {
        return b.<LibraryClauseTree>nonterminal(VhdlLexer.LIBRARY_CLAUSE).is(
            f.newLibraryClauseTree(b.token(VhdlKeyword.LIBRARY), IDENTIFIER_LIST(), b.token(VhdlPunctuator.SEMICOLON)));
    }

    //   context_declaration =
    // CONTEXT identifier IS context_clause END [CONTEXT] [context_simple_name]
    // Semantic : Identifier and each context_simple_name shall be equivalent. Any occurrence of identifier at end is that of this context_declaration.
    public ContextDeclarationTree CONTEXT_DECLARATION() {
        // Both the closing CONTEXT and the closing name are optional. The name is not compared
        // with the declared identifier here.
        return b.<ContextDeclarationTree>nonterminal(VhdlLexer.CONTEXT_DECLARATION).is(
            f.newContextDeclarationTree(b.token(VhdlKeyword.CONTEXT) , b.token(VhdlTokenType.IDENTIFIER), b.token(VhdlKeyword.IS),
            CONTEXT_CLAUSE(), b.token(VhdlKeyword.END), b.optional(b.token(VhdlKeyword.CONTEXT)), b.optional(b.token(VhdlTokenType.IDENTIFIER)),
            b.token(VhdlPunctuator.SEMICOLON))
        );
    }

    //    context_clause = {context_item}
    public ContextClauseTree CONTEXT_CLAUSE() {
        return b.<ContextClauseTree>nonterminal(VhdlLexer.CONTEXT_CLAUSE).is(
            f.newContextClauseTree(b.zeroOrMore(CONTEXT_ITEM()))
        );
    }

    //    context_item = library_clause | use_clause
    public ContextItemTree CONTEXT_ITEM() {
        return b.<ContextItemTree>nonterminal(VhdlLexer.CONTEXT_ITEM).is(
            f.newContextItemTree(b.firstOf(LIBRARY_CLAUSE(), USE_CLAUSE()))
        );
    }

    //force_mode = in|out 
    public ForceModeTree FORCE_MODE() {
        return b.<ForceModeTree>nonterminal(VhdlLexer.FORCE_MODE).is(
            f.newForceModeTree(b.firstOf(b.token(VhdlKeyword.IN), b.token(VhdlKeyword.OUT)))
        );
    }

    //    subprogram_header =
    //    generic ( generic_list ) [ generic_map_aspect ]
    public SubprogramHeaderTree SUBPROGRAM_HEADER() {
        // In this rule GENERIC and the parenthesised list are mandatory; only the generic map is
        // optional.
        return b.<SubprogramHeaderTree>nonterminal(VhdlLexer.SUBPROGRAM_HEADER).is(
            f.newSubprogramHeader(b.token(VhdlKeyword.GENERIC), b.token(VhdlPunctuator.LPAR), INTERFACE_LIST(), b.token(VhdlPunctuator.RPAR), b.optional(GENERIC_MAP_ASPECT()))
        );
    }

    public InterfaceDeclarationTree INTERFACE_SUBPROGRAM_DECLARATION() {
        // The optional default is either "is <>" or "is name".
        return b.<InterfaceDeclarationTree>nonterminal(VhdlLexer.INTERFACE_SUBPROGRAM_DECLARATION).is(
            f.newInterfaceSubprogramDeclaration(SUBPROGRAM_SPECIFICATION(),
            b.optional(f.newTuple1(b.token(VhdlKeyword.IS),b.firstOf(b.token(VhdlPunctuator.BOX),NAME()))))
        );
    }
    
    public InterfaceTypeDeclarationTree INTERFACE_TYPE_DECLARATION() {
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
        // FLOATING must stay before INTEGER because "range <>" is a prefix of "range <> . <>".
        // With INTEGER first, "range <> . <>" would stop after the first BOX and leave ". <>"
        // unparsed. PRIVATE, the bare BOX and "(<>)" each start with a distinct token.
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
        // This is an anonymous rule without a lexer key, used only as an alternative of
        // INCOMPLETE_TYPE_DEFINITION. The same holds for the rules below that call nonterminal()
        // with no argument.
        return b.<IncompleteTypeDefinitionTree>nonterminal().is(
            f.newIncompleteTypeDefinition(b.token(VhdlKeyword.RANGE), b.token(VhdlPunctuator.BOX), b.token(VhdlPunctuator.DOT), b.token(VhdlPunctuator.BOX))
        );
    }

    //  integer_incomplete_type_definition = RANGE BOX
    // Each Box represents an implicit range such as -integer‘high to integer‘high or
    // -real‘high to real‘high.
    public IncompleteTypeDefinitionTree INTEGER_INCOMPLETE_TYPE_DEFINITION() {
        return b.<IncompleteTypeDefinitionTree>nonterminal().is(
            f.newIncompleteTypeDefinition(b.token(VhdlKeyword.RANGE), b.token(VhdlPunctuator.BOX))
        );
    }
    
    //  physical_incomplete_type_definition = UNITS BOX
    // Each Box represents an implicit range such as -integer‘high to integer‘high or
    // -real‘high to real‘high.
    public IncompleteTypeDefinitionTree PHYSICAL_INCOMPLETE_TYPE_DEFINITION() {
        return b.<IncompleteTypeDefinitionTree>nonterminal().is(
            f.newIncompleteTypeDefinition(b.token(VhdlKeyword.UNITS), b.token(VhdlPunctuator.BOX))
        );
    }

    //  discrete_incomplete_type_definition = (BOX) 
    public IncompleteTypeDefinitionTree DISCRETE_INCOMPLETE_TYPE_DEFINITION() {
        return b.<IncompleteTypeDefinitionTree>nonterminal().is(
            f.newIncompleteTypeDefinition(b.token(VhdlPunctuator.LPAR), b.token(VhdlPunctuator.BOX), b.token(VhdlPunctuator.RPAR))
        );
    }

    //  array_incomplete_type_definition = ARRAY (array_index_incomplete_type{, array_index_incomplete_type }) OF incomplete_subtype_indication
    public IncompleteTypeDefinitionTree ARRAY_INCOMPLETE_TYPE_DEFINITION() {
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
        // This is an ordered choice. The "name range <>" form is tried before the index
        // constraint.
        return b.<VhdlTree>nonterminal().is(
            b.firstOf(UNSPECIFIED_TYPE_INDICATION()
                , f.newIncompleteTypeDefinition(NAME(),b.token(VhdlKeyword.RANGE), b.token(VhdlPunctuator.BOX))
                , INDEX_CONSTRAINT())
        );
    }

    // incomplete_subtype_indication = unspecified_type_indication | subtype_indication
    public VhdlTree INCOMPLETE_SUBTYPE_INDICATION() {
        // The unspecified type indication is tried first; the subtype indication is the fallback.
        return b.<VhdlTree>nonterminal().is(
            b.firstOf(UNSPECIFIED_TYPE_INDICATION(), SUBTYPE_INDICATION()
                )
        );
    }
    
}
