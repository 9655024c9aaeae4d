package com.briratec.sonar.plugins.vhdl.checks;

import static com.briratec.sonar.plugins.vhdl.checks.CheckRunner.issues;
import static com.briratec.sonar.plugins.vhdl.checks.CheckRunner.lines;
import static com.briratec.sonar.plugins.vhdl.checks.CheckRunner.parse;
import static org.assertj.core.api.Assertions.assertThat;

import com.briratec.sonar.plugins.vhdl.checks.active.linter.TodoCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.TrackMatchingCommentsCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.TrailingCommentsCheck;
import com.briratec.sonar.plugins.vhdl.measures.visitors.Comment;
import com.briratec.sonar.plugins.vhdl.measures.visitors.CommentLinesVisitor;

import java.util.List;

import org.junit.jupiter.api.Test;

class CommentChecksTest {

  private static final String[] DESIGN = {
    "-- Header: todo list",
    "--",
    "entity e is -- todo: rename",
    "end entity e; -- not TODOS",
    "/* review",
    "   later */",
    "architecture rtl of e is",
    "begin",
    "end architecture rtl; -----"};

  @Test
  void commentsAreClassifiedAndCounted() {
    CommentLinesVisitor visitor = new CommentLinesVisitor(parse(DESIGN));
    List<Comment> comments = visitor.getComments();

    assertThat(comments).extracting(Comment::isHeader).containsExactly(true, true, false, false, false, false);
    assertThat(comments).extracting(Comment::isTrailing).containsExactly(false, false, true, true, false, true);
    assertThat(comments).extracting(Comment::isBlank).containsExactly(false, true, false, false, false, true);
    assertThat(comments.get(4).getLineNumbers()).containsExactly(5, 6);
    assertThat(comments.get(2).token().text()).isEqualTo("end");
    // Blank comments do not count.
    assertThat(visitor.getNumberOfCommentLines()).isEqualTo(5);
  }

  @Test
  void commentChecksReportTheirComments() {
    assertThat(issues(new TodoCheck(), DESIGN)).containsExactly(
      "1: Complete the task associated to this \"TODO\" comment.", "3: Complete the task associated to this \"TODO\" comment.");
    assertThat(issues(new TrailingCommentsCheck(), DESIGN))
      .containsExactly("3: Move this trailing comment on the previous empty line.", "4: Move this trailing comment on the previous empty line.");

    var track = new TrackMatchingCommentsCheck();
    // With no regular expression set, the check reports nothing.
    assertThat(issues(track, DESIGN)).isEmpty();
    // (?s) lets .* cross the line break inside the block comment, reported at its first line.
    track.regularExpression = "(?s).*review.*";
    assertThat(issues(track, DESIGN)).containsExactly("5: The regular expression matches this comment.");
    track.message = "Reviewed?";
    track.regularExpression = "--.*";
    // "--.*" matches each line comment, dash-only ones included, but not the block comment.
    assertThat(lines(issues(track, DESIGN))).containsExactly(1, 2, 3, 4, 9);
  }
}
