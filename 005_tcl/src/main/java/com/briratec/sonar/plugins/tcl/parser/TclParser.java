/*
 * Parses Tcl source into a typed tree by giving the SSLR action parser the TclLexer grammar
 * builder, the TclGrammar actions, a TreeFactory and a node builder. Each parse override then
 * walks the result once to set every node's parent. Parent links are present only on trees
 * returned by these two parse methods.
 */
package com.briratec.sonar.plugins.tcl.parser;

import com.google.common.annotations.VisibleForTesting;
import com.briratec.sonar.plugins.tcl.api.tree.TclTree;
import com.briratec.sonar.plugins.tcl.model.TreeImpl;
import com.sonar.sslr.api.typed.ActionParser;

import java.io.File;
import java.nio.charset.Charset;

import org.sonar.sslr.grammar.GrammarRuleKey;

public class TclParser extends ActionParser<TclTree> {

  public TclParser(Charset charset) {
    super(charset, TclLexer.createGrammarBuilder(), TclGrammar.class, new TreeFactory(), new TclNodeBuilder(), TclLexer.SCRIPT_FILE);
  }

  /**
   * Do not use this constructor, except for tests.
   */
  @VisibleForTesting
  public TclParser(Charset charset, GrammarRuleKey rootRuleKey) {
    // Lets a test parse a fragment from another rule instead of SCRIPT_FILE.
    super(charset, TclLexer.createGrammarBuilder(), TclGrammar.class, new TreeFactory(), new TclNodeBuilder(), rootRuleKey);
  }

  public static ActionParser<TclTree> createParser(Charset charset) {
    return new TclParser(charset);
  }

  /**
   * Walks children depth first, setting each child's parent before descending into it. It skips
   * null children, which are optional parts the factory left empty, and returns the root it was
   * given. Every child must be a TreeImpl, or the cast fails.
   */
  private static TclTree createParentLink(TreeImpl parent) {
    if (!parent.isLeaf()) {
      for (TclTree nextTree : parent.getChildren()) {
        TreeImpl next = (TreeImpl) nextTree;
        if (next != null) {
          next.setParent(parent);
          createParentLink(next);
        }
      }
    }
    return parent;
  }

  @Override
  public TclTree parse(File file) {
    return createParentLink((TreeImpl) super.parse(file));
  }

  @Override
  public TclTree parse(String source) {
    return createParentLink((TreeImpl) super.parse(source));
  }

}
