package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.annotations.VisibleForTesting;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.sonar.sslr.api.typed.ActionParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;

import org.sonar.sslr.grammar.GrammarRuleKey;

public class VhdlParser extends ActionParser<VhdlTree> {

  private final Charset charset;

  /**
   * Instantiates a new vhdl parser.
   *
   * @param charset
   *                the charset
   */
  public VhdlParser(Charset charset) {
    // Enables `protect syntax by default.
    this(charset, true);
  }

  /**
   * Instantiates a new VHDL parser.
   *
   * @param charset the source charset
   * @param encryptedProtectPragmas whether {@code `protect} syntax is enabled
   */
  public VhdlParser(Charset charset, boolean encryptedProtectPragmas) {
    super(charset, VhdlLexer.createGrammarBuilder(encryptedProtectPragmas), VhdlGrammar.class,
        new TreeFactory(), new VhdlNodeBuilder(), VhdlLexer.DESIGN_FILE);
    this.charset = charset;
  }

  @VisibleForTesting
  public VhdlParser(Charset charset, GrammarRuleKey rootRuleKey) {
    // This grammar builder takes no `protect setting.
    super(charset, VhdlLexer.createGrammarBuilder(), VhdlGrammar.class, new TreeFactory(),
        new VhdlNodeBuilder(), rootRuleKey);
    this.charset = charset;
  }

  /**
   * Creates the parser.
   *
   * @param charset
   *                the charset
   * @return the action parser
   */
  public static ActionParser<VhdlTree> createParser(Charset charset) {
    return createParser(charset, true);
  }

  /**
   * Creates the parser with encryption compatibility configured.
   *
   * @param charset the source charset
   * @param encryptedProtectPragmas whether {@code `protect} syntax is enabled
   * @return the VHDL parser
   */
  public static ActionParser<VhdlTree> createParser(Charset charset,
      boolean encryptedProtectPragmas) {
    return new VhdlParser(charset, encryptedProtectPragmas);
  }

  @Override
  public VhdlTree parse(File file) {
    try {
      byte[] bytes = Files.readAllBytes(file.toPath());
      // Decodes with the parser's charset and goes through parse(String), so conditional analysis
      // and parent links apply to files as well.
      return parse(new String(bytes, charset));
    } catch (IOException exception) {
      throw new IllegalStateException("Cannot read " + file, exception);
    }
  }

  @Override
  public VhdlTree parse(String source) {
    // Conditional analysis rewrites the source before parsing; parent links are set afterwards, on
    // the tree the visitors receive.
    return createParentLink((TreeImpl) super.parse(ConditionalAnalysis.apply(source)));
  }

  /**
   * Sets parent links recursively and skips null children; the root's own parent is left as it
   * was.
   */
  private static VhdlTree createParentLink(TreeImpl parent) {

    if (!parent.isLeaf()) {
      for (VhdlTree nextTree : parent.getChildren()) {
        TreeImpl next = (TreeImpl) nextTree;
        if (next != null) {
          next.setParent(parent);
          createParentLink(next);
        }
      }
    }

    return parent;
  }

}
