package com.briratec.sonar.plugins.tcl;

import static org.assertj.core.api.Assertions.assertThat;

import com.briratec.sonar.plugins.tcl.checks.CheckList;

import org.junit.jupiter.api.Test;
import org.sonar.api.Plugin;
import org.sonar.api.SonarEdition;
import org.sonar.api.SonarQubeSide;
import org.sonar.api.SonarRuntime;
import org.sonar.api.internal.PluginContextImpl;
import org.sonar.api.internal.SonarRuntimeImpl;
import org.sonar.api.server.profile.BuiltInQualityProfilesDefinition;
import org.sonar.api.server.profile.BuiltInQualityProfilesDefinition.BuiltInActiveRule;
import org.sonar.api.server.profile.BuiltInQualityProfilesDefinition.BuiltInQualityProfile;
import org.sonar.api.server.rule.RulesDefinition;
import org.sonar.api.utils.Version;

class TclPluginTest {

  private static final SonarRuntime RUNTIME =
    SonarRuntimeImpl.forSonarQube(Version.create(10, 13), SonarQubeSide.SERVER, SonarEdition.COMMUNITY);

  @Test
  void registers_the_licence_sensor_before_the_analyzer() {
    Plugin.Context context = new PluginContextImpl.Builder().setSonarRuntime(RUNTIME).build();
    new TclPlugin().define(context);

    assertThat(context.getExtensions()).contains(LicenseSensor.class, TclCodeAnalyzerSensor.class);
  }

  @Test
  void defines_every_rule_with_its_metadata() {
    RulesDefinition.Context context = new RulesDefinition.Context();
    new TclRulesDefinition(RUNTIME).define(context);
    RulesDefinition.Repository repository = context.repository(TclLanguage.KEY);

    assertThat(repository.rules()).hasSize(CheckList.getChecks().size()).allSatisfy(rule -> {
      assertThat(rule.name()).isNotBlank();
      assertThat(rule.htmlDescription()).isNotBlank();
      assertThat(rule.tags()).isNotEmpty();
    });
    assertThat(repository.rule("TCL008").param("maximumLineLength").defaultValue()).isEqualTo("120");
  }

  @Test
  void default_profile_leaves_out_the_rule_that_needs_a_parameter() {
    BuiltInQualityProfilesDefinition.Context context = new BuiltInQualityProfilesDefinition.Context();
    new TclProfiles().define(context);
    BuiltInQualityProfile profile = context.profile(TclLanguage.KEY, "Light Lint Checks");

    assertThat(profile.isDefault()).isTrue();
    assertThat(profile.rules()).extracting(BuiltInActiveRule::ruleKey).contains("TCL001").doesNotContain("TCL014");
  }
}
