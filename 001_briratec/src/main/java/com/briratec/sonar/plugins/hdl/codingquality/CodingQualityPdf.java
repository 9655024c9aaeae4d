/*
 * Builds the coding-quality PDF through external tools. First, page sources are written under
 * reportDir/pdf with the bundled config, stylesheet and logo, and sphinx-build turns them into one
 * HTML page that headless Chromium prints. The first PDF's pages tree and named destinations are
 * then parsed to find each section's page. Those numbers are stamped into the HTML contents table,
 * and Chromium prints again. All tool output is appended to logs/output.log, and any failure
 * surfaces as CodingQualityReport.Failure.
 */
package com.briratec.sonar.plugins.hdl.codingquality;

import com.google.gson.JsonObject;
import com.briratec.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Renders the Sphinx coding-quality PDF with headless Chromium. */
public final class CodingQualityPdf {

  static final String FILE_NAME = "linty-coding-quality.pdf";
  /**
   * When this activate script exists, sphinx-build runs inside its environment through bash;
   * otherwise it is looked up on PATH.
   */
  private static final String VENV = "/opt/sonar-scanner/sphinx/bin/activate";
  /**
   * Names are tried in this order, and each name is searched across all PATH directories before
   * the next name is tried.
   */
  private static final String[] BROWSERS = {"chromium", "chromium-browser", "google-chrome", "google-chrome-stable"};
  private static final DateTimeFormatter GENERATED_AT = DateTimeFormatter.ofPattern("MMMM dd, yyyy 'at' HH:mm:ss", Locale.US);
  /**
   * Matches a pages-tree node: group 1 is its object number and group 2 the raw contents of its
   * /Kids array. Only generation 0 and this exact key order are recognized.
   */
  private static final Pattern PAGE_NODE = Pattern.compile("(\\d+) 0 obj\\s*<<\\s*/Type /Pages\\s*/Count \\d+\\s*/Kids \\[([^\\]]*)\\]");
  private static final Pattern OBJECT_REFERENCE = Pattern.compile("(\\d+) 0 R");
  /**
   * Matches a named destination such as "/intro [12 0 R", capturing the name and the object number
   * of the page it points to.
   */
  private static final Pattern DESTINATION = Pattern.compile("/([A-Za-z0-9_-]+) \\[(\\d+) 0 R");
  /**
   * DOTALL lets the table span lines, and the lazy match stops at the first closing table tag.
   */
  private static final Pattern CONTENTS_TABLE = Pattern.compile("(<table class=\"docutils linty-pdf-contents\">.*?</table>)", Pattern.DOTALL);
  /**
   * The five groups let the replacement insert a page span between the link text and the closing
   * tag.
   */
  private static final Pattern CONTENTS_LINK = Pattern.compile("(<a href=\"#)([^\"]+)(\">)([^<]*)(</a>)");

  private CodingQualityPdf() {
  }

