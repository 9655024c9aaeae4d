/*
 * Root node holding the design units of a VHDL file plus the end-of-file token. Each kind-specific
 * accessor streams the units, takes each unit's library unit, keeps those whose Kind matches and
 * casts them to the matching interface. The cast depends on the Kind of each node matching the
 * interface it implements. The lists are built anew on every call, so a caller that loops over one
 * should keep the result.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlSyntaxToken;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

public class DesignFileTreeImpl extends TreeImpl implements DesignFileTree {

  /**
   * Units in the order the list was given; the field holds the list passed to the constructor, and
   * children() also reads it.
   */
  private final List<DesignUnitTree> units;


  private final VhdlInternalSyntaxToken eofToken;

  public DesignFileTreeImpl(List<DesignUnitTree> units, VhdlInternalSyntaxToken eofToken) {
    super(Kind.DESIGN_FILE);
    this.units = units;

    this.eofToken=eofToken;
  }

  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    visitor.visitDesignFile(this);
  }

  @Override
  public VhdlTree.Kind kind() {
    return Kind.DESIGN_FILE;
  }

  @Override
  public List<DesignUnitTree> units() {
    return units;
  }

  @Override
  public List<ConfigurationDeclarationTree> configurations() {
    // Example: units holding entity E, architecture A and entity F give [E, F] from entities() and
    // [A] from architectures(), in list order; with no configuration units, configurations()
    // returns an empty list.
    return units.stream()
                .map(DesignUnitTree::libraryUnit)
                .filter(l -> l.is(Kind.CONFIGURATION_DECLARATION))
                .map(ConfigurationDeclarationTree.class::cast)
                .collect(Collectors.toList());
  }

  @Override
  public List<EntityDeclarationTree> entities() {
    return units.stream()
      .map(DesignUnitTree::libraryUnit)
      .filter(l -> l.is(Kind.ENTITY_DECLARATION))
      .map(EntityDeclarationTree.class::cast)
      .collect(Collectors.toList());
  }

  @Override
  public List<ArchitectureBodyTree> architectures() {
    return units.stream()
      .map(DesignUnitTree::libraryUnit)
      .filter(l -> l.is(Kind.ARCHITECTURE_BODY))
      .map(ArchitectureBodyTree.class::cast)
      .collect(Collectors.toList());
  }

  @Override
  public List<PackageDeclarationTree> packages() {
    return units.stream()
        .map(DesignUnitTree::libraryUnit)
        .filter(l -> l.is(Kind.PACKAGE_DECLARATION))
        .map(PackageDeclarationTree.class::cast)
        .collect(Collectors.toList());
    }
  @Override
  public List<PackageBodyTree> packageBodies() {
    return units.stream()
      .map(DesignUnitTree::libraryUnit)
      .filter(l -> l.is(Kind.PACKAGE_BODY))
      .map(PackageBodyTree.class::cast)
      .collect(Collectors.toList());
  }
  

  @Override
  protected Iterable<VhdlTree> children() {
    // The end-of-file token comes after every unit, so a walk over the children ends on it.
    return Iterables.concat(units, Collections.singleton(eofToken));
  }

  @Override
  public VhdlSyntaxToken eofToken() {
    return eofToken;
  }


}
