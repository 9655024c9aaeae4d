package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.lexer.VhdlKeyword;
import com.briratec.sonar.plugins.vhdl.lexer.VhdlPunctuator;
import com.briratec.sonar.plugins.vhdl.lexer.VhdlTokenType;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;
import com.sonar.sslr.api.typed.GrammarBuilder;

import java.util.List;

/**
 * Encapsulate the grammar of the VHDL language.
 */
public class VhdlGrammar {

    private final GrammarBuilder<VhdlInternalSyntaxToken> b;
    private final TreeFactory f;

    // Subprogram kind: procedure or function
    public VhdlInternalSyntaxToken SUBPROGRAM_KIND() {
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
        // firstOf is an ordered choice: the first alternative that matches wins and later ones are
        // not tried. Keep any alternative whose match can be a prefix of another's after that
        // longer one.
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
        // Every part between the brackets is optional, so "[]", "[return t]" and "[a, b return t]"
        // are all accepted. When a name list is present it holds at least one name.
        return b.<SignatureTree>nonterminal(VhdlLexer.SIGNATURE)
                .is(f.newSignatureTree(b.token(VhdlPunctuator.LBRACKET),
                        b.optional(f.newTuple89(NAME(),
                                b.zeroOrMore(f.newTuple88(b.token(VhdlPunctuator.COMMA), NAME())))),
                        b.optional(f.newTuple90(b.token(VhdlKeyword.RETURN), NAME())),
                        b.token(VhdlPunctuator.RBRACKET)));
    }

    // Package declarations
    public PackageDeclarationTree PACKAGE_DECLARATION() {
        // The closing PACKAGE keyword and the closing name are each optional. The closing name is
        // not compared with the opening IDENTIFIER here.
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
        // GENERIC_MAP_ASPECT is reachable only right after a GENERIC_CLAUSE and needs its own
        // SEMICOLON. With no generic clause, parsing goes straight to the zero-or-more declarative
        // items, so an empty package declaration is accepted.
        return b.<List<PackageDeclarativeItemTree>>nonterminal(VhdlLexer.PACKAGE_DECLARATIVE_PART)
                .is(f.newPackageDeclarativePart(b.optional(f.newTuple86(GENERIC_CLAUSE(),
                                b.optional(f.newTuple87(GENERIC_MAP_ASPECT(), b.token(VhdlPunctuator.SEMICOLON))))),
                        b.zeroOrMore(PACKAGE_DECLARATIVE_ITEM())));
    }

    // Package declarations
    public PackageDeclarativeItemTree PACKAGE_DECLARATIVE_ITEM() {
        // This is an ordered choice, so the position of each alternative matters. Unlike the
        // subprogram and package-body item lists, this one has no SUBPROGRAM_BODY or PACKAGE_BODY,
        // but it does allow signal, component, mode view, configuration and disconnection items.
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
        // The signal list is ALL, OTHERS or an identifier list. The keyword alternatives come
        // first, and the disconnection delay after AFTER is any EXPRESSION.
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
        // The closing PACKAGE, BODY and name may each be omitted on their own, so "end;", "end
        // body;" and "end package body p;" all parse. Zero declarative items are allowed.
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
        // This is an ordered choice with the same member set as SUBPROGRAM_DECLARATIVE_ITEM,
        // except that PACKAGE_DECLARATION is tried before PACKAGE_BODY here.
        PackageBodyDeclarativeItemTree r = b.<PackageBodyDeclarativeItemTree>nonterminal(VhdlLexer.PACKAGE_BODY_DECLARATIVE_ITEM)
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
        return r;
    }

    // Scalar types
    public ScalarTypeDefinitionTree SCALAR_TYPE_DEFINITION() {
        // PHYSICAL_TYPE_DEFINITION comes before INTEGER_TYPE_DEFINITION, and because its units
        // part is optional it also matches a bare range constraint such as "range 0 to 7".
        // Reordering these alternatives changes which tree such input produces.
        return b.<ScalarTypeDefinitionTree>nonterminal(VhdlLexer.SCALAR_TYPE_DEFINITION)
                .is(b.firstOf(
                        ENUMERATION_TYPE_DEFINITION(),
                        PHYSICAL_TYPE_DEFINITION(),
                        INTEGER_TYPE_DEFINITION()
                ));
    }

