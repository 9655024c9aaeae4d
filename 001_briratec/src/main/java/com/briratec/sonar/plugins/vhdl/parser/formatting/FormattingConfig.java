package com.briratec.sonar.plugins.vhdl.parser.formatting;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Reads the workspace's {@code .linty/formatting.yml} ({@code vhdl.indentation},
 * {@code vhdl.keyword-case}).
 *
 * <p>The parser is a minimal reader for that one nested-mapping shape — indented
 * {@code key: value} lines under a language section — not a general YAML
 * implementation. {@link #defaults()} (two spaces, keep case) is used when the file
 * is absent or unreadable; a missing or malformed value falls back to its default.
 *
 * <p>Results are cached per config file on its modification time and size, so a
 * request does not re-read an unchanged file.
 */
public final class FormattingConfig {

  /** The default indentation. */
  static final int DEFAULT_INDENTATION = 2;

  /** The value-case mode of the {@code keyword-case} setting. */
  public enum KeywordCase {
    /** Lowercase reserved words. */
    LOWERCASE,
    /** Uppercase reserved words. */
    UPPERCASE,
    /** Leave reserved words as written. */
    KEEP;

    static KeywordCase parse(String value) {
      if (value == null) {
        return KEEP;
      }
      // Matching is case-insensitive and uses Locale.ROOT, so the result does not depend on the
      // default locale. Any unknown word falls back to KEEP.
      switch (value.toLowerCase(Locale.ROOT)) {
        case "lowercase":
          return LOWERCASE;
        case "uppercase":
          return UPPERCASE;
        case "keep":
        default:
          return KEEP;
      }
    }
  }

  /** Cached configurations keyed by config file path, checked against mtime and size. */
  private static final ConcurrentHashMap<String, Cached> CACHE = new ConcurrentHashMap<>();

  private final int indentation;
  private final KeywordCase keywordCase;

  private FormattingConfig(int indentation, KeywordCase keywordCase) {
    this.indentation = indentation;
    this.keywordCase = keywordCase;
  }

  /**
   * The configuration for the given workspace, found as {@code <workspace>/.linty/
   * formatting.yml}, cached on the file's modification time and size. A {@code null}
   * or blank workspace, a missing file, or an unreadable one yields
   * {@link #defaults()}.
   *
   * @param workspace the workspace root, or {@code null}
   *
   * @return the resolved configuration
   */
  public static FormattingConfig load(String workspace) {
    if (workspace == null || workspace.isBlank()) {
      return defaults();
    }
    try {
      Path root = Path.of(workspace);
      // A path that is not a directory resolves against its parent.
      if (!Files.isDirectory(root)) {
        // For a relative single name such as file.vhd the parent is null, which the next check
        // turns into the defaults.
        root = root.getParent();
      }
      if (root == null) {
        return defaults();
      }
      Path file = root.resolve(".linty").resolve("formatting.yml");
      // The normalized absolute path is the cache key, so different spellings of one path share an
      // entry.
      String key = file.toAbsolutePath().normalize().toString();
      if (!Files.isRegularFile(file)) {
        // A deleted file drops its cache entry.
        CACHE.remove(key);
        return defaults();
      }
      long modified = Files.getLastModifiedTime(file).toMillis();
      long size = Files.size(file);
      Cached cached = CACHE.get(key);
      // Both the modification time and the size must match; a change that alters either one forces
      // a re-read.
      if (cached != null && cached.modified == modified && cached.size == size) {
        return cached.config;
      }
      // A file that is not valid UTF-8 makes readString throw an IOException, which yields the
      // defaults.
      FormattingConfig config = parse(Files.readString(file));
      CACHE.put(key, new Cached(modified, size, config));
      return config;
    } catch (InvalidPathException | IOException ex) {
      // A bad workspace string or an unreadable file falls back to the defaults.
      return defaults();
    }
  }

  /**
   * Parse the mapping text into a configuration. Only keys under the {@code vhdl}
   * section are read; a {@code verilog} or {@code tcl} header starts another section.
   */
  static FormattingConfig parse(String yaml) {
    int indentation = DEFAULT_INDENTATION;
    KeywordCase keywordCase = KeywordCase.KEEP;
    if (yaml == null) {
      return new FormattingConfig(indentation, keywordCase);
    }
    String section = null;
    int sectionIndent = -1;
    // \R splits on any line break, so LF, CRLF and CR files parse the same way.
    for (String raw : yaml.split("\\R")) {
      // Indent is measured on the raw line and counts spaces only, so a tab-indented key has
      // indent 0.
      int indent = leadingSpaces(raw);
      String line = stripComment(raw).strip();
      if (line.isEmpty()) {
        continue;
      }
      int colon = line.indexOf(':');
      // Lines with no colon, or that start with one, are skipped.
      if (colon <= 0) {
        continue;
      }
      String name = line.substring(0, colon).strip().toLowerCase(Locale.ROOT);
      String value = unquote(line.substring(colon + 1).strip());
      // Only a language name with nothing after the colon opens a section.
      if (value.isEmpty()
        && ("vhdl".equals(name) || "verilog".equals(name) || "tcl".equals(name))) {
        // A language-section header.
        section = name;
        sectionIndent = indent;
        continue;
      }
      // Keys before any header, or not indented deeper than the header, belong to no section.
      // Example: under a header at column 0, indentation: 4 at column 2 is read, but at column 0
      // it is not.
      if (section == null || indent <= sectionIndent) {
        continue;
      }
      // A key nested under the vhdl section.
      if ("vhdl".equals(section)) {
        if ("indentation".equals(name)) {
          indentation = indentation(value);
        } else if ("keyword-case".equals(name)) {
          keywordCase = KeywordCase.parse(value);
        }
      }
    }
    return new FormattingConfig(indentation, keywordCase);
  }

  /**
   * The defaults: {@link #DEFAULT_INDENTATION} and keeping the source case.
   */
  static FormattingConfig defaults() {
    return new FormattingConfig(DEFAULT_INDENTATION, KeywordCase.KEEP);
  }

  /**
   * The indentation, in columns — always at least 1 (a bad value falls back to the
   * default).
   *
   * @return the indentation width
   */
  public int indentation() {
    return indentation;
  }

  /**
   * The keyword-case mode.
   *
   * @return the keyword case
   */
  public KeywordCase keywordCase() {
    return keywordCase;
  }

  private static int leadingSpaces(String line) {
    int i = 0;
    while (i < line.length() && line.charAt(i) == ' ') {
      i++;
    }
    return i;
  }

  private static int indentation(String value) {
    try {
      int parsed = Integer.parseInt(value);
      // Values below 1 or not an integer give the default: 0 or 4.0 yields 2, while 4 yields 4.
      return parsed >= 1 ? parsed : DEFAULT_INDENTATION;
    } catch (NumberFormatException ex) {
      return DEFAULT_INDENTATION;
    }
  }

  /** The line up to the first {@code #} outside quotes, or the whole line. */
  private static String stripComment(String line) {
    boolean inSingle = false;
    boolean inDouble = false;
    for (int i = 0; i < line.length(); i++) {
      char c = line.charAt(i);
      // A quote of one kind inside a run of the other does not toggle, so a # inside either
      // quoting is kept. For example, key: "a#b" keeps a#b.
      if (c == '\'' && !inDouble) {
        inSingle = !inSingle;
      } else if (c == '"' && !inSingle) {
        inDouble = !inDouble;
      } else if (c == '#' && !inSingle && !inDouble) {
        return line.substring(0, i);
      }
    }
    return line;
  }

  private static String unquote(String value) {
    // A lone quote character is left as is.
    if (value.length() >= 2) {
      char first = value.charAt(0);
      char last = value.charAt(value.length() - 1);
      if ((first == '"' && last == '"') || (first == '\'' && last == '\'')) {
        // The quoted text is stripped too, so " 4 " yields 4.
        return value.substring(1, value.length() - 1).strip();
      }
    }
    return value;
  }

  /** A cached config with the file mtime + size it was read at. */
  private record Cached(long modified, long size, FormattingConfig config) {
  }
}
