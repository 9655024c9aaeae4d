/*
 * Declares the linty.license setting as a text property in the Linty category and General
 * subcategory, scoped to the "TRK" qualifier.
 */
package com.briratec.sonar.plugins.linty.license;

import java.util.Set;

import org.sonar.api.PropertyType;
import org.sonar.api.config.PropertyDefinition;

public class LicenseProperties {

    /**
     * Same key that LicenseChecker reads to obtain the encoded license.
     */
    public static final String LINTY_LICENSE_KEY = "linty.license";
    public static final Set<String> LANGUAGES = Set.of("hdl", "tcl");
    public static final String CATEGORY = "Linty";

    private LicenseProperties() {
        // To prevent instantiation
    }

    public static PropertyDefinition getProperty() {
        return PropertyDefinition.builder(LINTY_LICENSE_KEY)
                .category(CATEGORY)
                .subCategory("General")
                .name("Linty License Key")
                .type(PropertyType.TEXT)
                .onQualifiers("TRK")
                .build();
    }

}
