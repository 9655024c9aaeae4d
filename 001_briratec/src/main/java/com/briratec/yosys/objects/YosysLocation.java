/*
 * Holds a source range read from a Yosys JSON location map or built from a path, and resolves a
 * relative path against the build directory once, at construction. text() rebuilds the Yosys "src"
 * string from the raw path, while markdown() turns the resolved file into a report anchor at the
 * begin line. Equality and hashing use the resolved file and the four positions, and ignore the
 * raw path and the base directory.
 */
package com.briratec.yosys.objects;

import com.briratec.utils.FileUtils;
import com.briratec.yosys.interfaces.YosysObject;

import java.io.File;
import java.util.Map;
import java.util.Objects;

import org.jspecify.annotations.Nullable;

/**
 * Source range as Yosys reports it: lines and columns are 1-based. A relative path is resolved
 * against the Yosys build directory, which is the project base directory.
 */
public class YosysLocation implements YosysObject {

    private final String relativePath;
    private final File file;
    private final int beginLine;
    private final int beginColumn;
    private final int endLine;
    private final int endColumn;
    private final String baseDir;

    public YosysLocation(Map<String, Object> json, String yosysBuildDir) {
        // Each position is cast straight to int, so every key must be present and hold an Integer;
        // a missing key fails with a NullPointerException on unboxing.
        this((String) json.get("file_path"), (int) json.get("begin_line"), (int) json.get("begin_column"),
                (int) json.get("end_line"), (int) json.get("end_column"), yosysBuildDir);
    }

    public YosysLocation(String filePath, int beginLine, int beginColumn, int endLine, int endColumn, String yosysBuildDir) {
        this.relativePath = filePath;
        File path = new File(filePath);
        // An empty build directory leaves the path as given; otherwise "./rtl/top.vhd" under
        // "/proj" becomes "/proj/rtl/top.vhd", because normalize drops the "." segment.
        this.file = path.isAbsolute() || yosysBuildDir.isEmpty() ? path : new File(yosysBuildDir, filePath).toPath().normalize().toFile();
        this.beginLine = beginLine;
        this.beginColumn = beginColumn;
        this.endLine = endLine;
        this.endColumn = endColumn;
        this.baseDir = yosysBuildDir;
    }

    public YosysLocation(File file, int beginLine, int beginColumn, int endLine, int endColumn) {
        // An absolute path with an empty base directory keeps the file unchanged, and markdown()
        // then links to that plain path.
        this(file.getAbsolutePath(), beginLine, beginColumn, endLine, endColumn, "");
    }

    public File file() {
        return file;
    }

    /**
     * The path as Yosys wrote it, e.g. "./rtl/top.vhd".
     */
    public String relativePath() {
        return relativePath;
    }

    public int beginLine() {
        return beginLine;
    }

    public int beginColumn() {
        return beginColumn;
    }

    public int endLine() {
        return endLine;
    }

    public int endColumn() {
        return endColumn;
    }

    /**
     * Yosys "src" form, e.g. "./rtl/top.vhd:12.3-12.9".
     */
    public String text() {
        return relativePath + ":" + beginLine + "." + beginColumn + "-" + endLine + "." + endColumn;
    }

    public String markdown() {
        return markdown(null);
    }

    /**
     * Report link to the begin line, labelled with the text or else with "name#line".
     */
    public String markdown(@Nullable String text) {
        // Without a base directory the link is the file path with every separator turned into a
        // forward slash, so links read the same on every platform; otherwise
        // FileUtils.markdownPath builds it from the file and the base directory.
        String link = baseDir.isEmpty() ? file.getPath().replace(File.separatorChar, '/') : FileUtils.markdownPath(file, baseDir);
        // Example: file /proj/rtl/top.vhd with beginLine 12 and no text gives the label
        // "top.vhd#12".
        String display = text != null ? text : file.getName() + "#" + beginLine;
        return String.format("<linty-anchor href=\"%s#%s\">%s</linty-anchor>", link, beginLine, display);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (o instanceof YosysLocation l) {
            // Two locations whose raw paths differ but resolve to the same file compare equal.
            return l.file.equals(file) && l.beginLine == beginLine && l.beginColumn == beginColumn
                    && l.endLine == endLine && l.endColumn == endColumn;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hash(file, beginLine, beginColumn, endLine, endColumn);
    }

    @Override
    public String toString() {
        return text();
    }
}
