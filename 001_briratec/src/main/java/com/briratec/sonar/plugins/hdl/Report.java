/*
 * Base class for HDL report generators that write pages, graph files and code-lens JSON under the
 * report directory taken from the configuration, and that build the HTML fragments those pages
 * embed. Subclasses implement the four abstract methods and call the protected writers. writeGraph
 * pairs a Gson-serialized .lintygraph file with an HTML viewer page built from
 * GRAPH_HTML_TEMPLATE. Every link is rooted at urlPath(), so an empty setting gives root-relative
 * links such as "/reports/x.html". Write failures are rethrown as LintyException carrying the
 * sanitized file path.
 */
package com.briratec.sonar.plugins.hdl;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.briratec.utils.FileUtils;
import com.briratec.utils.LintyException;
import com.briratec.yosys.objects.YosysFlipFlop;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.stream.Collectors;

import org.jspecify.annotations.Nullable;
import org.sonar.api.config.Configuration;

public abstract class Report {

  /**
   * Built with default GsonBuilder settings, so JSON is written compactly; one instance serves
   * every report because Gson is stateless once created.
   */
  private static final Gson GSON = new GsonBuilder().create();

  /**
   * Filled by String.format in graphHtml with three %s values in order: the report root for the
   * home link, the graph name for the .lintygraph href, and the report root again for the viewer
   * script; CSS percent signs are doubled for that reason. With a "preview" query parameter the
   * page drops the home link and retries each animation frame until the viewer's shadow root has
   * #paper, then injects one style that hides the toolbars.
   */
  protected static String GRAPH_HTML_TEMPLATE /* formatted */ = """
      <!DOCTYPE html>
      <html lang="en">

      <head>
        <meta charset="UTF-8" />
        <meta name="viewport" content="width=device-width, initial-scale=1.0" />
        <script>
          if (new URLSearchParams(location.search).has('preview')) {
            document.documentElement.classList.add('linty-graph-preview');
          }
        </script>
        <style>
          html, body {
            margin: 0;
            height: 100%%;
            overflow: hidden;
            background-color: #1e1e1e;
          }
          linty-viewer {
            display: block;
            width: 100%%;
            height: 100%%;
            overflow: hidden;
          }
          a.linty-home {
            position: fixed;
            left: 16px;
            bottom: 16px;
            z-index: 10000;
            display: flex;
            align-items: center;
            justify-content: center;
            width: 44px;
            height: 44px;
            border-radius: 12px;
            background: #164a56;
            color: #f4fbfd;
            box-shadow: 0 8px 22px rgba(14, 51, 64, 0.45);
            text-decoration: none;
          }
          a.linty-home svg {
            width: 22px;
            height: 22px;
            fill: currentColor;
          }
          a.linty-home:hover {
            filter: brightness(1.08);
            color: #fff;
          }
          html.linty-graph-preview a.linty-home {
            display: none !important;
          }
        </style>
      </head>

      <body>
        <a class="linty-home" href="%s/index.html" aria-label="Home" title="Home">
          <svg viewBox="0 0 24 24" aria-hidden="true" focusable="false"><path d="M12 3.2 3 11.1h2.1V21h5.3v-6.2h3.2V21h5.3V11.1H21L12 3.2z"/></svg>
        </a>
        <linty-viewer href="./%s.lintygraph"></linty-viewer>
        <script src="%s/_static/js/linty-viewer.js"></script>
        <script>
          if (new URLSearchParams(location.search).has('preview')) {
            const home = document.querySelector('a.linty-home');
            if (home) {
              home.remove();
            }
            const viewer = document.querySelector('linty-viewer');
            const apply = () => {
              const root = viewer && viewer.shadowRoot;
              if (!root || !root.querySelector('#paper')) {
                requestAnimationFrame(apply);
                return;
              }
              if (root.querySelector('style[data-preview]')) {
                return;
              }
              const style = document.createElement('style');
              style.dataset.preview = '';
              style.textContent = `
                .flex-horizontal-center,
                .linty-domain-toolbar,
                .linty-fsm-toolbar,
                .linty-logic-circuit-toolbar,
                .joint-navigator {
                  display: none !important;
                }
                #paper {
                  padding-top: 0 !important;
                }
                .joint-paper-scroller {
                  overflow: hidden !important;
                  scrollbar-width: none;
                }
              `;
              root.append(style);
            };
            apply();
          }
        </script>
      </body>

      </html>
      """;

