/*
 * Provides the rule repository key for the Tcl checks and a fixed list of the 22 check classes the
 * plugin offers. The private constructor keeps the class from being instantiated, so callers use
 * its two static members directly. getChecks builds its list on each call and lists the classes
 * alphabetically. A check class that is not named in this list is not returned to callers, even if
 * it carries a @Rule annotation.
 */
package com.briratec.sonar.plugins.tcl.checks;

import com.briratec.sonar.plugins.linty.language.checks.Check;
import com.briratec.sonar.plugins.tcl.checks.active.CurlyBracesExprCheck;
import com.briratec.sonar.plugins.tcl.checks.active.EmptyFileCheck;
import com.briratec.sonar.plugins.tcl.checks.active.EndLineCharactersCheck;
import com.briratec.sonar.plugins.tcl.checks.active.FileHeaderCheck;
import com.briratec.sonar.plugins.tcl.checks.active.FileHeaderTemplateCheck;
import com.briratec.sonar.plugins.tcl.checks.active.FileNamingConventionCheck;
import com.briratec.sonar.plugins.tcl.checks.active.FixmeCheck;
import com.briratec.sonar.plugins.tcl.checks.active.LanguageCheck;
import com.briratec.sonar.plugins.tcl.checks.active.MissingNewLineAtEndOfFileCheck;
import com.briratec.sonar.plugins.tcl.checks.active.NamespaceNamingConventionCheck;
import com.briratec.sonar.plugins.tcl.checks.active.NamespaceVariableNamingConventionCheck;
import com.briratec.sonar.plugins.tcl.checks.active.PackageNamingConventionCheck;
import com.briratec.sonar.plugins.tcl.checks.active.ParsingErrorCheck;
import com.briratec.sonar.plugins.tcl.checks.active.ProcNamingConventionCheck;
import com.briratec.sonar.plugins.tcl.checks.active.TabCharacterCheck;
import com.briratec.sonar.plugins.tcl.checks.active.TodoCheck;
import com.briratec.sonar.plugins.tcl.checks.active.TooLongLineCheck;
import com.briratec.sonar.plugins.tcl.checks.active.TooManyLinesOfCodeInFileCheck;
import com.briratec.sonar.plugins.tcl.checks.active.TooManyLinesOfCodeInProcCheck;
import com.briratec.sonar.plugins.tcl.checks.active.TrailingCommentsCheck;
import com.briratec.sonar.plugins.tcl.checks.active.TrailingWhitespaceCheck;
import com.briratec.sonar.plugins.tcl.checks.active.VariableNamingConventionCheck;

import java.util.List;

/**
 * Contains the list of checks supported by the plugin
 */
public final class CheckList {

  /**
   * Default constructor
   */
  private CheckList() {}

  /**
   * Repository key
   */
  public static final String REPOSITORY_KEY = "tcl";

  /**
   * List of checks
   * @return the list of checks
   */
  public static List<Class<? extends Check>> getChecks() {
    // List.of returns an unmodifiable list that rejects null elements, so callers that try to add
    // or remove entries get an UnsupportedOperationException. A new check has to be added by
    // editing this list.
    return List.of(
        CurlyBracesExprCheck.class,
        EmptyFileCheck.class,
        EndLineCharactersCheck.class,
        FileHeaderCheck.class,
        FileHeaderTemplateCheck.class,
        FileNamingConventionCheck.class,
        FixmeCheck.class,
        LanguageCheck.class,
        MissingNewLineAtEndOfFileCheck.class,
        NamespaceNamingConventionCheck.class,
        NamespaceVariableNamingConventionCheck.class,
        PackageNamingConventionCheck.class,
        ParsingErrorCheck.class,
        ProcNamingConventionCheck.class,
        TabCharacterCheck.class,
        TodoCheck.class,
        TooLongLineCheck.class,
        TooManyLinesOfCodeInFileCheck.class,
        TooManyLinesOfCodeInProcCheck.class,
        TrailingCommentsCheck.class,
        TrailingWhitespaceCheck.class,
        VariableNamingConventionCheck.class
    );
  }

}
