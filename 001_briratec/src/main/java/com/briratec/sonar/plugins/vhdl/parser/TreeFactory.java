/*
 * Builds the typed syntax tree of a VHDL file, PSL parts included, from what the grammar rules
 * matched. Each builder receives the parts of one rule and unwraps the Optional, Tuple, Triplet
 * and Quad holders into the constructor arguments of one node class. Where a node expects a name,
 * bare tokens become IdentifierTreeImpl or SimpleNameTreeImpl, and absent parts become null or an
 * empty list. Some builders return their argument unchanged or return a plain list, and rules that
 * arrive as Object are told apart with instanceof. Apart from the holders, the only value handed
 * from one call to another is the list object that newPackageDeclarativePart returns to
 * newPackageDeclarationTree.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.lexer.VhdlKeyword;
import com.briratec.sonar.plugins.vhdl.lexer.VhdlTokenType;
import com.briratec.sonar.plugins.vhdl.model.KindMaps;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;
import com.sonar.sslr.api.typed.Optional;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jspecify.annotations.Nullable;

/**
 * Builds the tree nodes from what the grammar rules matched. The SSLR action parser overrides every
 * public method, so helpers must stay private; public methods never return primitives. Optional
 * parts arrive as Optional, zeroOrMore as Optional of a List, oneOrMore as a List.
 */
public class TreeFactory {

  /**
   * Turns an operator token's grammar rule key into a node kind, for example the key of "=" into
   * EQUAL. fold, newExpression and newRelationExpression share it.
   */
  private static final KindMaps KIND_MAPS = new KindMaps();

  // ---- lookahead ----------------------------------------------------------------------------

  /**
   * Drops the zero-width lookahead match and returns the tree after it.
   */
  public <T> T afterLookahead(Object lookahead, T tree) {
    // Generic in T, so the calling rule keeps the exact type of the tree it wraps and needs no
    // cast.
    return tree;
  }

  // ---- binary expressions -------------------------------------------------------------------

  public Tuple<VhdlInternalSyntaxToken, VhdlTree> newOperatorAndOperand1(VhdlInternalSyntaxToken operator, VhdlTree operand) {
    // Pairs one operator token with the operand to its right; a list of such pairs is what fold
    // consumes.
    return new Tuple<>(operator, operand);
  }

  public Tuple<VhdlInternalSyntaxToken, VhdlTree> newOperatorAndOperand2(VhdlInternalSyntaxToken operator, VhdlTree operand) {
    // Same body as newOperatorAndOperand1; only the name differs.
    return new Tuple<>(operator, operand);
  }

  public Tuple<VhdlInternalSyntaxToken, VhdlTree> newOperatorAndOperand3(VhdlInternalSyntaxToken operator, VhdlTree operand) {
    // Same body as newOperatorAndOperand1; only the name differs.
    return new Tuple<>(operator, operand);
  }

  public Tuple<VhdlInternalSyntaxToken, VhdlTree> newOperatorAndOperand6(VhdlInternalSyntaxToken operator, VhdlTree operand) {
    // Same body as newOperatorAndOperand1; only the name differs.
    return new Tuple<>(operator, operand);
  }

  /** Multiplying operators. */
  public VhdlTree binaryExpression1(VhdlTree first, Optional<List<Tuple<VhdlInternalSyntaxToken, VhdlTree>>> rest) {
    // An absent rest becomes an empty list, so a lone operand comes back unchanged and is not
    // wrapped in a node.
    return fold(first, rest.or(Collections.emptyList()));
  }

  /** Adding operators. */
  public VhdlTree binaryExpression2(VhdlTree first, Optional<List<Tuple<VhdlInternalSyntaxToken, VhdlTree>>> rest) {
    // Same as binaryExpression1: without operators the first operand is returned as is.
    return fold(first, rest.or(Collections.emptyList()));
  }

  /** and, or, xor. */
  public VhdlTree binaryExpression3(VhdlTree first, List<Tuple<VhdlInternalSyntaxToken, VhdlTree>> rest) {
    // Here rest is a plain List and not an Optional, so no default is needed; whenever it holds at
    // least one pair, the result is a binary node.
    return fold(first, rest);
  }

  /** xnor. */
  public VhdlTree binaryExpression6(VhdlTree first, Optional<List<Tuple<VhdlInternalSyntaxToken, VhdlTree>>> rest) {
    // Same pattern as binaryExpression1: an absent rest gives back the first operand.
    return fold(first, rest.or(Collections.emptyList()));
  }

  /**
   * Left fold: "a op1 b op2 c" gives (a op1 b) op2 c; without operators the first operand itself.
   */
  private static VhdlTree fold(VhdlTree first, List<Tuple<VhdlInternalSyntaxToken, VhdlTree>> rest) {
    VhdlTree result = first;
    // Each step wraps the tree built so far as the left operand. For "a + b - c" the first step
    // builds (a + b) and the second ((a + b) - c), so the leftmost operator ends up deepest in the
    // tree.
    for (Tuple<VhdlInternalSyntaxToken, VhdlTree> operatorAndOperand : rest) {
      VhdlInternalSyntaxToken operator = operatorAndOperand.first();
      // The node kind comes from the operator's rule key through KIND_MAPS, and the token itself
      // is kept as the operator child between the two operands.
      result = new BinaryExpressionTreeImpl(KIND_MAPS.getBinaryOperator(operator.getGrammarRuleKey()),
          result, operator, operatorAndOperand.second());
    }
    return result;
  }


  // ---- nodes A to I ---------------------------------------------------------------------------

  public AccessTypeDefinitionTree newAccessTypeDefinition(VhdlInternalSyntaxToken accessKeyword, SubtypeIndicationTree subtypeIndication) {
    return new AccessTypeDefinitionTreeImpl(accessKeyword, subtypeIndication);
  }

  /**
   * A name actual is kept as the name, anything else (an expression or "open") as the expression.
   */
  public ActualDesignatorTree newActualDesignator(VhdlTree actual) {
    // A name goes in the first slot with a null expression. Any other tree, such as an expression
    // or the open keyword token, goes in the second slot with a null name. So exactly one of the
    // two slots is set.
    if (actual instanceof NameTree name) {
      return new ActualDesignatorTreeImpl(name, null);
    }
    return new ActualDesignatorTreeImpl(null, actual);
  }

  /**
   * Either a plain designator or "conversion(designator)".
   */
  public ActualPartTree newActualPart(Object actualPart) {
    // A Quad stands for the conversion form: conversion name, "(", designator and ")" in that
    // order. The casts rely on that order, and a part of another type fails with
    // ClassCastException.
    if (actualPart instanceof Quad<?, ?, ?, ?> converted) {
      return new ActualPartTreeImpl((NameTree) converted.first(), (VhdlInternalSyntaxToken) converted.second(),
        (ActualDesignatorTree) converted.third(), (VhdlInternalSyntaxToken) converted.fourth());
    }
    // Anything else is taken to be the designator itself, with the conversion name and both
    // parentheses null.
    return new ActualPartTreeImpl(null, null, (ActualDesignatorTree) actualPart, null);
  }

  public AggregateTree newAggregateTree(
    VhdlInternalSyntaxToken leftParenthesis,
    ElementAssociationTree first,
    Optional<List<Tuple<VhdlInternalSyntaxToken, ElementAssociationTree>>> rest,
    VhdlInternalSyntaxToken rightParenthesis) {
    // headAndSeconds drops the commas: "(a, b, c)" gives the elements [a, b, c], and the
    // separators are not passed to the node.
    return new AggregateTreeImpl(leftParenthesis, headAndSeconds(first, rest), rightParenthesis);
  }

  public AliasDeclarationTree newAliasDeclaration(
    VhdlInternalSyntaxToken aliasKeyword,
    VhdlInternalSyntaxToken aliasDesignator,
    Optional<Tuple<VhdlInternalSyntaxToken, SubtypeIndicationTree>> subtype,
    VhdlInternalSyntaxToken isKeyword,
    NameTree name,
    Optional<SignatureTree> signature,
    VhdlInternalSyntaxToken semicolon) {
    // The optional ": subtype" pair splits into the colon and the subtype indication, both null
    // when absent; an absent signature also becomes null.
    return new AliasDeclarationTreeImpl(aliasKeyword, aliasDesignator,
      subtype.isPresent() ? subtype.get().first() : null, subtype.isPresent() ? subtype.get().second() : null,
      isKeyword, name, signature.orNull(), semicolon);
  }

  public AllocatorTree newAllocator(VhdlInternalSyntaxToken newKeyword, VhdlTree type) {
    return new AllocatorTreeImpl(newKeyword, type);
  }

  public ArchitectureBodyTree newArchitectureBodyTree(
    VhdlInternalSyntaxToken architectureKeyword,
    VhdlInternalSyntaxToken identifier,
    VhdlInternalSyntaxToken ofKeyword,
    VhdlInternalSyntaxToken entityName,
    VhdlInternalSyntaxToken isKeyword,
    ArchitectureDeclarativePartTree declarativePart,
    VhdlInternalSyntaxToken beginKeyword,
    Optional<ArchitectureStatementPartTree> statements,
    VhdlInternalSyntaxToken endKeyword,
    Optional<VhdlInternalSyntaxToken> endArchitectureKeyword,
    Optional<VhdlInternalSyntaxToken> endIdentifier,
    VhdlInternalSyntaxToken semicolon) {
    // The architecture and entity name tokens are wrapped as IdentifierTreeImpl here. statements
    // and endArchitectureKeyword are passed on still wrapped in Optional, unlike most constructors
    // in this factory, and only endIdentifier is unwrapped, to an identifier or null.
    return new ArchitectureBodyTreeImpl(architectureKeyword, new IdentifierTreeImpl(identifier), ofKeyword,
      new IdentifierTreeImpl(entityName), isKeyword, declarativePart, beginKeyword, statements, endKeyword,
      endArchitectureKeyword, endIdentifier.isPresent() ? new IdentifierTreeImpl(endIdentifier.get()) : null, semicolon);
  }

  public ArchitectureDeclarativePartTree newArchitectureDeclarativePartTree(Optional<List<BlockDeclarativeItemTree>> items) {
    // orEmpty turns an absent zeroOrMore match into an empty list, so the declarative part node
    // exists even when there are no declarations.
    return new ArchitectureDeclarativePartTreeImpl(orEmpty(items));
  }

  public ArchitectureStatementPartTree newArchitectureStatementPartTree(Optional<List<ConcurrentStatementTree>> statements) {
    // Same as the declarative part: with no statements the part node still exists, with an empty
    // list.
    return new ArchitectureStatementPartTreeImpl(orEmpty(statements));
  }

  /**
   * "array (index, ...) of subtype" as an incomplete type definition; the commas stay between the
   * indexes.
   */
  public IncompleteTypeDefinitionTree newArrayIncompleteTypeDefinition(
    VhdlInternalSyntaxToken arrayKeyword,
    VhdlInternalSyntaxToken leftParenthesis,
    VhdlTree firstIndex,
    Optional<List<Tuple<VhdlInternalSyntaxToken, VhdlTree>>> otherIndexes,
    VhdlInternalSyntaxToken rightParenthesis,
    VhdlInternalSyntaxToken ofKeyword,
    VhdlTree subtype) {
    // Builds one flat list in source order: "array (a, b) of t" gives array, "(", a, ",", b, ")",
    // of, t, with the commas kept between the indexes.
    List<VhdlTree> parts = new ArrayList<>();
    parts.add(arrayKeyword);
    parts.add(leftParenthesis);
    parts.add(firstIndex);
    for (Tuple<VhdlInternalSyntaxToken, VhdlTree> index : orEmpty(otherIndexes)) {
      parts.add(index.first());
      parts.add(index.second());
    }
    parts.add(rightParenthesis);
    parts.add(ofKeyword);
    parts.add(subtype);
    return new IncompleteTypeDefinitionTreeImpl(parts);
  }

  public ModeViewIndicationTree newArrayModeView(
    VhdlInternalSyntaxToken viewKeyword,
    VhdlInternalSyntaxToken leftParenthesis,
    NameTree name,
    VhdlInternalSyntaxToken rightParenthesis,
    Optional<Tuple<VhdlInternalSyntaxToken, SubtypeIndicationTree>> of) {
    // The optional "of subtype" pair splits into the keyword and the subtype indication, both null
    // when absent; the view keyword, parentheses and name are required.
    return new ModeViewIndicationTreeImpl(viewKeyword, leftParenthesis, name, rightParenthesis,
      of.isPresent() ? of.get().first() : null, of.isPresent() ? of.get().second() : null);
  }

  public AssertionStatementTree newAssertionStatementTree(
    Optional<IdentifierColonTree> label, AssertionTree assertion, VhdlInternalSyntaxToken semicolon) {
    // An absent label becomes null; the label already arrives as an IdentifierColonTree, so it
    // needs no wrapping.
    return new AssertionStatementTreeImpl(label.orNull(), assertion, semicolon);
  }

  public AssertionTree newAssertionTree(
    VhdlInternalSyntaxToken assertKeyword,
    VhdlTree condition,
    Optional<Tuple<VhdlInternalSyntaxToken, VhdlTree>> report,
    Optional<Tuple<VhdlInternalSyntaxToken, VhdlTree>> severity) {
    // Report and severity are independent optional pairs, and each one becomes two nulls when
    // absent. So "assert c severity error" has null report slots but set severity slots.
    return new AssertionTreeImpl(assertKeyword, condition,
      report.isPresent() ? report.get().first() : null, report.isPresent() ? report.get().second() : null,
      severity.isPresent() ? severity.get().first() : null, severity.isPresent() ? severity.get().second() : null);
  }

  public AssociationElementTree newAssociationElement(
    Optional<Tuple<FormalPartTree, VhdlInternalSyntaxToken>> formal, ActualPartTree actualPart) {
    // Without a formal part, both the formal and the token after it are null, which is how a
    // positional association is stored.
    return new AssociationElementTreeImpl(formal.isPresent() ? formal.get().first() : null,
      formal.isPresent() ? formal.get().second() : null, actualPart);
  }

  public AssociationListTree newAssociationList(
    AssociationElementTree first, Optional<List<Tuple<VhdlInternalSyntaxToken, AssociationElementTree>>> rest) {
    // The commas are dropped by headAndSeconds; the node gets only the association elements, first
    // one first.
    return new AssociationListTreeImpl(headAndSeconds(first, rest));
  }

  public AttributeDeclarationTree newAttributeDeclaration(
    VhdlInternalSyntaxToken attributeKeyword,
    VhdlInternalSyntaxToken identifier,
    VhdlInternalSyntaxToken colon,
    NameTree typeMark,
    VhdlInternalSyntaxToken semicolon) {
    // Only the declared name is wrapped as an identifier; the type mark already arrives as a
    // NameTree.
    return new AttributeDeclarationTreeImpl(attributeKeyword, new IdentifierTreeImpl(identifier), colon, typeMark, semicolon);
  }

  /**
   * The "range" and "subtype" keywords become simple names. A chained attribute such as the
   * "high'image" of "s'high'image" has no simple name form: its prefix stands for it.
   */
  public SimpleNameTree newAttributeDesignator(VhdlTree designator) {
    // Checked in order: a bare token is wrapped as a simple name, an attribute name gives its
    // prefix, and anything else is cast to SimpleNameTree. The cast fails for a tree of any other
    // type.
    if (designator instanceof VhdlInternalSyntaxToken token) {
      return new SimpleNameTreeImpl(new IdentifierTreeImpl(token));
    }
    if (designator instanceof AttributeNameTree attributeName) {
      return (SimpleNameTree) attributeName.prefix();
    }
    return (SimpleNameTree) designator;
  }

  public AttributeNameTree newAttributeNameTree(
    PrefixTree prefix,
    Optional<SignatureTree> signature,
    List<Tuple<VhdlInternalSyntaxToken, SimpleNameTree>> designators,
    Optional<List<IndexedNameExpressionsTree>> expressions) {
    // designators holds (apostrophe, designator) pairs: firstsOf collects the apostrophes and
    // secondsOf the designators, so both lists have the same length and order. "s'length" gives
    // one apostrophe and the designator length. Absent index expressions become an empty list.
    return new AttributeNameTreeImpl(prefix, signature.orNull(), firstsOf(designators), secondsOf(designators),
      orEmpty(expressions));
  }

  public AttributeSpecificationTree newAttributeSpecification(
    VhdlInternalSyntaxToken attributeKeyword,
    SimpleNameTree attributeDesignator,
    VhdlInternalSyntaxToken ofKeyword,
    EntitySpecificationTree entitySpecification,
    VhdlInternalSyntaxToken isKeyword,
    VhdlTree expression,
    VhdlInternalSyntaxToken semicolon) {
    return new AttributeSpecificationTreeImpl(attributeKeyword, attributeDesignator, ofKeyword, entitySpecification,
      isKeyword, expression, semicolon);
  }

  public BindingIndicationTree newBindingIndicationTree(
    Optional<Tuple<VhdlInternalSyntaxToken, EntityTree>> entityAspect,
    Optional<GenericMapTree> genericMap,
    Optional<PortMapTree> portMap) {
    // The optional entity aspect pair (the keyword before it, and the entity) splits into two
    // nulls when absent; the generic and port maps are each null when absent.
    return new BindingIndicationTreeImpl(entityAspect.isPresent() ? entityAspect.get().first() : null,
      entityAspect.isPresent() ? entityAspect.get().second() : null, genericMap.orNull(), portMap.orNull());
  }

  public BlockConfigurationTree newBlockConfigurationTree(
    VhdlInternalSyntaxToken forKeyword,
    NameTree blockSpecification,
    Optional<List<UseClauseTree>> useClauses,
    Optional<List<ConfigurationItemTree>> configurationItems,
    VhdlInternalSyntaxToken endKeyword,
    VhdlInternalSyntaxToken endForKeyword,
    VhdlInternalSyntaxToken semicolon) {
    // Both the use clauses and the configuration items become empty lists when absent, so the node
    // never receives a null list from here.
    return new BlockConfigurationTreeImpl(forKeyword, blockSpecification, orEmpty(useClauses), orEmpty(configurationItems),
      endKeyword, endForKeyword, semicolon);
  }

  public BlockDeclarativePartTree newBlockDeclarativePartTree(Optional<List<BlockDeclarativeItemTree>> items) {
    // An absent item list becomes an empty list.
    return new BlockDeclarativePartTreeImpl(orEmpty(items));
  }

  public BlockHeaderTree newBlockHeaderTree(
    Optional<Tuple<GenericClauseTree, Optional<Tuple<GenericMapTree, VhdlInternalSyntaxToken>>>> generics,
    Optional<Tuple<PortClauseTree, Optional<Tuple<PortMapTree, VhdlInternalSyntaxToken>>>> ports) {
    // Each clause carries a nested optional (map, semicolon) pair. The pair is resolved first so
    // the six arguments below can each be null-checked on their own. A clause without a map passes
    // the clause with a null map and semicolon; with no clause at all, every generic argument is
    // null.
    Tuple<GenericMapTree, VhdlInternalSyntaxToken> genericMap = generics.isPresent() ? generics.get().second().orNull() : null;
    Tuple<PortMapTree, VhdlInternalSyntaxToken> portMap = ports.isPresent() ? ports.get().second().orNull() : null;
    // Generics and ports are independent: a header with only a port clause passes three nulls for
    // the generic side.
    return new BlockHeaderTreeImpl(
      generics.isPresent() ? generics.get().first() : null,
      genericMap != null ? genericMap.first() : null,
      genericMap != null ? genericMap.second() : null,
      ports.isPresent() ? ports.get().first() : null,
      portMap != null ? portMap.first() : null,
      portMap != null ? portMap.second() : null);
  }

  public BlockStatementPartTree newBlockStatementPartTree(Optional<List<ConcurrentStatementTree>> statements) {
    // An absent statement list becomes an empty list.
    return new BlockStatementPartTreeImpl(orEmpty(statements));
  }

  public BlockStatementTree newBlockStatementTree(
    VhdlInternalSyntaxToken label,
    VhdlInternalSyntaxToken colon,
    VhdlInternalSyntaxToken blockKeyword,
    Optional<Triplet<VhdlInternalSyntaxToken, VhdlTree, VhdlInternalSyntaxToken>> guard,
    Optional<VhdlInternalSyntaxToken> isKeyword,
    BlockHeaderTree header,
    BlockDeclarativePartTree declarativePart,
    VhdlInternalSyntaxToken beginKeyword,
    BlockStatementPartTree statementPart,
    VhdlInternalSyntaxToken endKeyword,
    VhdlInternalSyntaxToken endBlockKeyword,
    Optional<VhdlInternalSyntaxToken> endLabel,
    VhdlInternalSyntaxToken semicolon) {
    // The label is required and always wrapped as an identifier. The optional guard Triplet "(
    // condition )" splits into three arguments, all null for an unguarded block, and the end label
    // is wrapped only when present.
    return new BlockStatementTreeImpl(new IdentifierTreeImpl(label), colon, blockKeyword,
      guard.isPresent() ? guard.get().first() : null,
      guard.isPresent() ? guard.get().second() : null,
      guard.isPresent() ? guard.get().third() : null,
      isKeyword.orNull(), header, declarativePart, beginKeyword, statementPart, endKeyword, endBlockKeyword,
      identifierTreeOrNull(endLabel), semicolon);
  }

