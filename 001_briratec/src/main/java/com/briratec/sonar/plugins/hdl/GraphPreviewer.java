/*
 * Optional step that renders graph payloads to SVG with a Chromium-family browser run headless. It
 * finds pages ending in _graph.html under graphsDir and pairs each with its sibling .lintygraph
 * file. All payloads are embedded in one temporary HTML page that loads the report's viewer
 * script, and the DOM the browser dumps is read back. Every base64 block found there is decoded
 * and written beside its graph. Messages and browser stderr are appended to the log file, and the
 * temporary page and profile directory are removed whatever the outcome.
 */
package com.briratec.sonar.plugins.hdl;

import com.briratec.utils.LintyException;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.jspecify.annotations.Nullable;
import org.sonar.api.config.Configuration;

/**
 * Writes "<name>.svg" next to every "<name>_graph.html" page. The SVG is drawn by the same
 * linty-viewer.js as the pages, run once in headless Chromium over a page that holds all graphs.
 */
public final class GraphPreviewer {

  /**
   * Previews stay off unless this setting is present and true.
   */
  static final String GENERATE_SVG_PREVIEWS_KEY = "sonar.hdl.report.generateSvgPreviews";

  /**
   * Names are tried in this order, each across every PATH entry, so an earlier name found anywhere
   * on PATH beats a later name in an earlier directory.
   */
  private static final String[] BROWSERS = {"chromium", "chromium-browser", "google-chrome", "google-chrome-stable"};
  /**
   * Group 1 is the index into the sorted graph list. Group 2 is the base64 body, which the pattern
   * allows to be empty.
   */
  private static final Pattern OUTPUT = Pattern.compile("<pre id=\"svg-(\\d+)\">([A-Za-z0-9+/=]*)</pre>");

  private GraphPreviewer() {
  }

  public static void generateSvgPreviews(Configuration config, File reportDir, File graphsDir, File logFile) {
    if (!config.getBoolean(GENERATE_SVG_PREVIEWS_KEY).orElse(false)) {
      return;
    }
    String browser = findBrowser();
    if (browser == null) {
      log(logFile, "SVG previews skipped: Chromium was not found.");
      return;
    }
    List<Path> graphs;
    try (Stream<Path> stream = Files.walk(graphsDir.toPath())) {
      // Example: a/x_graph.html maps to a/x.lintygraph and is kept only if that file exists.
      // Sorting fixes each graph's index, which the page uses in its element ids.
      graphs = stream
        .filter(p -> p.getFileName().toString().endsWith("_graph.html"))
        .map(p -> p.resolveSibling(p.getFileName().toString().replaceAll("_graph\\.html$", ".lintygraph")))
        .filter(Files::isRegularFile)
        .sorted()
        .toList();
    } catch (IOException e) {
      throw new LintyException("Cannot list graphs", e);
    }
    if (graphs.isEmpty()) {
      return;
    }
    // Declared before the try so the finally block can remove whichever of the two was created
    // before a failure.
    @Nullable Path page = null;
    @Nullable Path profile = null;
    try {
      page = Files.createTempFile("graph-previews", ".html");
      profile = Files.createTempDirectory("graph-previews");
      Files.writeString(page, page(reportDir, graphs), StandardCharsets.UTF_8);
      // A fresh user-data directory keeps the browser off any existing profile. Stderr is appended
      // to the log file, while stdout carries the dumped DOM.
      Process process = new ProcessBuilder(browser, "--headless", "--disable-gpu", "--no-sandbox",
          "--disable-dev-shm-usage", "--user-data-dir=" + profile, "--dump-dom", page.toUri().toString())
        .redirectError(ProcessBuilder.Redirect.appendTo(logFile))
        .start();
      // Stdout is read to its end before waitFor, so a large DOM cannot fill the pipe and leave
      // the browser blocked.
      String dom = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
      process.waitFor();
      Matcher matcher = OUTPUT.matcher(dom);
      int written = 0;
      // A graph whose toSvg call threw still leaves an empty pre element, which the pattern
      // matches and which is written as an empty .svg file.
      while (matcher.find()) {
        // The index in svg-N is the position in the sorted list that page() used for graph-N.
        Path graph = graphs.get(Integer.parseInt(matcher.group(1)));
        // Example: x.lintygraph becomes x.svg in the same directory.
        String name = graph.getFileName().toString().replaceAll("\\.lintygraph$", ".svg");
        Files.write(graph.resolveSibling(name), Base64.getDecoder().decode(matcher.group(2)));
        written++;
      }
      // The count written can be lower than graphs.size() when the dumped DOM lacks some pre
      // elements.
      log(logFile, "SVG previews: " + written + " of " + graphs.size() + " written.");
    } catch (IOException e) {
      throw new LintyException("Cannot generate SVG previews", e);
    } catch (InterruptedException e) {
      // Restores the interrupt flag before rethrowing, so callers can still see that the thread
      // was interrupted.
      Thread.currentThread().interrupt();
      throw new LintyException("SVG preview generation was interrupted", e);
    } finally {
      deleteQuietly(page);
      deleteQuietly(profile);
    }
  }

