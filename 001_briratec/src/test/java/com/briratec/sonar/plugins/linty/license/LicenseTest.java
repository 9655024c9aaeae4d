/*
 * Tests License.checkAll and checkFromVsCode one rule at a time. license() builds a license for
 * server-1 that allows the hdl and tcl plugins with a bound of 1000 lines, and varies only the
 * expiry and the two flags that the BugFinder and editor checks read. Each test sets up one
 * failing case and, where relevant, the passing case next to it.
 */
package com.briratec.sonar.plugins.linty.license;

import static org.assertj.core.api.Assertions.assertThatCode;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import org.junit.jupiter.api.Test;

class LicenseTest {

  /**
   * bugFinder and vsCode are passed as the strings "true" or "false".
   */
  private static License license(String expiry, String bugFinder, String vsCode) {
    return new License("Acme", "server-1", "standard", "hdl,tcl", expiry, bugFinder, "true", vsCode, "1000");
  }

  @Test
  void serverIdMustBeKnownAndMatch() {
    License license = license("2999-01-01", "true", "true");
    // A null server id is reported as not found; a different id is reported as a mismatch.
    assertThatThrownBy(() -> license.checkAll(null, 0, "hdl", false))
        .hasMessage("SonarQube Server ID could not be found.");
    assertThatThrownBy(() -> license.checkAll("server-2", 0, "hdl", false))
        .hasMessageStartingWith("SonarQube Server ID does not match license Server ID.");
  }

  @Test
  void expiredLicenseIsRefused() {
    // A past expiry is refused, and the message carries that expiry.
    assertThatThrownBy(() -> license("2000-01-01", "true", "true").checkAll("server-1", 0, "hdl", false))
        .hasMessage("Linty license has expired since 2000-01-01.");
  }

  @Test
  void pluginMustBeLicensed() {
    // verilog is not among hdl and tcl, so the plugin is refused and named as
    // sonar-verilog-plugin.
    assertThatThrownBy(() -> license("2999-01-01", "true", "true").checkAll("server-1", 0, "verilog", false))
        .hasMessage("sonar-verilog-plugin is installed but your Linty license does not allow its usage.");
  }

  @Test
  void linesOfCodeUpToTheBoundPass() {
    License license = license("2999-01-01", "true", "true");
    // The bound is inclusive: 1000 lines pass and 1001 fail.
    assertThatCode(() -> license.checkAll("server-1", 1000, "tcl", false)).doesNotThrowAnyException();
    assertThatThrownBy(() -> license.checkAll("server-1", 1001, "tcl", false))
        .hasMessageStartingWith("Too many lines of code have already been analyzed");
  }

  @Test
  void bugFinderRulesNeedTheBugFinderFlag() {
    // The BugFinder flag only matters when the last argument says BugFinder rules are active.
    assertThatCode(() -> license("2999-01-01", "false", "true").checkAll("server-1", 0, "hdl", false))
        .doesNotThrowAnyException();
    assertThatThrownBy(() -> license("2999-01-01", "false", "true").checkAll("server-1", 0, "hdl", true))
        .hasMessage("Bug Finder rules are active but your Linty license does not allow its usage.");
  }

  @Test
  void editorUseNeedsTheVsCodeFlag() {
    // Editor use depends only on the VS Code flag, not on the BugFinder flag.
    assertThatCode(() -> license("2999-01-01", "false", "true").checkFromVsCode("server-1", "hdl"))
        .doesNotThrowAnyException();
    assertThatThrownBy(() -> license("2999-01-01", "false", "false").checkFromVsCode("server-1", "hdl"))
        .hasMessage("Your Linty license does not allow usage from VS Code.");
  }
}