  public CaseGenerateStatementTree newCaseGenerateStatement(
    Optional<IdentifierColonTree> label,
    GenerationSchemeCaseTree scheme,
    VhdlInternalSyntaxToken generateKeyword,
    Optional<List<GenerateCaseStatementTree>> alternatives,
    Optional<Tuple<Optional<List<BlockDeclarativeItemTree>>, VhdlInternalSyntaxToken>> declarations,
    Optional<List<ConcurrentStatementTree>> statements,
    VhdlInternalSyntaxToken endKeyword,
    VhdlInternalSyntaxToken endGenerateKeyword,
    Optional<VhdlInternalSyntaxToken> endLabel,
    VhdlInternalSyntaxToken semicolon) {
    // declarations is an optional (items, token) pair whose item list is itself optional. An
    // absent pair gives an empty list and a null token; a present pair with no items gives an
    // empty list and the token.
    return new CaseGenerateStatementTreeImpl(label.orNull(), scheme, generateKeyword, orEmpty(alternatives),
      declarations.isPresent() ? orEmpty(declarations.get().first()) : Collections.emptyList(),
      declarations.isPresent() ? declarations.get().second() : null,
      orEmpty(statements), endKeyword, endGenerateKeyword, identifierTreeOrNull(endLabel), semicolon);
  }

  public CaseStatementAlternativeTree newCaseStatementAlternativeTree(
    VhdlInternalSyntaxToken whenKeyword,
    Optional<Tuple<VhdlInternalSyntaxToken, VhdlInternalSyntaxToken>> label,
    VhdlTree choices,
    VhdlInternalSyntaxToken arrow,
    Optional<SequenceOfStatementsTree> statements) {
    // identifierColonOrNull turns the optional (label, colon) pair into one IdentifierColonTree.
    // Absent statements stay null, and newGenerateCaseAlternativeTree relies on that.
    return new CaseStatementAlternativeTreeImpl(whenKeyword, identifierColonOrNull(label), choices, arrow, statements.orNull());
  }

  public CaseStatementTree newCaseStatementTree(
    Optional<IdentifierColonTree> label,
    VhdlInternalSyntaxToken caseKeyword,
    Optional<VhdlInternalSyntaxToken> questionMark,
    VhdlTree expression,
    VhdlInternalSyntaxToken isKeyword,
    List<CaseStatementAlternativeTree> alternatives,
    VhdlInternalSyntaxToken endKeyword,
    VhdlInternalSyntaxToken endCaseKeyword,
    Optional<VhdlInternalSyntaxToken> endQuestionMark,
    Optional<VhdlInternalSyntaxToken> endLabel,
    VhdlInternalSyntaxToken semicolon) {
    // The optional question mark tokens of a matching "case?" are passed as null when absent, and
    // the end label is wrapped only when present.
    return new CaseStatementTreeImpl(label.orNull(), caseKeyword, questionMark.orNull(), expression, isKeyword,
      alternatives, endKeyword, endCaseKeyword, endQuestionMark.orNull(), identifierTreeOrNull(endLabel), semicolon);
  }

  /**
   * Passes ranges and expressions through; an identifier token becomes an IdentifierTree and
   * "others" an OthersKeywordTreeImpl.
   */
  public ChoiceTree newChoiceTree(VhdlTree choice) {
    // A token becomes an OthersKeywordTreeImpl when its rule key is the OTHERS keyword, and an
    // IdentifierTreeImpl otherwise. A tree of any other type is cast to ChoiceTree, which fails if
    // it is not one.
    if (choice instanceof VhdlInternalSyntaxToken token) {
      if (token.getGrammarRuleKey() == VhdlKeyword.OTHERS) {
        return new OthersKeywordTreeImpl(token);
      }
      return new IdentifierTreeImpl(token);
    }
    return (ChoiceTree) choice;
  }

  public ChoicesTree newChoicesTree(ChoiceTree first, Optional<List<Tuple<VhdlInternalSyntaxToken, ChoiceTree>>> rest) {
    // headAndSeconds gives the choices and firstsOf the separators, so three choices come with two
    // separator tokens, in matching order.
    return new ChoicesTreeImpl(headAndSeconds(first, rest), firstsOf(orEmpty(rest)));
  }

  public PslClockDeclarationTree newClockDeclaration(
    VhdlInternalSyntaxToken defaultKeyword,
    VhdlInternalSyntaxToken clockKeyword,
    VhdlInternalSyntaxToken isKeyword,
    VhdlTree expression,
    VhdlInternalSyntaxToken semicolon) {
    // All five parts are required and passed through unchanged.
    return new PslClockDeclarationTreeImpl(defaultKeyword, clockKeyword, isKeyword, expression, semicolon);
  }

  public ComponentConfigurationTree newComponentConfigurationTree(
    VhdlInternalSyntaxToken forKeyword,
    ComponentSpecificationTree specification,
    Optional<Tuple<BindingIndicationTree, VhdlInternalSyntaxToken>> binding,
    Optional<List<PslVunitBindingTree>> verificationUnitBindings,
    Optional<BlockConfigurationTree> blockConfiguration,
    VhdlInternalSyntaxToken endKeyword,
    VhdlInternalSyntaxToken endForKeyword,
    VhdlInternalSyntaxToken semicolon) {
    // The optional (binding, semicolon) pair splits into two nulls when absent; the vunit bindings
    // become an empty list and the block configuration null.
    return new ComponentConfigurationTreeImpl(forKeyword, specification,
      binding.isPresent() ? binding.get().first() : null, binding.isPresent() ? binding.get().second() : null,
      orEmpty(verificationUnitBindings), blockConfiguration.orNull(), endKeyword, endForKeyword, semicolon);
  }

  public ComponentDeclarationTree newComponentDeclaration(
    VhdlInternalSyntaxToken componentKeyword,
    VhdlInternalSyntaxToken identifier,
    Optional<VhdlInternalSyntaxToken> isKeyword,
    Optional<GenericClauseTree> genericClause,
    Optional<PortClauseTree> portClause,
    VhdlInternalSyntaxToken endKeyword,
    VhdlInternalSyntaxToken endComponentKeyword,
    Optional<VhdlInternalSyntaxToken> endIdentifier,
    VhdlInternalSyntaxToken semicolon) {
    // The component name is wrapped as an identifier. The optional is keyword, generic clause,
    // port clause and end name are each null when absent.
    return new ComponentDeclarationTreeImpl(componentKeyword, new IdentifierTreeImpl(identifier), isKeyword.orNull(),
      genericClause.orNull(), portClause.orNull(), endKeyword, endComponentKeyword, identifierTreeOrNull(endIdentifier), semicolon);
  }

  public ComponentInstantiationStatementTree newComponentInstantiationStatementTree(
    VhdlInternalSyntaxToken label,
    VhdlInternalSyntaxToken colon,
    InstantiatedUnitTree instantiatedUnit,
    Optional<GenericMapTree> genericMap,
    Optional<PortMapTree> portMap,
    VhdlInternalSyntaxToken semicolon) {
    // The label is required for an instantiation and always wrapped as an identifier; the generic
    // and port maps are each null when absent.
    return new ComponentInstantiationStatementTreeImpl(new IdentifierTreeImpl(label), colon, instantiatedUnit,
      genericMap.orNull(), portMap.orNull(), semicolon);
  }

  public ComponentInstantiationTree newComponentInstantiationTree(Optional<VhdlInternalSyntaxToken> componentKeyword, NameTree name) {
    // The optional component keyword is null when absent; the name is required.
    return new ComponentInstantiationTreeImpl(componentKeyword.orNull(), name);
  }

  public ComponentSpecificationTree newComponentSpecificationTree(
    VhdlTree instantiationList, VhdlInternalSyntaxToken colon, NameTree componentName) {
    return new ComponentSpecificationTreeImpl(instantiationList, colon, componentName);
  }

  public ConcurrentAssertionStatementTree newConcurrentAssertionTree(
    Optional<Tuple<VhdlInternalSyntaxToken, VhdlInternalSyntaxToken>> label,
    Optional<VhdlInternalSyntaxToken> postponedKeyword,
    AssertionTree assertion,
    VhdlInternalSyntaxToken semicolon) {
    // The label pair splits into an identifier and a colon, both null when absent; the postponed
    // keyword is null when absent.
    return new ConcurrentAssertionStatementTreeImpl(label.isPresent() ? new IdentifierTreeImpl(label.get().first()) : null,
      label.isPresent() ? label.get().second() : null, postponedKeyword.orNull(), assertion, semicolon);
  }

  /**
   * The node keeps no colon token, so the colon after the label is dropped.
   */
  public ConcurrentProcedureCallStatementTreeImpl newConcurrentProcedureCallStatementTree(
    Optional<Tuple<VhdlInternalSyntaxToken, VhdlInternalSyntaxToken>> label,
    Optional<VhdlInternalSyntaxToken> postponedKeyword,
    ProcedureCallTree procedureCall,
    VhdlInternalSyntaxToken semicolon) {
    // Only the first part of the label pair is read, and the postponed keyword becomes null when
    // absent.
    return new ConcurrentProcedureCallStatementTreeImpl(label.isPresent() ? new IdentifierTreeImpl(label.get().first()) : null,
      postponedKeyword.orNull(), procedureCall, semicolon);
  }

  public ConcurrentSignalAssignmentStatementTree newConcurrentSignalAssignmentStatementTree(
    Optional<Tuple<VhdlInternalSyntaxToken, VhdlInternalSyntaxToken>> label,
    Optional<VhdlInternalSyntaxToken> postponedKeyword,
    VhdlTree assignment) {
    // assignment holds one of two forms, and the instanceof tests put it in the matching slot
    // while the other stays null. A tree of any other type leaves both slots null.
    return new ConcurrentSignalAssignmentStatementTreeImpl(
      label.isPresent() ? new IdentifierTreeImpl(label.get().first()) : null,
      label.isPresent() ? label.get().second() : null,
      postponedKeyword.orNull(),
      assignment instanceof ConditionalSignalAssignmentTree conditional ? conditional : null,
      assignment instanceof SelectedWaveformSignalAssignmentTree selected ? selected : null);
  }

  public ConditionClauseTree newConditionClauseTree(VhdlInternalSyntaxToken untilKeyword, VhdlTree condition) {
    // The until keyword and the condition are both required here.
    return new ConditionClauseTreeImpl(untilKeyword, condition);
  }

  /**
   * Without any "when ... else" the expression itself is returned.
   */
  public VhdlTree newConditionalExpression(
    VhdlTree expression, Optional<List<Quad<VhdlInternalSyntaxToken, VhdlTree, VhdlInternalSyntaxToken, VhdlTree>>> alternatives) {
    // An absent alternatives list means no "when" followed, so the plain expression comes back
    // unwrapped and no conditional node is created.
    if (!alternatives.isPresent()) {
      return expression;
    }
    // quadParts flattens each (when, condition, else, expression) group into four parts. "a when c
    // else b" gives the expression a with the parts when, c, else, b.
    return new ConditionalExpressionTreeImpl(expression, quadParts(alternatives.get()));
  }

  /**
   * Like newConditionalExpression, with an optional trailing "when condition" that has no else.
   */
  public VhdlTree newConditionalOrUnaffected(
    VhdlTree expression,
    Optional<List<Quad<VhdlInternalSyntaxToken, VhdlTree, VhdlInternalSyntaxToken, VhdlTree>>> alternatives,
    Optional<Tuple<VhdlInternalSyntaxToken, VhdlTree>> lastCondition) {
    // Only when both parts are absent is the expression returned as is; either one alone produces
    // a conditional node.
    if (!alternatives.isPresent() && !lastCondition.isPresent()) {
      return expression;
    }
    // orEmpty is used here because lastCondition can be present without alternatives: "a when c"
    // gives the parts when and c, with no else.
    List<VhdlTree> parts = quadParts(orEmpty(alternatives));
    if (lastCondition.isPresent()) {
      parts.add(lastCondition.get().first());
      parts.add(lastCondition.get().second());
    }
    return new ConditionalExpressionTreeImpl(expression, parts);
  }

  public ConditionalSignalAssignmentTree newConditionalSignalAssignmentTree(
    Optional<IdentifierColonTree> label,
    TargetTree target,
    VhdlInternalSyntaxToken lessOrEqual,
    OptionsTree options,
    ConditionalWaveformsTree waveforms,
    VhdlInternalSyntaxToken semicolon) {
    return new ConditionalSignalAssignmentTreeImpl(label.orNull(), target, lessOrEqual, options, waveforms, semicolon);
  }

  public ConditionalWaveformElementTree newConditionalWaveformElementTree(
    WaveformTree waveform, VhdlInternalSyntaxToken whenKeyword, VhdlTree condition, VhdlInternalSyntaxToken elseKeyword) {
    return new ConditionalWaveformElementTreeImpl(waveform, whenKeyword, condition, elseKeyword);
  }

  /**
   * The last waveform, with its optional "when condition", becomes the last element.
   */
  public ConditionalWaveformsTree newConditionalWaveformsTree(
    Optional<List<ConditionalWaveformElementTree>> elements,
    WaveformTree lastWaveform,
    Optional<Tuple<VhdlInternalSyntaxToken, VhdlTree>> lastCondition) {
    // Copied into a new ArrayList because orEmpty can return the immutable Collections.emptyList,
    // which would reject the add below.
    List<ConditionalWaveformElementTree> waveforms = new ArrayList<>(orEmpty(elements));
    // The last element gets a null else keyword; without a trailing condition its when keyword and
    // condition are null as well.
    waveforms.add(new ConditionalWaveformElementTreeImpl(lastWaveform,
      lastCondition.isPresent() ? lastCondition.get().first() : null,
      lastCondition.isPresent() ? lastCondition.get().second() : null, null));
    // The node receives the elements in source order, with the last waveform at the end.
    return new ConditionalWaveformsTreeImpl(waveforms);
  }

  public ConfigurationDeclarationTree newConfigurationDeclarationTree(
    VhdlInternalSyntaxToken configurationKeyword,
    VhdlInternalSyntaxToken identifier,
    VhdlInternalSyntaxToken ofKeyword,
    NameTree entityName,
    VhdlInternalSyntaxToken isKeyword,
    Optional<List<ConfigurationDeclarativeItemTree>> declarativePart,
    BlockConfigurationTree blockConfiguration,
    VhdlInternalSyntaxToken endKeyword,
    Optional<VhdlInternalSyntaxToken> endConfigurationKeyword,
    Optional<VhdlInternalSyntaxToken> endIdentifier,
    VhdlInternalSyntaxToken semicolon) {
    // The configuration name is wrapped as an identifier. The declarative items become an empty
    // list when absent, and the end keyword and end name are null when absent.
    return new ConfigurationDeclarationTreeImpl(configurationKeyword, new IdentifierTreeImpl(identifier), ofKeyword,
      entityName, isKeyword, orEmpty(declarativePart), blockConfiguration, endKeyword, endConfigurationKeyword.orNull(),
      identifierTreeOrNull(endIdentifier), semicolon);
  }

  public ConfigurationDeclarativeItemTree newConfigurationDeclarativeItemTree(VhdlTree item) {
    // Wraps whatever declarative item the grammar matched in one node; the item itself is not
    // checked here.
    return new ConfigurationDeclarativeItemTreeImpl(item);
  }

  public ConfigurationInstantiationTree newConfigurationInstantiationTree(VhdlInternalSyntaxToken configurationKeyword, NameTree name) {
    return new ConfigurationInstantiationTreeImpl(configurationKeyword, name);
  }

  public ConfigurationItemTree newConfigurationItemTree(VhdlTree item) {
    // Wraps the matched configuration item in a node, whatever its form.
    return new ConfigurationItemTreeImpl(item);
  }

  public ConfigurationSpecificationTree newConfigurationSpecificationTree(
    VhdlInternalSyntaxToken forKeyword,
    VhdlTree instantiationList,
    VhdlInternalSyntaxToken colon,
    NameTree componentName,
    BindingIndicationTree bindingIndication,
    VhdlInternalSyntaxToken semicolon,
    Optional<Triplet<VhdlInternalSyntaxToken, VhdlInternalSyntaxToken, VhdlInternalSyntaxToken>> endFor) {
    // The optional trailing "end for;" Triplet splits into three tokens, all null when absent.
    return new ConfigurationSpecificationTreeImpl(forKeyword, instantiationList, colon, componentName, bindingIndication,
      semicolon,
      endFor.isPresent() ? endFor.get().first() : null,
      endFor.isPresent() ? endFor.get().second() : null,
      endFor.isPresent() ? endFor.get().third() : null);
  }

  public ConstantDeclarationTree newConstantDeclarationTree(
    VhdlInternalSyntaxToken constantKeyword,
    IdentifierListTree identifiers,
    VhdlInternalSyntaxToken colon,
    SubtypeIndicationTree subtypeIndication,
    Optional<Tuple<VhdlInternalSyntaxToken, VhdlTree>> value,
    VhdlInternalSyntaxToken semicolon) {
    // The optional value pair (":=" and expression) splits into two arguments, both null for a
    // deferred constant.
    return new ConstantDeclarationTreeImpl(constantKeyword, identifiers, colon, subtypeIndication,
      value.isPresent() ? value.get().first() : null, value.isPresent() ? value.get().second() : null, semicolon);
  }

  public ConstrainedArrayDefinitionTree newConstrainedArrayDefinition(
    VhdlInternalSyntaxToken arrayKeyword,
    IndexConstraintTree indexConstraint,
    VhdlInternalSyntaxToken ofKeyword,
    SubtypeIndicationTree subtypeIndication) {
    return new ConstrainedArrayDefinitionTreeImpl(arrayKeyword, indexConstraint, ofKeyword, subtypeIndication);
  }

  public ContextClauseTree newContextClauseTree(Optional<List<ContextItemTree>> items) {
    // An absent item list becomes an empty list, so a design unit without library or use clauses
    // still gets an empty context clause node.
    return new ContextClauseTreeImpl(orEmpty(items));
  }

  public ContextDeclarationTree newContextDeclarationTree(
    VhdlInternalSyntaxToken contextKeyword,
    VhdlInternalSyntaxToken identifier,
    VhdlInternalSyntaxToken isKeyword,
    ContextClauseTree contextClause,
    VhdlInternalSyntaxToken endKeyword,
    Optional<VhdlInternalSyntaxToken> endContextKeyword,
    Optional<VhdlInternalSyntaxToken> endIdentifier,
    VhdlInternalSyntaxToken semicolon) {
    // The context name is wrapped as an identifier; the trailing context keyword and name are null
    // when absent.
    return new ContextDeclarationTreeImpl(contextKeyword, new IdentifierTreeImpl(identifier), isKeyword, contextClause,
      endKeyword, endContextKeyword.orNull(), identifierTreeOrNull(endIdentifier), semicolon);
  }

  /**
   * Library and use clauses are context items themselves.
   */
  public ContextItemTree newContextItemTree(ContextItemTree item) {
    // The item needs no wrapper, so the same object comes back.
    return item;
  }

  /**
   * "transport" becomes a TransportKeywordTreeImpl; "[reject time] inertial" a DelayMechanismTreeImpl.
   */
  public DelayMechanismTree newDelayMechanismTree(Object delayMechanism) {
    // A bare token means the transport form. Otherwise delayMechanism must be a Tuple of an
    // optional (reject, time) pair and the inertial keyword.
    if (delayMechanism instanceof VhdlInternalSyntaxToken transportKeyword) {
      return new TransportKeywordTreeImpl(transportKeyword);
    }
    Tuple<?, ?> inertial = (Tuple<?, ?>) delayMechanism;
    // The reject part is unwrapped from its Optional first; for plain "inertial" it is null and
    // both reject arguments below become null.
    Tuple<?, ?> reject = (Tuple<?, ?>) ((Optional<?>) inertial.first()).orNull();
    return new DelayMechanismTreeImpl(reject != null ? (VhdlInternalSyntaxToken) reject.first() : null,
      reject != null ? (VhdlTree) reject.second() : null, (VhdlInternalSyntaxToken) inertial.second());
  }

  /**
   * The leading spacing is zero-width and is not kept.
   */
  public DesignFileTree newDesignFileTree(Object spacing, Optional<List<DesignUnitTree>> units, VhdlInternalSyntaxToken eof) {
    // With no units the node still holds an empty unit list and the end of file token.
    return new DesignFileTreeImpl(orEmpty(units), eof);
  }

