/*
 * Builds a Sphinx-based HTML report for an HDL analysis. generate() lays out a report directory
 * and copies the Sphinx templates along with a conf.py filled from scanner settings. It then lets
 * each Report write its own page, copies matching source files and alias JSON files, renders graph
 * previews, runs make html and finally stamps the build time. All steps share the directory layout
 * fixed in the constructor, and their order matters: templates must exist before viewer links are
 * rewritten, and every page and asset must exist before Sphinx runs. Any I/O or build failure is
 * raised as a LintyException, which stops the remaining steps.
 */
package com.briratec.sonar.plugins.hdl;

import com.briratec.utils.LintyException;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Properties;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.sonar.api.config.Configuration;

public class ReportGenerator {
    private static final Logger LOG = LoggerFactory.getLogger(ReportGenerator.class);

    /**
     * Boolean setting read in the constructor; when false, no source files are copied and viewer
     * links lead to a static notice page instead of the code viewer.
     */
    static final String INCLUDE_SOURCE_CODE_KEY = "sonar.hdl.report.includeSourceCode";

    // Linty viewer link prefix: rewritten when the report is served under a
    // sub-path (sonar.hdl.report.urlPath) or when source code is excluded.
    static final String CODE_VIEWER_PREFIX = "/code-viewer.html?path=/code";

    /**
     * Classpath resource copied under html/ when source code is excluded; the URL that links use
     * for it is built separately by sourceCodeExcludedPage.
     */
    private static final String SOURCE_CODE_EXCLUDED_PAGE = "html/source-code-excluded.html";

    /**
     * Reports whose generate() writes the individual pages; their file names also decide which
     * reports/ entries survive in index.rst.
     */
    private final List<Report> reports;
    private final Configuration config;
    /**
     * Root of the Sphinx project; the other directories are fixed subfolders of it: reports/,
     * codelens/, logs/ and html/, with graphs/ and code/ inside html/.
     */
    private final File sphinxReportDir;
    private final File reportsDir;
    private final File htmlDir;
    private final File codeLensDir;
    private final File graphsDir;
    private final File codeDir;
    private final File logsDir;
    /**
     * make html appends both of its output streams here, GraphPreviewer also receives this file,
     * and build error messages point the user to it.
     */
    private final File logFile;
    /**
     * Base against which the comma-separated sonar.sources entries are resolved when copying
     * source code.
     */
    private final File projectBaseDir;
    private final String reportUrlPath;
    /**
     * Written last by generate(), after a successful make html, so the stamp only appears for a
     * completed build.
     */
    private final String reportDatePath;
    private final boolean includeSourceCode;

    /**
     * Only derives paths and settings; nothing is created on disk until generate() runs. For
     * example, a urlPath of '/docs/hdl/' is stored as 'docs/hdl', and an unset one becomes the
     * empty string, which later steps treat as serving from the root.
     */
    public ReportGenerator(List<Report> reports, Configuration config) {
        this.reports = reports;
        this.config = config;
        LintyPaths lintyPaths = new LintyPaths(config);
        this.projectBaseDir = lintyPaths.baseDir();
        this.sphinxReportDir = lintyPaths.reportDir();
        this.reportsDir = new File(lintyPaths.reportDir().getAbsolutePath() + "/reports");
        this.htmlDir = new File(lintyPaths.reportDir().getAbsolutePath() + "/html");
        this.graphsDir = new File(htmlDir.getAbsolutePath() + "/graphs");
        this.codeLensDir = new File(lintyPaths.reportDir().getAbsolutePath() + "/codelens");
        this.codeDir = new File(htmlDir.getAbsolutePath() + "/code");
        this.logsDir = new File(sphinxReportDir.getAbsolutePath() + "/logs");
        this.logFile = new File(logsDir + "/output.log");
        // Optional sub-path under which the report is served (no leading/trailing '/')
        this.reportUrlPath = config.get("sonar.hdl.report.urlPath").orElse("").replaceAll("^/+|/+$", "");
        this.reportDatePath = lintyPaths.reportDir().getAbsolutePath() + "/report_date.txt";
        // Source code may be excluded from the report; included by default
        this.includeSourceCode = config.getBoolean(INCLUDE_SOURCE_CODE_KEY).orElse(true);
    }

