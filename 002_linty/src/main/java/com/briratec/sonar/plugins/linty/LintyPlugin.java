/*
 * Registers with the SonarQube plugin host two project-scoped text settings in the "Linty"
 * category, one for the license key and one for the Ultra license key, plus the LicenseChecker
 * class as an extension.
 */
package com.briratec.sonar.plugins.linty;

import com.briratec.sonar.plugins.linty.license.LicenseChecker;

import org.sonar.api.Plugin;
import org.sonar.api.PropertyType;
import org.sonar.api.config.PropertyDefinition;

public class LintyPlugin implements Plugin {
  @Override
  public void define(Context context) {
    // Both setting definitions and the checker class go in one addExtensions call; PROJECT scope
    // lets each project store its own key values.
    context.addExtensions(
        PropertyDefinition.builder("linty.license")
            .category("Linty")
            .subCategory("General")
            .name("Linty License Key")
            .description("Set Linty license key.")
            .type(PropertyType.TEXT)
            .onConfigScopes(PropertyDefinition.ConfigScope.PROJECT)
            .build(),
        PropertyDefinition.builder("linty.ultra.license")
            .category("Linty")
            .subCategory("General")
            .name("Linty Ultra License Key")
            .description("Set Linty Ultra license key.")
            .type(PropertyType.TEXT)
            .onConfigScopes(PropertyDefinition.ConfigScope.PROJECT)
            .build(), LicenseChecker.class);
  }
}
