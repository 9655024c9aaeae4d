/*
 * Builds a plugin context for a SonarQube server, lets LintyPlugin register its extensions, then
 * keeps only the property definitions. Their keys must be exactly the two license keys, in any
 * order.
 */
package com.briratec.sonar.plugins.linty;

import static org.assertj.core.api.Assertions.assertThat;

import org.junit.jupiter.api.Test;
import org.sonar.api.Plugin;
import org.sonar.api.SonarEdition;
import org.sonar.api.SonarQubeSide;
import org.sonar.api.config.PropertyDefinition;
import org.sonar.api.internal.SonarRuntimeImpl;
import org.sonar.api.utils.Version;

class LintyPluginTest {

  @Test
  void declaresBothLicenceKeys() {
    Plugin.Context context = new Plugin.Context(
        SonarRuntimeImpl.forSonarQube(Version.create(10, 13), SonarQubeSide.SERVER, SonarEdition.COMMUNITY));
    new LintyPlugin().define(context);
    assertThat(context.getExtensions())
        .filteredOn(PropertyDefinition.class::isInstance)
        .map(e -> ((PropertyDefinition) e).key())
        .containsExactlyInAnyOrder("linty.license", "linty.ultra.license");
  }
}