  public DesignUnitTree newDesignUnitTree(ContextClauseTree contextClause, LibraryUnitTree libraryUnit) {
    // Both parts are required: a design unit without context items still arrives with an empty
    // context clause from newContextClauseTree.
    return new DesignUnitTreeImpl(contextClause, libraryUnit);
  }

  public DisconnectionSpecificationTree newDisconnectionSpecificationTree(
    VhdlInternalSyntaxToken disconnectKeyword,
    VhdlTree signalList,
    VhdlInternalSyntaxToken colon,
    NameTree typeName,
    VhdlInternalSyntaxToken afterKeyword,
    VhdlTree timeExpression,
    VhdlInternalSyntaxToken semicolon) {
    // All seven parts are required and passed through unchanged.
    return new DisconnectionSpecificationTreeImpl(disconnectKeyword, signalList, colon, typeName, afterKeyword,
      timeExpression, semicolon);
  }

  public ElementAssociationTree newElementAssociationTree(Optional<Tuple<VhdlTree, VhdlInternalSyntaxToken>> choices, VhdlTree expression) {
    // Without the choices-and-arrow pair, both are null, which is how a positional aggregate
    // element is stored.
    return new ElementAssociationTreeImpl(choices.isPresent() ? choices.get().first() : null,
      choices.isPresent() ? choices.get().second() : null, expression);
  }

  public ElementDeclarationTree newElementDeclaration(
    IdentifierListTree identifiers, VhdlInternalSyntaxToken colon, SubtypeIndicationTree subtype, VhdlInternalSyntaxToken semicolon) {
    // All parts are required; the identifiers already arrive as an IdentifierListTree.
    return new ElementDeclarationTreeImpl(identifiers, colon, subtype, semicolon);
  }

  public ElseGenerateStatementTree newElseGenerateStatementTree(
    VhdlInternalSyntaxToken elseKeyword,
    Optional<IdentifierColonTree> alternativeLabel,
    VhdlInternalSyntaxToken generateKeyword,
    GenerateStatementBodyTree body) {
    // An absent alternative label becomes null.
    return new ElseGenerateStatementTreeImpl(elseKeyword, alternativeLabel.orNull(), generateKeyword, body);
  }

  public ElsifGenerateStatementTree newElsifGenerateStatementTree(
    VhdlInternalSyntaxToken elsifKeyword,
    Optional<IdentifierColonTree> alternativeLabel,
    VhdlTree condition,
    VhdlInternalSyntaxToken generateKeyword,
    GenerateStatementBodyTree body) {
    // An absent alternative label becomes null; the condition and body are required.
    return new ElsifGenerateStatementTreeImpl(elsifKeyword, alternativeLabel.orNull(), condition, generateKeyword, body);
  }

  public ElsifStatementTree newElsifStatementTree(
    VhdlInternalSyntaxToken elsifKeyword,
    IfElsifConditionTree condition,
    VhdlInternalSyntaxToken thenKeyword,
    SequenceOfStatementsTree statements) {
    // All four parts are required.
    return new ElsifStatementTreeImpl(elsifKeyword, condition, thenKeyword, statements);
  }

  /**
   * "entity name [architecture]", "configuration name" or "open".
   */
  public EntityTree newEntity(Object entityAspect) {
    // Checked from the largest holder down. A Triplet is the entity keyword, the name and an
    // optional architecture part, unwrapped to a token or null. A Tuple is the configuration
    // keyword and name. Anything else must be the lone open token, with name and architecture
    // null.
    if (entityAspect instanceof Triplet<?, ?, ?> entity) {
      return new EntityTreeImpl((VhdlInternalSyntaxToken) entity.first(), (NameTree) entity.second(),
        (VhdlInternalSyntaxToken) ((Optional<?>) entity.third()).orNull());
    }
    if (entityAspect instanceof Tuple<?, ?> configuration) {
      return new EntityTreeImpl((VhdlInternalSyntaxToken) configuration.first(), (NameTree) configuration.second(), null);
    }
    return new EntityTreeImpl((VhdlInternalSyntaxToken) entityAspect, null, null);
  }

  public EntityDeclarationTree newEntityDeclarationTree(
    VhdlInternalSyntaxToken entityKeyword,
    VhdlInternalSyntaxToken identifier,
    VhdlInternalSyntaxToken isKeyword,
    Optional<EntityHeaderTree> header,
    Optional<EntityDeclarativePartTree> declarativePart,
    Optional<Tuple<VhdlInternalSyntaxToken, EntityStatementPartTree>> statements,
    VhdlInternalSyntaxToken endKeyword,
    Optional<VhdlInternalSyntaxToken> endEntityKeyword,
    Optional<VhdlInternalSyntaxToken> endIdentifier,
    VhdlInternalSyntaxToken semicolon) {
    // The optional statement pair (the keyword before the statements, and the statement part)
    // splits into two nulls when absent; header, declarative part and the trailing tokens are each
    // null when absent.
    return new EntityDeclarationTreeImpl(entityKeyword, new IdentifierTreeImpl(identifier), isKeyword, header.orNull(),
      declarativePart.orNull(),
      statements.isPresent() ? statements.get().first() : null,
      statements.isPresent() ? statements.get().second() : null,
      endKeyword, endEntityKeyword.orNull(), identifierTreeOrNull(endIdentifier), semicolon);
  }

  public EntityDeclarativePartTree newEntityDeclarativePartTree(Optional<List<EntityDeclarativeItemTree>> items) {
    // An absent item list becomes an empty list.
    return new EntityDeclarativePartTreeImpl(orEmpty(items));
  }

  public EntityDesignatorTree newEntityDesignator(EntityTagTree entityTag, Optional<SignatureTree> signature) {
    // An absent signature becomes null.
    return new EntityDesignatorTreeImpl(entityTag, signature.orNull());
  }

  public EntityHeaderTree newEntityHeaderTree(Optional<GenericClauseTree> genericClause, Optional<PortClauseTree> portClause) {
    // Both clauses are optional and each becomes null when absent, so an entity without generics
    // or ports gives a header with two nulls.
    return new EntityHeaderTreeImpl(genericClause.orNull(), portClause.orNull());
  }

  public EntityInstantiationTree newEntityInstantiationTree(
    VhdlInternalSyntaxToken entityKeyword,
    NameTree name,
    Optional<Triplet<VhdlInternalSyntaxToken, VhdlInternalSyntaxToken, VhdlInternalSyntaxToken>> architecture) {
    // The optional "( architecture )" Triplet gives the two parenthesis tokens and the
    // architecture name, which is wrapped as an identifier; all three are null when absent.
    return new EntityInstantiationTreeImpl(entityKeyword, name,
      architecture.isPresent() ? architecture.get().first() : null,
      architecture.isPresent() ? new IdentifierTreeImpl(architecture.get().second()) : null,
      architecture.isPresent() ? architecture.get().third() : null);
  }

  /**
   * Designators separated by commas, or the "others" or "all" keyword.
   */
  public EntityNameListTree newEntityNameList(Object nameList) {
    // A lone keyword token is the others or all form. Otherwise nameList is a Tuple of the first
    // designator and an optional list of (comma, designator) pairs.
    if (nameList instanceof VhdlInternalSyntaxToken keyword) {
      return new EntityNameListTreeImpl(keyword);
    }
    Tuple<?, ?> designators = (Tuple<?, ?>) nameList;
    List<EntityDesignatorTree> list = new ArrayList<>();
    List<VhdlInternalSyntaxToken> commas = new ArrayList<>();
    list.add((EntityDesignatorTree) designators.first());
    // The commas and designators go to two parallel lists, so "a, b, c" gives three designators
    // and two commas.
    List<?> rest = (List<?>) ((Optional<?>) designators.second()).orNull();
    if (rest != null) {
      for (Object commaAndDesignator : rest) {
        commas.add((VhdlInternalSyntaxToken) ((Tuple<?, ?>) commaAndDesignator).first());
        list.add((EntityDesignatorTree) ((Tuple<?, ?>) commaAndDesignator).second());
      }
    }
    return new EntityNameListTreeImpl(list, commas);
  }

  public EntitySpecificationTree newEntitySpecification(
    EntityNameListTree entityNameList, VhdlInternalSyntaxToken colon, VhdlInternalSyntaxToken entityClass) {
    // All parts are required and passed through unchanged.
    return new EntitySpecificationTreeImpl(entityNameList, colon, entityClass);
  }

  public EntityStatementPartTree newEntityStatementPartTree(Optional<List<EntityStatementTree>> statements) {
    // An absent statement list becomes an empty list.
    return new EntityStatementPartTreeImpl(orEmpty(statements));
  }

  /**
   * Every entity statement is already an EntityStatementTree.
   */
  public EntityStatementTree newEntityStatementTree(EntityStatementTree statement) {
    // Returned unchanged; the rule only selects among statement kinds.
    return statement;
  }

  /**
   * A simple name, a character literal or an operator symbol.
   */
  public EntityTagTree newEntityTag(VhdlTree tag) {
    // A simple name fills the first slot. A token fills the second slot when it is a character
    // literal, and the third slot (the operator symbol) for any other token kind. Exactly one slot
    // is set.
    if (tag instanceof SimpleNameTree simpleName) {
      return new EntityTagTreeImpl(simpleName, null, null);
    }
    VhdlInternalSyntaxToken token = (VhdlInternalSyntaxToken) tag;
    if (token.getGrammarRuleKey() == VhdlTokenType.CHARACTER_LITERAL) {
      return new EntityTagTreeImpl(null, token, null);
    }
    return new EntityTagTreeImpl(null, null, token);
  }

  public EnumerationLiteralTree newEnumerationLiteralTree(VhdlInternalSyntaxToken literal) {
    // A character literal is kept as a token in the second slot. Any other literal is wrapped as
    // an identifier in the first slot, so "'0'" and "idle" end up in different slots.
    if (literal.getGrammarRuleKey() == VhdlTokenType.CHARACTER_LITERAL) {
      return new EnumerationLiteralTreeImpl(null, literal);
    }
    return new EnumerationLiteralTreeImpl(new IdentifierTreeImpl(literal), null);
  }

  public EnumerationTypeDefinitionTree newEnumerationTypeDefinitionTree(
    VhdlInternalSyntaxToken leftParenthesis,
    EnumerationLiteralTree first,
    Optional<List<Tuple<VhdlInternalSyntaxToken, EnumerationLiteralTree>>> rest,
    VhdlInternalSyntaxToken rightParenthesis) {
    // The commas between literals are dropped by headAndSeconds; the node keeps its parentheses
    // and the literals in source order.
    return new EnumerationTypeDefinitionTreeImpl(leftParenthesis, headAndSeconds(first, rest), rightParenthesis);
  }

  public ExitStatementTree newExitStatementTree(
    Optional<Tuple<VhdlInternalSyntaxToken, VhdlInternalSyntaxToken>> label,
    VhdlInternalSyntaxToken exitKeyword,
    Optional<VhdlInternalSyntaxToken> loopLabel,
    Optional<Tuple<VhdlInternalSyntaxToken, VhdlTree>> condition,
    VhdlInternalSyntaxToken semicolon) {
    // The label pair splits into an identifier and a colon, the loop label is wrapped only when
    // present, and the "when condition" pair splits into two nulls when absent.
    return new ExitStatementTreeImpl(label.isPresent() ? new IdentifierTreeImpl(label.get().first()) : null,
      label.isPresent() ? label.get().second() : null, exitKeyword, identifierTreeOrNull(loopLabel),
      condition.isPresent() ? condition.get().first() : null, condition.isPresent() ? condition.get().second() : null,
      semicolon);
  }

  /**
   * A "relation nand|nor relation" pair becomes a binary expression; the other forms are already
   * folded. The leading "??" has no node kind and is not kept.
   */
  public VhdlTree newExpression(Optional<VhdlInternalSyntaxToken> conditionOperator, Object expression) {
    // Only the nand or nor form arrives as a Tuple of (left relation, (operator, right relation)).
    // It becomes one binary node whose kind comes from KIND_MAPS. Any other input is already a
    // finished tree and is returned as it is.
    if (expression instanceof Tuple<?, ?> pair) {
      Tuple<?, ?> operatorAndRight = (Tuple<?, ?>) pair.second();
      VhdlInternalSyntaxToken operator = (VhdlInternalSyntaxToken) operatorAndRight.first();
      return new BinaryExpressionTreeImpl(KIND_MAPS.getBinaryOperator(operator.getGrammarRuleKey()),
        (VhdlTree) pair.first(), operator, (VhdlTree) operatorAndRight.second());
    }
    return (VhdlTree) expression;
  }

  public VhdlTree newExpressionOrName(VhdlTree expression) {
    // The expression is returned unchanged; no wrapper node is added.
    return expression;
  }

  public ExternalNameTree newExternalNameTree(
    VhdlInternalSyntaxToken doubleLess,
    VhdlInternalSyntaxToken objectClass,
    Optional<VhdlInternalSyntaxToken> pathPrefix,
    NameTree name,
    VhdlInternalSyntaxToken colon,
    SubtypeIndicationTree subtypeIndication,
    VhdlInternalSyntaxToken doubleGreater) {
    // The optional path prefix token becomes null when absent; the other parts are required.
    return new ExternalNameTreeImpl(doubleLess, objectClass, pathPrefix.orNull(), name, colon, subtypeIndication, doubleGreater);
  }

  /**
   * Every factor becomes a FactorTreeImpl, also a lone primary: "primary [** primary]" or
   * "unary_operator primary".
   */
  public FactorTree newFactor(Object factor) {
    // factor is cast to a Tuple, and the type of its second part tells the two forms apart. An
    // Optional second part means "primary [** primary]": the exponent pair is unwrapped, and for a
    // plain primary the operator and exponent are null.
    Tuple<?, ?> parts = (Tuple<?, ?>) factor;
    if (parts.second() instanceof Optional<?> exponent) {
      Tuple<?, ?> power = (Tuple<?, ?>) exponent.orNull();
      return new FactorTreeImpl((PrimaryTree) parts.first(),
        power != null ? (VhdlInternalSyntaxToken) power.first() : null, power != null ? (PrimaryTree) power.second() : null);
    }
    // Otherwise the parts are a unary operator token and its primary, for example "abs x" or "not
    // y".
    return new FactorTreeImpl((VhdlInternalSyntaxToken) parts.first(), (PrimaryTree) parts.second());
  }

  public FileDeclarationTree newFileDeclaration(
    VhdlInternalSyntaxToken fileKeyword,
    IdentifierListTree identifiers,
    VhdlInternalSyntaxToken colon,
    SubtypeIndicationTree subtypeIndication,
    Optional<FileOpenInformationTree> openInformation,
    VhdlInternalSyntaxToken semicolon) {
    // The optional open information becomes null when absent.
    return new FileDeclarationTreeImpl(fileKeyword, identifiers, colon, subtypeIndication, openInformation.orNull(), semicolon);
  }

  public FileOpenInformationTree newFileOpenInformation(
    Optional<Tuple<VhdlInternalSyntaxToken, VhdlTree>> openKind,
    VhdlInternalSyntaxToken isKeyword,
    Optional<VhdlInternalSyntaxToken> mode,
    VhdlTree fileName) {
    // The optional "open kind" pair splits into two nulls when absent, and an absent mode becomes
    // null; the is keyword and file name are required.
    return new FileOpenInformationTreeImpl(openKind.isPresent() ? openKind.get().first() : null,
      openKind.isPresent() ? openKind.get().second() : null, isKeyword, mode.orNull(), fileName);
  }

  public FileTypeDefinitionTree newFileTypeDefinition(
    VhdlInternalSyntaxToken fileKeyword, VhdlInternalSyntaxToken ofKeyword, SubtypeIndicationTree subtypeIndication) {
    // All three parts are required.
    return new FileTypeDefinitionTreeImpl(fileKeyword, ofKeyword, subtypeIndication);
  }

  public FloatingPointTypeDefinitionTree newFloatingPointTypeDefinitionTree(RangeConstraintTree rangeConstraint) {
    // Only the range constraint is needed; integer and floating point definitions differ only in
    // the node built around it.
    return new FloatingPointTypeDefinitionTreeImpl(rangeConstraint);
  }

  public ForGenerateStatementTree newForGenerateStatement(
    Optional<IdentifierColonTree> label,
    GenerationSchemeForTree scheme,
    VhdlInternalSyntaxToken generateKeyword,
    Optional<Tuple<Optional<List<BlockDeclarativeItemTree>>, VhdlInternalSyntaxToken>> declarations,
    Optional<List<ConcurrentStatementTree>> statements,
    VhdlInternalSyntaxToken endKeyword,
    VhdlInternalSyntaxToken endGenerateKeyword,
    Optional<VhdlInternalSyntaxToken> endLabel,
    VhdlInternalSyntaxToken semicolon) {
    // Same handling of the optional declarations pair as in newCaseGenerateStatement: no pair
    // gives an empty list and a null token.
    return new ForGenerateStatementTreeImpl(label.orNull(), scheme, generateKeyword,
      declarations.isPresent() ? orEmpty(declarations.get().first()) : Collections.emptyList(),
      declarations.isPresent() ? declarations.get().second() : null,
      orEmpty(statements), endKeyword, endGenerateKeyword, identifierTreeOrNull(endLabel), semicolon);
  }

  public ForceModeTree newForceModeTree(VhdlInternalSyntaxToken modeKeyword) {
    // Wraps the single mode keyword token.
    return new ForceModeTreeImpl(modeKeyword);
  }

  public FormalPartTree newFormalPart(NameTree name, Optional<Triplet<VhdlInternalSyntaxToken, NameTree, VhdlInternalSyntaxToken>> formal) {
    // The optional "( name )" Triplet is the conversion form of a formal: when present, name is
    // the conversion and the inner name is the formal; all three extra parts are null otherwise.
    return new FormalPartTreeImpl(name,
      formal.isPresent() ? formal.get().first() : null,
      formal.isPresent() ? formal.get().second() : null,
      formal.isPresent() ? formal.get().third() : null);
  }

  public AssociationElementTree newFullAssociationElement(FormalPartTree formalPart, VhdlInternalSyntaxToken arrow, ActualPartTree actualPart) {
    // The named form with the arrow always present, unlike newAssociationElement, where the formal
    // part and the arrow may both be null.
    return new AssociationElementTreeImpl(formalPart, arrow, actualPart);
  }

  public ChoicesTree newFullChoicesTree(ChoiceTree first, List<Tuple<VhdlInternalSyntaxToken, ChoiceTree>> rest) {
    // rest is a plain List here, so no orEmpty is needed. Choices and separators are built the
    // same way as in newChoicesTree.
    List<ChoiceTree> choices = new ArrayList<>();
    choices.add(first);
    choices.addAll(secondsOf(rest));
    return new ChoicesTreeImpl(choices, firstsOf(rest));
  }

  public FullTypeDeclarationTree newFullTypeDeclaration(
    VhdlInternalSyntaxToken typeKeyword,
    VhdlInternalSyntaxToken identifier,
    VhdlInternalSyntaxToken isKeyword,
    TypeDefinitionTree typeDefinition,
    VhdlInternalSyntaxToken semicolon) {
    // The declared type name is wrapped as an identifier; the definition arrives already built.
    return new FullTypeDeclarationTreeImpl(typeKeyword, new IdentifierTreeImpl(identifier), isKeyword, typeDefinition, semicolon);
  }

  public FunctionCallTree newFunctionCallTree(
    VhdlInternalSyntaxToken operatorSymbol, Triplet<VhdlInternalSyntaxToken, AssociationListTree, VhdlInternalSyntaxToken> parameters) {
    // An operator symbol called like a function, as in "+"(a, b); the Triplet gives "(", the
    // association list and ")".
    return new FunctionCallTreeImpl(operatorSymbol, parameters.first(), parameters.second(), parameters.third());
  }

  public GenerateCaseStatementTree newGenerateCaseStatementTree(
    CaseStatementAlternativeTree alternative, Optional<List<ConcurrentStatementTree>> statements) {
    // The alternative holds the choice line, and the concurrent statements, which become an empty
    // list when absent, sit beside it in this node.
    return new GenerateCaseStatementTreeImpl(alternative, orEmpty(statements));
  }

  /** The choice line of a case generate alternative; its statements are concurrent, so it holds none. */
  public CaseStatementAlternativeTree newGenerateCaseAlternativeTree(
    VhdlInternalSyntaxToken whenKeyword,
    Optional<Tuple<VhdlInternalSyntaxToken, VhdlInternalSyntaxToken>> label,
    VhdlTree choices,
    VhdlInternalSyntaxToken arrow) {
    // Passing Optional.absent() makes the shared builder store null as the statement sequence, so
    // the alternative node holds no sequential statements.
    return newCaseStatementAlternativeTree(whenKeyword, label, choices, arrow, Optional.absent());
  }

