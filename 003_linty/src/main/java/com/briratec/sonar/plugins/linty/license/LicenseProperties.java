package com.briratec.sonar.plugins.linty.license;

import java.util.Set;

/** 
 * Define Linty license properties.
 **/
public class LicenseProperties {
    /** Linty license key. */
    public static final String LINTY_LICENSE_KEY = "linty.license";

    /** 
     * Set of languages that are taken into consideration by Linty. 
     **/
    public static final Set<String> LANGUAGES = Set.of(
        "hdl", "tcl"
    );

    /**
     * Private so the class, which holds only constants, cannot be instantiated.
     */
    private LicenseProperties() {
        // Constants only
    }
}
