/*
 * Tree node for a record element declaration such as `a, b : integer;`. The names live in one
 * IdentifierListTree, and identifiers() reads them from it on each call instead of keeping its own
 * list. accept() wraps the specific visit in the declaration hooks, and humanReadableKind() names
 * the node "element".
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import java.util.Collections;
import java.util.List;

public class ElementDeclarationTreeImpl extends TreeImpl implements ElementDeclarationTree{

    private final IdentifierListTree identifierList;
    private final VhdlInternalSyntaxToken colonPunc;
    private final SubtypeIndicationTree subtypeDefinition;
    private final VhdlInternalSyntaxToken semiPunc;
  
    public ElementDeclarationTreeImpl(IdentifierListTree identifierList,
                                        VhdlInternalSyntaxToken colonPunc,
                                        SubtypeIndicationTree subtypeDefinition,
                                        VhdlInternalSyntaxToken semiPunc) {
      super(Kind.ELEMENT_DECLARATION);
      this.identifierList = identifierList;
      this.colonPunc = colonPunc;
      this.subtypeDefinition = subtypeDefinition;
      this.semiPunc = semiPunc;
    }
  
    @Override
    public void accept(DoubleDispatchVisitor visitor) {
      // The declaration hooks bracket the element visit, in the same order
      // ContextDeclarationTreeImpl uses.
      visitor.visitDeclaration(this);
      visitor.visitElementDeclaration(this);
      visitor.leaveDeclaration(this);
    }
  
    @Override
    public Kind kind() {
      return Kind.ELEMENT_DECLARATION;
    }
    
    @Override
    public SubtypeIndicationTree subtypeDefinition() {
      return this.subtypeDefinition;
    }
  
    @Override
    protected Iterable<VhdlTree> children() {
      // The children follow the source: for `a, b : integer;` they are the list holding a and b,
      // the colon, integer and the semicolon, four nodes, because the names stay grouped in one
      // list node.
      return Iterables.concat(
              Collections.singleton(identifierList),
              Collections.singleton(colonPunc),
              Collections.singleton(subtypeDefinition),
              Collections.singleton(semiPunc));
    }

    @Override
    public String humanReadableKind() {
      return "element";
    }

    @Override
    public List<IdentifierTree> identifiers() {
      // Delegates to the list node on every call, so two names there give two entries here.
      return identifierList.identifierList();
    }
  
  
  }
