/*
 * Walks a parsed VHDL tree and records one TreeFile wrapper for each matching declaration,
 * statement, subprogram body or design file it meets, pairing the syntax node with
 * context().file(). The wrappers go into per-class sets held in one map, and the constructor fills
 * that map with an empty HashSet for each of the sixteen wrapper classes. Every visit override
 * adds its wrapper first and only then calls the superclass visit, so a node is recorded before
 * the nodes nested inside it. The get method hands back the live set for a class. Nothing here
 * clears the sets, so one instance that visits several files collects the entries of all of them.
 */
package com.briratec.sonar.plugins.vhdl.checks.helpers.visitors.treefile;

import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.api.treefile.ArchitectureTreeFile;
import com.briratec.sonar.plugins.vhdl.api.treefile.ComponentInstantiationTreeFile;
import com.briratec.sonar.plugins.vhdl.api.treefile.ComponentTreeFile;
import com.briratec.sonar.plugins.vhdl.api.treefile.ConfigurationTreeFile;
import com.briratec.sonar.plugins.vhdl.api.treefile.ConstantTreeFile;
import com.briratec.sonar.plugins.vhdl.api.treefile.DesignFileTreeFile;
import com.briratec.sonar.plugins.vhdl.api.treefile.EntityTreeFile;
import com.briratec.sonar.plugins.vhdl.api.treefile.FunctionTreeFile;
import com.briratec.sonar.plugins.vhdl.api.treefile.PackageBodyTreeFile;
import com.briratec.sonar.plugins.vhdl.api.treefile.PackageTreeFile;
import com.briratec.sonar.plugins.vhdl.api.treefile.ProcedureTreeFile;
import com.briratec.sonar.plugins.vhdl.api.treefile.ProcessTreeFile;
import com.briratec.sonar.plugins.vhdl.api.treefile.SignalTreeFile;
import com.briratec.sonar.plugins.vhdl.api.treefile.SubtypeTreeFile;
import com.briratec.sonar.plugins.vhdl.api.treefile.TreeFile;
import com.briratec.sonar.plugins.vhdl.api.treefile.TypeTreeFile;
import com.briratec.sonar.plugins.vhdl.api.treefile.VariableTreeFile;
import com.briratec.sonar.plugins.vhdl.parser.ArchitectureBodyTree;
import com.briratec.sonar.plugins.vhdl.parser.ComponentDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.ComponentInstantiationStatementTree;
import com.briratec.sonar.plugins.vhdl.parser.ConfigurationDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.ConstantDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.DesignFileTree;
import com.briratec.sonar.plugins.vhdl.parser.EntityDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.FullTypeDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.PackageBodyTree;
import com.briratec.sonar.plugins.vhdl.parser.PackageDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.ProcessStatementTree;
import com.briratec.sonar.plugins.vhdl.parser.SignalDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.SubprogramBodyTree;
import com.briratec.sonar.plugins.vhdl.parser.SubtypeDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.VariableDeclarationTree;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class TreeFileVisitor extends DoubleDispatchVisitor {

  /**
   * The map is keyed by the exact wrapper class, and its wildcard value type is why get needs an
   * unchecked cast. Lookups use Class equality, so passing a subclass of a key finds nothing.
   */
  private final Map<Class<? extends TreeFile>, Set<? extends TreeFile>> treeFiles = new HashMap<>();

  public TreeFileVisitor() {
    // Set.of throws IllegalArgumentException on duplicate elements, so each class may appear in
    // this list only once. If a class is left out, get returns null for it and the visit method
    // that uses it throws NullPointerException on add.
    Set.of(
        ArchitectureTreeFile.class,
        ComponentTreeFile.class,
        ComponentInstantiationTreeFile.class,
        ConfigurationTreeFile.class,
        ConstantTreeFile.class,
        DesignFileTreeFile.class,
        EntityTreeFile.class,
        FunctionTreeFile.class,
        ProcedureTreeFile.class,
        PackageBodyTreeFile.class,
        PackageTreeFile.class,
        ProcessTreeFile.class,
        SignalTreeFile.class,
        SubtypeTreeFile.class,
        TypeTreeFile.class,
        VariableTreeFile.class
    ).forEach(c -> treeFiles.put(c, new HashSet<>()));
  }

  /**
   * Returns the set stored for clazz, typed by the caller's U. For example,
   * get(EntityTreeFile.class) yields the Set<EntityTreeFile> that visitEntityDeclaration fills.
   * The returned set is the stored one, so adding to it or removing from it changes what later
   * calls see.
   */
  @SuppressWarnings("unchecked")
  public <U extends TreeFile> Set<U> get(Class<? extends U> clazz) {
    // The cast is not checked at runtime. The element types stay correct only because each visit
    // method adds wrappers of exactly the class it uses as the key.
    return (Set<U>) treeFiles.get(clazz);
  }

  /**
   * The architecture is recorded before the super call, and that super call is still needed for
   * the walk to reach the processes, signals and other nodes inside the architecture body.
   */
  @Override
  public void visitArchitectureBody(ArchitectureBodyTree tree) {
    get(ArchitectureTreeFile.class).add(new ArchitectureTreeFile(tree, context().file()));
    super.visitArchitectureBody(tree);
  }

  @Override
  public void visitComponentDeclaration(ComponentDeclarationTree tree) {
    get(ComponentTreeFile.class).add(new ComponentTreeFile(tree, context().file()));
    super.visitComponentDeclaration(tree);
  }

  @Override
  public void visitComponentInstantiationStatement(ComponentInstantiationStatementTree tree) {
    get(ComponentInstantiationTreeFile.class).add(new ComponentInstantiationTreeFile(tree, context().file()));
    super.visitComponentInstantiationStatement(tree);
  }

  @Override
  public void visitConfigurationDeclaration(ConfigurationDeclarationTree tree) {
    get(ConfigurationTreeFile.class).add(new ConfigurationTreeFile(tree, context().file()));
    super.visitConfigurationDeclaration(tree);
  }

  @Override
  public void visitConstantDeclaration(ConstantDeclarationTree tree) {
    get(ConstantTreeFile.class).add(new ConstantTreeFile(tree, context().file()));
    super.visitConstantDeclaration(tree);
  }

  /**
   * One DesignFileTreeFile is added for each design file tree visited, even when the file declares
   * nothing else.
   */
  @Override
  public void visitDesignFile(DesignFileTree tree) {
    get(DesignFileTreeFile.class).add(new DesignFileTreeFile(tree, context().file()));
    super.visitDesignFile(tree);
  }

  @Override
  public void visitEntityDeclaration(EntityDeclarationTree tree) {
    get(EntityTreeFile.class).add(new EntityTreeFile(tree, context().file()));
    super.visitEntityDeclaration(tree);
  }

  @Override
  public void visitSubprogramBody(SubprogramBodyTree tree) {
    // Only function and procedure specifications produce a wrapper, and each goes into its own
    // set. Any other specification kind adds nothing, but the super call below still walks the
    // body.
    if (tree.specification().is(VhdlTree.Kind.SUBPROGRAM_SPECIFICATION_FUNCTION)) {
      get(FunctionTreeFile.class).add(new FunctionTreeFile(tree, context().file()));
    } else if (tree.specification().is(VhdlTree.Kind.SUBPROGRAM_SPECIFICATION_PROCEDURE)) {
      get(ProcedureTreeFile.class).add(new ProcedureTreeFile(tree, context().file()));
    }
    super.visitSubprogramBody(tree);
  }

  @Override
  public void visitPackageBody(PackageBodyTree tree) {
    get(PackageBodyTreeFile.class).add(new PackageBodyTreeFile(tree, context().file()));
    super.visitPackageBody(tree);
  }

  @Override
  public void visitPackageDeclaration(PackageDeclarationTree tree) {
    get(PackageTreeFile.class).add(new PackageTreeFile(tree, context().file()));
    super.visitPackageDeclaration(tree);
  }

  @Override
  public void visitProcessStatement(ProcessStatementTree tree) {
    get(ProcessTreeFile.class).add(new ProcessTreeFile(tree, context().file()));
    super.visitProcessStatement(tree);
  }

  @Override
  public void visitSignalDeclaration(SignalDeclarationTree tree) {
    get(SignalTreeFile.class).add(new SignalTreeFile(tree, context().file()));
    super.visitSignalDeclaration(tree);
  }

  @Override
  public void visitSubtypeDeclaration(SubtypeDeclarationTree tree) {
    get(SubtypeTreeFile.class).add(new SubtypeTreeFile(tree, context().file()));
    super.visitSubtypeDeclaration(tree);
  }

  @Override
  public void visitFullTypeDeclaration(FullTypeDeclarationTree tree) {
    get(TypeTreeFile.class).add(new TypeTreeFile(tree, context().file()));
    super.visitFullTypeDeclaration(tree);
  }

  @Override
  public void visitVariableDeclaration(VariableDeclarationTree tree) {
    get(VariableTreeFile.class).add(new VariableTreeFile(tree, context().file()));
    super.visitVariableDeclaration(tree);
  }

}