  private final Configuration config;
  private final LintyPaths lintyPaths;

  public Report(Configuration config) {
    // LintyPaths is derived from the same configuration and supplies every output directory used
    // below.
    this.lintyPaths = new LintyPaths(config);
    this.config = config;
  }

  public abstract void generate();

  public abstract String fileName();

  public abstract String title();

  public abstract String summary();

  protected void writeMainReport(final String content, String filename) {
    // The file goes straight into reportsDir(); directories are not created here, so a missing
    // parent surfaces as a LintyException from writeFile.
    writeFile(content, new File(this.reportsDir() + File.separator + filename));
  }

  protected void writeChildReport(final String content, String path) {
    // Same as writeMainReport, but path may carry subdirectories relative to reportsDir().
    writeFile(content, new File(this.reportsDir() + File.separator + path));
  }

  protected void writeGraph(final Graph graph, String fileName) {
    writeGraph(graph, fileName, null);
  }

  /**
   * Example: fileName "fsm" with path "top" writes graphsDir/top/fsm.lintygraph and
   * graphsDir/top/fsm_graph.html; both must share a directory because the page loads
   * "./fsm.lintygraph".
   */
  protected void writeGraph(final Graph graph, String fileName, @Nullable String path) {
    String content = graphHtml(fileName);
    String fullPath = this.graphsDir() + File.separator;
    if (path != null) {
      fullPath += path + File.separator;
    }
    writeJson(graph, new File(fullPath + fileName + ".lintygraph"));
    writeFile(content, new File(fullPath + fileName + "_graph.html"));
  }

  protected void writeCodeLenses(final JsonArray codeLenses, String fileName) {
    writeJson(codeLenses, new File(this.codelensDir() + File.separator + fileName + ".json"));
  }

  private void writeJson(final Object value, File file) {
    // UTF-8 is set explicitly so output does not depend on the platform default charset.
    try (BufferedWriter writer = new BufferedWriter(new FileWriter(file, java.nio.charset.StandardCharsets.UTF_8))) {
      GSON.toJson(value, writer);
    } catch (IOException e) {
      throw new LintyException("Cannot generate '" + FileUtils.sanitizedPath(file.getPath()) + "' report", e);
    }
  }

  protected String graphHtml(String fileName) {
    // Example: urlPath "docs/hdl" gives "/docs/hdl", so the home link is "/docs/hdl/index.html"
    // and the script "/docs/hdl/_static/js/linty-viewer.js"; an empty urlPath yields
    // "/index.html".
    String reportRoot = urlPath().isEmpty() ? "" : "/" + urlPath();
    return String.format(
      GRAPH_HTML_TEMPLATE,
      reportRoot,
      fileName,
      reportRoot
    );
  }

  protected void writeFile(final String content, File file) {
    try (BufferedWriter writer = new BufferedWriter(new FileWriter(file, java.nio.charset.StandardCharsets.UTF_8))) {
      writer.write(content);
    } catch (IOException e) {
      throw new LintyException("Cannot generate '" + FileUtils.sanitizedPath(file.getPath()) + "' report", e);
    }
  }

  protected String linkToDetails(String title, String link) {
    String actualLink;
    // Anchors stay page-local; anything else is resolved under the reports folder, e.g. "cdc.html"
    // with empty urlPath becomes "/reports/cdc.html".
    if (link.startsWith("#")) {
      // Link to anchor in the same page
      actualLink = link;
    } else {
      // Link to different page
      actualLink = (urlPath().isEmpty() ? "" : "/" + urlPath()) + "/reports/" + link;
    }
    return String.format(
      """
        <a class="linty-action-btn" href="%s" title="%s">Details</a>""",
      actualLink,
      title
    );
  }

