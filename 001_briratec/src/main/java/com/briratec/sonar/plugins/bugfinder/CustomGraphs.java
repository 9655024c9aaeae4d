/*
 * Loads custom graph definitions (id, title, command) from a JSON file whose path comes from the
 * sonar.hdl.report.customGraphsPath setting. file resolves the configured path, exists checks that
 * it names a regular file, and read parses the file into CustomGraph records. read throws a
 * LintyException on a read or parse failure, a top-level value that is not an array, a non-object
 * element, a missing or blank field, a malformed id, or a repeated id. When no path is configured
 * or the file is absent, read returns an empty list instead of failing.
 */
package com.briratec.sonar.plugins.bugfinder;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.briratec.utils.FileUtils;
import com.briratec.utils.LintyException;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import org.sonar.api.config.Configuration;

public final class CustomGraphs {
    /**
     * Ids must start with a letter or digit and go on with letters, digits or underscores; for
     * example "lint_2" passes, while "_x" and "a-b" fail.
     */
    private static final Pattern ID_PATTERN = Pattern.compile("[A-Za-z0-9][A-Za-z0-9_]*");

    private CustomGraphs() {}

    public static boolean exists(Configuration config) {
        Path file = file(config);
        return file != null && Files.isRegularFile(file);
    }

    public static List<CustomGraph> read(Configuration config) {
        // An unset setting, or a path that is not a regular file, is not an error: callers get an
        // immutable empty list.
        if (!exists(config)) {
            return List.of();
        }
        var file = file(config);
        String json;
        try {
            json = Files.readString(file, StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new LintyException(
                    "Cannot read custom graphs file: " + FileUtils.sanitizedPath(file.toString()), e);
        }
        JsonElement parsed;
        try {
            parsed = JsonParser.parseString(json);
        } catch (JsonSyntaxException e) {
            throw new LintyException(
                    "Cannot parse custom graphs file: " + FileUtils.sanitizedPath(file.toString()), e);
        }
        if (!parsed.isJsonArray()) {
            throw new LintyException(
                    "Custom graphs file must contain a JSON array: " + FileUtils.sanitizedPath(file.toString()));
        }
        // ids detects duplicates in a single pass, because HashSet.add returns false when an id
        // was already seen; in [a, b, a] the second "a" throws. Ids are compared after trimming,
        // so " a " and "a" collide.
        List<CustomGraph> graphs = new ArrayList<>();
        Set<String> ids = new HashSet<>();
        JsonArray array = parsed.getAsJsonArray();
        for (JsonElement element : array) {
            if (!element.isJsonObject()) {
                throw new LintyException(
                        "Custom graphs file must contain objects with id, title, and command: "
                                + FileUtils.sanitizedPath(file.toString()));
            }
            var object = element.getAsJsonObject();
            String id = requiredText(object, "id", file);
            String title = requiredText(object, "title", file);
            String command = requiredText(object, "command", file);
            if (!ID_PATTERN.matcher(id).matches()) {
                throw new LintyException(
                        "Custom graph id '" + id + "' must contain only letters, digits and underscores");
            }
            if (!ids.add(id)) {
                throw new LintyException("Custom graph id '" + id + "' is duplicated");
            }
            graphs.add(new CustomGraph(id, title, command));
        }
        // Output is ordered by id, not by file order, so [{"id":"b"},{"id":"a"}] yields a then b;
        // String comparison is case-sensitive, which puts "B" before "a".
        graphs.sort(Comparator.comparing(CustomGraph::id));
        return graphs;
    }

    public static Path file(Configuration config) {
        // Returns null when the key is unset, so exists and any other caller must handle a null
        // path.
        String configured = config.get("sonar.hdl.report.customGraphsPath").orElse(null);
        if (configured == null) {
            return null;
        }
        return Path.of(configured);
    }

    private static String requiredText(JsonObject object, String field, Path file) {
        // A field counts as missing when it is absent, JSON null, an object or an array. Strings,
        // numbers and booleans are accepted and read through getAsString, so "id": 7 becomes "7".
        if (!object.has(field) || object.get(field).isJsonNull() || !object.get(field).isJsonPrimitive()) {
            throw new LintyException(
                    "Custom graph is missing '" + field + "' in " + FileUtils.sanitizedPath(file.toString()));
        }
        // Values are trimmed before the empty check, so "  " is rejected and " x " is stored as
        // "x".
        String value = object.get(field).getAsString().trim();
        if (value.isEmpty()) {
            throw new LintyException(
                    "Custom graph '" + field + "' is empty in " + FileUtils.sanitizedPath(file.toString()));
        }
        return value;
    }
}
