/*
 * Registers the plugin's extensions with SonarQube: two text settings that can be set per project
 * and hold license keys, plus the license-checking class. The linty.license setting key is the
 * same key the checker reads from configuration.
 */
package com.briratec.sonar.plugins.linty;

import com.briratec.sonar.plugins.linty.license.LicenseChecker;

import org.sonar.api.Plugin;
import org.sonar.api.PropertyType;
import org.sonar.api.config.PropertyDefinition;
import org.sonar.api.resources.Qualifiers;

/**
 * Main class of Linty Sonar Plugin.
 */
public class LintyPlugin implements Plugin {

    public LintyPlugin() {
    }

    @Override
    public void define(Context context) {
        // All three extensions go in one call. Both settings share a category and subcategory, and
        // onQualifiers limits them to project scope.
        context.addExtensions(PropertyDefinition.builder("linty.license")
            .category("Linty")
            .subCategory("General")
            .name("Linty License Key")
            .description("Set Linty license key.")
            .type(PropertyType.TEXT)
            .onQualifiers(Qualifiers.PROJECT)
            .build(),
            PropertyDefinition.builder("linty.ultra.license")
            .category("Linty")
            .subCategory("General")
            .name("Linty Ultra License Key")
            .description("Set Linty Ultra license key.")
            .type(PropertyType.TEXT)
            .onQualifiers(Qualifiers.PROJECT)
            .build(),
            LicenseChecker.class
        );
    }

}
