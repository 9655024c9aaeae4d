/*
 * Holds a file, a line and a column, and toString joins them with colons, starting from the file's
 * absolute path.
 */
package com.briratec.slang.helpers;

import java.io.File;

public class Location {
    private File file;

    private int lineno;

    private int colno;

    public File file() {
        return this.file;
    }

    public int line() {
        return this.lineno;
    }

    public int column() {
        return this.colno;
    }

    @Override
    public String toString() {
        return this.file.getAbsolutePath() + ":" + this.lineno + ":" + this.colno;
    }
}