  public GenerateStatementBodyBlockTree newGenerateStatementBodyBlockTree(
    VhdlInternalSyntaxToken beginKeyword,
    Optional<List<ConcurrentStatementTree>> statements,
    Optional<Triplet<VhdlInternalSyntaxToken, Optional<IdentifierTree>, VhdlInternalSyntaxToken>> end) {
    // The optional end Triplet holds an end keyword, an optional label already built as an
    // IdentifierTree, and a semicolon; each becomes null when absent, and the label also becomes
    // null when the Triplet is present without it.
    return new GenerateStatementBodyBlockTreeImpl(beginKeyword, orEmpty(statements),
      end.isPresent() ? end.get().first() : null,
      end.isPresent() ? end.get().second().orNull() : null,
      end.isPresent() ? end.get().third() : null);
  }

  public GenerateStatementBodyTree newGenerateStatementBodyTree(
    Optional<List<BlockDeclarativeItemTree>> declarations, GenerateStatementBodyBlockTree block) {
    // The body overload with a begin ... end block node.
    return new GenerateStatementBodyTreeImpl(orEmpty(declarations), block);
  }

  public GenerateStatementBodyTree newGenerateStatementBodyTree(
    Optional<List<BlockDeclarativeItemTree>> declarations, Optional<List<ConcurrentStatementTree>> statements) {
    // The body overload with a bare statement list and no block node; both lists become empty when
    // absent.
    return new GenerateStatementBodyTreeImpl(orEmpty(declarations), orEmpty(statements));
  }

  public GenerationSchemeCaseTree newGenerationSchemeCase(VhdlInternalSyntaxToken caseKeyword, VhdlTree expression) {
    // Both parts are required.
    return new GenerationSchemeCaseTreeImpl(caseKeyword, expression);
  }

  public GenerationSchemeForTree newGenerationSchemeFor(VhdlInternalSyntaxToken forKeyword, ParameterSpecificationTree parameterSpecification) {
    // Both parts are required; the loop parameter and its range are inside the parameter
    // specification.
    return new GenerationSchemeForTreeImpl(forKeyword, parameterSpecification);
  }

  public GenericClauseTree newGenericClauseTree(
    VhdlInternalSyntaxToken genericKeyword,
    VhdlInternalSyntaxToken leftParenthesis,
    InterfaceListTree generics,
    VhdlInternalSyntaxToken rightParenthesis,
    VhdlInternalSyntaxToken semicolon) {
    // All five parts are required; the generics are inside the interface list.
    return new GenericClauseTreeImpl(genericKeyword, leftParenthesis, generics, rightParenthesis, semicolon);
  }

  /**
   * An association list, or the "<>" or "default" token kept as the box.
   */
  public GenericMapTree newGenericMap(
    VhdlInternalSyntaxToken genericKeyword,
    VhdlInternalSyntaxToken mapKeyword,
    VhdlInternalSyntaxToken leftParenthesis,
    VhdlTree associations,
    VhdlInternalSyntaxToken rightParenthesis) {
    // An association list goes to the list constructor. Any other value is cast to a token and
    // kept as the box, and the cast fails for anything else.
    if (associations instanceof AssociationListTree associationList) {
      return new GenericMapTreeImpl(genericKeyword, mapKeyword, leftParenthesis, associationList, rightParenthesis);
    }
    return new GenericMapTreeImpl(genericKeyword, mapKeyword, leftParenthesis, (VhdlInternalSyntaxToken) associations,
      rightParenthesis);
  }

  /**
   * A character literal constituent becomes a simple name.
   */
  public GroupDeclarationTree newGroupDeclarationTree(
    VhdlInternalSyntaxToken groupKeyword,
    VhdlInternalSyntaxToken identifier,
    VhdlInternalSyntaxToken colon,
    NameTree templateName,
    VhdlInternalSyntaxToken leftParenthesis,
    List<Tuple<VhdlTree, Optional<VhdlInternalSyntaxToken>>> constituents,
    VhdlInternalSyntaxToken rightParenthesis,
    VhdlInternalSyntaxToken semicolon) {
    // Each constituent is a (name or character literal, optional comma) pair. A token is wrapped
    // as a simple name so that the list holds NameTree only, and the comma Optional is passed on
    // unchanged.
    List<Tuple<NameTree, Optional<VhdlInternalSyntaxToken>>> names = new ArrayList<>();
    for (Tuple<VhdlTree, Optional<VhdlInternalSyntaxToken>> constituent : constituents) {
      NameTree name = constituent.first() instanceof VhdlInternalSyntaxToken token
        ? new SimpleNameTreeImpl(new IdentifierTreeImpl(token))
        : (NameTree) constituent.first();
      names.add(new Tuple<>(name, constituent.second()));
    }
    return new GroupDeclarationTreeImpl(groupKeyword, identifier, colon, templateName, leftParenthesis, names,
      rightParenthesis, semicolon);
  }

  public GroupTemplateDeclarationTree newGroupTemplateDeclarationTree(
    VhdlInternalSyntaxToken groupKeyword,
    VhdlInternalSyntaxToken identifier,
    VhdlInternalSyntaxToken isKeyword,
    VhdlInternalSyntaxToken leftParenthesis,
    List<Triplet<VhdlInternalSyntaxToken, Optional<VhdlInternalSyntaxToken>, Optional<VhdlInternalSyntaxToken>>> entries,
    VhdlInternalSyntaxToken rightParenthesis,
    VhdlInternalSyntaxToken semicolon) {
    // The entries are passed through in the shape the grammar delivered them, with their optional
    // tokens still wrapped.
    return new GroupTemplateDeclarationTreeImpl(groupKeyword, identifier, isKeyword, leftParenthesis, entries,
      rightParenthesis, semicolon);
  }

  public IdentifierColonTree newIdentifierColonTree(IdentifierTree identifier, VhdlInternalSyntaxToken colon) {
    // Both parts are required.
    return new IdentifierColonTreeImpl(identifier, colon);
  }

  /**
   * The node keeps the identifiers only; the commas are not kept.
   */
  public IdentifierListTree newIdentifierList(
    VhdlInternalSyntaxToken first, Optional<List<Tuple<VhdlInternalSyntaxToken, VhdlInternalSyntaxToken>>> rest) {
    // Each token, the first one and the second part of each pair, becomes an IdentifierTreeImpl,
    // so "a, b" gives two identifiers.
    List<IdentifierTree> identifiers = new ArrayList<>();
    identifiers.add(new IdentifierTreeImpl(first));
    for (Tuple<VhdlInternalSyntaxToken, VhdlInternalSyntaxToken> commaAndIdentifier : orEmpty(rest)) {
      identifiers.add(new IdentifierTreeImpl(commaAndIdentifier.second()));
    }
    return new IdentifierListTreeImpl(identifiers);
  }

  public IdentifierTree newIdentifierTree(VhdlInternalSyntaxToken identifier) {
    // Wraps the token with no check of its kind.
    return new IdentifierTreeImpl(identifier);
  }

  public IfElsifConditionTree newIfElsifConditionTree(VhdlTree expression) {
    // Wraps the condition expression without changing it.
    return new IfElsifConditionTreeImpl(expression);
  }

  public IfGenerateStatementTree newIfGenerateStatementTree(
    IdentifierColonTree label,
    VhdlInternalSyntaxToken ifKeyword,
    Optional<IdentifierColonTree> alternativeLabel,
    VhdlTree condition,
    VhdlInternalSyntaxToken generateKeyword,
    GenerateStatementBodyTree body,
    Optional<List<ElsifGenerateStatementTree>> elsifStatements,
    Optional<ElseGenerateStatementTree> elseStatement,
    VhdlInternalSyntaxToken endKeyword,
    VhdlInternalSyntaxToken endGenerateKeyword,
    Optional<IdentifierTree> endLabel,
    VhdlInternalSyntaxToken semicolon) {
    // Here the label is required and already an IdentifierColonTree, and the end label already an
    // IdentifierTree, so neither is wrapped again; the elsif list becomes empty and the else part
    // null when absent.
    return new IfGenerateStatementTreeImpl(label, ifKeyword, alternativeLabel.orNull(), condition, generateKeyword, body,
      orEmpty(elsifStatements), elseStatement.orNull(), endKeyword, endGenerateKeyword, endLabel.orNull(), semicolon);
  }

  public IfStatementTree newIfStatementTree(
    Optional<Tuple<VhdlInternalSyntaxToken, VhdlInternalSyntaxToken>> label,
    VhdlInternalSyntaxToken ifKeyword,
    IfElsifConditionTree condition,
    VhdlInternalSyntaxToken thenKeyword,
    SequenceOfStatementsTree thenStatements,
    Optional<List<ElsifStatementTree>> elsifStatements,
    Optional<Tuple<VhdlInternalSyntaxToken, SequenceOfStatementsTree>> elseBranch,
    VhdlInternalSyntaxToken endKeyword,
    VhdlInternalSyntaxToken endIfKeyword,
    Optional<VhdlInternalSyntaxToken> endLabel,
    VhdlInternalSyntaxToken semicolon) {
    // The label pair splits into an identifier and a colon. The else pair (else keyword and
    // statements) splits into two nulls when absent, and the elsif list becomes empty.
    return new IfStatementTreeImpl(label.isPresent() ? new IdentifierTreeImpl(label.get().first()) : null,
      label.isPresent() ? label.get().second() : null, ifKeyword, condition, thenKeyword, thenStatements,
      orEmpty(elsifStatements),
      elseBranch.isPresent() ? elseBranch.get().first() : null,
      elseBranch.isPresent() ? elseBranch.get().second() : null,
      endKeyword, endIfKeyword, identifierTreeOrNull(endLabel), semicolon);
  }

  public IncompleteTypeDeclarationTree newIncompleteTypeDeclarationTree(
    VhdlInternalSyntaxToken typeKeyword, VhdlInternalSyntaxToken identifier, Optional<VhdlInternalSyntaxToken> semicolon) {
    // The semicolon is optional here and becomes null when absent.
    return new IncompleteTypeDeclarationTreeImpl(typeKeyword, new IdentifierTreeImpl(identifier), semicolon.orNull());
  }

  /**
   * "private" or "<>".
   */
  public IncompleteTypeDefinitionTree newIncompleteTypeDefinition(VhdlInternalSyntaxToken keyword) {
    // List.of builds an immutable list that rejects null elements, so every part passed to these
    // overloads has to be present.
    return new IncompleteTypeDefinitionTreeImpl(List.of(keyword));
  }

  /**
   * "range <> . <>".
   */
  public IncompleteTypeDefinitionTree newIncompleteTypeDefinition(
    VhdlInternalSyntaxToken rangeKeyword, VhdlInternalSyntaxToken box, VhdlInternalSyntaxToken dot, VhdlInternalSyntaxToken secondBox) {
    // The four tokens are kept in source order.
    return new IncompleteTypeDefinitionTreeImpl(List.of(rangeKeyword, box, dot, secondBox));
  }

  /**
   * "range <>" or "units <>".
   */
  public IncompleteTypeDefinitionTree newIncompleteTypeDefinition(VhdlInternalSyntaxToken keyword, VhdlInternalSyntaxToken box) {
    // Two tokens in source order, for example range and the box.
    return new IncompleteTypeDefinitionTreeImpl(List.of(keyword, box));
  }

  /**
   * "(<>)".
   */
  public IncompleteTypeDefinitionTree newIncompleteTypeDefinition(
    VhdlInternalSyntaxToken leftParenthesis, VhdlInternalSyntaxToken box, VhdlInternalSyntaxToken rightParenthesis) {
    // The box between the two parenthesis tokens.
    return new IncompleteTypeDefinitionTreeImpl(List.of(leftParenthesis, box, rightParenthesis));
  }

  /**
   * "type_mark range <>" index of an incomplete array type.
   */
  public IncompleteTypeDefinitionTree newIncompleteTypeDefinition(NameTree typeMark, VhdlInternalSyntaxToken rangeKeyword, VhdlInternalSyntaxToken box) {
    // The type mark comes first, then range and the box, as in an index of an unconstrained array.
    return new IncompleteTypeDefinitionTreeImpl(List.of(typeMark, rangeKeyword, box));
  }

  /**
   * "type is incomplete_type_definition".
   */
  public IncompleteTypeDefinitionTree newIncompleteTypeDefinition(
    VhdlInternalSyntaxToken typeKeyword, VhdlInternalSyntaxToken isKeyword, IncompleteTypeDefinitionTree definition) {
    // The definition passed in is itself an incomplete type definition node, so the result nests
    // one such node inside another.
    return new IncompleteTypeDefinitionTreeImpl(List.of(typeKeyword, isKeyword, definition));
  }

  /**
   * "access subtype".
   */
  public IncompleteTypeDefinitionTree newIncompleteTypeDefinition(VhdlInternalSyntaxToken accessKeyword, VhdlTree subtype) {
    // The keyword and the subtype in source order.
    return new IncompleteTypeDefinitionTreeImpl(List.of(accessKeyword, subtype));
  }

  /**
   * "file of subtype".
   */
  public IncompleteTypeDefinitionTree newIncompleteTypeDefinition(
    VhdlInternalSyntaxToken fileKeyword, VhdlInternalSyntaxToken ofKeyword, VhdlTree subtype) {
    // Three parts in source order: file, of and the subtype.
    return new IncompleteTypeDefinitionTreeImpl(List.of(fileKeyword, ofKeyword, subtype));
  }

  public IndexConstraintTree newIndexConstraintTree(
    VhdlInternalSyntaxToken leftParenthesis,
    DiscreteRangeTree first,
    Optional<List<Tuple<VhdlInternalSyntaxToken, DiscreteRangeTree>>> rest,
    VhdlInternalSyntaxToken rightParenthesis) {
    // headAndSeconds gives the ranges and firstsOf the commas from the same pairs, so "(0 to 3, 1
    // to 2)" gives two ranges and one comma.
    return new IndexConstraintTreeImpl(leftParenthesis, headAndSeconds(first, rest), firstsOf(orEmpty(rest)), rightParenthesis);
  }

  public IndexSubtypeDefinitionTree newIndexSubtypeDefinition(NameTree typeMark, VhdlInternalSyntaxToken rangeKeyword, VhdlInternalSyntaxToken box) {
    // All three parts are required.
    return new IndexSubtypeDefinitionTreeImpl(typeMark, rangeKeyword, box);
  }

  public IndexedNameExpressionsTree newIndexedNameExpressions(
    VhdlInternalSyntaxToken leftParenthesis,
    VhdlTree first,
    Optional<List<Tuple<VhdlInternalSyntaxToken, VhdlTree>>> rest,
    VhdlInternalSyntaxToken rightParenthesis) {
    // The expressions and commas come from the same pairs as in newIndexConstraintTree, so their
    // order matches.
    return new IndexedNameExpressionsTreeImpl(leftParenthesis, headAndSeconds(first, rest), firstsOf(orEmpty(rest)),
      rightParenthesis);
  }

  public IndexedNameTree newIndexedNameTree(SimpleNameTree prefix, List<IndexedNameExpressionsTree> expressions) {
    // The prefix is required, and the list of parenthesised expression groups is passed as given.
    return new IndexedNameTreeImpl(prefix, expressions);
  }

  /**
   * Without "inertial" the actual itself is returned.
   */
  public VhdlTree newInertialActual(Optional<VhdlInternalSyntaxToken> inertialKeyword, VhdlTree actual) {
    // With the keyword, the actual is wrapped in an inertial node; without it no extra node is
    // added.
    if (inertialKeyword.isPresent()) {
      return new InertialActualTreeImpl(inertialKeyword.get(), actual);
    }
    return actual;
  }

  public IntegerTypeDefinitionTree newIntegerTypeDefinitionTree(RangeConstraintTree rangeConstraint) {
    // Only the range constraint is needed.
    return new IntegerTypeDefinitionTreeImpl(rangeConstraint);
  }

  public InterfaceConstantDeclarationTree newInterfaceConstantDeclaration(
    Optional<VhdlInternalSyntaxToken> constantKeyword,
    IdentifierListTree identifiers,
    VhdlInternalSyntaxToken colon,
    Optional<VhdlInternalSyntaxToken> inKeyword,
    SubtypeIndicationTree subtypeIndication,
    Optional<Tuple<VhdlInternalSyntaxToken, VhdlTree>> defaultValue) {
    // The optional constant and in keywords become null when absent, and the default pair (":="
    // and value) splits into two nulls.
    return new InterfaceConstantDeclarationTreeImpl(constantKeyword.orNull(), identifiers, colon, inKeyword.orNull(),
      subtypeIndication, defaultValue.isPresent() ? defaultValue.get().first() : null,
      defaultValue.isPresent() ? defaultValue.get().second() : null);
  }

  public InterfaceFileDeclarationTree newInterfaceFileDeclaration(
    VhdlInternalSyntaxToken fileKeyword,
    IdentifierListTree identifiers,
    VhdlInternalSyntaxToken colon,
    Optional<VhdlInternalSyntaxToken> mode,
    SubtypeIndicationTree subtypeIndication,
    Optional<FileOpenInformationTree> openInformation) {
    // The optional mode and open information become null when absent.
    return new InterfaceFileDeclarationTreeImpl(fileKeyword, identifiers, colon, mode.orNull(), subtypeIndication,
      openInformation.orNull());
  }

  /**
   * The semicolons stay between the declarations.
   */
  public InterfaceListTree newInterfaceList(
    InterfaceDeclarationTree first, Optional<List<Tuple<Optional<VhdlInternalSyntaxToken>, InterfaceDeclarationTree>>> rest) {
    // Each pair's separator is itself optional. A present one is added before its declaration and
    // an absent one adds nothing, so "a : t; b : u" gives a, ";", b.
    List<VhdlTree> elements = new ArrayList<>();
    elements.add(first);
    for (Tuple<Optional<VhdlInternalSyntaxToken>, InterfaceDeclarationTree> semicolonAndDeclaration : orEmpty(rest)) {
      if (semicolonAndDeclaration.first().isPresent()) {
        elements.add(semicolonAndDeclaration.first().get());
      }
      elements.add(semicolonAndDeclaration.second());
    }
    return new InterfaceListTreeImpl(elements);
  }

  public InterfacePackageDeclarationTree newInterfacePackageDeclaration(
    VhdlInternalSyntaxToken packageKeyword,
    VhdlInternalSyntaxToken identifier,
    VhdlInternalSyntaxToken isKeyword,
    VhdlInternalSyntaxToken newKeyword,
    NameTree name,
    Optional<GenericMapTree> genericMap,
    Optional<VhdlInternalSyntaxToken> semicolon) {
    // The generic map and the semicolon are handed on still wrapped in Optional, so this node
    // decides how to read an absent one.
    return new InterfacePackageDeclarationTreeImpl(packageKeyword, identifier, isKeyword, newKeyword, name, genericMap, semicolon);
  }

  public InterfaceSignalDeclarationTree newInterfaceSignalDeclarationTree(
    Optional<VhdlInternalSyntaxToken> signalKeyword,
    IdentifierListTree identifiers,
    VhdlInternalSyntaxToken colon,
    Optional<VhdlInternalSyntaxToken> mode,
    SubtypeIndicationTree subtypeIndication,
    Optional<VhdlInternalSyntaxToken> signalKind,
    Optional<Tuple<VhdlInternalSyntaxToken, VhdlTree>> defaultValue) {
    // The signal keyword, mode and signal kind become null when absent, and the default pair
    // splits into two nulls.
    return new InterfaceSignalDeclarationTreeImpl(signalKeyword.orNull(), identifiers, colon, mode.orNull(), subtypeIndication,
      signalKind.orNull(), defaultValue.isPresent() ? defaultValue.get().first() : null,
      defaultValue.isPresent() ? defaultValue.get().second() : null);
  }

  /**
   * "[signal] names : view ..." has no mode token and no subtype indication of its own.
   */
  public InterfaceSignalDeclarationTree newInterfaceSignalModeView(
    Optional<VhdlInternalSyntaxToken> signalKeyword,
    IdentifierListTree identifiers,
    VhdlInternalSyntaxToken colon,
    ModeViewIndicationTree modeView) {
    // The mode, subtype indication, signal kind and default pair all go in as null.
    InterfaceSignalDeclarationTreeImpl declaration = new InterfaceSignalDeclarationTreeImpl(signalKeyword.orNull(),
      identifiers, colon, null, null, null, null, null);
    // The mode view is attached after construction, so the node is complete only once this call
    // has run.
    declaration.setModeView(modeView);
    return declaration;
  }

  public InterfaceDeclarationTree newInterfaceSubprogramDeclaration(
    SubprogramSpecificationTree specification, Optional<Tuple<VhdlInternalSyntaxToken, VhdlTree>> defaultPart) {
    // The optional default pair (is keyword and default) splits into two nulls when absent.
    return new InterfaceSubprogramDeclarationTreeImpl(specification,
      defaultPart.isPresent() ? defaultPart.get().first() : null, defaultPart.isPresent() ? defaultPart.get().second() : null);
  }

