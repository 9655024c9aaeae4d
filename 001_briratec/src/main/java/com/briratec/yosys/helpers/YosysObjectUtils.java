package com.briratec.yosys.helpers;

public class YosysObjectUtils {

    private YosysObjectUtils() {
        // To prevent instance creation. Only static methods.
    }

    /**
     * Removes every backslash in the name, not only a leading one.
     */
    public static String sanitizeName(String name) {
        return name.replace("\\", "");
    }
}
