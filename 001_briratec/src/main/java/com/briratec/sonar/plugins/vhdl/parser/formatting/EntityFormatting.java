package com.briratec.sonar.plugins.vhdl.parser.formatting;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlSyntaxToken;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;
import com.briratec.sonar.plugins.vhdl.parser.EntityDeclarationTree;

import java.util.List;

/**
 * Joins the start of an {@code entity} declaration ({@code entity name is}) and its closing span
 * ({@code end [entity] [name];}) each onto one line.
 */
public final class EntityFormatting {

  private EntityFormatting() {
  }

  /**
   * Collapses the span from the start of the entity up to where its header, declarations or body begin,
   * and the span from {@code end} to the end of the entity, each to one joined line.
   */
  static void reflow(EntityDeclarationTree entity, String source, List<ParenthesisLayout.Edit> edits) {
    // If the limit token is not an internal token, the header list is empty and only the closing
    // span is joined.
    JoinedLine.join(headerTokens(entity), source, edits);
    JoinedLine.join(JoinedLine.tokensFrom(entity, entity.endKeyword().fromIndex()), source, edits);
  }

  /** The entity's leading span: its own tokens up to where the header/declarations/body begin. */
  private static List<VhdlSyntaxToken> headerTokens(EntityDeclarationTree entity) {
    var end = headerLimit(entity);
    return end instanceof VhdlInternalSyntaxToken stop ? JoinedLine.tokensUntil(entity, stop.fromIndex()) : List.of();
  }

  /**
   * The header stops at the first of these that exists: the header, the declarative part, `begin`,
   * then `end`. Each choice yields a token strictly before the body, so the statements stay on
   * their own lines.
   */
  private static VhdlSyntaxToken headerLimit(EntityDeclarationTree entity) {
    if (entity.header() != null && entity.header().firstToken() != null) {
      return entity.header().firstToken();
    }
    if (entity.declarativePart() != null && entity.declarativePart().firstToken() != null) {
      return entity.declarativePart().firstToken();
    }
    var begin = JoinedLine.beginKeyword(entity);
    if (begin != null) {
      return begin;
    }
    return entity.endKeyword();
  }
}