  public InterfaceTypeDeclarationTree newInterfaceTypeDeclaration(
    VhdlInternalSyntaxToken typeKeyword,
    VhdlInternalSyntaxToken identifier,
    VhdlInternalSyntaxToken isKeyword,
    IncompleteTypeDefinitionTree definition) {
    // The identifier token is passed on unwrapped, unlike most declarations here, which wrap their
    // name as IdentifierTreeImpl.
    return new InterfaceTypeDeclarationTreeImpl(typeKeyword, identifier, isKeyword, definition);
  }

  public InterfaceVariableDeclarationTree newInterfaceVariableDeclaration(
    Optional<VhdlInternalSyntaxToken> variableKeyword,
    IdentifierListTree identifiers,
    VhdlInternalSyntaxToken colon,
    Optional<VhdlInternalSyntaxToken> mode,
    SubtypeIndicationTree subtypeIndication,
    Optional<Tuple<VhdlInternalSyntaxToken, VhdlTree>> defaultValue) {
    // Same handling as the signal form: the keyword and mode become null when absent, and the
    // default pair splits into two nulls.
    return new InterfaceVariableDeclarationTreeImpl(variableKeyword.orNull(), identifiers, colon, mode.orNull(),
      subtypeIndication, defaultValue.isPresent() ? defaultValue.get().first() : null,
      defaultValue.isPresent() ? defaultValue.get().second() : null);
  }

  /**
   * "while condition" or "for parameter_specification", told apart by the keyword.
   */
  public IterationSchemeTree newIterationScheme(Tuple<VhdlInternalSyntaxToken, VhdlTree> scheme) {
    // The keyword decides the form. WHILE gives a while scheme with its condition unchanged. Any
    // other keyword is treated as for, and the second part is cast to ParameterSpecificationTree.
    if (scheme.first().getGrammarRuleKey() == VhdlKeyword.WHILE) {
      return new IterationSchemeWhileTreeImpl(scheme.first(), scheme.second());
    }
    return new IterationSchemeForTreeImpl(scheme.first(), (ParameterSpecificationTree) scheme.second());
  }

  /**
   * A present list is returned as the grammar's own list; an absent one becomes the immutable
   * Collections.emptyList, so callers that add must copy first.
   */
  private static <T> List<T> orEmpty(Optional<List<T>> list) {
    return list.or(Collections.emptyList());
  }

  /**
   * The first element followed by the second part of every (separator, element) pair.
   */
  private static <T> List<T> headAndSeconds(T first, Optional<List<Tuple<VhdlInternalSyntaxToken, T>>> rest) {
    // Returns a fresh ArrayList with first and then the second part of each pair, discarding the
    // separators: a with the pairs (",", b) and (",", c) gives [a, b, c].
    List<T> elements = new ArrayList<>();
    elements.add(first);
    elements.addAll(secondsOf(orEmpty(rest)));
    return elements;
  }

  private static <T> List<T> secondsOf(List<Tuple<VhdlInternalSyntaxToken, T>> pairs) {
    // Keeps the element of each pair and drops the separator.
    List<T> seconds = new ArrayList<>();
    for (Tuple<VhdlInternalSyntaxToken, T> pair : pairs) {
      seconds.add(pair.second());
    }
    return seconds;
  }

  private static <T> List<VhdlInternalSyntaxToken> firstsOf(List<Tuple<VhdlInternalSyntaxToken, T>> pairs) {
    // Used together with secondsOf on the same pairs, the two lists line up: separator i sits
    // between elements i and i + 1 of headAndSeconds.
    List<VhdlInternalSyntaxToken> firsts = new ArrayList<>();
    for (Tuple<VhdlInternalSyntaxToken, T> pair : pairs) {
      firsts.add(pair.first());
    }
    return firsts;
  }

  @Nullable
  private static IdentifierTree identifierTreeOrNull(Optional<VhdlInternalSyntaxToken> identifier) {
    // Null when absent, so the node can tell that no end name was written.
    return identifier.isPresent() ? new IdentifierTreeImpl(identifier.get()) : null;
  }

  @Nullable
  private static IdentifierColonTree identifierColonOrNull(Optional<Tuple<VhdlInternalSyntaxToken, VhdlInternalSyntaxToken>> label) {
    // Builds the identifier and keeps the colon from the same pair, so both are present or the
    // result is null.
    return label.isPresent() ? new IdentifierColonTreeImpl(new IdentifierTreeImpl(label.get().first()), label.get().second()) : null;
  }

  /**
   * The "when condition else expression" parts, in source order.
   */
  private static List<VhdlTree> quadParts(List<Quad<VhdlInternalSyntaxToken, VhdlTree, VhdlInternalSyntaxToken, VhdlTree>> quads) {
    // Four parts per group in source order, so n groups give 4n parts.
    List<VhdlTree> parts = new ArrayList<>();
    for (Quad<VhdlInternalSyntaxToken, VhdlTree, VhdlInternalSyntaxToken, VhdlTree> quad : quads) {
      parts.add(quad.first());
      parts.add(quad.second());
      parts.add(quad.third());
      parts.add(quad.fourth());
    }
    return parts;
  }


  // ---- nodes J to Z ---------------------------------------------------------------------------

  public LibraryClauseTree newLibraryClauseTree(VhdlInternalSyntaxToken libraryKeyword, IdentifierListTree identifiers,
    VhdlInternalSyntaxToken semicolon) {
    // All three parts are required.
    return new LibraryClauseTreeImpl(libraryKeyword, identifiers, semicolon);
  }

  /**
   * Pass-through: the unit itself is the library unit, so its kind can be tested directly.
   */
  public LibraryUnitTree newLibraryUnitTree(LibraryUnitTree unit) {
    return unit;
  }

  public LoopStatementTree newLoopStatement(Optional<IdentifierColonTree> label, Optional<IterationSchemeTree> iterationScheme,
    VhdlInternalSyntaxToken loopKeyword, SequenceOfStatementsTree statements, VhdlInternalSyntaxToken endKeyword,
    VhdlInternalSyntaxToken endLoopKeyword, Optional<VhdlInternalSyntaxToken> endLabel, VhdlInternalSyntaxToken semicolon) {
    // The label and iteration scheme become null when absent; a plain "loop" has no scheme. The
    // end label is wrapped only when present.
    return new LoopStatementTreeImpl(label.orNull(), iterationScheme.orNull(), loopKeyword, statements, endKeyword,
      endLoopKeyword, identifierIfPresent(endLabel), semicolon);
  }

  public SelectedNameTree newLrecSelectedName(List<Tuple<PrefixTree, VhdlInternalSyntaxToken>> prefixes, VhdlTree suffix) {
    // Builds the same node as newSelectedName, flattening the (prefix, dot) pairs the same way.
    return new SelectedNameTreeImpl(prefixesAndDots(prefixes), suffix);
  }

  public SliceNameTree newLrecSliceNameTree(PrefixTree prefix,
    List<Triplet<VhdlInternalSyntaxToken, DiscreteRangeTree, VhdlInternalSyntaxToken>> ranges) {
    // Same construction as newSliceNameTree.
    return new SliceNameTreeImpl(prefix, ranges);
  }

  public ModeViewDeclarationTree newModeViewDeclaration(VhdlInternalSyntaxToken viewKeyword, VhdlInternalSyntaxToken identifier,
    VhdlInternalSyntaxToken ofKeyword, SubtypeIndicationTree subtypeIndication, VhdlInternalSyntaxToken isKeyword,
    Optional<List<ModeViewElementTree>> elements, VhdlInternalSyntaxToken endKeyword, VhdlInternalSyntaxToken endViewKeyword,
    Optional<VhdlInternalSyntaxToken> endIdentifier, VhdlInternalSyntaxToken semicolon) {
    // The view name is wrapped as an identifier. The element list becomes empty when absent, and
    // the end name is wrapped only when present.
    return new ModeViewDeclarationTreeImpl(viewKeyword, new IdentifierTreeImpl(identifier), ofKeyword, subtypeIndication,
      isKeyword, elements.or(Collections.emptyList()), endKeyword, endViewKeyword, identifierIfPresent(endIdentifier), semicolon);
  }

  public ModeViewElementTree newModeViewElement(IdentifierListTree identifiers, VhdlInternalSyntaxToken colon, VhdlTree mode,
    VhdlInternalSyntaxToken semicolon) {
    // All four parts are required.
    return new ModeViewElementTreeImpl(identifiers, colon, mode, semicolon);
  }

  public NextStatementTree newNextStatementTree(Optional<Tuple<VhdlInternalSyntaxToken, VhdlInternalSyntaxToken>> label,
    VhdlInternalSyntaxToken nextKeyword, Optional<VhdlInternalSyntaxToken> loopLabel,
    Optional<Tuple<VhdlInternalSyntaxToken, VhdlTree>> condition, VhdlInternalSyntaxToken semicolon) {
    // labelIdentifier and labelColon read the same optional pair, so the label and colon are null
    // together; the "when condition" pair splits the same way.
    return new NextStatementTreeImpl(labelIdentifier(label), labelColon(label), nextKeyword, identifierIfPresent(loopLabel),
      condition.isPresent() ? condition.get().first() : null, condition.isPresent() ? condition.get().second() : null,
      semicolon);
  }

  public NullStatementTree newNullStatementTreeTree(Optional<Tuple<VhdlInternalSyntaxToken, VhdlInternalSyntaxToken>> label,
    VhdlInternalSyntaxToken nullKeyword, VhdlInternalSyntaxToken semicolon) {
    // The label and colon are null together when there is no label.
    return new NullStatementTreeImpl(labelIdentifier(label), labelColon(label), nullKeyword, semicolon);
  }

  /**
   * The literal is a token, or a Tuple of the token and the unit name.
   */
  public NumericLiteralTree newNumericLiteral(Object literal) {
    // A Tuple is an abstract literal with a unit name, as in "10 ns"; a lone token has no unit,
    // which becomes null.
    if (literal instanceof Tuple<?, ?> withUnit) {
      return new NumericLiteralTreeImpl((VhdlInternalSyntaxToken) withUnit.first(), (NameTree) withUnit.second());
    }
    return new NumericLiteralTreeImpl((VhdlInternalSyntaxToken) literal, null);
  }

  public OpenConstraintTree newOpenConstraintTree(VhdlInternalSyntaxToken leftParenthesis, VhdlInternalSyntaxToken openKeyword,
    VhdlInternalSyntaxToken rightParenthesis) {
    // All three parts are required.
    return new OpenConstraintTreeImpl(leftParenthesis, openKeyword, rightParenthesis);
  }

  public OptionsTree newOptionsTree(Optional<VhdlInternalSyntaxToken> guardedKeyword, Optional<DelayMechanismTree> delayMechanism) {
    // Both options are optional and each becomes null when absent, so an assignment without
    // options gets an options node with two nulls.
    return new OptionsTreeImpl(guardedKeyword.orNull(), delayMechanism.orNull());
  }

  public PackageBodyTree newPackageBodyTree(VhdlInternalSyntaxToken packageKeyword, VhdlInternalSyntaxToken bodyKeyword,
    VhdlInternalSyntaxToken identifier, VhdlInternalSyntaxToken isKeyword, Optional<List<PackageBodyDeclarativeItemTree>> items,
    VhdlInternalSyntaxToken endKeyword, Optional<VhdlInternalSyntaxToken> endPackageKeyword,
    Optional<VhdlInternalSyntaxToken> endBodyKeyword, Optional<VhdlInternalSyntaxToken> endIdentifier,
    VhdlInternalSyntaxToken semicolon) {
    // The package name is wrapped as an identifier. The items become empty when absent, and the
    // end package, end body and end name parts are null when absent.
    return new PackageBodyTreeImpl(packageKeyword, bodyKeyword, new IdentifierTreeImpl(identifier), isKeyword,
      items.or(Collections.emptyList()), endKeyword, endPackageKeyword.orNull(), endBodyKeyword.orNull(),
      identifierIfPresent(endIdentifier), semicolon);
  }

  public PackageDeclarationTree newPackageDeclarationTree(VhdlInternalSyntaxToken packageKeyword,
    VhdlInternalSyntaxToken identifier, VhdlInternalSyntaxToken isKeyword, List<PackageDeclarativeItemTree> items,
    VhdlInternalSyntaxToken endKeyword, Optional<VhdlInternalSyntaxToken> endPackageKeyword,
    Optional<VhdlInternalSyntaxToken> endIdentifier, VhdlInternalSyntaxToken semicolon) {
    // items has to be the list object that newPackageDeclarativePart returned; the cast recovers
    // the generic clause and map carried along with it. A plain list from anywhere else would fail
    // the cast.
    PackageDeclarativePart part = (PackageDeclarativePart) items;
    // The same object is passed twice: its fields give the generic parts, and the list itself
    // gives the declarative items.
    return new PackageDeclarationTreeImpl(packageKeyword, new IdentifierTreeImpl(identifier), isKeyword, part.genericClause,
      part.genericMap, part.genericMapSemicolon, part, endKeyword, endPackageKeyword.orNull(), identifierIfPresent(endIdentifier),
      semicolon);
  }

  /**
   * Returns the declarative items; the generic clause and map before them travel along in the list
   * object to newPackageDeclarationTree.
   */
  public List<PackageDeclarativeItemTree> newPackageDeclarativePart(
    Optional<Tuple<GenericClauseTree, Optional<Tuple<GenericMapTree, VhdlInternalSyntaxToken>>>> generics,
    Optional<List<PackageDeclarativeItemTree>> items) {
    // A new holder is made on each call; its generic fields stay null when there is no generic
    // clause or map.
    PackageDeclarativePart part = new PackageDeclarativePart();
    if (generics.isPresent()) {
      part.genericClause = generics.get().first();
      Optional<Tuple<GenericMapTree, VhdlInternalSyntaxToken>> genericMap = generics.get().second();
      // The generic map is a nested optional (map, semicolon) pair inside the generic clause pair.
      if (genericMap.isPresent()) {
        part.genericMap = genericMap.get().first();
        part.genericMapSemicolon = genericMap.get().second();
      }
    }
    // With no items the list stays empty, but the generic fields still travel with it.
    part.addAll(items.or(Collections.emptyList()));
    return part;
  }

  public ParameterSpecificationTree newParameterSpecification(VhdlInternalSyntaxToken identifier, VhdlInternalSyntaxToken inKeyword,
    DiscreteRangeTree discreteRange) {
    // The loop or generate parameter name is wrapped as an identifier; the range is required.
    return new ParameterSpecificationTreeImpl(new IdentifierTreeImpl(identifier), inKeyword, discreteRange);
  }

  public PhysicalLiteralTree newPhysicalLiteral(Optional<VhdlInternalSyntaxToken> abstractLiteral, NameTree unit) {
    // The abstract literal is optional, as in a bare unit name.
    return new PhysicalLiteralTreeImpl(abstractLiteral.orNull(), unit);
  }

  public PhysicalTypeDefinitionTree newPhysicalTypeDefinitionTree(RangeConstraintTree rangeConstraint,
    Optional<UnitsDeclarationTree> unitsDeclaration) {
    // The units declaration becomes null when absent.
    return new PhysicalTypeDefinitionTreeImpl(rangeConstraint, unitsDeclaration.orNull());
  }

  /**
   * "return when condition;": the when keyword and its condition.
   */
  public VhdlTree newPlainReturnCondition(VhdlInternalSyntaxToken whenKeyword, VhdlTree condition) {
    // Builds the same node type as a wait statement's until clause, with when in the place of
    // until.
    return new ConditionClauseTreeImpl(whenKeyword, condition);
  }

  public PortClauseTree newPortClauseTree(VhdlInternalSyntaxToken portKeyword, VhdlInternalSyntaxToken openingParenthesis,
    InterfaceListTree ports, VhdlInternalSyntaxToken closingParenthesis, VhdlInternalSyntaxToken semicolon) {
    // All five parts are required; the ports are inside the interface list.
    return new PortClauseTreeImpl(portKeyword, openingParenthesis, ports, closingParenthesis, semicolon);
  }

  public PortMapTree newPortMap(VhdlInternalSyntaxToken portKeyword, VhdlInternalSyntaxToken mapKeyword,
    VhdlInternalSyntaxToken openingParenthesis, AssociationListTree associationList, VhdlInternalSyntaxToken closingParenthesis) {
    // All five parts are required and passed through to the node in source order.
    return new PortMapTreeImpl(portKeyword, mapKeyword, openingParenthesis, associationList, closingParenthesis);
  }

  public PrefixTree newPrefixTree(PrefixTree prefix) {
    // The prefix is returned unchanged.
    return prefix;
  }

  /**
   * Primaries pass through, except "( expression )" which becomes a PRIMARY_EXPRESSION node.
   */
  public PrimaryTree newPrimary(Object primary) {
    // A Triplet is taken to be "(", an expression and ")". Any other value must already be a
    // PrimaryTree, or the cast fails.
    if (primary instanceof Triplet<?, ?, ?> parenthesized) {
      return new PrimaryExpressionTreeImpl((VhdlInternalSyntaxToken) parenthesized.first(), (VhdlTree) parenthesized.second(),
        (VhdlInternalSyntaxToken) parenthesized.third());
    }
    return (PrimaryTree) primary;
  }

  public PrimaryUnitTree newPrimaryUnitTree(PrimaryUnitTree unit) {
    // The unit is returned unchanged.
    return unit;
  }

  public PrivateVariableDeclarationTree newPrivateVariableDeclaration(VhdlInternalSyntaxToken privateKeyword,
    VariableDeclarationTree variableDeclaration) {
    // Wraps an already built variable declaration together with its private keyword.
    return new PrivateVariableDeclarationTreeImpl(privateKeyword, variableDeclaration);
  }

  public ProcedureCallStatementTree newProcedureCallStatementTree(
    Optional<Tuple<VhdlInternalSyntaxToken, VhdlInternalSyntaxToken>> label, ProcedureCallTree procedureCall,
    VhdlInternalSyntaxToken semicolon) {
    // Only the label identifier is passed on; the colon from the label pair is not given to this
    // node.
    return new ProcedureCallStatementTreeImpl(labelIdentifier(label), procedureCall, semicolon);
  }

  public ProcedureCallTree newProcedureCallTree(NameTree procedureName,
    Optional<Triplet<VhdlInternalSyntaxToken, AssociationListTree, VhdlInternalSyntaxToken>> parameters) {
    // Without parameters, the parenthesis and association list slots are all null, as in a call to
    // a procedure with no arguments.
    return parameters.isPresent()
      ? new ProcedureCallTreeImpl(procedureName, parameters.get().first(), parameters.get().second(), parameters.get().third())
      : new ProcedureCallTreeImpl(procedureName, null, null, null);
  }

  public ProcessDeclarativePartTree newProcessDeclarativePartTree(List<ProcessDeclarativeItemTree> items) {
    // The items list is passed as given; this rule delivers a required list, not an Optional.
    return new ProcessDeclarativePartTreeImpl(items);
  }

  public ProcessStatementPartTree newProcessStatementPartTree(SequenceOfStatementsTree statements) {
    // Wraps the sequence of statements.
    return new ProcessStatementPartTreeImpl(statements);
  }

  public ProcessStatementTree newProcessStatementTree(Optional<IdentifierColonTree> label,
    Optional<VhdlInternalSyntaxToken> postponedKeyword, VhdlInternalSyntaxToken processKeyword,
    Optional<Triplet<VhdlInternalSyntaxToken, VhdlTree, VhdlInternalSyntaxToken>> sensitivity,
    Optional<VhdlInternalSyntaxToken> isKeyword, Optional<ProcessDeclarativePartTree> declarativePart,
    VhdlInternalSyntaxToken beginKeyword, ProcessStatementPartTree statementPart, VhdlInternalSyntaxToken endKeyword,
    Optional<VhdlInternalSyntaxToken> endPostponedKeyword, VhdlInternalSyntaxToken endProcessKeyword,
    Optional<VhdlInternalSyntaxToken> endLabel, VhdlInternalSyntaxToken semicolon) {
    // The sensitivity Triplet "( names )" splits into three nulls when absent. The postponed, is,
    // declarative part, end postponed and end label parts are passed on still wrapped in Optional,
    // unlike the label, which is unwrapped.
    return new ProcessStatementTreeImpl(label.orNull(), postponedKeyword, processKeyword,
      sensitivity.isPresent() ? sensitivity.get().first() : null,
      sensitivity.isPresent() ? sensitivity.get().second() : null,
      sensitivity.isPresent() ? sensitivity.get().third() : null,
      isKeyword, declarativePart, beginKeyword, statementPart, endKeyword, endPostponedKeyword, endProcessKeyword, endLabel,
      semicolon);
  }