    // Range constraints
    public RangeConstraintTree RANGE_CONSTRAINT() {
        // A full "low to high" RANGE is tried first. If no TO or DOWNTO follows the first
        // expression, the parser falls back to an attribute name such as "x'range".
        return b.<RangeConstraintTree>nonterminal(VhdlLexer.RANGE_CONSTRAINT)
                .is(f.newRangeConstraintTree(b.token(VhdlKeyword.RANGE), b.firstOf(RANGE(), ATTRIBUTE_NAME())));
    }

    // Scalar types
    public RangeTree RANGE() {
        return b.<RangeTree>nonterminal(VhdlLexer.RANGE)
                .is(f.newRangeTree(f.newTriplet4(SIMPLE_EXPRESSION(), DIRECTION(), SIMPLE_EXPRESSION())));
    }

    // Scalar types
    public VhdlInternalSyntaxToken DIRECTION() {
        // TO is tried before DOWNTO, and only these two keywords are accepted as a range
        // direction.
        return b.<VhdlInternalSyntaxToken>nonterminal(VhdlLexer.DIRECTION)
                .is(b.firstOf(b.token(VhdlKeyword.TO), b.token(VhdlKeyword.DOWNTO)));
    }

    // Enumeration types
    public EnumerationTypeDefinitionTree ENUMERATION_TYPE_DEFINITION() {
        // At least one literal is required between the parentheses, so "()" is rejected. Further
        // literals are comma-separated.
        return b.<EnumerationTypeDefinitionTree>nonterminal(VhdlLexer.ENUMERATION_TYPE_DEFINITION)
                .is(f.newEnumerationTypeDefinitionTree(b.token(VhdlPunctuator.LPAR),
                        ENUMERATION_LITERAL(),
                        b.zeroOrMore(f.newTuple21(b.token(VhdlPunctuator.COMMA), ENUMERATION_LITERAL())),
                        b.token(VhdlPunctuator.RPAR)));
    }

    // Enumeration literals
    public EnumerationLiteralTree ENUMERATION_LITERAL() {
        // An enumeration literal is either an IDENTIFIER or a CHARACTER_LITERAL token.
        return b.<EnumerationLiteralTree>nonterminal(VhdlLexer.ENUMERATION_LITERAL)
                .is(f.newEnumerationLiteralTree(b.firstOf(b.token(VhdlTokenType.IDENTIFIER), b.token(VhdlTokenType.CHARACTER_LITERAL))));
    }

    // Integer types
    public IntegerTypeDefinitionTree INTEGER_TYPE_DEFINITION() {
        return b.<IntegerTypeDefinitionTree>nonterminal(VhdlLexer.INTEGER_TYPE_DEFINITION)
                .is(f.newIntegerTypeDefinitionTree(RANGE_CONSTRAINT()));
    }

    // Physical types
    public PhysicalTypeDefinitionTree PHYSICAL_TYPE_DEFINITION() {
        return b.<PhysicalTypeDefinitionTree>nonterminal(VhdlLexer.PHYSICAL_TYPE_DEFINITION)
                .is(f.newPhysicalTypeDefinitionTree(RANGE_CONSTRAINT(), b.optional(UNITS_DECLARATION())));
    }

    // Physical types
    public UnitsDeclarationTree UNITS_DECLARATION() {
        // The SEMICOLON after the primary unit is optional. The rule ends after "end units" and an
        // optional name, so any terminating SEMICOLON is left for an enclosing rule.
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
        // Each secondary unit is defined as "name = physical literal;".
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
        // The numeric part is optional, so a bare unit name is a valid physical literal and in
        // VHDL denotes one of that unit. A BASED_LITERAL is tried before a DECIMAL_LITERAL.
        return b.<PhysicalLiteralTree>nonterminal(VhdlLexer.PHYSICAL_LITERAL)
                .is(f.newPhysicalLiteral(b.optional(b.firstOf(
                        b.token(VhdlTokenType.BASED_LITERAL),
                        b.token(VhdlTokenType.DECIMAL_LITERAL))), NAME()));
    }

    // Floating point types
    public FloatingPointTypeDefinitionTree FLOATING_TYPE_DEFINITION() {
        return b.<FloatingPointTypeDefinitionTree>nonterminal(VhdlLexer.FLOATING_TYPE_DEFINITION)
                .is(f.newFloatingPointTypeDefinitionTree(RANGE_CONSTRAINT()));
    }

    // Incomplete type declarations
    public IncompleteTypeDeclarationTree INCOMPLETE_TYPE_DECLARATION() {
        // The closing SEMICOLON is optional here.
        return b.<IncompleteTypeDeclarationTree>nonterminal(VhdlLexer.INCOMPLETE_TYPE_DECLARATION)
                .is(f.newIncompleteTypeDeclarationTree(b.token(VhdlKeyword.TYPE),
                        b.token(VhdlTokenType.IDENTIFIER),
                        b.optional(b.token(VhdlPunctuator.SEMICOLON)))
                );
    }