  /**
   * Each graph is embedded as JSON ("</" escaped so no script element ends early) and turned into
   * a base64 "<pre>" by the viewer's toSvg.
   */
  private static String page(File reportDir, List<Path> graphs) throws IOException {
    StringBuilder html = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"UTF-8\"></head><body>\n");
    html.append("<script src=\"")
      .append(new File(reportDir, "_static/js/linty-viewer.js").toURI())
      .append("\"></script>\n");
    // Index i becomes the id graph-i, matching each graph's position in the sorted list.
    for (int i = 0; i < graphs.size(); i++) {
      html.append("<script type=\"application/json\" id=\"graph-").append(i).append("\">")
        .append(Files.readString(graphs.get(i), StandardCharsets.UTF_8).replace("</", "<\\/"))
        .append("</script>\n");
    }
    // btoa accepts only Latin-1 text, so encodeURIComponent followed by unescape first turns the
    // SVG into UTF-8 bytes. Each output pre gets the svg- id matching its source script.
    html.append("""
      <script>
        document.querySelectorAll('script[type="application/json"]').forEach(function (json) {
          var out = document.createElement('pre');
          out.id = json.id.replace('graph-', 'svg-');
          try {
            var svg = LintyViewer.toSvg(JSON.parse(json.textContent)).svg;
            out.textContent = btoa(unescape(encodeURIComponent(svg)));
          } catch (e) {
            console.error(json.id + ': ' + e);
          }
          document.body.appendChild(out);
        });
      </script>
      </body></html>
      """);
    return html.toString();
  }

  private static void log(File logFile, String message) {
    // Appends to the log, creating it if needed; a failed write aborts the whole preview step with
    // a LintyException.
    try {
      Files.writeString(logFile.toPath(), message + System.lineSeparator(), StandardCharsets.UTF_8,
          StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    } catch (IOException e) {
      throw new LintyException("Cannot write " + logFile, e);
    }
  }

  private static @Nullable String findBrowser() {
    String path = System.getenv("PATH");
    // Without a PATH variable no directory is searched, and the previews are skipped.
    if (path == null) {
      return null;
    }
    for (String name : BROWSERS) {
      for (String directory : path.split(File.pathSeparator)) {
        File executable = new File(directory, name);
        // The first hit is returned as an absolute path, so the process is started without relying
        // on PATH lookup.
        if (executable.canExecute()) {
          return executable.getAbsolutePath();
        }
      }
    }
    return null;
  }

  private static void deleteQuietly(@Nullable Path path) {
    if (path == null) {
      return;
    }
    try (Stream<Path> stream = Files.walk(path)) {
      // Reverse order deletes the files in a directory before the directory itself. The same walk
      // also covers the single temporary page, and the result of each delete is ignored.
      stream.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
    } catch (IOException e) {
      // Temporary files only
    }
  }
}
