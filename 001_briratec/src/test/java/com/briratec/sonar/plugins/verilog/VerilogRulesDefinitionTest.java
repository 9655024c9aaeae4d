/*
 * Builds the Verilog rule repository and the built-in quality profile, then checks that they agree
 * with VerilogCheckList: one rule per check, each with an HTML description, a template rule, a
 * parameter with a default, and a default profile that leaves some rules out.
 */
package com.briratec.sonar.plugins.verilog;

import static org.assertj.core.api.Assertions.assertThat;

import com.briratec.sonar.plugins.verilog.checks.VerilogCheckList;

import org.junit.jupiter.api.Test;
import org.sonar.api.SonarEdition;
import org.sonar.api.SonarQubeSide;
import org.sonar.api.internal.SonarRuntimeImpl;
import org.sonar.api.server.profile.BuiltInQualityProfilesDefinition;
import org.sonar.api.server.rule.RulesDefinition;
import org.sonar.api.utils.Version;

class VerilogRulesDefinitionTest {

  @Test
  void definesEveryRuleWithMetadataAndTheDefaultProfile() {
    var context = new RulesDefinition.Context();
    // The runtime describes a community-edition server at API version 10.13, and define fills the
    // context that is then read back by repository key.
    new VerilogRulesDefinition(SonarRuntimeImpl.forSonarQube(Version.create(10, 13), SonarQubeSide.SERVER,
        SonarEdition.COMMUNITY)).define(context);

    RulesDefinition.Repository repository = context.repository("verilog");
    assertThat(repository.rules()).hasSize(VerilogCheckList.getChecks().size())
        .allSatisfy(rule -> assertThat(rule.htmlDescription()).isNotBlank());
    assertThat(repository.rule("VERILOG041").template()).isTrue();
    assertThat(repository.rule("VERILOG024").param("format").defaultValue()).isNotEmpty();

    var profiles = new BuiltInQualityProfilesDefinition.Context();
    new VerilogProfiles().define(profiles);
    var profile = profiles.profile("verilog", "Default Checks");
    assertThat(profile.isDefault()).isTrue();
    // Three rules stay out of the profile and the template VERILOG041 is one of them, so a
    // repository of N rules gives N - 3 active rules.
    assertThat(profile.rules()).extracting(BuiltInQualityProfilesDefinition.BuiltInActiveRule::ruleKey)
        .hasSize(repository.rules().size() - 3)
        .doesNotContain("VERILOG041");
  }
}
