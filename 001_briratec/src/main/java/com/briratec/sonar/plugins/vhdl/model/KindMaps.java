/*
 * Maps the grammar rule keys of VHDL binary operators to the tree Kind used for binary expression
 * nodes. The operators are the logical and shift or rotate keywords, the relational and
 * MTCH-prefixed punctuators, and the adding and multiplying operators. The constructor fills the
 * table once into an immutable map. Each instance then answers lookups through getBinaryOperator,
 * which fails fast on a key it has no entry for. Adding a new operator therefore takes one put
 * line in the constructor and a matching Kind constant.
 */
package com.briratec.sonar.plugins.vhdl.model;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree.Kind;
import com.briratec.sonar.plugins.vhdl.lexer.VhdlKeyword;
import com.briratec.sonar.plugins.vhdl.lexer.VhdlPunctuator;

import java.util.Map;

import org.sonar.sslr.grammar.GrammarRuleKey;

public final class KindMaps {

  private final Map<GrammarRuleKey, Kind> binaryOperators;

  public KindMaps() {
    // ImmutableMap.Builder rejects duplicate keys when build() runs, so registering the same rule
    // key twice makes the constructor throw IllegalArgumentException.
    ImmutableMap.Builder<GrammarRuleKey, Kind> binaryOperatorsBuilder = ImmutableMap.builder();

    binaryOperatorsBuilder.put(VhdlKeyword.AND, Kind.AND);
    binaryOperatorsBuilder.put(VhdlKeyword.OR, Kind.OR);
    binaryOperatorsBuilder.put(VhdlKeyword.NAND, Kind.NAND);
    binaryOperatorsBuilder.put(VhdlKeyword.NOR, Kind.NOR);
    binaryOperatorsBuilder.put(VhdlKeyword.XOR, Kind.XOR);
    binaryOperatorsBuilder.put(VhdlKeyword.XNOR, Kind.XNOR);
    binaryOperatorsBuilder.put(VhdlPunctuator.EQUAL, Kind.EQUAL);
    binaryOperatorsBuilder.put(VhdlPunctuator.NOTEQ, Kind.NOTEQ);
    binaryOperatorsBuilder.put(VhdlPunctuator.LT, Kind.LT);
    binaryOperatorsBuilder.put(VhdlPunctuator.LE, Kind.LE);
    binaryOperatorsBuilder.put(VhdlPunctuator.GT, Kind.GT);
    binaryOperatorsBuilder.put(VhdlPunctuator.GE, Kind.GE);
    binaryOperatorsBuilder.put(VhdlPunctuator.MTCHEQUAL, Kind.MTCHEQUAL);
    binaryOperatorsBuilder.put(VhdlPunctuator.MTCHNOTEQ, Kind.MTCHNOTEQ);
    binaryOperatorsBuilder.put(VhdlPunctuator.MTCHLT, Kind.MTCHLT);
    binaryOperatorsBuilder.put(VhdlPunctuator.MTCHLE, Kind.MTCHLE);
    binaryOperatorsBuilder.put(VhdlPunctuator.MTCHGT, Kind.MTCHGT);
    binaryOperatorsBuilder.put(VhdlPunctuator.MTCHGE, Kind.MTCHGE);
    binaryOperatorsBuilder.put(VhdlKeyword.SLL, Kind.SLL);
    binaryOperatorsBuilder.put(VhdlKeyword.SRL, Kind.SRL);
    binaryOperatorsBuilder.put(VhdlKeyword.SLA, Kind.SLA);
    binaryOperatorsBuilder.put(VhdlKeyword.SRA, Kind.SRA);
    binaryOperatorsBuilder.put(VhdlKeyword.ROL, Kind.ROL);
    binaryOperatorsBuilder.put(VhdlKeyword.ROR, Kind.ROR);
    binaryOperatorsBuilder.put(VhdlPunctuator.PLUS, Kind.PLUS);
    binaryOperatorsBuilder.put(VhdlPunctuator.MINUS, Kind.MINUS);
    binaryOperatorsBuilder.put(VhdlPunctuator.CONCA, Kind.CONCA);
    binaryOperatorsBuilder.put(VhdlPunctuator.STAR, Kind.STAR);
    binaryOperatorsBuilder.put(VhdlPunctuator.DIV, Kind.DIV);
    binaryOperatorsBuilder.put(VhdlKeyword.MOD, Kind.MOD);
    binaryOperatorsBuilder.put(VhdlKeyword.REM, Kind.REM);
    binaryOperatorsBuilder.put(VhdlPunctuator.DTAR, Kind.DTAR);

    binaryOperators = binaryOperatorsBuilder.build();
  }

  /**
   * Preconditions.checkNotNull throws NullPointerException carrying the formatted message when the
   * map has no entry. For example, an unlisted key or a null key produces "Mapping not found for
   * binary operator null" in the null case.
   */
  public Kind getBinaryOperator(GrammarRuleKey ruleKey) {
    return Preconditions.checkNotNull(
      binaryOperators.get(ruleKey),
      "Mapping not found for binary operator %s",
      ruleKey
    );
  }
}
