/*
 * Supplies the node builders that the grammar actions call: each method wraps already parsed
 * tokens and subtrees in the matching node class. Optional parts are unwrapped here, so the nodes
 * built never hold an Optional. A missing command list becomes null, and a missing argument list
 * becomes an empty list. Tuple carries pairs between actions, and newCommandsAndTerminators
 * flattens a mixed sequence into command and terminator pairs.
 */
package com.briratec.sonar.plugins.tcl.parser;

import com.briratec.sonar.plugins.tcl.api.tree.SyntaxToken;
import com.briratec.sonar.plugins.tcl.api.tree.TclTree;
import com.sonar.sslr.api.typed.Optional;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;

public class TreeFactory {

  private static <T,U> Tuple<T,U> newTuple(T first, U second) {
    return new Tuple<>(first, second);
  }

  public BracketsBlockTree newBracketsBlockTree(
    SyntaxToken leftBracket,
    Optional<CommandsAndTerminatorsTree> commandsAndTerminators,
    SyntaxToken rightBracket
  ) {
    // Empty brackets keep a null command list, so readers of the block must null-check it.
    return new BracketsBlockTreeImpl(
      leftBracket,
      (commandsAndTerminators.isPresent() ? commandsAndTerminators.get() : null),
      rightBracket
    );
  }

  /**
   * Each element is either a bare TerminatorTree or a Tuple of a command with an optional
   * terminator, and each becomes a pair whose missing side is null. For example, [Tuple(cmd,
   * Optional of t1), t2] gives [(cmd, t1), (null, t2)]. A Tuple whose first item is not a
   * CommandTree is dropped, and any other object fails the Tuple cast.
   */
  public CommandsAndTerminatorsTree newCommandsAndTerminators(List<Object> commandsAndTerminators) {
    List<Tuple<CommandTree,TerminatorTree>> list = new ArrayList<>();

    for (Object o : commandsAndTerminators) {
      if (o instanceof TerminatorTree) {
        list.add(new Tuple(null, (TerminatorTree) o));
      } else if (((Tuple)o).first() instanceof CommandTree) {
        // The second item is taken to be an Optional; anything else fails with a
        // ClassCastException when isPresent is called.
        Tuple<CommandTree, Optional<TerminatorTree>> tree = (Tuple<CommandTree, Optional<TerminatorTree>>) o;
        list.add(new Tuple(
          tree.first(),
          (tree.second().isPresent() ? tree.second().get() : null)
        ));
      }
    }

    return new CommandsAndTerminatorsTreeImpl(list);
  }

  public CurlyBracesBlockTree newCurlyBracesBlockTree(
    SyntaxToken leftCurlyBrace,
    Optional<CommandsAndTerminatorsTree> commandsAndTerminators,
    SyntaxToken rightCurlyBraces
  ) {
    return new CurlyBracesBlockTreeImpl(
      leftCurlyBrace,
      (commandsAndTerminators.isPresent() ? commandsAndTerminators.get() : null),
      rightCurlyBraces
    );
  }

  public ExprTree newExprTree(
    SyntaxToken exprKeyword,
    List<TclTree> arguments
  ) {
    return new ExprTreeImpl(exprKeyword, arguments);
  }

  public IdentifierTree newIdentifierTree(SyntaxToken identifier) {
    return new IdentifierTreeImpl(identifier);
  }

  public NamespaceEvalTree newNamespaceEvalTree(
    SyntaxToken namespaceKeyword,
    SyntaxToken evalKeyword,
    NameTree name,
    CurlyBracesBlockTree body
  ) {
    return new NamespaceEvalTreeImpl(namespaceKeyword, evalKeyword, name, body);
  }

  public NameTree newNameTree(SyntaxToken identifier) {
    return new NameTreeImpl(identifier);
  }