  /**
   * Puts a link back to the given report page under the title and at the end of the content. The
   * link is resolved like linkToDetails, e.g. "x.html" gives "<root>/reports/x.html".
   */
  protected String addBackLinks(String content, String label, String link) {
    // %n inserts the platform line separator twice, leaving a blank line after the link.
    String backLink = String.format(
      "<a class=\"linty-back-link\" href=\"%s/reports/%s\">%s</a>%n%n",
      urlPath().isEmpty() ? "" : "/" + urlPath(),
      link,
      label
    );
    // The title is taken to end at the first blank line; with no blank line indexOf gives -1 and
    // titleEnd is 1, so the link lands after the first character.
    int titleEnd = content.indexOf("\n\n") + 2;
    // The second copy is appended after a blank line so it also appears at the end of the content.
    return content.substring(0, titleEnd) + backLink + content.substring(titleEnd) + "\n\n" + backLink;
  }

  protected String linkToGraph(String title, String name) {
    return linkToGraph(title, name, null);
  }

  /**
   * A non-empty query is appended after "?" by graphHref.
   */
  protected String linkToGraph(String title, String name, @Nullable String query) {
    return String.format(
      """
        <a class="linty-action-btn" href="%s" title="%s">Graph</a>""",
      graphHref(name, query),
      title
    );
  }

  /**
   * Empty marker div followed by a blank line so following content starts a new block.
   */
  protected static String staticTable() {
    return """
      <div class="linty-static-table"></div>

      """;
  }

  /**
   * Each data attribute is added only when its value is non-null and non-empty; with neither, the
   * output equals staticTable().
   */
  protected static String staticColumns(@Nullable String noSortColumns, @Nullable String noFilterColumns) {
    StringBuilder html = new StringBuilder("<div class=\"linty-static-table\"");
    if (noSortColumns != null && !noSortColumns.isEmpty()) {
      html.append(" data-no-sort-columns=\"").append(noSortColumns).append('"');
    }
    if (noFilterColumns != null && !noFilterColumns.isEmpty()) {
      html.append(" data-no-filter-columns=\"").append(noFilterColumns).append('"');
    }
    html.append("></div>\n\n");
    return html.toString();
  }

  /**
   * "&" is replaced first so the entities produced by the later replacements are not escaped
   * again; single quotes are left as they are, so results belong in double-quoted attributes.
   */
  protected static String escapeHtml(String value) {
    return value
      .replace("&", "&amp;")
      .replace("\"", "&quot;")
      .replace("<", "&lt;")
      .replace(">", "&gt;");
  }

  /**
   * Returns "" when no elements are given or any is null or empty, since jsonStringArray then
   * yields null; otherwise the names become a cell-kind element list.
   */
  protected static String generateGraphButton(String mode, String... elements) {
    String names = jsonStringArray(elements);
    if (names == null) {
      return "";
    }
    return generateGraphButtonMarkup(null, names, mode, null, false);
  }

  protected static String generateCustomGraphButton(String graphTitle, boolean colorizeClockDomains, String... commands) {
    // With no commands jsonStringArray returns null and, elements being null too, the markup is
    // "".
    return generateGraphButtonMarkup(jsonStringArray(commands), null, "custom", graphTitle, colorizeClockDomains);
  }

  /**
   * Builds Yosys select commands for the logic between two cells. Example with selection "s",
   * origin "a", target "b": "s_in" is the input cone of c:b, "s_out" the output cone of c:a, and
   * "s" their intersection plus both cells. The next command combines s with its cells expanded by
   * %x, and the final command saves the resulting selection as s.
   */
  protected static String[] crossingSelection(String selection, String origin, String target) {
    String originCell = yosysCell(origin);
    String targetCell = yosysCell(target);
    String incoming = selection + "_in";
    String outgoing = selection + "_out";
    return new String[] {
      "select -clear",
      // Intersect the input cone of the target with the output cone of the origin
      "select -set " + incoming + " " + targetCell + " %ci %cie*",
      "select -set " + outgoing + " " + originCell + " %co %coe*",
      "select -set " + selection + " @" + incoming + " @" + outgoing + " %i " + targetCell + " " + originCell,
      "select @" + selection + " @" + selection + " c:* %i %x %u",
      // Store the current selection under the selection name
      "select -set " + selection + " %",
    };
  }


