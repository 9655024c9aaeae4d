/*
 * Rewrites the source span of a procedure specification as one replacement edit. reflow finds the
 * parentheses among the tree's tokens and chooses the inline layout when each formal's first token
 * shares the designator's line, else one formal per line. It then strips and collapses spaces on
 * each line and records an Edit only when the text differs from the source. Comments taken from
 * the header tokens and the open parenthesis go after the closing parenthesis when inline, or
 * right after the open parenthesis otherwise. collect separately queues per-line alignment of the
 * formals through InterfaceListFormatting.
 */
package com.briratec.sonar.plugins.vhdl.parser.formatting;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlSyntaxToken;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;
import com.briratec.sonar.plugins.vhdl.parser.InterfaceDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.InterfaceListTree;
import com.briratec.sonar.plugins.vhdl.parser.SubprogramSpecificationProcedureTree;
import com.briratec.sonar.plugins.vhdl.parser.VhdlFormatter;

import java.util.List;

/**
 * Layout of a {@code procedure} specification: when every formal already sits on the designator's line the parameter list is written
 * inline, otherwise each formal sits on its own line. Without parentheses, the keyword and the designator are joined.
 */
public final class ProcedureSpecificationFormatting {

    private ProcedureSpecificationFormatting() {
    }

    /**
     * The replaced span runs from the start of the procedure keyword to just past the closing
     * parenthesis.
     */
    static void reflow(SubprogramSpecificationProcedureTree tree, String source, List<ParenthesisLayout.Edit> edits) {
      VhdlInternalSyntaxToken procedure = tree.procedureKeyword();
      VhdlInternalSyntaxToken designator = tree.designator();
      VhdlInternalSyntaxToken openParen = parenthesis(tree, true);
      VhdlInternalSyntaxToken closeParen = parenthesis(tree, false);
      // With no parenthesis pair only the keyword and designator are joined, and the method
      // returns before building any other text.
      if (openParen == null || closeParen == null) {
        JoinedLine.join(List.of(procedure, designator), source, edits);
        return;
      }

      int start = procedure.fromIndex();
      int end = closeParen.fromIndex() + closeParen.text().length();
      JoinedLine.Pieces header = JoinedLine.pieces(List.of(procedure, designator));
      StringBuilder comments = new StringBuilder(header.comments());
      JoinedLine.appendTrivia(comments, openParen);
      StringBuilder joined = new StringBuilder(header.code());
      if (sharesHeaderLine(tree)) {
        joined.append('(');
        String body = ParenthesisLayout.oneLine(interior(source, openParen, closeParen));
        joined.append(body);
        // A trailing -- comment in the flattened body would swallow the closing parenthesis, so a
        // line break is put before it.
        if (endsWithLineComment(body)) {
          joined.append('\n');
        }
        joined.append(')');
        joined.append(comments);
      } else {
        joined.append('(');
        joined.append(comments);
        // The index returned here is where copying of the first formal starts, and it is handed on
        // to appendParameters.
        int from = ParenthesisLayout.keepTrailingComment(joined, source, openParen.fromIndex() + openParen.text().length(), closeParen.fromIndex());
        joined.append('\n');
        appendParameters(joined, tree, source, from, closeParen);
        joined.append(')');
      }
      String result = collapseLines(joined.toString());
      // If the result's last line holds a line comment and more code follows on the same source
      // line, that code would become part of the comment. The span is widened over the spaces and
      // a line break is added, so in "p(a : bit) -- x   is" the is moves to its own line.
      if (endsWithLineComment(result)) {
        int keep = skipSpaces(source, end);
        if (keep < source.length() && source.charAt(keep) != '\n' && source.charAt(keep) != '\r') {
          result = result + "\n";
          end = keep;
        }
      }
      // Identical text produces no edit, so already formatted code yields nothing.
      if (!result.equals(source.substring(start, end))) {
        edits.add(new ParenthesisLayout.Edit(start, end, result));
      }
    }

    static void collect(SubprogramSpecificationProcedureTree tree, String source, LineEdits edits) {
      // Without a parameter list nothing is queued.
      if (tree.parameters() != null) {
        InterfaceListFormatting.align(tree.parameters().interfaces(), source, edits, true);
      }
    }