  public PslPropertyDeclarationTree newPropertyDeclaration(VhdlInternalSyntaxToken propertyKeyword, VhdlInternalSyntaxToken identifier,
    Optional<Triplet<VhdlInternalSyntaxToken, InterfaceListTree, VhdlInternalSyntaxToken>> formals, VhdlInternalSyntaxToken isKeyword,
    PslPropertyTree property, VhdlInternalSyntaxToken semicolon) {
    // The optional formals Triplet "( interface list )" splits into three nulls when absent.
    return new PslPropertyDeclarationTreeImpl(propertyKeyword, identifier,
      formals.isPresent() ? formals.get().first() : null,
      formals.isPresent() ? formals.get().second() : null,
      formals.isPresent() ? formals.get().third() : null,
      isKeyword, property, semicolon);
  }

  public ProtectedTypeBodyTree newProtectedTypeBody(VhdlInternalSyntaxToken protectedKeyword, VhdlInternalSyntaxToken bodyKeyword,
    Optional<List<ProtectedTypeBodyDeclarativeItemTree>> items, VhdlInternalSyntaxToken endKeyword,
    VhdlInternalSyntaxToken endProtectedKeyword, VhdlInternalSyntaxToken endBodyKeyword, Optional<SimpleNameTree> name) {
    // The items become an empty list and the closing name null when absent.
    return new ProtectedTypeBodyTreeImpl(protectedKeyword, bodyKeyword, items.or(Collections.emptyList()), endKeyword,
      endProtectedKeyword, endBodyKeyword, name.orNull());
  }

  public ProtectedTypeDeclarationTree newProtectedTypeDeclaration(VhdlInternalSyntaxToken protectedKeyword,
    Optional<GenericClauseTree> genericClause, Optional<Tuple<GenericMapTree, VhdlInternalSyntaxToken>> genericMap,
    Optional<List<ProtectedTypeDeclarationItemTree>> items, VhdlInternalSyntaxToken endKeyword,
    VhdlInternalSyntaxToken endProtectedKeyword, Optional<SimpleNameTree> name) {
    // The optional (generic map, semicolon) pair splits into two nulls when absent, and the
    // generic clause and closing name become null when absent.
    return new ProtectedTypeDeclarationTreeImpl(protectedKeyword, genericClause.orNull(),
      genericMap.isPresent() ? genericMap.get().first() : null,
      genericMap.isPresent() ? genericMap.get().second() : null,
      items.or(Collections.emptyList()), endKeyword, endProtectedKeyword, name.orNull());
  }

  public ProtectedTypeInstantiationDefinitionTree newProtectedTypeInstantiation(VhdlInternalSyntaxToken newKeyword, NameTree name,
    Optional<GenericMapTree> genericMap) {
    // The generic map becomes null when absent.
    return new ProtectedTypeInstantiationDefinitionTreeImpl(newKeyword, name, genericMap.orNull());
  }

  public PslInfixTree newPslAbort(VhdlInternalSyntaxToken abortKeyword, VhdlTree expression) {
    // abort uses the infix node with its operator and right-hand expression; the bang and prefix
    // slots are null.
    return new PslInfixTreeImpl(abortKeyword, null, null, expression);
  }

  public PslInfixTree newPslAt(VhdlInternalSyntaxToken at, VhdlTree expression) {
    // Same shape as newPslAbort, with the at-sign token as the operator.
    return new PslInfixTreeImpl(at, null, null, expression);
  }

  public PslBracedSereTree newPslBracedSere(VhdlInternalSyntaxToken open, PslSereTree sere, VhdlInternalSyntaxToken close) {
    // All three parts are required.
    return new PslBracedSereTreeImpl(open, sere, close);
  }

  public PslTemporalTree newPslBracedTemporal(VhdlInternalSyntaxToken open, PslSereTree sere, VhdlInternalSyntaxToken close,
    Optional<List<PslInfixTree>> infixes) {
    // Only the open, sere and close slots are set. The other temporal builders fill other slots of
    // the same constructor, so each PslTemporalTreeImpl carries one form, and an absent infix list
    // becomes empty.
    return new PslTemporalTreeImpl(null, open, sere, null, null, null, close, infixes.or(Collections.emptyList()));
  }

  /**
   * The directive keyword is a token, or a Tuple of the strong and fairness keywords.
   */
  public PslDirectiveTree newPslDirective(Optional<Tuple<VhdlInternalSyntaxToken, VhdlInternalSyntaxToken>> label,
    Object directive, PslTemporalTree property, Optional<Tuple<VhdlInternalSyntaxToken, PslPropertyTree>> otherProperty,
    Optional<Tuple<VhdlInternalSyntaxToken, VhdlTree>> report, Optional<Tuple<VhdlInternalSyntaxToken, VhdlTree>> severity,
    VhdlInternalSyntaxToken semicolon) {
    // For a Tuple, the first keyword goes to the strong slot and the second becomes the directive
    // keyword; a lone token leaves strongKeyword null.
    VhdlInternalSyntaxToken strongKeyword = null;
    VhdlInternalSyntaxToken directiveKeyword;
    if (directive instanceof Tuple<?, ?> strongFairness) {
      strongKeyword = (VhdlInternalSyntaxToken) strongFairness.first();
      directiveKeyword = (VhdlInternalSyntaxToken) strongFairness.second();
    } else {
      directiveKeyword = (VhdlInternalSyntaxToken) directive;
    }
    // Each optional pair (label and colon, other property, report, severity) splits into two
    // arguments, both null when absent.
    return new PslDirectiveTreeImpl(
      label.isPresent() ? label.get().first() : null,
      label.isPresent() ? label.get().second() : null,
      strongKeyword, directiveKeyword, property,
      otherProperty.isPresent() ? otherProperty.get().first() : null,
      otherProperty.isPresent() ? otherProperty.get().second() : null,
      report.isPresent() ? report.get().first() : null,
      report.isPresent() ? report.get().second() : null,
      severity.isPresent() ? severity.get().first() : null,
      severity.isPresent() ? severity.get().second() : null,
      semicolon);
  }

  public PslTemporalTree newPslInfixTemporal(VhdlTree expression, List<PslInfixTree> infixes) {
    // Only the expression slot and the infixes are set; here the infix list is required, not
    // optional.
    return new PslTemporalTreeImpl(null, null, null, null, expression, null, null, infixes);
  }

  public PslInheritTree newPslInherit(VhdlInternalSyntaxToken inheritKeyword, NameTree first,
    Optional<List<Tuple<VhdlInternalSyntaxToken, NameTree>>> rest, VhdlInternalSyntaxToken semicolon) {
    // The optional (comma, name) list is passed on raw; the node flattens it through its own
    // helper.
    return new PslInheritTreeImpl(inheritKeyword, first, rest, semicolon);
  }

  public PslInfixTree newPslOperator(VhdlInternalSyntaxToken operator, PslPrefixTree prefix) {
    // An operator followed by a prefix; the bang and expression slots are null.
    return new PslInfixTreeImpl(operator, null, prefix, null);
  }

  public PslParenthesizedTree newPslParenthesized(VhdlInternalSyntaxToken open, PslPropertyTree property,
    VhdlInternalSyntaxToken close) {
    // All three parts are required.
    return new PslParenthesizedTreeImpl(open, property, close);
  }

  public PslTemporalTree newPslParenthesizedTemporal(VhdlInternalSyntaxToken open, PslTemporalTree temporal,
    VhdlInternalSyntaxToken close, Optional<List<PslInfixTree>> infixes) {
    // Only the open, inner temporal and close slots are set; an absent infix list becomes empty.
    return new PslTemporalTreeImpl(null, open, null, temporal, null, null, close, infixes.or(Collections.emptyList()));
  }

  public PslRepeatTree newPslPlusRepeat(VhdlInternalSyntaxToken open, VhdlInternalSyntaxToken close) {
    // The leading true is used only here, and newPslRepeat passes false, which tells the plus form
    // from the counted one. Count and bounds are null and infinite is false.
    return new PslRepeatTreeImpl(true, open, null, null, null, false, close);
  }

  public PslPropertyTree newPslProperty(PslPrefixTree prefix, Optional<List<PslInfixTree>> infixes) {
    // An absent infix list becomes empty, so a lone prefix still gets a property node.
    return new PslPropertyTreeImpl(prefix, infixes.or(Collections.emptyList()));
  }

  /**
   * The upper bound is an expression or the inf token, which makes the repeat infinite.
   */
  public PslRepeatTree newPslRepeat(VhdlInternalSyntaxToken open, Optional<VhdlTree> count,
    Optional<Tuple<VhdlInternalSyntaxToken, VhdlTree>> upper, VhdlInternalSyntaxToken close) {
    // The upper bound is the second part of the optional pair. A count of 2 with the upper bound
    // inf gives the inf token as bound and infinite true; with an expression bound, infinite is
    // false.
    VhdlTree upperBound = upper.isPresent() ? upper.get().second() : null;
    // instanceof is false for null, so an absent upper bound also gives false.
    boolean infinite = upperBound instanceof VhdlInternalSyntaxToken token && token.getGrammarRuleKey() == VhdlLexer.PSL_INF;
    return new PslRepeatTreeImpl(false, open, count.orNull(), upper.isPresent() ? upper.get().first() : null, upperBound,
      infinite, close);
  }

  public PslTemporalTree newPslRepeatTemporal(VhdlTree expression, PslRepeatTree repeat, Optional<List<PslInfixTree>> infixes) {
    // Only the expression, repeat and infix slots are set; an absent infix list becomes empty.
    return new PslTemporalTreeImpl(null, null, null, null, expression, repeat, null, infixes.or(Collections.emptyList()));
  }

  public PslRepeatedExpressionTree newPslRepeatedExpression(VhdlTree expression, Optional<PslRepeatTree> repeat) {
    // The repeat becomes null when absent, leaving a plain expression inside the node.
    return new PslRepeatedExpressionTreeImpl(expression, repeat.orNull());
  }

  public PslReplicatorTree newPslReplicator(VhdlInternalSyntaxToken operator, Optional<VhdlInternalSyntaxToken> bang,
    Optional<Triplet<VhdlInternalSyntaxToken, VhdlTree, VhdlInternalSyntaxToken>> count, PslPrefixTree prefix) {
    // The optional bang becomes null, and the optional count Triplet splits into three nulls when
    // absent.
    return new PslReplicatorTreeImpl(operator, bang.orNull(),
      count.isPresent() ? count.get().first() : null,
      count.isPresent() ? count.get().second() : null,
      count.isPresent() ? count.get().third() : null,
      prefix);
  }

  public PslTemporalTree newPslReplicatorTemporal(PslReplicatorTree replicator, Optional<List<PslInfixTree>> infixes) {
    // Only the replicator slot and the infixes are set.
    return new PslTemporalTreeImpl(replicator, null, null, null, null, null, null, infixes.or(Collections.emptyList()));
  }

  public PslSereTree newPslSere(PslSereElementTree first, Optional<List<Tuple<VhdlInternalSyntaxToken, PslSereElementTree>>> rest) {
    // The optional (separator, element) list is passed on raw for the node to flatten.
    return new PslSereTreeImpl(first, rest);
  }

  public PslInfixTree newPslUntil(VhdlInternalSyntaxToken operator, Optional<VhdlInternalSyntaxToken> bang, PslPrefixTree prefix) {
    // The optional bang becomes null when absent; the expression slot stays null.
    return new PslInfixTreeImpl(operator, bang.orNull(), prefix, null);
  }

  public QualifiedExpressionAggregateTree newQualifiedExpressionAggregate(NameTree typeMark, VhdlInternalSyntaxToken quote,
    AggregateTree aggregate) {
    // All three parts are required.
    return new QualifiedExpressionAggregateTreeImpl(typeMark, quote, aggregate);
  }

  public QualifiedExpressionExpressionTree newQualifiedExpressionExpression(NameTree typeMark, VhdlInternalSyntaxToken quote,
    VhdlInternalSyntaxToken leftParenthesis, Optional<VhdlTree> expression, VhdlInternalSyntaxToken rightParenthesis) {
    // An absent expression becomes null, which gives the "t'()" form of the node.
    return new QualifiedExpressionExpressionTreeImpl(typeMark, quote, leftParenthesis, expression.orNull(), rightParenthesis);
  }

  public RangeConstraintTree newRangeConstraintTree(VhdlInternalSyntaxToken rangeKeyword, RangeTree range) {
    // Both parts are required.
    return new RangeConstraintTreeImpl(rangeKeyword, range);
  }

  public RangeTree newRangeTree(Triplet<SimpleExpressionTree, VhdlInternalSyntaxToken, SimpleExpressionTree> range) {
    // Only explicit ranges with a direction are built here: left bound, to or downto, right bound.
    return new RangeWithDirectionTreeImpl(range.first(), range.second(), range.third());
  }

  public ModeViewIndicationTree newRecordModeView(VhdlInternalSyntaxToken viewKeyword, NameTree name,
    Optional<Tuple<VhdlInternalSyntaxToken, SubtypeIndicationTree>> subtype) {
    // The record form has no parentheses, so both parenthesis slots are null; the optional subtype
    // pair splits into two nulls.
    return new ModeViewIndicationTreeImpl(viewKeyword, null, name, null,
      subtype.isPresent() ? subtype.get().first() : null,
      subtype.isPresent() ? subtype.get().second() : null);
  }

  public RecordTypeDefinitionTree newRecordTypeDefinition(VhdlInternalSyntaxToken recordKeyword,
    List<ElementDeclarationTree> elementDeclarations, VhdlInternalSyntaxToken endKeyword, VhdlInternalSyntaxToken endRecordKeyword,
    Optional<SimpleNameTree> name) {
    // The closing name becomes null when absent.
    return new RecordTypeDefinitionTreeImpl(recordKeyword, elementDeclarations, endKeyword, endRecordKeyword, name.orNull());
  }

  /**
   * With an operator the node takes the operator's kind, e.g. EQUAL for "a = b".
   */
  public RelationExpressionTree newRelationExpression(ShiftExpressionTree left,
    Optional<Tuple<VhdlInternalSyntaxToken, ShiftExpressionTree>> right) {
    // With an operator, the kind comes from KIND_MAPS. Without one, the lone shift expression is
    // still wrapped, with kind RELATION_EXPRESSION; fold instead returns a lone operand unwrapped.
    if (right.isPresent()) {
      VhdlInternalSyntaxToken operator = right.get().first();
      return new RelationExpressionTreeImpl(KIND_MAPS.getBinaryOperator(operator.getGrammarRuleKey()), left, operator,
        right.get().second());
    }
    return new RelationExpressionTreeImpl(VhdlTree.Kind.RELATION_EXPRESSION, left, null, null);
  }

  public ReportStatementTree newReportStatementTree(Optional<Tuple<VhdlInternalSyntaxToken, VhdlInternalSyntaxToken>> label,
    VhdlInternalSyntaxToken reportKeyword, VhdlTree report, Optional<Tuple<VhdlInternalSyntaxToken, VhdlTree>> severity,
    VhdlInternalSyntaxToken semicolon) {
    // The label pair splits through labelIdentifier and labelColon, and the severity pair splits
    // into two nulls when absent.
    return new ReportStatementTreeImpl(labelIdentifier(label), labelColon(label), reportKeyword, report,
      severity.isPresent() ? severity.get().first() : null, severity.isPresent() ? severity.get().second() : null, semicolon);
  }

  public ReturnStatementTree newReturnStatementTree(Optional<Tuple<VhdlInternalSyntaxToken, VhdlInternalSyntaxToken>> label,
    VhdlInternalSyntaxToken returnKeyword, Optional<VhdlTree> expression, VhdlInternalSyntaxToken semicolon) {
    // An absent expression becomes null for a bare "return;".
    return new ReturnStatementTreeImpl(labelIdentifier(label), labelColon(label), returnKeyword, expression.orNull(), semicolon);
  }

  public SecondaryUnitDeclarationTree newSecondaryUnitDeclaration(VhdlInternalSyntaxToken identifier, VhdlInternalSyntaxToken equal,
    PhysicalLiteralTree physicalLiteral, VhdlInternalSyntaxToken semicolon) {
    // The unit name is wrapped as an identifier; the equal sign, literal and semicolon are
    // required.
    return new SecondaryUnitDeclarationTreeImpl(new IdentifierTreeImpl(identifier), equal, physicalLiteral, semicolon);
  }

  public SecondaryUnitTree newSecondaryUnitTree(SecondaryUnitTree unit) {
    // The unit is returned unchanged.
    return unit;
  }

  public SelectedExpressionTree newSelectedExpression(VhdlTree expression, VhdlInternalSyntaxToken whenKeyword, VhdlTree choices) {
    // All three parts are required.
    return new SelectedExpressionTreeImpl(expression, whenKeyword, choices);
  }

  public SelectedForceSignalAssignmentTree newSelectedForceSignalAssignmentStatementTree(Optional<IdentifierColonTree> label,
    VhdlInternalSyntaxToken withKeyword, VhdlTree expression, VhdlInternalSyntaxToken selectKeyword,
    Optional<VhdlInternalSyntaxToken> questionMark, TargetTree target, VhdlInternalSyntaxToken lessEqual,
    VhdlInternalSyntaxToken forceKeyword, Optional<ForceModeTree> forceMode, List<SelectedWaveformTree> waveforms,
    VhdlInternalSyntaxToken semicolon) {
    // The label, question mark and force mode become null when absent; the waveform list is passed
    // as given.
    return new SelectedForceSignalAssignmentTreeImpl(label.orNull(), withKeyword, expression, selectKeyword,
      questionMark.orNull(), target, lessEqual, forceKeyword, forceMode.orNull(), waveforms, semicolon);
  }

  public SelectedNameTree newSelectedName(List<Tuple<PrefixTree, VhdlInternalSyntaxToken>> prefixes, VhdlTree suffix) {
    // prefixesAndDots flattens the (prefix, dot) pairs, and the suffix comes last.
    return new SelectedNameTreeImpl(prefixesAndDots(prefixes), suffix);
  }

  public SelectedNameCommaSeparatedListTree newSelectedNameCommaSeparatedListTree(SelectedNameTree first,
    Optional<List<Tuple<VhdlInternalSyntaxToken, SelectedNameTree>>> rest) {
    // Builds a SeparatedList: "a.b, c.d" gives two names and one comma, which
    // elementsAndSeparators puts back into source order.
    List<SelectedNameTree> names = new ArrayList<>();
    List<VhdlInternalSyntaxToken> commas = new ArrayList<>();
    names.add(first);
    for (Tuple<VhdlInternalSyntaxToken, SelectedNameTree> commaAndName : rest.or(Collections.emptyList())) {
      commas.add(commaAndName.first());
      names.add(commaAndName.second());
    }
    return new SelectedNameCommaSeparatedListTreeImpl(new SeparatedList<>(names, commas));
  }

  /**
   * The selected expressions are kept with the commas between them, in source order.
   */
  public SelectedVariableAssignmentTree newSelectedVariableAssignment(Optional<IdentifierColonTree> label,
    VhdlInternalSyntaxToken withKeyword, VhdlTree expression, VhdlInternalSyntaxToken selectKeyword,
    Optional<VhdlInternalSyntaxToken> questionMark, TargetTree target, VhdlInternalSyntaxToken assign,
    Optional<List<Tuple<SelectedExpressionTree, VhdlInternalSyntaxToken>>> selectedExpressions, SelectedExpressionTree last,
    VhdlInternalSyntaxToken semicolon) {
    // Here each pair is (expression, comma), with the comma after its expression.
    List<VhdlTree> expressionsAndCommas = new ArrayList<>();
    for (Tuple<SelectedExpressionTree, VhdlInternalSyntaxToken> expressionAndComma : selectedExpressions.or(Collections.emptyList())) {
      expressionsAndCommas.add(expressionAndComma.first());
      expressionsAndCommas.add(expressionAndComma.second());
    }
    // The last expression has no comma and is added on its own, so n pairs give 2n + 1 entries.
    expressionsAndCommas.add(last);
    return new SelectedVariableAssignmentTreeImpl(label.orNull(), withKeyword, expression, selectKeyword, questionMark.orNull(),
      target, assign, expressionsAndCommas, semicolon);
  }

  public SelectedWaveformSignalAssignmentTree newSelectedWaveformSignalAssignmentStatementTree(Optional<IdentifierColonTree> label,
    VhdlInternalSyntaxToken withKeyword, VhdlTree expression, VhdlInternalSyntaxToken selectKeyword,
    Optional<VhdlInternalSyntaxToken> questionMark, TargetTree target, VhdlInternalSyntaxToken lessEqual, OptionsTree options,
    List<SelectedWaveformTree> waveforms, VhdlInternalSyntaxToken semicolon) {
    // The label and question mark become null when absent.
    return new SelectedWaveformSignalAssignmentTreeImpl(label.orNull(), withKeyword, expression, selectKeyword,
      questionMark.orNull(), target, lessEqual, options, waveforms, semicolon);
  }

  public SelectedWaveformTree newSelectedWaveformTree(WaveformTree waveform, VhdlInternalSyntaxToken whenKeyword, VhdlTree choices) {
    // All three parts are required.
    return new SelectedWaveformTreeImpl(waveform, whenKeyword, choices);
  }

