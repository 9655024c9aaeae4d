package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.lexer.VhdlKeyword;
import com.briratec.sonar.plugins.vhdl.lexer.VhdlPunctuator;
import com.briratec.sonar.plugins.vhdl.lexer.VhdlTokenType;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;
import com.sonar.sslr.api.typed.GrammarBuilder;

/**
 * Each method registers one nonterminal with the builder b and maps its parts to a tree through
 * the factory f. Every b.firstOf is an ordered choice, so reordering alternatives changes which
 * input each one gets.
 */
public class VhdlGrammar {

  private final GrammarBuilder<VhdlInternalSyntaxToken> b;
  private final TreeFactory f;

  public OpenConstraintTree OPEN_CONSTRAINT() {
    return b.<OpenConstraintTree>nonterminal(VhdlLexer.OPEN_CONSTRAINT).is(
        f.newOpenConstraintTree(
            b.token(VhdlPunctuator.LPAR),
            b.token(VhdlKeyword.OPEN),
            b.token(VhdlPunctuator.RPAR))
    );
  }

  public DiscreteRangeTree DISCRETE_RANGE(){
    // RANGE is attempted only after the LOOKAHEAD_DIRECTION_IN_RANGE token matches. Otherwise the
    // input falls through to ATTRIBUTE_NAME and then SUBTYPE_INDICATION. Because the first match
    // wins, moving a broader alternative ahead would shadow the ones after it.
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
   * oneOrMore means a record needs at least one element. The closing name is optional and is not
   * compared with the type name.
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
   * Needs at least one identifier. Further ones each need a leading comma, so a trailing comma is
   * rejected.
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
   * The full form needs IS and a type definition. When these are absent, the incomplete form is
   * tried.
   */
  public TypeDeclarationTree TYPE_DECLARATION(){
    return b.<TypeDeclarationTree>nonterminal(VhdlLexer.TYPE_DECLARATION).is(
        b.firstOf(
            FULL_TYPE_DECLARATION(),
            INCOMPLETE_TYPE_DECLARATION()
        )
    );
  }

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
   * Order matters under ordered choice. The protected instantiation form is tried first and the
   * plain protected form last.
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
   * The parenthesized name list is optional, and the comma after each name is optional too. So "(a
   * b)", "(a, b)" and "(a, b,)" all parse.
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
   * The longer name forms are tried before SIMPLE_NAME, because a shorter match listed first would
   * end the choice early. A second name may follow the first, e.g. "resolved std_logic", and then
   * any number of constraints.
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
   * OPEN_CONSTRAINT is tried first, so "(open)" is claimed by it before the range and index forms
   * are tried.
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
    // The initializer is optional, so "constant c : t;" parses. An allocator is tried before a
    // conditional expression.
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
    return b.<VhdlInternalSyntaxToken>nonterminal(VhdlLexer.SIGNAL_KIND).is(
        b.firstOf(
            b.token(VhdlKeyword.REGISTER),
            b.token(VhdlKeyword.BUS)
        )
    );
  }

  /**
   * SHARED is optional. A generic map aspect may sit between the subtype and the optional
   * initializer.
   */
  public VariableDeclarationTree VARIABLE_DECLARATION(){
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

  /**
   * The OPEN expression and the mode are optional. IS and the final expression are required.
   */
  public FileOpenInformationTree FILE_OPEN_INFORMATION(){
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
    // Ordered choice, so the first alternative that matches wins. The signal form comes before the
    // variable and constant forms, and its SIGNAL keyword is optional, so an element with no
    // leading keyword, such as "a : in t", is parsed as a signal declaration. VARIABLE or CONSTANT
    // is reached only when its keyword makes the signal form fail. INTERFACE_TYPE_DECLARATION is
    // tried before TYPE_DECLARATION.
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

  /**
   * The subtype form is tried first. The mode-view form is used only when that form fails.
   */
  public InterfaceSignalDeclarationTree INTERFACE_SIGNAL_DECLARATION(){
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

  /**
   * Only IN is accepted as a mode here, unlike the other interface forms, which take any MODE.
   */
  public InterfaceConstantDeclarationTree INTERFACE_CONSTANT_DECLARATION(){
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

  /**
   * The closing semicolon is optional so the same rule fits both inside an interface list, where
   * the list's optional separator may take it, and as PACKAGE_INSTANTIATION_DECLARATION.
   */
  public InterfacePackageDeclarationTree INTERFACE_PACKAGE_DECLARATION(){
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

  /**
   * Reuses the interface package rule unchanged, so both yield an InterfacePackageDeclarationTree.
   * Only the nonterminal key tells the two apart.
   */
  public InterfacePackageDeclarationTree PACKAGE_INSTANTIATION_DECLARATION(){
    return b.<InterfacePackageDeclarationTree>nonterminal(VhdlLexer.PACKAGE_INSTANTIATION_DECLARATION).is(
        INTERFACE_PACKAGE_DECLARATION()
    );
  }

  /**
   * The five port modes. The interface rules make this optional.
   */
  public VhdlInternalSyntaxToken MODE(){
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


  /**
   * The semicolon between elements is optional, so elements written back to back are accepted too.
   * A semicolon after the last element is not consumed here.
   */
  public InterfaceListTree INTERFACE_LIST(){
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
    return b.<InterfaceDeclarationTree>nonterminal(VhdlLexer.INTERFACE_ELEMENT).is(
        INTERFACE_DECLARATION()
    );
  }


  /**
   * ASSOCIATION
   */
  public AssociationListTree ASSOCIATION_LIST(){
    // Unlike interface lists, elements here must be separated by commas.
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

  /**
   * Formal and arrow are matched as one optional pair. With no "=>" the pair is dropped and the
   * element is positional, with the whole input taken as the actual.
   */
  public AssociationElementTree ASSOCIATION_ELEMENT(){
    return b.<AssociationElementTree>nonterminal(VhdlLexer.ASSOCIATION_ELEMENT).is(
        f.newAssociationElement(
            b.optional(f.newTuple46(FORMAL_PART(),b.<VhdlInternalSyntaxToken>token(VhdlPunctuator.ARROW))),
            ACTUAL_PART()
        )
    );
  }

  /**
   * A formal is a name, optionally followed by one parenthesized name.
   */
  public FormalPartTree FORMAL_PART(){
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

  /**
   * The plain designator is tried first. The NAME "(" designator ")" form is reached only when
   * that fails.
   */
  public ActualPartTree ACTUAL_PART(){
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
    return b.<VhdlTree>nonterminal(VhdlLexer.INERTIAL_ACTUAL).is(
        f.newInertialActual(
            b.optional(b.<VhdlInternalSyntaxToken>token(VhdlKeyword.INERTIAL)),
            EXPRESSION_OR_NAME()
        )
    );
  }

  /**
   * A designator is an optionally inertial expression, or the keyword OPEN.
   */
  public ActualDesignatorTree ACTUAL_DESIGNATOR(){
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
    return b.<VhdlTree>nonterminal(VhdlLexer.EXPRESSION_OR_NAME).is(
        f.newExpressionOrName(
            CONDITIONAL_EXPRESSION()
        )
    );
  }


  public AliasDeclarationTree ALIAS_DECLARATION(){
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

  /**
   * A designator is an identifier, a character literal or an operator symbol.
   */
  public VhdlInternalSyntaxToken  ALIAS_DESIGNATOR(){
    return b.<VhdlInternalSyntaxToken>nonterminal(VhdlLexer.ALIAS_DESIGNATOR).is(
        b.firstOf(
            b.<VhdlInternalSyntaxToken>token(VhdlTokenType.IDENTIFIER),
            b.<VhdlInternalSyntaxToken>token(VhdlTokenType.CHARACTER_LITERAL),
            OPERATOR_SYMBOL()
        )
    );
  }

  public AttributeDeclarationTree ATTRIBUTE_DECLARATION(){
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

  /**
   * IS, both clauses and the closing name are optional. The closing name is not checked against
   * the opening identifier.
   */
  public ComponentDeclarationTree COMPONENT_DECLARATION(){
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

}