    /**
     * True when every formal already starts on the designator's line.
     */
    private static boolean sharesHeaderLine(SubprogramSpecificationProcedureTree tree) {
      InterfaceListTree parameters = tree.parameters();
      if (parameters == null || parameters.interfaces().isEmpty()) {
        return true;
      }
      // Formals are compared with the designator's line, not the keyword's, so a designator moved
      // below procedure still allows the inline layout.
      int headerLine = tree.designator().line();
      for (InterfaceDeclarationTree parameter : parameters.interfaces()) {
        VhdlSyntaxToken token = parameter.firstToken();
        // A formal without a first token forces the per-line layout.
        if (token == null || token.line() != headerLine) {
          return false;
        }
      }
      return true;
    }

    /**
     * Emits one formal per line, keeping its trailing comments.
     */
    private static void appendParameters(StringBuilder text, SubprogramSpecificationProcedureTree tree, String source, int from, VhdlInternalSyntaxToken close) {
      var parameters = tree.parameters().interfaces();
      for (int i = 0; i < parameters.size(); i++) {
        // Each formal takes the text from its own first token up to the next formal's first token,
        // or up to the closing parenthesis for the last formal. With formals at 20 and 35 and the
        // parenthesis at 50, the slices are [20,35) and [35,50), so separators and comments stay
        // with the earlier formal.
        int end = (i + 1 < parameters.size()) ? tokenStart(parameters.get(i + 1)) : close.fromIndex();
        if (i > 0) {
          // The first formal keeps the start index that was passed in, because the text before it
          // was already consumed by keepTrailingComment.
          from = tokenStart(parameters.get(i));
        }
        // A neighbouring formal without a usable token gives -1, which leaves end below from, so
        // that slice is skipped instead of reaching substring.
        if (end < from) {
          continue;
        }
        String entry = ParenthesisLayout.joinKeepingTrailingComments(source.substring(from, end));
        if (!entry.isEmpty()) {
          text.append(entry).append('\n');
        }
      }
    }

    private static String interior(String source, VhdlInternalSyntaxToken openParen, VhdlInternalSyntaxToken closeParen) {
      return source.substring(openParen.fromIndex() + openParen.text().length(), closeParen.fromIndex());
    }

    private static int tokenStart(InterfaceDeclarationTree parameter) {
      return parameter.firstToken() instanceof VhdlInternalSyntaxToken token && !token.isEOF() ? token.fromIndex() : -1;
    }

    /**
     * The open parenthesis is the first ( token, and the close parenthesis is the last ) token.
     * Parentheses nested in defaults therefore do not end the list early.
     */
    private static VhdlInternalSyntaxToken parenthesis(SubprogramSpecificationProcedureTree tree, boolean open) {
      VhdlInternalSyntaxToken found = null;
      for (VhdlSyntaxToken token : tree.allTokens()) {
        if (!(token instanceof VhdlInternalSyntaxToken internal) || internal.isEOF()) {
          continue;
        }
        if (open && "(".equals(token.text())) {
          return internal;
        }
        if (!open && ")".equals(token.text())) {
          found = internal;
        }
      }
      return found;
    }

    private static String collapseLines(String text) {
      // The -1 limit keeps trailing empty pieces, so a final line break survives collapsing.
      String[] lines = text.split("\n", -1);
      StringBuilder out = new StringBuilder();
      for (int i = 0; i < lines.length; i++) {
        if (i > 0) {
          out.append('\n');
        }
        out.append(VhdlFormatter.collapseSpaces(lines[i]).strip());
      }
      return out.toString();
    }

    /**
     * True when the last line carries a {@code --} comment.
     */
    private static boolean endsWithLineComment(String joined) {
      int breakAt = joined.lastIndexOf('\n');
      String lastLine = breakAt < 0 ? joined : joined.substring(breakAt + 1);
      // Any -- on the last line counts.
      return lastLine.contains("--");
    }

    /**
     * Skips spaces and tabs from {@code index} without crossing a line break.
     */
    private static int skipSpaces(String source, int index) {
      int result = index;
      // The scan stops at the first character other than a space or tab, including a line break,
      // and it stops at the end of the source.
      while (result < source.length() && (source.charAt(result) == ' ' || source.charAt(result) == '\t')) {
        result++;
      }
      return result;
    }

}