  /**
   * The waveforms in source order; the commas between them are not kept.
   */
  public List<SelectedWaveformTree> newSelectedWaveformsTree(Optional<List<Tuple<SelectedWaveformTree, VhdlInternalSyntaxToken>>> rest,
    SelectedWaveformTree last) {
    // Only the waveform of each (waveform, comma) pair is kept.
    List<SelectedWaveformTree> waveforms = new ArrayList<>();
    for (Tuple<SelectedWaveformTree, VhdlInternalSyntaxToken> waveformAndComma : rest.or(Collections.emptyList())) {
      waveforms.add(waveformAndComma.first());
    }
    // The last waveform, which has no comma, is appended after the loop.
    waveforms.add(last);
    return waveforms;
  }

  public SensitivityClauseTree newSensitivityClauseTree(VhdlInternalSyntaxToken onKeyword, SensitivityListTree sensitivity) {
    // Both parts are required.
    return new SensitivityClauseTreeImpl(onKeyword, sensitivity);
  }

  public SensitivityListTree newSensitivityListTree(NameTree first, Optional<List<Tuple<VhdlInternalSyntaxToken, NameTree>>> rest) {
    // Parallel lists as in newEntityNameList: "a, b, c" gives three names and two commas.
    List<NameTree> names = new ArrayList<>();
    List<VhdlInternalSyntaxToken> commas = new ArrayList<>();
    names.add(first);
    for (Tuple<VhdlInternalSyntaxToken, NameTree> commaAndName : rest.or(Collections.emptyList())) {
      commas.add(commaAndName.first());
      names.add(commaAndName.second());
    }
    return new SensitivityListTreeImpl(names, commas);
  }

  public PslSequenceDeclarationTree newSequenceDeclaration(VhdlInternalSyntaxToken sequenceKeyword, VhdlInternalSyntaxToken identifier,
    Optional<Triplet<VhdlInternalSyntaxToken, InterfaceListTree, VhdlInternalSyntaxToken>> formals, VhdlInternalSyntaxToken isKeyword,
    PslPropertyTree property, VhdlInternalSyntaxToken semicolon) {
    // Same splitting of the formals Triplet as newPropertyDeclaration.
    return new PslSequenceDeclarationTreeImpl(sequenceKeyword, identifier,
      formals.isPresent() ? formals.get().first() : null,
      formals.isPresent() ? formals.get().second() : null,
      formals.isPresent() ? formals.get().third() : null,
      isKeyword, property, semicolon);
  }

  public SequenceOfStatementsTree newSequenceOfStatementsTree(Optional<List<SequentialStatementTree>> statements) {
    // An absent statement list becomes empty, so an empty branch still gets a sequence node.
    return new SequenceOfStatementsTreeImpl(statements.or(Collections.emptyList()));
  }

  public SequentialBlockStatementTree newSequentialBlockStatement(Optional<IdentifierColonTree> label,
    VhdlInternalSyntaxToken blockKeyword, Optional<VhdlInternalSyntaxToken> isKeyword,
    Optional<List<ProcessDeclarativeItemTree>> declarations, VhdlInternalSyntaxToken beginKeyword,
    SequenceOfStatementsTree statements, VhdlInternalSyntaxToken endKeyword, Optional<VhdlInternalSyntaxToken> endBlockKeyword,
    Optional<VhdlInternalSyntaxToken> endLabel, VhdlInternalSyntaxToken semicolon) {
    // The declarations become an empty list when absent. The label, is keyword, end block keyword
    // and end label are each null when absent.
    return new SequentialBlockStatementTreeImpl(label.orNull(), blockKeyword, isKeyword.orNull(),
      declarations.or(Collections.emptyList()), beginKeyword, statements, endKeyword, endBlockKeyword.orNull(), endLabel.orNull(),
      semicolon);
  }

  public ShiftExpressionTree newShiftExpression(SimpleExpressionTree left,
    Optional<Tuple<VhdlInternalSyntaxToken, SimpleExpressionTree>> right) {
    // Unlike fold, a lone simple expression is still wrapped in a shift node, with a null operator
    // and right operand.
    return right.isPresent()
      ? new ShiftExpressionTreeImpl(left, right.get().first(), right.get().second())
      : new ShiftExpressionTreeImpl(left, null, null);
  }

  public SignalDeclarationTree newSignalDeclarationTree(VhdlInternalSyntaxToken signalKeyword, IdentifierListTree identifiers,
    VhdlInternalSyntaxToken colon, SubtypeIndicationTree subtypeIndication, Optional<VhdlInternalSyntaxToken> signalKind,
    Optional<Tuple<VhdlInternalSyntaxToken, VhdlTree>> initialValue, VhdlInternalSyntaxToken semicolon) {
    // The optional signal kind becomes null, and the initial value pair splits into two nulls when
    // absent.
    return new SignalDeclarationTreeImpl(signalKeyword, identifiers, colon, subtypeIndication, signalKind.orNull(),
      initialValue.isPresent() ? initialValue.get().first() : null,
      initialValue.isPresent() ? initialValue.get().second() : null,
      semicolon);
  }

  /**
   * The parameter type names are kept without the commas between them.
   */
  public SignatureTree newSignatureTree(VhdlInternalSyntaxToken leftBracket,
    Optional<Tuple<NameTree, Optional<List<Tuple<VhdlInternalSyntaxToken, NameTree>>>>> parameterTypes,
    Optional<Tuple<VhdlInternalSyntaxToken, NameTree>> returnType, VhdlInternalSyntaxToken rightBracket) {
    // An absent parameter part gives an empty name list.
    List<NameTree> names = new ArrayList<>();
    if (parameterTypes.isPresent()) {
      names.add(parameterTypes.get().first());
      // "[a, b return c]" gives the names [a, b] and the return pair split into its keyword and c.
      for (Tuple<VhdlInternalSyntaxToken, NameTree> commaAndName : parameterTypes.get().second().or(Collections.emptyList())) {
        names.add(commaAndName.second());
      }
    }
    return new SignatureTreeImpl(leftBracket, names,
      returnType.isPresent() ? returnType.get().first() : null,
      returnType.isPresent() ? returnType.get().second() : null,
      rightBracket);
  }

  public SimpleExpressionTree newSimpleExpression(Optional<VhdlInternalSyntaxToken> sign, VhdlTree term) {
    // An absent sign becomes null.
    return new SimpleExpressionTreeImpl(sign.orNull(), term);
  }

  public SimpleForceSignalAssignmentStatementTree newSimpleForceSignalAssignmentStatementTree(
    Optional<Tuple<VhdlInternalSyntaxToken, VhdlInternalSyntaxToken>> label, TargetTree target, VhdlInternalSyntaxToken lessEqual,
    VhdlInternalSyntaxToken forceKeyword, Optional<ForceModeTree> forceMode, VhdlTree expression, VhdlInternalSyntaxToken semicolon) {
    // The label and colon come from the same pair through the two label helpers.
    return new SimpleForceSignalAssignmentStatementTreeImpl(labelIdentifier(label), labelColon(label), target, lessEqual,
      forceKeyword, forceMode.orNull(), expression, semicolon);
  }

  public SimpleNameTree newSimpleNameTree(VhdlInternalSyntaxToken name) {
    // Wraps the token twice: first as an identifier, then as a simple name.
    return new SimpleNameTreeImpl(new IdentifierTreeImpl(name));
  }

  public SimpleReleaseSignalAssignmentStatementTree newSimpleReleaseSignalAssignmentStatementTree(
    Optional<Tuple<VhdlInternalSyntaxToken, VhdlInternalSyntaxToken>> label, TargetTree target, VhdlInternalSyntaxToken lessEqual,
    VhdlInternalSyntaxToken releaseKeyword, Optional<ForceModeTree> forceMode, VhdlInternalSyntaxToken semicolon) {
    // The force mode becomes null when absent.
    return new SimpleReleaseSignalAssignmentStatementTreeImpl(labelIdentifier(label), labelColon(label), target, lessEqual,
      releaseKeyword, forceMode.orNull(), semicolon);
  }

  public SimpleWaveformSignalAssignmentStatementTree newSimpleWaveformSignalAssignmentStatementTree(
    Optional<Tuple<VhdlInternalSyntaxToken, VhdlInternalSyntaxToken>> label, TargetTree target, VhdlInternalSyntaxToken lessEqual,
    Optional<DelayMechanismTree> delayMechanism, WaveformTree waveform, VhdlInternalSyntaxToken semicolon) {
    // The delay mechanism becomes null when absent.
    return new SimpleWaveformSignalAssignmentStatementTreeImpl(labelIdentifier(label), labelColon(label), target, lessEqual,
      delayMechanism.orNull(), waveform, semicolon);
  }

  public SliceNameTree newSliceNameTree(PrefixTree prefix,
    List<Triplet<VhdlInternalSyntaxToken, DiscreteRangeTree, VhdlInternalSyntaxToken>> ranges) {
    // The prefix and the list of parenthesised ranges are passed as given.
    return new SliceNameTreeImpl(prefix, ranges);
  }

  /**
   * The parenthesised ranges of a slice name, in source order.
   */
  public List<Triplet<VhdlInternalSyntaxToken, DiscreteRangeTree, VhdlInternalSyntaxToken>> sliceRanges(
    Triplet<VhdlInternalSyntaxToken, DiscreteRangeTree, VhdlInternalSyntaxToken> first,
    Optional<List<Triplet<VhdlInternalSyntaxToken, DiscreteRangeTree, VhdlInternalSyntaxToken>>> rest) {
    // Returns a fresh list with first and then the rest; each Triplet is "(", a range and ")".
    List<Triplet<VhdlInternalSyntaxToken, DiscreteRangeTree, VhdlInternalSyntaxToken>> ranges = new ArrayList<>();
    ranges.add(first);
    ranges.addAll(rest.or(Collections.emptyList()));
    return ranges;
  }

  public SubprogramBodyTree newSubprogramBodyTree(SubprogramSpecificationTree specification, VhdlInternalSyntaxToken isKeyword,
    Optional<List<SubprogramDeclarativeItemTree>> declarativePart, VhdlInternalSyntaxToken beginKeyword,
    Optional<SequenceOfStatementsTree> statementPart, VhdlInternalSyntaxToken endKeyword,
    Optional<VhdlInternalSyntaxToken> subprogramKind, Optional<VhdlInternalSyntaxToken> designator,
    VhdlInternalSyntaxToken semicolon) {
    // The declarative items become an empty list when absent. The statement part, subprogram kind
    // and designator become null when absent.
    return new SubprogramBodyTreeImpl(specification, isKeyword, declarativePart.or(Collections.emptyList()), beginKeyword,
      statementPart.orNull(), endKeyword, subprogramKind.orNull(), designator.orNull(), semicolon);
  }

  public SubprogramDeclarationTree newSubprogramDeclaration(SubprogramSpecificationTree specification,
    VhdlInternalSyntaxToken semicolon) {
    // Both parts are required.
    return new SubprogramDeclarationTreeImpl(specification, semicolon);
  }

  public SubprogramHeaderTree newSubprogramHeader(VhdlInternalSyntaxToken genericKeyword, VhdlInternalSyntaxToken openParenthesis,
    InterfaceListTree generics, VhdlInternalSyntaxToken closeParenthesis, Optional<GenericMapTree> genericMap) {
    // The generic map becomes null when absent.
    return new SubprogramHeaderTreeImpl(genericKeyword, openParenthesis, generics, closeParenthesis, genericMap.orNull());
  }

  public SubprogramInstantiationDeclarationTree newSubprogramInstantiationDeclaration(VhdlInternalSyntaxToken subprogramKind,
    VhdlInternalSyntaxToken identifier, VhdlInternalSyntaxToken isKeyword, VhdlInternalSyntaxToken newKeyword, NameTree name,
    Optional<SignatureTree> signature, Optional<GenericMapTree> genericMap, VhdlInternalSyntaxToken semicolon) {
    // The identifier token is passed on unwrapped; the signature and generic map become null when
    // absent.
    return new SubprogramInstantiationDeclarationTreeImpl(subprogramKind, identifier, isKeyword, newKeyword, name,
      signature.orNull(), genericMap.orNull(), semicolon);
  }

  public SubprogramSpecificationFunctionTree newSubprogramSpecificationFunction(Optional<VhdlInternalSyntaxToken> purity,
    VhdlInternalSyntaxToken functionKeyword, VhdlInternalSyntaxToken designator, Optional<SubprogramHeaderTree> header,
    Optional<VhdlInternalSyntaxToken> parameterKeyword,
    Optional<Triplet<VhdlInternalSyntaxToken, InterfaceListTree, VhdlInternalSyntaxToken>> parameters,
    VhdlInternalSyntaxToken returnKeyword, Optional<Tuple<VhdlInternalSyntaxToken, VhdlInternalSyntaxToken>> returnIdentifier,
    NameTree typeMark) {
    // The optional purity token fills one of two slots.
    VhdlInternalSyntaxToken purityToken = purity.orNull();
    // "pure function" puts the token in the first slot; any other purity token, such as impure,
    // goes in the second; with no token both are null.
    boolean pure = purityToken != null && purityToken.getGrammarRuleKey() == VhdlKeyword.PURE;
    return new SubprogramSpecificationFunctionTreeImpl(pure ? purityToken : null, pure ? null : purityToken, functionKeyword,
      designator, header.orNull(), parameterKeyword.orNull(),
      parameters.isPresent() ? parameters.get().first() : null,
      parameters.isPresent() ? parameters.get().second() : null,
      parameters.isPresent() ? parameters.get().third() : null,
      returnKeyword,
      returnIdentifier.isPresent() ? returnIdentifier.get().first() : null,
      returnIdentifier.isPresent() ? returnIdentifier.get().second() : null,
      typeMark);
  }

  public SubprogramSpecificationProcedureTree newSubprogramSpecificationProcedure(VhdlInternalSyntaxToken procedureKeyword,
    VhdlInternalSyntaxToken designator, Optional<SubprogramHeaderTree> header, Optional<VhdlInternalSyntaxToken> parameterKeyword,
    Optional<Triplet<VhdlInternalSyntaxToken, InterfaceListTree, VhdlInternalSyntaxToken>> parameters) {
    // The header and parameter keyword become null when absent, and the parameter Triplet splits
    // into three nulls.
    return new SubprogramSpecificationProcedureTreeImpl(procedureKeyword, designator, header.orNull(), parameterKeyword.orNull(),
      parameters.isPresent() ? parameters.get().first() : null,
      parameters.isPresent() ? parameters.get().second() : null,
      parameters.isPresent() ? parameters.get().third() : null);
  }

  /**
   * The resolution function names are kept without the commas between them.
   */
  public SubtypeDeclarationTree newSubtypeDeclaration(VhdlInternalSyntaxToken subtypeKeyword, VhdlInternalSyntaxToken identifier,
    VhdlInternalSyntaxToken isKeyword,
    Optional<Triplet<VhdlInternalSyntaxToken, List<Tuple<NameTree, Optional<VhdlInternalSyntaxToken>>>, VhdlInternalSyntaxToken>> resolution,
    SubtypeIndicationTree subtypeIndication, VhdlInternalSyntaxToken semicolon) {
    // The resolution Triplet holds an opening token, a list of (name, optional comma) pairs and a
    // closing token; only the names are kept from the list.
    List<NameTree> resolutionNames = new ArrayList<>();
    if (resolution.isPresent()) {
      for (Tuple<NameTree, Optional<VhdlInternalSyntaxToken>> nameAndComma : resolution.get().second()) {
        resolutionNames.add(nameAndComma.first());
      }
    }
    // When there is no resolution, the two tokens are null and the name list is empty.
    return new SubtypeDeclarationTreeImpl(subtypeKeyword, new IdentifierTreeImpl(identifier), isKeyword,
      resolution.isPresent() ? resolution.get().first() : null, resolutionNames,
      resolution.isPresent() ? resolution.get().third() : null, subtypeIndication, semicolon);
  }

  /**
   * With two names the first is the resolution function and the second the type; without
   * constraints constraint() is null.
   */
  public SubtypeIndicationTree newSubtypeIndication(NameTree firstName, Optional<SimpleNameTree> typeName,
    Optional<List<ConstraintTree>> constraints) {
    // firstName is the resolution function only when a second name follows: "resolved std_ulogic"
    // gives resolution resolved and type std_ulogic, while "integer" gives type integer and a null
    // resolution.
    return typeName.isPresent()
      ? new SubtypeIndicationTreeImpl(firstName, typeName.get(), constraints.orNull())
      : new SubtypeIndicationTreeImpl(null, firstName, constraints.orNull());
  }

  public SuffixTree newSuffix(VhdlInternalSyntaxToken suffix) {
    // The ALL keyword goes in the first slot; any other token becomes an identifier in the second.
    return suffix.getGrammarRuleKey() == VhdlKeyword.ALL
      ? new SuffixTreeImpl(suffix, null)
      : new SuffixTreeImpl(null, new IdentifierTreeImpl(suffix));
  }

  public TargetTree newTargetTree(PrimaryTree target) {
    // Wraps the primary that is the assignment target.
    return new TargetTreeImpl(target);
  }

  public TimeoutClauseTree newTimeoutClauseTree(VhdlInternalSyntaxToken forKeyword, VhdlTree timeout) {
    // Both parts are required.
    return new TimeoutClauseTreeImpl(forKeyword, timeout);
  }

  public UnconstrainedArrayDefinitionTree newUnconstrainedArrayDefinition(VhdlInternalSyntaxToken arrayKeyword,
    VhdlInternalSyntaxToken leftParenthesis, IndexSubtypeDefinitionTree first,
    Optional<List<Tuple<VhdlInternalSyntaxToken, IndexSubtypeDefinitionTree>>> rest, VhdlInternalSyntaxToken rightParenthesis,
    VhdlInternalSyntaxToken ofKeyword, SubtypeIndicationTree subtypeIndication) {
    // Parallel lists as in the other comma lists: n index definitions come with n - 1 commas.
    List<IndexSubtypeDefinitionTree> definitions = new ArrayList<>();
    List<VhdlInternalSyntaxToken> commas = new ArrayList<>();
    definitions.add(first);
    for (Tuple<VhdlInternalSyntaxToken, IndexSubtypeDefinitionTree> commaAndDefinition : rest.or(Collections.emptyList())) {
      commas.add(commaAndDefinition.first());
      definitions.add(commaAndDefinition.second());
    }
    return new UnconstrainedArrayDefinitionTreeImpl(arrayKeyword, leftParenthesis, definitions, commas, rightParenthesis, ofKeyword,
      subtypeIndication);
  }

  public UnitsDeclarationTree newUnitsDeclarationTree(VhdlInternalSyntaxToken unitsKeyword, VhdlInternalSyntaxToken primaryUnit,
    Optional<VhdlInternalSyntaxToken> semicolon, Optional<List<SecondaryUnitDeclarationTree>> secondaryUnits,
    VhdlInternalSyntaxToken endKeyword, VhdlInternalSyntaxToken endUnitsKeyword, Optional<SimpleNameTree> name) {
    // The semicolon after the primary unit is optional, and the secondary units become an empty
    // list when absent.
    return new UnitsDeclarationTreeImpl(unitsKeyword, primaryUnit, semicolon.orNull(), secondaryUnits.or(Collections.emptyList()),
      endKeyword, endUnitsKeyword, name.orNull());
  }

  public UseClauseTree newUseClause(VhdlInternalSyntaxToken useKeyword, SelectedNameCommaSeparatedListTree names,
    VhdlInternalSyntaxToken semicolon) {
    // All three parts are required.
    return new UseClauseTreeImpl(useKeyword, names, semicolon);
  }

  public VariableAssignmentStatementTree newVariableAssignment(Optional<Tuple<VhdlInternalSyntaxToken, VhdlInternalSyntaxToken>> label,
    TargetTree target, VhdlInternalSyntaxToken assign, VhdlTree expression, VhdlInternalSyntaxToken semicolon) {
    // Only the label identifier is passed on, not its colon.
    return new VariableAssignmentStatementTreeImpl(labelIdentifier(label), target, assign, expression, semicolon);
  }

  public VariableDeclarationTree newVariableDeclaration(Optional<VhdlInternalSyntaxToken> sharedKeyword,
    VhdlInternalSyntaxToken variableKeyword, IdentifierListTree identifiers, VhdlInternalSyntaxToken colon,
    SubtypeIndicationTree subtypeIndication, Optional<GenericMapTree> genericMap,
    Optional<Tuple<VhdlInternalSyntaxToken, VhdlTree>> initialValue, VhdlInternalSyntaxToken semicolon) {
    // The shared keyword and generic map become null when absent, and the initial value pair
    // splits into two nulls.
    return new VariableDeclarationTreeImpl(sharedKeyword.orNull(), variableKeyword, identifiers, colon, subtypeIndication,
      genericMap.orNull(),
      initialValue.isPresent() ? initialValue.get().first() : null,
      initialValue.isPresent() ? initialValue.get().second() : null,
      semicolon);
  }