  public PackageProvideTree newPackageProvideTree(
    SyntaxToken namespaceKeyword,
    SyntaxToken evalKeyword,
    NameTree name,
    Optional<List<TclTree>> arguments
  ) {
    // With no arguments the node gets an empty list rather than null.
    return new PackageProvideTreeImpl(namespaceKeyword, evalKeyword, name, (arguments.isPresent() ? arguments.get() : Collections.emptyList()));
  }

  public ParenthesesBlockTree newParenthesisBlockTree(
    SyntaxToken leftParenthesis,
    Optional<CommandsAndTerminatorsTree> commandsAndTerminators,
    SyntaxToken rightParenthesis
  ) {
    return new ParenthesesBlockTreeImpl(
      leftParenthesis,
      (commandsAndTerminators.isPresent() ? commandsAndTerminators.get() : null),
      rightParenthesis
    );
  }

  public ProcTree newProcTree(
    SyntaxToken procKeyword,
    NameTree name,
    TclTree arguments,
    CurlyBracesBlockTree body
  ) {
    return new ProcTreeImpl(procKeyword, name, arguments, body);
  }

  public PutsTree newPutsTree(
    SyntaxToken putsKeyword,
    List<TclTree> arguments
  ) {
    return new PutsTreeImpl(putsKeyword, arguments);
  }

  public RegexpTree newRegexpTree(
    SyntaxToken regexpKeyword,
    List<TclTree> arguments
  ) {
    return new RegexpTreeImpl(regexpKeyword, arguments);
  }

  public RegsubTree newRegsubTree(
    SyntaxToken regsubKeyword,
    List<TclTree> arguments
  ) {
    return new RegsubTreeImpl(regsubKeyword, arguments);
  }

  /**
   * The spacing tree is discarded, so leading whitespace and comments get no node of their own.
   * The command list is null for a file with no commands.
   */
  public ScriptFileTree newScriptFileTree(
    TclTree spacing,
    Optional<CommandsAndTerminatorsTree> commandsAndTerminators,
    SyntaxToken eof
  ) {
    return new ScriptFileTreeImpl(
      (commandsAndTerminators.isPresent() ? commandsAndTerminators.get() : null),
      eof
    );
  }

  public SetTree newSetTree(
    SyntaxToken setKeyword,
    NameTree name,
    List<TclTree> arguments
  ) {
    return new SetTreeImpl(setKeyword, name, arguments);
  }

  public StringTree newStringTree(
    SyntaxToken leftQuote,
    Optional<List<TclTree>> commands,
    SyntaxToken rightQuote
  ) {
    // An empty quoted string gets an empty element list, whereas the block factories use null.
    return new StringTreeImpl(leftQuote, (commands.isPresent() ? commands.get() : Collections.emptyList()), rightQuote);
  }

  public TerminatorTree newTerminatorTree(SyntaxToken terminator) {
    return new TerminatorTreeImpl(terminator);
  }

  public UnknownCommandTree newUnknownCommandTree(List<TclTree> trees) {
    return new UnknownCommandTreeImpl(trees);
  }

  public VariableTree newVariableTree(
    SyntaxToken variableKeyword,
    NameTree name,
    List<TclTree> arguments
  ) {
    return new VariableTreeImpl(variableKeyword, name, arguments);
  }

  public VariableInterpolationTree newVariableInterpolationTree(SyntaxToken token) {
    return new VariableInterpolationTreeImpl(token);
  }

  /**
   * Instance-level access to newTuple through the factory object handed to the parser.
   */
  public <T,U> Tuple<T,U> newTuple1(T first, U second) {
    return newTuple(first, second);
  }

  /**
   * Immutable pair in which either side may be null. It defines no equals or hashCode, so two
   * tuples compare by identity.
   */
  public static class Tuple<T,U> {
    @Nullable
    private final T first;
    @Nullable
    private final U second;

    public Tuple(@Nullable T first, @Nullable U second) {
      this.first = first;
      this.second = second;
    }
    @Nullable
    public T first() {
      return first;
    }
    @Nullable
    public U second() {
      return second;
    }
  }

}