    // Composite types
    public CompositeTypeDefinitionTree COMPOSITE_TYPE_DEFINITION() {
        return b.<CompositeTypeDefinitionTree>nonterminal(VhdlLexer.COMPOSITE_TYPE_DEFINITION)
                .is(b.firstOf(
                        ARRAY_TYPE_DEFINITION(),
                        RECORD_TYPE_DEFINITION()
                ));
    }

    // Array types
    public ArrayTypeDefinitionTree ARRAY_TYPE_DEFINITION() {
        // Both forms begin with ARRAY and LPAR. The unconstrained form, "array (name range <>) of
        // t", is tried first. When it fails the parser backtracks and retries the same tokens as a
        // constrained array.
        return b.<ArrayTypeDefinitionTree>nonterminal(VhdlLexer.ARRAY_TYPE_DEFINITION)
                .is(b.firstOf(
                        UNCONSTRAINED_ARRAY_DEFINITION(),
                        CONSTRAINED_ARRAY_DEFINITION()
                ));
    }

    // Unconstrained array definitions
    public UnconstrainedArrayDefinitionTree UNCONSTRAINED_ARRAY_DEFINITION() {
        // At least one index subtype definition is required, with further ones separated by
        // commas.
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
        return b.<FileTypeDefinitionTree>nonterminal(VhdlLexer.FILE_TYPE_DEFINITION)
                .is(f.newFileTypeDefinition(
                        b.token(VhdlKeyword.FILE),
                        b.token(VhdlKeyword.OF),
                        SUBTYPE_INDICATION()
                ));
    }

    // Protected types
    public ProtectedTypeDefinitionTree PROTECTED_TYPE_DEFINITION() {
        // Both alternatives start with PROTECTED. For "protected body" the declaration form fails
        // at BODY, since it expects a generic clause, an item or END, and only then is the body
        // form tried.
        return b.<ProtectedTypeDefinitionTree>nonterminal(VhdlLexer.PROTECTED_TYPE_DEFINITION)
                .is(b.firstOf(
                        PROTECTED_TYPE_DECLARATION(),
                        PROTECTED_TYPE_BODY()
                ));
    }

    public ProtectedTypeDeclarationTree PROTECTED_TYPE_DECLARATION() {
        // GENERIC_MAP_ASPECT can follow the PROTECTED keyword even without a GENERIC_CLAUSE,
        // because the two optionals are independent. The closing "end protected" is required and
        // the trailing name is optional.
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

    public ProtectedTypeBodyTree PROTECTED_TYPE_BODY() {
        // The closing "end protected body" needs both keywords, while the trailing name is
        // optional. No SEMICOLON is consumed here.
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
        // PRIVATE_VARIABLE_DECLARATION is tried before every other item kind. Variable, type,
        // constant and body items are not accepted in a protected type declaration.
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
        return b.<AccessTypeDefinitionTree>nonterminal(VhdlLexer.ACCESS_TYPE_DEFINITION)
                .is(f.newAccessTypeDefinition(b.token(VhdlKeyword.ACCESS), SUBTYPE_INDICATION()));
    }

    // Unconstrained array definitions
    public IndexSubtypeDefinitionTree INDEX_SUBTYPE_DEFINITION() {
        // An index subtype is "name range <>". BOX is the "<>" token.
        return b.<IndexSubtypeDefinitionTree>nonterminal(VhdlLexer.INDEX_SUBTYPE_DEFINITION)
                .is(f.newIndexSubtypeDefinition(
                        NAME(),
                        b.token(VhdlKeyword.RANGE),
                        b.token(VhdlPunctuator.BOX)));
    }

    // Constrained array definitions
    public IndexConstraintTree INDEX_CONSTRAINT() {
        // At least one discrete range is required inside the parentheses, with further ranges
        // separated by commas.
        return b.<IndexConstraintTree>nonterminal(VhdlLexer.INDEX_CONSTRAINT)
                .is(f.newIndexConstraintTree(b.token(VhdlPunctuator.LPAR),
                        DISCRETE_RANGE(),
                        b.zeroOrMore(f.newTuple24(b.token(VhdlPunctuator.COMMA), DISCRETE_RANGE())),
                        b.token(VhdlPunctuator.RPAR)));
    }
}
