/*
 * Models the name list of an entity specification in one of two shapes: a list of designators
 * separated by commas, or a single OTHERS or ALL keyword token. Each constructor fills only the
 * fields of its own shape and leaves the rest at their defaults. For a designator list, isOthers
 * and isAll are both false. For a keyword, designators() is empty. children() rebuilds the source
 * order for tree walkers.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.lexer.VhdlKeyword;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EntityNameListTreeImpl extends TreeImpl implements EntityNameListTree {

  /**
   * Starts as an immutable empty list, so the keyword constructor yields an empty designators()
   * instead of null.
   */
  List<EntityDesignatorTree> listDesignators = Collections.emptyList();
  List<VhdlInternalSyntaxToken> listCommas = Collections.emptyList();
  VhdlInternalSyntaxToken othersToken = null;
  VhdlInternalSyntaxToken allToken = null;

  public EntityNameListTreeImpl(List<EntityDesignatorTree> designators, List<VhdlInternalSyntaxToken> listCommas) {
    super(Kind.ENTITY_NAME_LIST);
    this.listDesignators = designators;
    this.listCommas = listCommas;
  }

  /**
   * Accepts only an OTHERS or ALL keyword token; any other grammar rule key raises
   * IllegalArgumentException with that key's text.
   */
  public EntityNameListTreeImpl(VhdlInternalSyntaxToken token) {
    super(Kind.ENTITY_NAME_LIST);
    if (token.getGrammarRuleKey() == VhdlKeyword.OTHERS) {
      othersToken = token;
    } else if (token.getGrammarRuleKey() == VhdlKeyword.ALL) {
      allToken = token;
    } else {
      throw new IllegalArgumentException(token.getGrammarRuleKey().toString());
    }
  }

  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    visitor.visitEntityNameList(this);
  }

  @Override
  public Kind kind() {
    return Kind.ENTITY_NAME_LIST;
  }

  @Override
  public List<EntityDesignatorTree> designators() {
    return listDesignators;
  }

  @Override
  public boolean isOthers() {
    return othersToken != null;
  }

  @Override
  public boolean isAll() {
    return allToken != null;
  }

  @Override
  protected Iterable<VhdlTree> children() {
    ArrayList<VhdlTree> result = new ArrayList<VhdlTree>();

    // add the designators and commas in correct order
    for (int i=0; i < this.listDesignators.size() ; i++) {
      result.add(this.listDesignators.get(i));
      // Designators [a, b, c] with commas [c1, c2] give a, c1, b, c2, c: a comma is added after a
      // designator only when one exists at that index.
      if (this.listCommas.size() > i) {
        result.add(this.listCommas.get(i));
      }
    }
    // add the 'others' and 'all' token
    if (othersToken != null) result.add(othersToken);
    // Only one of these two tokens can be set, and only by the keyword constructor.
    if (allToken != null) result.add(allToken);

    return result;
  }

}