  /** Generates the PDF and reports its saved path. */
  static void generate(
    Path reportDir, String projectName, String projectVersion, String projectKey,
    List<JsonObject> languages, Map<String, String> measures,
    List<JsonObject> openIssues, List<JsonObject> acceptedIssues, List<JsonObject> falsePositiveIssues
  ) {
    String browser = findBrowser();
    if (browser == null) {
      throw new CodingQualityReport.Failure("Coding quality PDF generation failed: Chromium was not found.");
    }

    // A null or blank project name falls back to the project key.
    String name = projectName != null && !projectName.isBlank() ? projectName : projectKey;
    String version = projectVersion == null ? "" : projectVersion;
    CodingQualityPages.writePdf(
      reportDir, name, version, lintyVersion(), GENERATED_AT.format(LocalDateTime.now()),
      projectKey, languages, measures, openIssues, acceptedIssues, falsePositiveIssues
    );

    Path source = reportDir.resolve("pdf");
    Path build = reportDir.resolve("pdf-build");
    copyResource("coding-quality-pdf/conf.py", source.resolve("conf.py"));
    copyResource("coding-quality-pdf/print.css", source.resolve("_static").resolve("style").resolve("print.css"));
    copyResource("coding-quality-pdf/linty-logo.png", source.resolve("_static").resolve("images").resolve("linty-logo.png"));

    Path log = reportDir.resolve("logs").resolve("output.log");
    try {
      Files.createDirectories(log.getParent());
    } catch (IOException exception) {
      throw new CodingQualityReport.Failure("Cannot create " + log.getParent());
    }
    String failure = "Coding quality PDF generation failed. Check " + log;
    run(sphinxCommand(source, build), reportDir, log, failure);

    // The contents' page numbers are read from Chromium's first PDF,
    // stamped into the HTML, and the HTML is then printed again.
    Path html = build.resolve("index.html");
    Path output = reportDir.resolve("build").resolve("html").resolve(FILE_NAME);
    Path profile = build.resolve("chrome-profile");
    try {
      Files.createDirectories(output.getParent());
      Files.createDirectories(profile);
      // Removing any earlier PDF makes the existence and size checks below reflect only this
      // print.
      Files.deleteIfExists(output);
    } catch (IOException exception) {
      throw new CodingQualityReport.Failure("Cannot write " + output);
    }
    run(chromeCommand(browser, html, output, profile), reportDir, log, failure);
    try {
      // Chromium can exit with status 0 without writing a usable file, so an absent or empty PDF
      // is treated as failure.
      if (!Files.isRegularFile(output) || Files.size(output) == 0) {
        throw new CodingQualityReport.Failure(failure);
      }
      // The page is reprinted only if at least one contents link was stamped; otherwise the first
      // PDF is final.
      if (stampContentsPageNumbers(html, output)) {
        Files.deleteIfExists(output);
        run(chromeCommand(browser, html, output, profile), reportDir, log, failure);
        if (!Files.isRegularFile(output) || Files.size(output) == 0) {
          throw new CodingQualityReport.Failure(failure);
        }
      }
    } catch (IOException exception) {
      throw new CodingQualityReport.Failure(failure);
    }

    String message = "Coding Quality PDF successfully generated: " + FileUtils.sanitizedPath(output.toAbsolutePath().toString());
    System.out.println(message);
    try {
      Files.writeString(log, message + System.lineSeparator(), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    } catch (IOException exception) {
      throw new CodingQualityReport.Failure("Cannot write " + log);
    }
  }

  private static boolean stampContentsPageNumbers(Path html, Path pdf) throws IOException {
    // ISO-8859-1 maps every byte to one character, so the binary PDF reads without decoding errors
    // and its ASCII syntax stays matchable.
    Map<String, Integer> pages = destinationPages(Files.readString(pdf, StandardCharsets.ISO_8859_1));
    if (pages.isEmpty()) {
      return false;
    }
    String document = Files.readString(html);
    Matcher table = CONTENTS_TABLE.matcher(document);
    if (!table.find()) {
      return false;
    }
    Matcher link = CONTENTS_LINK.matcher(table.group(1));
    StringBuilder stamped = new StringBuilder();
    boolean changed = false;
    while (link.find()) {
      Integer page = pages.get(link.group(2));
      if (page == null) {
        // Links without a known page are copied back unchanged; quoteReplacement keeps '$' and '\'
        // in the text from being read as group references.
        link.appendReplacement(stamped, Matcher.quoteReplacement(link.group()));
        continue;
      }
      changed = true;
      link.appendReplacement(
        stamped,
        Matcher.quoteReplacement(link.group(1) + link.group(2) + link.group(3) + link.group(4)
          + "<span class=\"linty-pdf-contents-page\">" + page + "</span>" + link.group(5))
      );
    }
    // Returning before appendTail leaves the HTML file untouched.
    if (!changed) {
      return false;
    }
    link.appendTail(stamped);
    // Splices the stamped table over the original. For example, a link with text "Intro" whose
    // anchor lands on page 3 becomes the same link with <span
    // class="linty-pdf-contents-page">3</span> after "Intro".
    Files.writeString(html, document.substring(0, table.start(1)) + stamped + document.substring(table.end(1)));
    return true;
  }

  /** 1-based physical page of every labelled PDF destination, in order of appearance. */
  static Map<String, Integer> destinationPages(String pdf) {
    // The root of the pages tree is the "/Type /Pages" node that no other
    // node lists as a kid; its leaf pages are numbered in tree order.
    Map<Integer, List<Integer>> kids = new LinkedHashMap<>();
    // Collects every object listed as a kid anywhere, so a pages node missing from this set is a
    // root.
    Set<Integer> nested = new HashSet<>();
    Matcher nodes = PAGE_NODE.matcher(pdf);
    while (nodes.find()) {
      List<Integer> children = new ArrayList<>();
      Matcher child = OBJECT_REFERENCE.matcher(nodes.group(2));
      while (child.find()) {
        int id = Integer.parseInt(child.group(1));
        children.add(id);
        nested.add(id);
      }
      // Objects that never become keys here are treated as leaf pages by assignPages.
      kids.put(Integer.parseInt(nodes.group(1)), children);
    }
    Integer root = null;
    for (Integer id : kids.keySet()) {
      if (!nested.contains(id)) {
        root = id;
        break;
      }
    }
    // With no recognizable pages tree, no page is known and stamping is skipped.
    if (root == null) {
      return Map.of();
    }
    Map<Integer, Integer> pageOfObject = new HashMap<>();
    // The one-element array is a counter shared across the recursion. For example, root 2 with
    // kids [3, 4], node 3 with kids [5, 6] and node 4 with kids [7] number objects 5, 6 and 7 as
    // pages 1, 2 and 3.
    assignPages(root, kids, pageOfObject, new int[] {1});
    Map<String, Integer> destinations = new LinkedHashMap<>();
    Matcher destination = DESTINATION.matcher(pdf);
    while (destination.find()) {
      Integer page = pageOfObject.get(Integer.parseInt(destination.group(2)));
      if (page != null) {
        // For a repeated name the first occurrence wins, and destinations that point to objects
        // other than numbered pages are ignored.
        destinations.putIfAbsent(destination.group(1), page);
      }
    }
    return destinations;
  }

  /**
   * Walks depth-first in kid order and numbers each object that has no kids list as the next page.
   */
  private static void assignPages(int id, Map<Integer, List<Integer>> kids, Map<Integer, Integer> pageOfObject, int[] nextPage) {
    List<Integer> children = kids.get(id);
    if (children == null) {
      pageOfObject.put(id, nextPage[0]);
      nextPage[0]++;
      return;
    }
    for (int child : children) {
      assignPages(child, kids, pageOfObject, nextPage);
    }
  }

  /**
   * The singlehtml builder writes the index.html that Chromium prints. Paths are shell-quoted only
   * in the bash form, where they pass through a command string.
   */
  private static List<String> sphinxCommand(Path source, Path build) {
    if (Files.isRegularFile(Path.of(VENV))) {
      return List.of(
        "bash",
        "-c",
        "source " + shellQuote(VENV)
          + " && sphinx-build -b singlehtml " + shellQuote(source.toString()) + " " + shellQuote(build.toString())
      );
    }
    return List.of("sphinx-build", "-b", "singlehtml", source.toString(), build.toString());
  }

  /**
   * The profile directory inside the build directory gives each run its own user data, and the
   * page is passed as a file URI.
   */
  private static List<String> chromeCommand(String browser, Path html, Path pdf, Path profile) {
    List<String> command = new ArrayList<>();
    command.add(browser);
    command.add("--headless");
    command.add("--disable-gpu");
    command.add("--no-sandbox");
    command.add("--disable-dev-shm-usage");
    command.add("--hide-scrollbars");
    command.add("--no-pdf-header-footer");
    command.add("--user-data-dir=" + profile.toAbsolutePath());
    command.add("--print-to-pdf=" + pdf.toAbsolutePath());
    command.add(html.toAbsolutePath().toUri().toString());
    return command;
  }

  /**
   * Output and errors are merged and appended to one log shared by all runs. The call blocks until
   * the process exits, and a non-zero status throws the given failure.
   */
  private static void run(List<String> command, Path directory, Path log, String failure) {
    ProcessBuilder builder = new ProcessBuilder(command);
    builder.directory(directory.toFile());
    builder.redirectErrorStream(true);
    builder.redirectOutput(ProcessBuilder.Redirect.appendTo(log.toFile()));
    try {
      if (builder.start().waitFor() != 0) {
        throw new CodingQualityReport.Failure(failure);
      }
    } catch (IOException exception) {
      throw new CodingQualityReport.Failure(failure);
    } catch (InterruptedException exception) {
      // Restores the interrupt flag before failing, so callers can still see the interruption.
      Thread.currentThread().interrupt();
      throw new CodingQualityReport.Failure("Coding quality PDF generation was interrupted");
    }
  }

  /**
   * A resource absent from the classpath fails generation. Parent directories are created, and an
   * existing target is overwritten.
   */
  private static void copyResource(String resource, Path target) {
    try (InputStream input = CodingQualityPdf.class.getClassLoader().getResourceAsStream(resource)) {
      if (input == null) {
        throw new CodingQualityReport.Failure("Cannot read " + resource);
      }
      Files.createDirectories(target.getParent());
      Files.copy(input, target, StandardCopyOption.REPLACE_EXISTING);
    } catch (IOException exception) {
      throw new CodingQualityReport.Failure("Cannot write " + target);
    }
  }

  /**
   * Returns an empty string when the properties file or its version key is missing or unreadable,
   * so the version never stops generation.
   */
  private static String lintyVersion() {
    try (InputStream input = CodingQualityPdf.class.getClassLoader().getResourceAsStream("linty-version.properties")) {
      if (input == null) {
        return "";
      }
      Properties properties = new Properties();
      properties.load(input);
      return properties.getProperty("version", "");
    } catch (IOException exception) {
      return "";
    }
  }

  /**
   * Returns null when PATH is unset or empty or no candidate is an executable file, which makes
   * generate throw.
   */
  private static String findBrowser() {
    String path = System.getenv("PATH");
    if (path == null || path.isEmpty()) {
      return null;
    }
    for (String name : BROWSERS) {
      for (String directory : path.split(File.pathSeparator)) {
        File executable = new File(directory, name);
        if (executable.isFile() && executable.canExecute()) {
          return executable.getAbsolutePath();
        }
      }
    }
    return null;
  }

  /**
   * Wraps the value in single quotes and turns each inner quote into '\'' (close, escaped quote,
   * reopen); for example, a'b becomes 'a'\''b'.
   */
  private static String shellQuote(String value) {
    return "'" + value.replace("'", "'\\''") + "'";
  }
}
