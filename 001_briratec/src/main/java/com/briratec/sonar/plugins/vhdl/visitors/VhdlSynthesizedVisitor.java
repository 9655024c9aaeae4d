/*
 * Clears the synthesized flag on tokens of entities, architectures and generate blocks that the
 * synthesized-objects manager reports as not synthesized. Nothing happens unless a manager was
 * injected and the context marks the file as a synthesis file; otherwise visitDesignFile skips the
 * whole tree. Each override asks the manager about its node: a non-synthesized node has every
 * token beneath it flagged and is not descended into, while a synthesized node is traversed
 * further, so nested generates get their own check. If-generate statements split their tokens so
 * that else and elsif branches are judged separately.
 */
package com.briratec.sonar.plugins.vhdl.visitors;

import com.briratec.sonar.plugins.bugfinder.SynthesizedObjectsManagerInterface;
import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderSynthesizedObjectsManagerOptionalAwareVisitor;
import com.briratec.sonar.plugins.vhdl.api.bugfinder.VhdlSynthesizedObjectsManager;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;
import com.briratec.sonar.plugins.vhdl.parser.ArchitectureBodyTree;
import com.briratec.sonar.plugins.vhdl.parser.DesignFileTree;
import com.briratec.sonar.plugins.vhdl.parser.ElseGenerateStatementTree;
import com.briratec.sonar.plugins.vhdl.parser.ElsifGenerateStatementTree;
import com.briratec.sonar.plugins.vhdl.parser.EntityDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.GenerateCaseStatementTree;
import com.briratec.sonar.plugins.vhdl.parser.IfGenerateStatementTree;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

import org.jspecify.annotations.Nullable;

public class VhdlSynthesizedVisitor extends DoubleDispatchVisitor implements BugFinderSynthesizedObjectsManagerOptionalAwareVisitor {

  /**
   * Null until setSynthesizedObjectsManager runs; the visit methods below dereference it, relying
   * on visitDesignFile's guard when traversal starts from the design file.
   */
  private @Nullable VhdlSynthesizedObjectsManager synthesizedObjectsManager;

  @Override
  public void setSynthesizedObjectsManager(SynthesizedObjectsManagerInterface synthesizedObjectsManager) {
    // The argument must be a VhdlSynthesizedObjectsManager, or the cast throws ClassCastException.
    this.synthesizedObjectsManager = (VhdlSynthesizedObjectsManager) synthesizedObjectsManager;
  }

  @Override
  public void visitDesignFile(DesignFileTree tree) {
    if (synthesizedObjectsManager != null && context().isSynthesisFile()) {
      super.visitDesignFile(tree);
    }
  }

  @Override
  public void visitEntityDeclaration(EntityDeclarationTree tree) {
    // No descent here, because every nested token has already been flagged.
    if (!synthesizedObjectsManager.isEntitySynthesized(context().file(), tree)) {
      setNonSynthesized(tree);
    } else {
      super.visitEntityDeclaration(tree);
    }
  }

  @Override
  public void visitArchitectureBody(ArchitectureBodyTree tree) {
    if (!synthesizedObjectsManager.isArchitectureSynthesized(context().file(), tree)) {
      setNonSynthesized(tree);
    } else {
      super.visitArchitectureBody(tree);
    }
  }
  
  @Override
  public void visitElseGenerateStatement(ElseGenerateStatementTree tree) {
    if (!synthesizedObjectsManager.isBlockSynthesized(context().file(), tree)) {
      setNonSynthesized(tree);
    } else {
      super.visitElseGenerateStatement(tree);
    }
  }

  @Override
  public void visitElsifGenerateStatement(ElsifGenerateStatementTree tree) {
    if (!synthesizedObjectsManager.isBlockSynthesized(context().file(), tree)) {
      setNonSynthesized(tree);
    } else {
      super.visitElsifGenerateStatement(tree);
    }
  }

  @Override
  public void visitIfGenerateStatement(IfGenerateStatementTree tree) {
    if (!synthesizedObjectsManager.isBlockSynthesized(context().file(), tree)) {
      // Identity-based, so tokens are told apart by reference rather than by equals.
      Set<VhdlTree> branchTokens = Collections.newSetFromMap(new IdentityHashMap<>());
      if (tree.elseStatement() != null) {
        for (VhdlTree branchToken : tree.elseStatement().allChildren(VhdlTree.Kind.TOKEN)) {
          branchTokens.add(branchToken);
        }
      }
      for (ElsifGenerateStatementTree elsifBranch : tree.elsifStatements()) {
        for (VhdlTree branchToken : elsifBranch.allChildren(VhdlTree.Kind.TOKEN)) {
          branchTokens.add(branchToken);
        }
      }
      // Only tokens outside the else and elsif branches are flagged: the if condition, its
      // keywords and its own body.
      for (VhdlTree token : tree.allChildren(VhdlTree.Kind.TOKEN)) {
        if (!branchTokens.contains(token)) {
          setNonSynthesized((VhdlInternalSyntaxToken) token);
        }
      }
      // Else and elsif branches are checked on their own
      if (tree.elseStatement() != null) {
        // Each branch then gets its own manager check. For example, if the if-branch is not
        // synthesized but an elsif branch is, that elsif's tokens stay unflagged and are traversed
        // normally.
        visitElseGenerateStatement(tree.elseStatement());
      }

      for (ElsifGenerateStatementTree elsifGenerateStatementTree : tree.elsifStatements()) {
        visitElsifGenerateStatement(elsifGenerateStatementTree);
      }
    } else {
      super.visitIfGenerateStatement(tree);
    }
  }

  @Override
  public void visitGenerateCaseStatement(GenerateCaseStatementTree tree) {
    if (!synthesizedObjectsManager.isBlockSynthesized(context().file(), tree)) {
      setNonSynthesized(tree);
    } else {
      super.visitGenerateCaseStatement(tree);
    }
  }

  /**
   * Flags every token under the subtree.
   */
  private void setNonSynthesized(VhdlTree tree) {
    for (VhdlTree token : tree.allChildren(VhdlTree.Kind.TOKEN)) {
      ((VhdlInternalSyntaxToken) token).setSynthesized(false);
    }
  }

  private void setNonSynthesized(VhdlInternalSyntaxToken token) {
    token.setSynthesized(false);
  }

}
