/*
 * Registers the Tcl language, both sensors, the rules, the built-in profile, the copy-paste
 * visitor and the file suffix setting with the platform, after refusing to load on a platform
 * version that is too old.
 */
package com.briratec.sonar.plugins.tcl;

import com.briratec.sonar.plugins.linty.language.checks.Checks;
import com.briratec.sonar.plugins.tcl.visitors.CpdVisitor;
import com.briratec.utils.LintyException;

import org.sonar.api.Plugin;
import org.sonar.api.config.PropertyDefinition;
import org.sonar.api.resources.Qualifiers;

/** This class is the entry point for all extensions. */
public class TclPlugin implements Plugin {

  /**
   * Key that TclLanguage reads to decide which file suffixes count as Tcl; multi-valued and
   * settable per project.
   */
  public static final String FILE_SUFFIXES_KEY = "sonar.tcl.file.suffixes";
  public static final String DEFAULT_FILE_SUFFIXES = ".tcl";
  private static final String TCL_CATEGORY = "TCL";
  private static final String GENERAL_SUBCATEGORY = "General";
  private static final int SONARQUBE_VERSION_MAJOR = 8;
  private static final int SONARQUBE_VERSION_MINOR = 9;

  private static final String SONARQUBE_VERSION_ERROR =
      "SonarQube "
          + SONARQUBE_VERSION_MAJOR
          + "."
          + SONARQUBE_VERSION_MINOR
          + " or above is required to execute the Linty TCL plugin";

  @Override
  public void define(Context context) {
    // Rejects any version below 8.9: 7.9 fails because its major is below 8, 8.8 fails on its
    // minor, and 8.9 and 9.0 both pass.
    if (context.getSonarQubeVersion().major() <= SONARQUBE_VERSION_MAJOR
        && (context.getSonarQubeVersion().major() != SONARQUBE_VERSION_MAJOR
            || context.getSonarQubeVersion().minor() < SONARQUBE_VERSION_MINOR)) {
      throw new LintyException(SONARQUBE_VERSION_ERROR);
    }

    // LicenseSensor and TclCodeAnalyzerSensor are both registered here, and their license
    // annotations decide the order they run in.
    context.addExtensions(
        TclLanguage.class,
        LicenseSensor.class,
        Checks.class,
        TclRulesDefinition.class,
        TclProfiles.class,
        TclCodeAnalyzerSensor.class,
        CpdVisitor.class,
        PropertyDefinition.builder(FILE_SUFFIXES_KEY)
            .name("File Suffixes")
            .defaultValue(DEFAULT_FILE_SUFFIXES)
            .category(TCL_CATEGORY)
            .subCategory(GENERAL_SUBCATEGORY)
            .description(
                "List of suffixes for TCL files to analyze. To not filter, leave the list empty.")
            .multiValues(true)
            .onQualifiers(Qualifiers.PROJECT)
            .build());
  }
}
