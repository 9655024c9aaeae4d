/*
 * Accumulates caret-to-highlight matches for the per-construct collectors, which call its
 * package-private helpers on one shared builder; matches() then returns the collected list. Each
 * token becomes a character span. Null tokens are dropped, so a missing optional token only yields
 * fewer links.
 */
package com.briratec.sonar.plugins.vhdl.parser.matching;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlSyntaxToken;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;
import com.briratec.sonar.plugins.vhdl.parser.BeginEndLabelTree;
import com.briratec.sonar.plugins.vhdl.parser.BeginEndStatementKeywordTree;
import com.briratec.sonar.plugins.vhdl.parser.IdentifierTree;
import com.briratec.sonar.plugins.vhdl.parser.VhdlMatchingPairs;

import java.util.ArrayList;
import java.util.List;

import org.jspecify.annotations.Nullable;

/** Collector used by construct-specific matching-pair strategies. */
public final class MatchingLinks {

  /**
   * Holds one entry per added caret span. The accessor returns this list itself, not a copy.
   */
  private final List<VhdlMatchingPairs.Match> matches = new ArrayList<>();

  public List<VhdlMatchingPairs.Match> matches() {
    return matches;
  }

  void statementKeywords(BeginEndStatementKeywordTree tree) {
    keyword(tree.beginStatementKeyword(), tree.endKeyword(), tree.endStatementKeyword());
  }

  /**
   * The identifier is read only when a label exists, and names drops the pair if either side is
   * null.
   */
  void labels(BeginEndLabelTree tree) {
    var opening = tree.label();
    names(opening == null ? null : opening.identifier(), tree.endLabel());
  }

  /// The opening keyword highlights `end` and, if present, the closing keyword; both of those link back to the opening keyword.
  void keyword(@Nullable VhdlSyntaxToken open, @Nullable VhdlSyntaxToken end, @Nullable VhdlSyntaxToken close) {
    // Unless both the opening keyword and end are present, nothing is linked, even when a closing
    // keyword exists.
    if (open == null || end == null) {
      return;
    }

    var openSpan = span(open);
    var endSpan = span(end);
    // For example, in end loop the opening loop highlights both end and the trailing loop, and
    // each of those links back to it.
    if (close == null) {
      link(openSpan, endSpan);
    } else {
      var closeSpan = span(close);
      link(openSpan, endSpan, closeSpan);
      link(closeSpan, openSpan);
    }
    link(endSpan, openSpan);
  }

  void keyword(@Nullable VhdlSyntaxToken open, @Nullable VhdlSyntaxToken end) {
    keyword(open, end, null);
  }

  /**
   * This link is one-way: a caret on begin highlights end, but end gets no match back.
   */
  void beginEnd(@Nullable VhdlSyntaxToken begin, @Nullable VhdlSyntaxToken end) {
    link(begin, end);
  }

  void names(@Nullable IdentifierTree open, @Nullable IdentifierTree close) {
    if (open == null || close == null) {
      return;
    }
    tokens(open.identifier(), close.identifier());
  }

  /**
   * Adds two matches, so each side highlights the other.
   */
  void tokens(@Nullable VhdlSyntaxToken open, @Nullable VhdlSyntaxToken close) {
    if (open == null || close == null) {
      return;
    }

    var openSpan = span(open);
    var closeSpan = span(close);
    link(openSpan, closeSpan);
    link(closeSpan, openSpan);
  }

  /**
   * Null highlights are dropped, and if none remain, no match is added.
   */
  private void link(@Nullable VhdlSyntaxToken caret, VhdlSyntaxToken... highlights) {
    if (caret == null) {
      return;
    }

    List<VhdlMatchingPairs.Span> painted = new ArrayList<>();
    for (var highlight : highlights) {
      if (highlight != null) {
        painted.add(span(highlight));
      }
    }
    if (!painted.isEmpty()) {
      link(span(caret), painted.toArray(VhdlMatchingPairs.Span[]::new));
    }
  }

  private void link(VhdlMatchingPairs.Span caret, VhdlMatchingPairs.Span... highlights) {
    matches.add(new VhdlMatchingPairs.Match(caret, List.of(highlights)));
  }

  /**
   * The token must be a VhdlInternalSyntaxToken, or the cast throws. The span ends at start plus
   * text length, so a 3-character token at index 40 gives Span(40, 43).
   */
  private static VhdlMatchingPairs.Span span(VhdlSyntaxToken token) {
    int start = ((VhdlInternalSyntaxToken) token).fromIndex();
    return new VhdlMatchingPairs.Span(start, start + token.text().length());
  }
}