  private static String generateGraphButtonMarkup(
    @Nullable String commands,
    @Nullable String elements,
    String mode,
    @Nullable String graphTitle,
    boolean colorizeClockDomains
  ) {
    // Without commands or elements there is nothing for the button to draw, so no markup is
    // emitted.
    if (commands == null && elements == null) {
      return "";
    }
    StringBuilder html = new StringBuilder("<button type=\"button\" class=\"linty-action-btn linty-generate-graph\"");
    if (commands != null) {
      // JSON values pass through htmlAttribute so their quotes become &quot; inside the
      // double-quoted attribute.
      html.append(" data-yosys-commands=\"").append(htmlAttribute(commands)).append('"');
    }
    if (elements != null) {
      html.append(" data-yosys-elements=\"").append(htmlAttribute(elements)).append('"');
      html.append(" data-yosys-kind=\"cell\"");
    }
    if (graphTitle != null && !graphTitle.isEmpty()) {
      html.append(" data-graph-title=\"").append(htmlAttribute(graphTitle)).append('"');
    }
    if (colorizeClockDomains) {
      html.append(" data-colorize-clock-domains=\"true\"");
    }
    // Mode uses plain escapeHtml, unlike the other attributes, which also encode "|".
    html.append(" data-yosys-mode=\"").append(escapeHtml(mode));
    html.append("\" title=\"Generate the logic-circuit graph\">Generate Graph</button>");
    // The hint span follows the button directly, outside it.
    html.append("<span class=\"linty-generate-graph-hint\">VS Code only</span>");
    return html.toString();
  }

  /**
   * Returns null for zero values or any null or empty value, rejecting the whole list rather than
   * skipping entries. Backslash is escaped before the quote so added backslashes are not doubled;
   * e.g. {"x", "y\"z"} gives ["x","y\"z"].
   */
  private static @Nullable String jsonStringArray(String... values) {
    if (values.length == 0) {
      return null;
    }
    StringBuilder json = new StringBuilder("[");
    for (int i = 0; i < values.length; i++) {
      if (values[i] == null || values[i].isEmpty()) {
        return null;
      }
      if (i > 0) {
        json.append(',');
      }
      json.append('"')
        .append(values[i]
          .replace("\\", "\\\\")
          .replace("\"", "\\\"")
          .replace("\n", "\\n")
          .replace("\r", "\\r"))
        .append('"');
    }
    json.append(']');
    return json.toString();
  }

  private static String htmlAttribute(String value) {
    // Same as escapeHtml, with "|" additionally written as the numeric entity &#124;.
    return escapeHtml(value).replace("|", "&#124;");
  }

  private static String yosysCell(String name) {
    return "c:" + name;
  }

  protected String help(String message) {
    // Only "&" and the double quote are escaped, which is enough for the double-quoted title and
    // aria-label attributes.
    String escaped = message.replace("&", "&amp;").replace("\"", "&quot;");
    return "<span class=\"linty-help\" title=\"" + escaped + "\" aria-label=\"" + escaped + "\">?</span>";
  }

  protected String graphPreview(String title, String name, String width, String height) {
    return graphPreview(title, name, width, height, null);
  }

  protected String graphPreviewOrButton(String title, String name, String width, String height) {
    // Renders the preview hidden and marked data-fallback="button", wrapped together with a Graph
    // link.
    return graphPreviewMarkup(title, name, width, height, null, true);
  }

  protected String graphPreview(String title, String name, String width, String height, @Nullable String query) {
    return graphPreviewMarkup(title, name, width, height, query, false);
  }

  private String graphPreviewMarkup(String title, String name, String width, String height, @Nullable String query, boolean buttonIfNoSvg) {
    // The iframe source gets "preview=1" added so the template hides navigation, while the overlay
    // anchor opens the full page with the original query.
    String href = graphHref(name, query);
    String previewHref = graphHref(name, previewQuery(query));
    // A span is used in fallback mode so the markup stays inline inside the wrapping span.
    String previewTag = buttonIfNoSvg ? "span" : "div";
    // Lines ending in a backslash are joined in the text block and strip() drops the trailing
    // newline, so the fragment is one line. The image points at the graph's .svg and the empty
    // anchor covers the preview.
    String preview = String.format(
      """
        <%s class="graph-preview" style="%swidth: %s; height: %s;" data-iframe-src="%s" data-iframe-title="%s"%s>\
        <img class="graph-preview-image" src="%s" alt="%s" decoding="async">\
        <a href="%s" title="%s" aria-label="%s"></a>\
        </%s>
        """.strip(),
      previewTag,
      buttonIfNoSvg ? "display: none; " : "",
      width,
      height,
      previewHref,
      title,
      buttonIfNoSvg ? " data-fallback=\"button\"" : "",
      graphSvgHref(name),
      title,
      href,
      title,
      title,
      previewTag
    );
    if (!buttonIfNoSvg) {
      return preview;
    }
    return "<span class=\"graph-preview-or-button\">" + linkToGraph(title, name, query) + preview + "</span>";
  }

