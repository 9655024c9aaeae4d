/*
 * Builds the VHDL rule repository and both built-in profiles, and checks them against
 * VhdlCheckList and each other: rule count and descriptions, a template rule and its parameter,
 * tags, default activation, and which profile is the default.
 */
package com.briratec.sonar.plugins.vhdl;

import static org.assertj.core.api.Assertions.assertThat;

import com.briratec.sonar.plugins.vhdl.checks.VhdlCheckList;

import org.junit.jupiter.api.Test;
import org.sonar.api.SonarEdition;
import org.sonar.api.SonarQubeSide;
import org.sonar.api.internal.SonarRuntimeImpl;
import org.sonar.api.server.profile.BuiltInQualityProfilesDefinition;
import org.sonar.api.server.profile.BuiltInQualityProfilesDefinition.BuiltInActiveRule;
import org.sonar.api.server.rule.RulesDefinition;
import org.sonar.api.utils.Version;

class VhdlRulesDefinitionTest {

  @Test
  void definesEveryRuleWithMetadataAndBothProfiles() {
    var context = new RulesDefinition.Context();
    // The runtime is a community-edition server at API version 10.13.
    new VhdlRulesDefinition(SonarRuntimeImpl.forSonarQube(Version.create(10, 13), SonarQubeSide.SERVER,
        SonarEdition.COMMUNITY)).define(context);

    RulesDefinition.Repository repository = context.repository("vhdl");
    assertThat(repository.rules()).hasSize(VhdlCheckList.getChecks().size())
        .allSatisfy(rule -> assertThat(rule.htmlDescription()).isNotBlank());
    assertThat(repository.rule("VHDL231").template()).isTrue();
    assertThat(repository.rule("VHDL231").param("regularExpression")).isNotNull();
    assertThat(repository.rule("VHDL1050").tags()).contains("linty-ultra");
    assertThat(repository.rule("VHDL015").activatedByDefault()).isTrue();
    assertThat(repository.rule("VHDL009").activatedByDefault()).isFalse();

    var profiles = new BuiltInQualityProfilesDefinition.Context();
    new VhdlProfiles().define(profiles);
    var light = profiles.profile("vhdl", "Light Lint Checks");
    var deep = profiles.profile("vhdl", "Deep Code Checks");
    assertThat(light.isDefault()).isTrue();
    assertThat(deep.isDefault()).isFalse();
    // The deep profile holds every light rule plus VHDL009, which is not active by default, yet
    // leaves out the template VHDL231 and the tagged VHDL1050.
    assertThat(deep.rules()).extracting(BuiltInActiveRule::ruleKey)
        .contains("VHDL009", "VHDL015")
        .doesNotContain("VHDL231", "VHDL1050")
        .containsAll(light.rules().stream().map(BuiltInActiveRule::ruleKey).toList());
  }
}