  public PslVerificationUnitTree newVerificationUnit(VhdlInternalSyntaxToken unitKeyword, VhdlInternalSyntaxToken identifier,
    Optional<Triplet<VhdlInternalSyntaxToken, NameTree, VhdlInternalSyntaxToken>> context, VhdlInternalSyntaxToken openBrace,
    Optional<List<PslVunitItemTree>> items, VhdlInternalSyntaxToken closeBrace) {
    // The optional context Triplet splits into three nulls when absent, and the item list becomes
    // empty.
    return new PslVerificationUnitTreeImpl(unitKeyword, identifier,
      context.isPresent() ? context.get().first() : null,
      context.isPresent() ? context.get().second() : null,
      context.isPresent() ? context.get().third() : null,
      openBrace, items.or(Collections.emptyList()), closeBrace);
  }

  public PslVunitBindingTree newVunitBinding(VhdlInternalSyntaxToken useKeyword, VhdlInternalSyntaxToken vunitKeyword, NameTree first,
    Optional<List<Tuple<VhdlInternalSyntaxToken, NameTree>>> rest, VhdlInternalSyntaxToken semicolon) {
    // The optional rest list is passed on raw, as in newPslInherit.
    return new PslVunitBindingTreeImpl(useKeyword, vunitKeyword, first, rest, semicolon);
  }

  public WaitStatementTree newWaitStatementTree(Optional<Tuple<VhdlInternalSyntaxToken, VhdlInternalSyntaxToken>> label,
    VhdlInternalSyntaxToken waitKeyword, Optional<SensitivityClauseTree> sensitivity, Optional<ConditionClauseTree> condition,
    Optional<TimeoutClauseTree> timeout, VhdlInternalSyntaxToken semicolon) {
    // Each of the three clauses becomes null when absent, so a bare "wait;" has all three null.
    return new WaitStatementTreeImpl(labelIdentifier(label), labelColon(label), waitKeyword, sensitivity.orNull(),
      condition.orNull(), timeout.orNull(), semicolon);
  }

  /**
   * The value is the null keyword (a null transaction) or an expression; "after time" may follow.
   */
  public WaveformElementTree newWaveformElementTree(Tuple<VhdlTree, Optional<Tuple<VhdlInternalSyntaxToken, VhdlTree>>> element) {
    VhdlTree value = element.first();
    Optional<Tuple<VhdlInternalSyntaxToken, VhdlTree>> after = element.second();
    VhdlInternalSyntaxToken afterKeyword = after.isPresent() ? after.get().first() : null;
    VhdlTree time = after.isPresent() ? after.get().second() : null;
    // The NULL check tells a null transaction from an expression: "null after 5 ns" gives the null
    // token with after and time, while "x after 5 ns" puts x in the value slot.
    if (value instanceof VhdlInternalSyntaxToken token && token.getGrammarRuleKey() == VhdlKeyword.NULL) {
      return new WaveformElementTreeImpl(null, token, afterKeyword, time);
    }
    return new WaveformElementTreeImpl(value, null, afterKeyword, time);
  }

  /**
   * The waveform is a Tuple of the first element and the comma-separated others (commas are not
   * kept), or the unaffected keyword.
   */
  public WaveformTree newWaveformTree(Object waveform) {
    // A Tuple holds the first element and an optional list of (comma, element) pairs; anything
    // else is cast to a token and becomes the unaffected node.
    if (waveform instanceof Tuple<?, ?> elementsTuple) {
      List<WaveformElementTree> elements = new ArrayList<>();
      elements.add((WaveformElementTree) elementsTuple.first());
      Optional<?> rest = (Optional<?>) elementsTuple.second();
      if (rest.isPresent()) {
        for (Object commaAndElement : (List<?>) rest.get()) {
          // The element is the second part of each pair; the comma is dropped.
          elements.add((WaveformElementTree) ((Tuple<?, ?>) commaAndElement).second());
        }
      }
      return new WaveformTreeImpl(elements);
    }
    return new UnaffectedKeywordTreeImpl((VhdlInternalSyntaxToken) waveform);
  }

  // ---- helpers of the nodes J to Z ------------------------------------------------------------

  private static @Nullable IdentifierTree identifierIfPresent(Optional<VhdlInternalSyntaxToken> identifier) {
    // Null when absent, so the node can tell that no name was written.
    return identifier.isPresent() ? new IdentifierTreeImpl(identifier.get()) : null;
  }

  /**
   * The label of a "label :" pair as an identifier, or null.
   */
  private static @Nullable IdentifierTree labelIdentifier(Optional<Tuple<VhdlInternalSyntaxToken, VhdlInternalSyntaxToken>> label) {
    return label.isPresent() ? new IdentifierTreeImpl(label.get().first()) : null;
  }

  private static @Nullable VhdlInternalSyntaxToken labelColon(Optional<Tuple<VhdlInternalSyntaxToken, VhdlInternalSyntaxToken>> label) {
    // Reads the same optional pair as labelIdentifier, so the label and the colon are null
    // together.
    return label.isPresent() ? label.get().second() : null;
  }

  /**
   * Flattens (prefix, dot) pairs into prefix, dot, prefix, dot... as SelectedNameTreeImpl expects.
   */
  private static List<VhdlTree> prefixesAndDots(List<Tuple<PrefixTree, VhdlInternalSyntaxToken>> prefixes) {
    // "a.b.c" arrives as the pairs (a, ".") and (b, ".") with c as the suffix, and gives a, ".",
    // b, ".".
    List<VhdlTree> prefixesAndDots = new ArrayList<>();
    for (Tuple<PrefixTree, VhdlInternalSyntaxToken> prefixAndDot : prefixes) {
      prefixesAndDots.add(prefixAndDot.first());
      prefixesAndDots.add(prefixAndDot.second());
    }
    return prefixesAndDots;
  }

  /**
   * Declarative items of a package declaration together with the generic clause and generic map
   * that precede them.
   */
  private static final class PackageDeclarativePart extends ArrayList<PackageDeclarativeItemTree> {
    /**
     * Set by newPackageDeclarativePart and read by newPackageDeclarationTree; each one is null
     * when the package has no generic clause or no generic map.
     */
    private @Nullable GenericClauseTree genericClause;
    private @Nullable GenericMapTree genericMap;
    private @Nullable VhdlInternalSyntaxToken genericMapSemicolon;
  }

  // ---- holders ------------------------------------------------------------------------------

  public <A, B, C, D> Quad<A, B, C, D> newQuad1(A first, B second, C third, D fourth) {
    // Builds the holder from the parts as given, nulls included; its type parameters come from the
    // call site.
    return new Quad<>(first, second, third, fourth);
  }

  public <A, B, C> Triplet<A, B, C> newTriplet1(A first, B second, C third) {
    // Same body as every other newTripletN; the rule bound to it decides what the three parts are.
    return new Triplet<>(first, second, third);
  }

  public <A, B, C> Triplet<A, B, C> newTriplet2(A first, B second, C third) {
    return new Triplet<>(first, second, third);
  }

  public <A, B, C> Triplet<A, B, C> newTriplet3(A first, B second, C third) {
    return new Triplet<>(first, second, third);
  }

  public <A, B, C> Triplet<A, B, C> newTriplet4(A first, B second, C third) {
    return new Triplet<>(first, second, third);
  }

  public <A, B, C> Triplet<A, B, C> newTriplet5(A first, B second, C third) {
    return new Triplet<>(first, second, third);
  }

  public <A, B, C> Triplet<A, B, C> newTriplet7(A first, B second, C third) {
    return new Triplet<>(first, second, third);
  }

  public <A, B, C> Triplet<A, B, C> newTriplet8(A first, B second, C third) {
    return new Triplet<>(first, second, third);
  }

  public <A, B, C> Triplet<A, B, C> newTriplet9(A first, B second, C third) {
    return new Triplet<>(first, second, third);
  }

  public <A, B, C> Triplet<A, B, C> newTriplet10(A first, B second, C third) {
    return new Triplet<>(first, second, third);
  }

  public <A, B, C> Triplet<A, B, C> newTriplet11(A first, B second, C third) {
    return new Triplet<>(first, second, third);
  }

  public <A, B, C> Triplet<A, B, C> newTriplet12(A first, B second, C third) {
    return new Triplet<>(first, second, third);
  }

  public <A, B, C> Triplet<A, B, C> newTriplet13(A first, B second, C third) {
    return new Triplet<>(first, second, third);
  }

  public <A, B, C> Triplet<A, B, C> newTriplet15(A first, B second, C third) {
    return new Triplet<>(first, second, third);
  }

  public <A, B, C> Triplet<A, B, C> newTriplet16(A first, B second, C third) {
    return new Triplet<>(first, second, third);
  }

  public <A, B, C> Triplet<A, B, C> newTriplet18(A first, B second, C third) {
    return new Triplet<>(first, second, third);
  }

  public <A, B, C> Triplet<A, B, C> newTriplet21(A first, B second, C third) {
    return new Triplet<>(first, second, third);
  }

  /**
   * Same body as every other newTupleN; the parts are stored as given, nulls included.
   */
  public <A, B> Tuple<A, B> newTuple1(A first, B second) {
    return new Tuple<>(first, second);
  }

  public <A, B> Tuple<A, B> newTuple2(A first, B second) {
    return new Tuple<>(first, second);
  }

  public <A, B> Tuple<A, B> newTuple4(A first, B second) {
    return new Tuple<>(first, second);
  }

  public <A, B> Tuple<A, B> newTuple5(A first, B second) {
    return new Tuple<>(first, second);
  }

  public <A, B> Tuple<A, B> newTuple6(A first, B second) {
    return new Tuple<>(first, second);
  }

  public <A, B> Tuple<A, B> newTuple7(A first, B second) {
    return new Tuple<>(first, second);
  }

  public <A, B> Tuple<A, B> newTuple8(A first, B second) {
    return new Tuple<>(first, second);
  }

  public <A, B> Tuple<A, B> newTuple9(A first, B second) {
    return new Tuple<>(first, second);
  }

  public <A, B> Tuple<A, B> newTuple10(A first, B second) {
    return new Tuple<>(first, second);
  }

  public <A, B> Tuple<A, B> newTuple11(A first, B second) {
    return new Tuple<>(first, second);
  }

  public <A, B> Tuple<A, B> newTuple12(A first, B second) {
    return new Tuple<>(first, second);
  }

  public <A, B> Tuple<A, B> newTuple13(A first, B second) {
    return new Tuple<>(first, second);
  }

  public <A, B> Tuple<A, B> newTuple16(A first, B second) {
    return new Tuple<>(first, second);
  }

  public <A, B> Tuple<A, B> newTuple17(A first, B second) {
    return new Tuple<>(first, second);
  }

  public <A, B> Tuple<A, B> newTuple18(A first, B second) {
    return new Tuple<>(first, second);
  }

  public <A, B> Tuple<A, B> newTuple19(A first, B second) {
    return new Tuple<>(first, second);
  }

  public <A, B> Tuple<A, B> newTuple20(A first, B second) {
    return new Tuple<>(first, second);
  }

  public <A, B> Tuple<A, B> newTuple21(A first, B second) {
    return new Tuple<>(first, second);
  }

  public <A, B> Tuple<A, B> newTuple22(A first, B second) {
    return new Tuple<>(first, second);
  }

  public <A, B> Tuple<A, B> newTuple23(A first, B second) {
    return new Tuple<>(first, second);
  }

  public <A, B> Tuple<A, B> newTuple24(A first, B second) {
    return new Tuple<>(first, second);
  }

  public <A, B> Tuple<A, B> newTuple25(A first, B second) {
    return new Tuple<>(first, second);
  }

  public <A, B> Tuple<A, B> newTuple26(A first, B second) {
    return new Tuple<>(first, second);
  }

  public <A, B> Tuple<A, B> newTuple27(A first, B second) {
    return new Tuple<>(first, second);
  }

  public <A, B> Tuple<A, B> newTuple28(A first, B second) {
    return new Tuple<>(first, second);
  }

  public <A, B> Tuple<A, B> newTuple29(A first, B second) {
    return new Tuple<>(first, second);
  }

  public <A, B> Tuple<A, B> newTuple30(A first, B second) {
    return new Tuple<>(first, second);
  }

  public <A, B> Tuple<A, B> newTuple31(A first, B second) {
    return new Tuple<>(first, second);
  }

  public <A, B> Tuple<A, B> newTuple32(A first, B second) {
    return new Tuple<>(first, second);
  }

  public <A, B> Tuple<A, B> newTuple33(A first, B second) {
    return new Tuple<>(first, second);
  }

  public <A, B> Tuple<A, B> newTuple34(A first, B second) {
    return new Tuple<>(first, second);
  }

  public <A, B> Tuple<A, B> newTuple35(A first, B second) {
    return new Tuple<>(first, second);
  }

  public <A, B> Tuple<A, B> newTuple36(A first, B second) {
    return new Tuple<>(first, second);
  }

  public <A, B> Tuple<A, B> newTuple37(A first, B second) {
    return new Tuple<>(first, second);
  }

  public <A, B> Tuple<A, B> newTuple38(A first, B second) {
    return new Tuple<>(first, second);
  }

  public <A, B> Tuple<A, B> newTuple39(A first, B second) {
    return new Tuple<>(first, second);
  }

  public <A, B> Tuple<A, B> newTuple40(A first, B second) {
    return new Tuple<>(first, second);
  }

  public <A, B> Tuple<A, B> newTuple41(A first, B second) {
    return new Tuple<>(first, second);
  }

  public <A, B> Tuple<A, B> newTuple42(A first, B second) {
    return new Tuple<>(first, second);
  }

  public <A, B> Tuple<A, B> newTuple43(A first, B second) {
    return new Tuple<>(first, second);
  }

  public <A, B> Tuple<A, B> newTuple44(A first, B second) {
    return new Tuple<>(first, second);
  }

  public <A, B> Tuple<A, B> newTuple45(A first, B second) {
    return new Tuple<>(first, second);
  }

  public <A, B> Tuple<A, B> newTuple46(A first, B second) {
    return new Tuple<>(first, second);
  }

  public <A, B> Tuple<A, B> newTuple47(A first, B second) {
    return new Tuple<>(first, second);
  }

  public <A, B> Tuple<A, B> newTuple48(A first, B second) {
    return new Tuple<>(first, second);
  }

  public <A, B> Tuple<A, B> newTuple49(A first, B second) {
    return new Tuple<>(first, second);
  }

  public <A, B> Tuple<A, B> newTuple50(A first, B second) {
    return new Tuple<>(first, second);
  }

  public <A, B> Tuple<A, B> newTuple51(A first, B second) {
    return new Tuple<>(first, second);
  }

  public <A, B> Tuple<A, B> newTuple52(A first, B second) {
    return new Tuple<>(first, second);
  }

  public <A, B> Tuple<A, B> newTuple53(A first, B second) {
    return new Tuple<>(first, second);
  }

  public <A, B> Tuple<A, B> newTuple54(A first, B second) {
    return new Tuple<>(first, second);
  }

  public <A, B> Tuple<A, B> newTuple55(A first, B second) {
    return new Tuple<>(first, second);
  }

  public <A, B> Tuple<A, B> newTuple56(A first, B second) {
    return new Tuple<>(first, second);
  }

  public <A, B> Tuple<A, B> newTuple57(A first, B second) {
    return new Tuple<>(first, second);
  }

  public <A, B> Tuple<A, B> newTuple58(A first, B second) {
    return new Tuple<>(first, second);
  }

  public <A, B> Tuple<A, B> newTuple59(A first, B second) {
    return new Tuple<>(first, second);
  }

  public <A, B> Tuple<A, B> newTuple60(A first, B second) {
    return new Tuple<>(first, second);
  }

  public <A, B> Tuple<A, B> newTuple62(A first, B second) {
    return new Tuple<>(first, second);
  }

  public <A, B> Tuple<A, B> newTuple63(A first, B second) {
    return new Tuple<>(first, second);
  }

  public <A, B> Tuple<A, B> newTuple64(A first, B second) {
    return new Tuple<>(first, second);
  }

  public <A, B> Tuple<A, B> newTuple65(A first, B second) {
    return new Tuple<>(first, second);
  }

  public <A, B> Tuple<A, B> newTuple66(A first, B second) {
    return new Tuple<>(first, second);
  }

  public <A, B> Tuple<A, B> newTuple67(A first, B second) {
    return new Tuple<>(first, second);
  }

  public <A, B> Tuple<A, B> newTuple68(A first, B second) {
    return new Tuple<>(first, second);
  }

  public <A, B> Tuple<A, B> newTuple69(A first, B second) {
    return new Tuple<>(first, second);
  }

  public <A, B> Tuple<A, B> newTuple70(A first, B second) {
    return new Tuple<>(first, second);
  }

  public <A, B> Tuple<A, B> newTuple71(A first, B second) {
    return new Tuple<>(first, second);
  }

  public <A, B> Tuple<A, B> newTuple72(A first, B second) {
    return new Tuple<>(first, second);
  }

  public <A, B> Tuple<A, B> newTuple73(A first, B second) {
    return new Tuple<>(first, second);
  }

  public <A, B> Tuple<A, B> newTuple74(A first, B second) {
    return new Tuple<>(first, second);
  }

  public <A, B> Tuple<A, B> newTuple75(A first, B second) {
    return new Tuple<>(first, second);
  }

  public <A, B> Tuple<A, B> newTuple76(A first, B second) {
    return new Tuple<>(first, second);
  }

  public <A, B> Tuple<A, B> newTuple77(A first, B second) {
    return new Tuple<>(first, second);
  }

  public <A, B> Tuple<A, B> newTuple78(A first, B second) {
    return new Tuple<>(first, second);
  }

  public <A, B> Tuple<A, B> newTuple79(A first, B second) {
    return new Tuple<>(first, second);
  }

  public <A, B> Tuple<A, B> newTuple80(A first, B second) {
    return new Tuple<>(first, second);
  }

  public <A, B> Tuple<A, B> newTuple81(A first, B second) {
    return new Tuple<>(first, second);
  }

  public <A, B> Tuple<A, B> newTuple82(A first, B second) {
    return new Tuple<>(first, second);
  }

  public <A, B> Tuple<A, B> newTuple85(A first, B second) {
    return new Tuple<>(first, second);
  }

  public <A, B> Tuple<A, B> newTuple86(A first, B second) {
    return new Tuple<>(first, second);
  }

  public <A, B> Tuple<A, B> newTuple87(A first, B second) {
    return new Tuple<>(first, second);
  }

  public <A, B> Tuple<A, B> newTuple88(A first, B second) {
    return new Tuple<>(first, second);
  }

  public <A, B> Tuple<A, B> newTuple89(A first, B second) {
    return new Tuple<>(first, second);
  }

  public <A, B> Tuple<A, B> newTuple90(A first, B second) {
    return new Tuple<>(first, second);
  }

  public <A, B> Tuple<A, B> newTuple91(A first, B second) {
    return new Tuple<>(first, second);
  }

  /**
   * The last of the tuple builders, with the same body as the others.
   */
  public <A, B> Tuple<A, B> newTuple92(A first, B second) {
    return new Tuple<>(first, second);
  }

  /**
   * Pair of grammar results; not a tree node. A part is null only when a caller builds it so.
   */
  public static class Tuple<A, B> {
    /**
     * Final and set only by the constructor, so a Tuple does not change after it is built; the
     * parts are stored by reference, not copied.
     */
    private final A first;
    private final B second;

    public Tuple(A first, B second) {
      this.first = first;
      this.second = second;
    }

    public A first() {
      return first;
    }

    public B second() {
      return second;
    }
  }

  /**
   * A holder for three grammar results, read through first, second and third; like Tuple, it is
   * not a tree node.
   */
  public static class Triplet<A, B, C> {
    private final A first;
    private final B second;
    private final C third;

    /**
     * Stores the three parts by reference, in the order given.
     */
    public Triplet(A first, B second, C third) {
      this.first = first;
      this.second = second;
      this.third = third;
    }

    public A first() {
      return first;
    }

    public B second() {
      return second;
    }

    public C third() {
      return third;
    }
  }

  /**
   * A holder for four parts. newConditionalExpression reads it as when keyword, condition, else
   * keyword and expression; newActualPart reads it as conversion name, "(", designator and ")".
   */
  public static class Quad<A, B, C, D> {
    private final A first;
    private final B second;
    private final C third;
    private final D fourth;

    /**
     * Stores the four parts by reference, in the order given.
     */
    public Quad(A first, B second, C third, D fourth) {
      this.first = first;
      this.second = second;
      this.third = third;
      this.fourth = fourth;
    }

    public A first() {
      return first;
    }

    public B second() {
      return second;
    }

    public C third() {
      return third;
    }

    public D fourth() {
      return fourth;
    }
  }
}