  protected String graphQueryParam(String name, String value) {
    // Only the value is URL-encoded, as UTF-8 form encoding, so ("cell", "a b") gives "cell=a+b";
    // the name is used as is.
    return name + "=" + URLEncoder.encode(value, StandardCharsets.UTF_8);
  }

  private String graphSvgHref(String name) {
    return String.format(
      "%s/graphs/%s.svg",
      urlPath().isEmpty() ? "" : "/" + urlPath(),
      name
    );
  }

  private String graphHref(String name, @Nullable String query) {
    // Example: name "fsm" with empty urlPath gives "/graphs/fsm_graph.html", matching the
    // "_graph.html" suffix writeGraph uses.
    String href = String.format(
      "%s/graphs/%s_graph.html",
      urlPath().isEmpty() ? "" : "/" + urlPath(),
      name
    );
    if (query != null && !query.isEmpty()) {
      return href + "?" + query;
    }
    return href;
  }

  private String previewQuery(@Nullable String query) {
    if (query != null && !query.isEmpty()) {
      // Example: "cell=a" becomes "preview=1&cell=a"; the template only checks that a preview
      // parameter is present.
      return "preview=1&" + query;
    }
    return "preview=1";
  }

  protected
  String asCheckmark(@Nullable Boolean value) {
    // Three states: null is "Unknown", true a check-mark entity, false a cross entity.
    if (value == null) {
      return "Unknown";
    } else if (value) {
      return "&#10004;";
    } else {
      return "&#10007;";
    }
  }

  protected String toLocationMarkdown(final Set<YosysFlipFlop> flipFlops) {
    // Flip-flops without a location are dropped, each distinct location becomes one Markdown table
    // row, and rows are sorted as strings and joined by "\n"; an empty set gives "".
    return flipFlops.stream()
      .filter(ff -> ff.location() != null)
      .map(c -> "| " + c.location().markdown() + " |")
      .collect(Collectors.toSet())
      .stream().sorted()
      .collect(Collectors.joining("\n"));
  }


  protected Configuration config() {
    return this.config;
  }

  protected File reportsDir() {
    // Page reports go under "reports", graphs under "html/graphs" and code lenses under
    // "codelens", all inside LintyPaths' report directory.
    return new File(this.lintyPaths.reportDir().getAbsolutePath() + "/reports");
  }

  protected File graphsDir() {
    return new File(this.lintyPaths.reportDir().getAbsolutePath() + "/html/graphs");
  }

  protected File codelensDir() {
    return new File(this.lintyPaths.reportDir().getAbsolutePath() + "/codelens");
  }

  protected File bugfinderWorkDir() {
    return this.lintyPaths.bugfinderWorkDir();
  }

  protected static String sanitizeDescription(@Nullable String description) {
    // Maps null to "" so callers can concatenate without null checks.
    return description != null ? description : "";
  }

  protected String urlPath() {
    // Read on every call; leading and trailing slashes are trimmed, e.g. "/docs/hdl/" becomes
    // "docs/hdl", and a missing key gives "".
    return config.get("sonar.hdl.report.urlPath").orElse("").replaceAll("^/+|/+$", "");
  }

  protected String sanitizeFilePath(String filePath) {
    // The "/usr/src/./" case must be tested first, since it also starts with "/usr/src/" and the
    // second branch would leave "/./". String.replace changes every occurrence, e.g.
    // "/usr/src/./rtl/top.vhd" becomes "/rtl/top.vhd".
    if (filePath.startsWith("/usr/src/./")) {
      filePath = filePath.replace("/usr/src/./", "/");
    } else if (filePath.startsWith("/usr/src/")) {
      filePath = filePath.replace("/usr/src/", "/");
    }
    return filePath;
  }
}