    /**
     * Runs the steps in a fixed order: directories and Sphinx sources first, then each report's
     * pages, then assets, then the HTML build and the date stamp. The first step that throws skips
     * all later ones.
     */
    public void generate() {
        LOG.info("--- Generating Report...");

        initReportDir();
        createSphinxFiles();

        // Each report must write its page before Sphinx runs, since make html only sees files
        // present at that point.
        for (Report report : reports) {
            report.generate();
        }

        copySourceCode();
        copyAliasFiles();
        // Runs after the alias files land in graphs/ and before make html, so the build sees
        // whatever it writes.
        GraphPreviewer.generateSvgPreviews(config, sphinxReportDir, graphsDir, logFile);
        executeMakeHtmlSphinx();
        writeReportDateFile();

        LOG.info("--- Generating Report: Done");
    }

    /**
     * Writes the current instant in ISO-8601 form with a UTC offset, which is rendered as a
     * trailing Z, UTF-8 encoded and overwriting any previous stamp.
     */
    private void writeReportDateFile() {
        try {
            Files.writeString(
                    Path.of(reportDatePath),
                    OffsetDateTime.now(ZoneOffset.UTC).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME),
                    StandardCharsets.UTF_8);
        } catch (IOException exception) {
            throw new LintyException("Cannot write file "
                    + com.briratec.utils.FileUtils.sanitizedPath(reportDatePath), exception);
        }
    }

    /**
     * createDirectories creates missing parents and accepts existing folders, so a rerun over an
     * old report directory does not fail.
     */
    private void initReportDir() {
        createDirectory(sphinxReportDir);
        createDirectory(htmlDir);
        createDirectory(graphsDir);
        createDirectory(codeLensDir);
        createDirectory(reportsDir);
        createDirectory(logsDir);
    }

    // Removes from index.rst the report pages that are not generated
    private void keepGeneratedReportPages() {
        // Expected index entries come from report file names; for example, a report file rules.md
        // gives reports/rules.
        Set<String> pages = reports.stream()
            .map(report -> "reports/" + report.fileName().replace(".md", ""))
            .collect(Collectors.toSet());
        Path index = sphinxReportDir.toPath().resolve("index.rst");
        String content;
        try {
            content = Files.readString(index);
        } catch (IOException exception) {
            throw new LintyException("Cannot read index.rst", exception);
        }
        // Lines are compared after trimming, so indented toctree entries still match. Non-report
        // lines are always kept, and a line such as reports/other is dropped unless some report
        // produced it. Lines are rejoined with \n plus one trailing newline, so CRLF endings
        // become LF.
        String filtered = content.lines()
            .filter(line -> {
                String page = line.trim();
                return !page.startsWith("reports/") || pages.contains(page);
            })
            .collect(Collectors.joining("\n")) + "\n";
        try {
            Files.writeString(index, filtered);
        } catch (IOException exception) {
            throw new LintyException("Cannot write index.rst", exception);
        }
    }

    /**
     * Order matters here: keepGeneratedReportPages edits the index.rst just copied, html/ must
     * exist before code-viewer.html is copied into it, and the final link rewriting edits files
     * copied earlier in this method.
     */
    private void createSphinxFiles() {
        copyDirectoryFromResources("_static");
        copyDirectoryFromResources("_templates");
        copyFileFromResources("index.rst");
        keepGeneratedReportPages();
        copyFileFromResources("Makefile");
        createConfFile();

        // Needed because copyFileFromResources writes html/... straight under sphinxReportDir and
        // relies on the folder existing; the call is a no-op when it already does.
        createDirectory(htmlDir);
        createDirectory(graphsDir);
        copyFileFromResources("html/code-viewer.html");
        // Replace the source code dir by a static page if source code should not be exported
        if (includeSourceCode) {
            createDirectory(codeDir);
        } else {
            copyFileFromResources(SOURCE_CODE_EXCLUDED_PAGE);
        }

        // Rewrite viewer links for the URL sub-path and for excluded source code
        rewriteViewerPaths();
    }

    /**
     * Replacements for linty-viewer.js go into a LinkedHashMap so they run in insertion order,
     * each applied to the output of the previous one. With urlPath 'docs' and source included,
     * /graphs/ becomes /docs/graphs/ and the viewer prefix becomes
     * /docs/code-viewer.html?path=/docs/code. With nothing to change, the script file is not
     * rewritten at all.
     */
    private void rewriteViewerPaths() {
        Map<String, String> viewerChanges = new LinkedHashMap<>();

        if (!reportUrlPath.isEmpty()) {
            String root = "/" + reportUrlPath;
            viewerChanges.put("/graphs/", root + "/graphs/");
            viewerChanges.put("/_static/style/linty-viewer.css",
                    root + "/_static/style/linty-viewer.css");
        }

        // Linty viewer "open source at line" links loading the code viewer
        String codeLinkPrefix = codeLinkPrefix(includeSourceCode, reportUrlPath);
        // The prefix only differs from the default when a sub-path is set or source is excluded,
        // so the default case adds no entry.
        if (!codeLinkPrefix.equals(CODE_VIEWER_PREFIX)) {
            viewerChanges.put(CODE_VIEWER_PREFIX, codeLinkPrefix);
        }

        if (!viewerChanges.isEmpty()) {
            updateReportUrlPath(Path.of(sphinxReportDir + "/_static/js/linty-viewer.js"), viewerChanges);
        }

        // The code viewer page and the footer template reference /_static/ assets, which also need
        // the sub-path prefix.
        if (!reportUrlPath.isEmpty()) {
            updateReportUrlPath(Path.of(sphinxReportDir + "/html/code-viewer.html"),
                    Map.of("/_static/", "/" + reportUrlPath + "/_static/"));
            updateReportUrlPath(Path.of(sphinxReportDir + "/_templates/footer.html"),
                    Map.of("/_static/", "/" + reportUrlPath + "/_static/"));
        }

        // Redirect source code links to the static page when source code is excluded
        if (!includeSourceCode) {
            // Besides the link prefix, the footer script catches anchor clicks and
            // open-file-at-line messages and sends them to the same static page.
            installSourceCodeFallback(sourceCodeExcludedPage(reportUrlPath));
        }
    }

    // Injects into the footer template a script redirecting clicked linty anchors
    // and "open-file-at-line" messages to the given page
    private void installSourceCodeFallback(String page) {
        // Edits the copied footer template, so createSphinxFiles must have copied _templates
        // first. The click listener is registered in the capture phase (third argument true), so
        // it runs before the page's own handlers and stops them.
        Path footer = Path.of(sphinxReportDir + "/_templates/footer.html");
        // Editor webviews (VS Code, Codium, Cursor), detected by user agent, are left untouched
        String script = """
                <script>
                  (function () {
                    var ua = navigator.userAgent || '';
                    if (ua.indexOf('Code/') !== -1 || ua.indexOf('Codium/') !== -1 || ua.indexOf('Cursor/') !== -1) {
                      return;
                    }
                    var fallback = '%s';
                    document.addEventListener('click', function (event) {
                      var node = event.target;
                      if (node && node.nodeType !== 1) {
                        node = node.parentElement;
                      }
                      var anchor = node && node.closest ? node.closest('linty-anchor') : null;
                      if (!anchor) {
                        return;
                      }
                      event.preventDefault();
                      event.stopPropagation();
                      window.location.assign(fallback);
                    }, true);
                    window.addEventListener('message', function (event) {
                      var data = event.data;
                      if (!data || data.command !== 'open-file-at-line') {
                        return;
                      }
                      window.location.assign(fallback);
                    });
                  })();
                </script>
                """.formatted(page);
        String content;
        try {
            content = Files.readString(footer);
        } catch (IOException exception) {
            throw new LintyException("Cannot read file: " + footer, exception);
        }
        // The script is inserted just before the last Jinja {% endblock %}, so it lands inside the
        // template's final block; a footer without that marker throws instead of being left
        // without the script.
        String endBlock = "{% endblock %}";
        int end = content.lastIndexOf(endBlock);
        if (end < 0) {
            throw new LintyException("Cannot find footer block in " + footer);
        }
        try {
            Files.writeString(footer,
                    content.substring(0, end) + script + content.substring(end),
                    StandardCharsets.UTF_8);
        } catch (IOException exception) {
            throw new LintyException("Cannot write file: " + footer, exception);
        }
    }

    // Path of the static page shown instead of source code, under the optional sub-path
    static String sourceCodeExcludedPage(String reportUrlPath) {
        // For example, 'docs' gives /docs/source-code-excluded.html, and an empty sub-path gives
        // /source-code-excluded.html.
        String root = reportUrlPath.isEmpty() ? "" : "/" + reportUrlPath;
        return root + "/source-code-excluded.html";
    }

    // Code viewer link prefix used by the linty viewer when opening a source line
    static String codeLinkPrefix(boolean includeSourceCode, String reportUrlPath) {
        // For example, (false, 'docs') gives /docs/source-code-excluded.html?, and the trailing ?
        // turns whatever followed the replaced prefix in the viewer script into a query string of
        // the static page.
        if (!includeSourceCode) {
            // The code viewer is not available: point to the static page
            return sourceCodeExcludedPage(reportUrlPath) + "?";
        }
        if (reportUrlPath.isEmpty()) {
            return CODE_VIEWER_PREFIX;
        }
        // For example, (true, 'docs') gives /docs/code-viewer.html?path=/docs/code, while (true,
        // '') returned the default prefix above.
        String root = "/" + reportUrlPath;
        return root + "/code-viewer.html?path=" + root + "/code";
    }

    /**
     * Does a literal replacement of every occurrence, in the map's iteration order, then rewrites
     * the whole file in UTF-8; a missing file throws and stops the run.
     */
    private void updateReportUrlPath(Path path, Map<String, String> changes) {
        String content;
        try {
            content = Files.readString(path);
        } catch (IOException exception) {
            throw new LintyException("Cannot read file: " + path, exception);
        }
        for (Map.Entry<String, String> entry : changes.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            content = content.replace(key, value);
        }
        try {
            Files.writeString(path, content);
        } catch (IOException exception) {
            throw new LintyException("Cannot write file: " + path, exception);
        }
    }

    private void createDirectory(File dir) {
        try {
            Files.createDirectories(dir.toPath());
        } catch (IOException exception) {
            throw new LintyException("Cannot create directory: " + dir.toPath(), exception);
        }
    }

    /**
     * Builds the HTML by running make html inside the Sphinx directory.
     */
    private void executeMakeHtmlSphinx() {
        String errorMessage = "HTML report generation failed.\nPlease, check log at "
                + com.briratec.utils.FileUtils.sanitizedPath(logFile.getAbsolutePath());
        String venvPath = "/opt/sonar-scanner/sphinx/bin/activate";
        String command = "";
        // When the fixed virtualenv activate script exists it is sourced first, so make runs with
        // that environment's Python tools; otherwise whatever is on PATH is used.
        if (new File(venvPath).exists()) {
            command += "source " + venvPath + " && ";
        }
        command += "make html";
        // bash -c is needed because source is a shell builtin. Both streams are appended, so
        // earlier content of the log is kept.
        ProcessBuilder pb = new ProcessBuilder("bash", "-c", command)
                .redirectOutput(ProcessBuilder.Redirect.appendTo(logFile))
                .redirectError(ProcessBuilder.Redirect.appendTo(logFile));
        pb.directory(sphinxReportDir);
        Process process;
        try {
            process = pb.start();
            process.waitFor();
        } catch (IOException | InterruptedException e) {
            // A failed start or an interruption raises the same message as a failed build,
            // pointing the user at the log.
            throw new LintyException(errorMessage);
        }
        process.destroy();
        // exitValue is available because waitFor has returned; a non-zero status means the Sphinx
        // build failed.
        if (process.exitValue() != 0) {
            throw new LintyException(errorMessage);
        }
    }

    /**
     * Alias files come from the bugfinder working directory and go into html/graphs; both must
     * exist, since a missing one throws with its path.
     */
    private void copyAliasFiles() {
        File bugfinderWorkDir = new LintyPaths(config).bugfinderWorkDir();
        copyAliasFile(bugfinderWorkDir, "aliases.json");
        copyAliasFile(bugfinderWorkDir, "aliases_flattened.json");
    }

    private void copyAliasFile(File bugfinderWorkDir, String filename) {
        Path source = bugfinderWorkDir.toPath().resolve(filename);
        Path target = graphsDir.toPath().resolve(filename);
        try {
            // REPLACE_EXISTING lets a rerun overwrite copies left by an earlier report.
            Files.copy(source, target, StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new LintyException("[Report] "
                    + com.briratec.utils.FileUtils.sanitizedPath(source.toAbsolutePath().toString())
                    + " has not been generated.", e);
        }
    }

    /**
     * Does nothing when source is excluded. Otherwise each sonar.sources entry is copied from the
     * base directory to the same relative path under html/code, keeping only HDL suffixes. For
     * example, 'src, rtl' gives src and rtl, and an unset property gives '.'.
     */
    private void copySourceCode() {
        if (!includeSourceCode) {
            return;
        }
        Optional<String> sonarSources = config.get("sonar.sources");
        List<String> sourceCodeDirectories = sonarSources.map(s -> Arrays.stream(s.split(",")).map(String::trim).toList()).orElseGet(() -> List.of("."));

        sourceCodeDirectories.forEach(
            d -> {
                File source = new File(projectBaseDir + File.separator + d);
                File target = new File(codeDir + File.separator + d);
                try {
                    // Creates the target even if the copy writes nothing into it; folders left
                    // empty are pruned afterwards.
                    target.mkdirs();
                    IoUtils.copyDirectory(source.toPath(), target.toPath(), fileSuffixes());
                } catch (IOException e) {
                    throw new LintyException("Cannot copy source code from " + source + " to " + target, e);
                }
            }
        );

        // Suffix filtering can leave folders with no HDL files, so they are removed once every
        // entry has been copied.
        deleteEmptyDirectories();
    }

    private Set<String> vhdlFileSuffixes() {
        String[] vhdlFileSuffixes = config.getStringArray("sonar.vhdl.file.suffixes");
        // A missing or empty property falls back to the default suffixes below.
        if (vhdlFileSuffixes == null || vhdlFileSuffixes.length == 0) {
            vhdlFileSuffixes = ".vhdl,.vhd".split(",");
        }
        return Arrays.stream(vhdlFileSuffixes).collect(Collectors.toSet());
    }

    private Set<String> verilogFileSuffixes() {
        String[] verilogFileSuffixes = config.getStringArray("sonar.verilog.file.suffixes");
        if (verilogFileSuffixes == null || verilogFileSuffixes.length == 0) {
            verilogFileSuffixes = ".v,.vh,.sv,.svh".split(",");
        }
        return Arrays.stream(verilogFileSuffixes).collect(Collectors.toSet());
    }

    /**
     * Merges the VHDL and Verilog suffixes, deduplicated by the set and sorted so both the copy
     * filter and the conf.py entries come in a stable order. With the defaults this gives .sv,
     * .svh, .v, .vh, .vhd, .vhdl.
     */
    private List<String> fileSuffixes() {
        Set<String> fileSuffixes = new HashSet<>();
        fileSuffixes.addAll(vhdlFileSuffixes());
        fileSuffixes.addAll(verilogFileSuffixes());
        return fileSuffixes.stream().sorted().toList();
    }

    /**
     * Walking in reverse order visits children before their parents. File.delete returns false on
     * a non-empty directory, so only empty ones vanish, and a parent emptied by its children's
     * removal goes too. Regular files are filtered out and kept, and codeDir itself is removed if
     * nothing was copied.
     */
    private void deleteEmptyDirectories() {
        try (Stream<Path> stream = Files.walk(codeDir.toPath())) {
            stream.sorted(Comparator.reverseOrder())
                    .map(Path::toFile)
                    .filter(File::isDirectory)
                    .forEach(File::delete);
        } catch (IOException e) {
            throw new LintyException("Cannot delete empty directories", e);
        }
    }

    /**
     * A missing linty-version.properties resource throws, while a missing version key yields the
     * empty string.
     */
    private String lintyVersion() {
        try (InputStream is = getClass().getClassLoader().getResourceAsStream("linty-version.properties")) {
            if (is == null) {
                throw new LintyException("Cannot read linty-version.properties");
            }
            Properties properties = new Properties();
            properties.load(is);
            return properties.getProperty("version", "");
        } catch (IOException e) {
            throw new LintyException("Cannot read linty-version.properties", e);
        }
    }

    /**
     * Fills the classpath conf.py template. {{hdl_suffixes}} becomes one line per suffix, such as
     * "    '.vhd': 'markdown',". The project name falls back to sonar.projectKey when
     * sonar.projectName is unset, and a missing project version becomes empty. The result is
     * written in UTF-8 to the Sphinx root, overwriting any earlier file.
     */
    private void createConfFile() {
        String confFileName = "conf.py";
        String content;
        try (InputStream is = getClass().getClassLoader().getResourceAsStream(confFileName)) {
            content = new String(is.readAllBytes(), StandardCharsets.UTF_8);
            StringBuilder fileSuffixes = new StringBuilder();
            for (String suffix : fileSuffixes()) {
                fileSuffixes.append("    '").append(suffix).append("': 'markdown',\n");
            }
            String projectName = config.get("sonar.projectName").orElse(config.get("sonar.projectKey").get());
            String projectVersion = config.get("sonar.projectVersion").orElse("");
            content = content
                    .replace("{{hdl_suffixes}}", fileSuffixes)
                    .replace("{{project_name}}", projectName)
                    .replace("{{project_version}}", projectVersion)
                    .replace("{{linty_version}}", lintyVersion());
        } catch (IOException e) {
            throw new LintyException("Cannot read " + confFileName, e);
        }
        try (BufferedWriter writer = new BufferedWriter(new FileWriter(sphinxReportDir + File.separator + confFileName, StandardCharsets.UTF_8))) {
            writer.write(content);
        } catch (IOException e) {
            throw new LintyException("Cannot write " + confFileName, e);
        }
    }

    /**
     * Copies one classpath resource to the same relative path under sphinxReportDir, replacing any
     * existing file; the parent folder must already exist.
     */
    private void copyFileFromResources(String source) {
        try (InputStream ioStream = this.getClass().getClassLoader().getResourceAsStream(source)) {
            if (ioStream == null) {
                throw new LintyException("Cannot read " + source);
            }
            Files.copy(ioStream, Path.of(sphinxReportDir + File.separator + source), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new LintyException("Cannot copy " + source, e);
        }
    }

    /**
     * Copies a resource folder into the Sphinx root, either from a plain directory on disk or by
     * extracting entries from the jar that holds it.
     */
    private void copyDirectoryFromResources(String source) {
        ClassLoader classLoader = ReportGenerator.class.getClassLoader();
        URL url = classLoader.getResource(source);
        // Outside a jar (a classes folder, as in tests) the resource is a plain folder.
        if ("file".equals(url.getProtocol())) {
            try {
                IoUtils.copyDirectory(Path.of(url.toURI()), sphinxReportDir.toPath().resolve(source), List.of(""));
            } catch (IOException | java.net.URISyntaxException e) {
                throw new LintyException("Cannot copy " + source, e);
            }
            return;
        }
        // A jar resource URL path looks like file:/path/app.jar!/_static, so skipping the
        // five-character file: prefix and cutting at ! yields the jar path, which is then
        // URL-decoded, for example %20 back to a space.
        String jarPath = url.getPath().substring(5, url.getPath().indexOf("!"));
        JarFile jar;
        try {
            jar = new JarFile(URLDecoder.decode(jarPath, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new LintyException("Cannot load jar", e);
        }
        for (JarEntry entry : jar.stream().toList()) {
            String name = entry.getName();
            // Every entry whose name begins with the folder name is extracted: directory entries
            // become folders, and file entries are streamed in 1 KB chunks after any missing
            // parent folders are created.
            if (name.startsWith(source)) {
                String relativePath = name.substring(source.length());
                File file = new File(sphinxReportDir + File.separator + source + File.separator + relativePath);
                if (entry.isDirectory()) {
                    file.mkdirs();
                } else {
                    File parent = file.getParentFile();
                    if (!parent.exists()) {
                        parent.mkdirs();
                    }
                    try (
                        InputStream is = jar.getInputStream(entry);
                        FileOutputStream fos = new FileOutputStream(file)
                    ) {
                        byte[] buffer = new byte[1024];
                        int length;
                        while ((length = is.read(buffer)) > 0) {
                            fos.write(buffer, 0, length);
                        }
                    } catch (IOException e) {
                        // On a write failure the jar is closed before throwing, and any failure to
                        // close is attached to the thrown cause as suppressed.
                        try {
                            jar.close();
                        } catch (IOException closeException) {
                            e.addSuppressed(closeException);
                        }
                        throw new LintyException("Cannot writee", e);
                    }
                }
            }
        }
        // Reached only when every entry was written, so the jar is closed once here.
        try {
            jar.close();
        } catch (IOException e) {
            throw new LintyException("Cannot close jar", e);
        }
    }
}
