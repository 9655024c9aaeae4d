/*
 * Generates a static-site report from JSON data on quality profiles, rules and issues. The pages
 * are Markdown files that embed HTML tables in fenced raw blocks and mark headings with "(label)="
 * targets. write() produces the web variant: summary pages, one page per rule and per issue, and
 * patches to index.rst and index.md. writePdf() produces the print variant under pdf/. There the
 * links are in-page anchors, and the rule and issue detail pages are appended to the same two
 * documents instead of being written as separate files. rebuildHtml() then runs "make html" in the
 * report directory. The JSON fields are read through CodingQualityReport helpers, and each I/O
 * error is rethrown as its unchecked Failure.
 */
package com.briratec.sonar.plugins.hdl.codingquality;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Holds only static builders and immutable constants; the private constructor keeps it from being
 * instantiated, so no state survives between calls.
 */
final class CodingQualityPages {
  /**
   * Fixed order for the language sections of the issue pages; issueLanguageKeys appends any other
   * language key after these, in first-seen order.
   */
  private static final List<String> LANGUAGE_ORDER = List.of("vhdl", "verilog", "hdl");
  /**
   * Display names for language keys. issueLanguageKeys always shows a key that has a name here,
   * even with zero issues, so these three sections always appear; an unnamed key is shown under
   * its raw key.
   */
  private static final Map<String, String> LANGUAGE_NAMES =
      Map.of(
          "vhdl", "VHDL",
          "verilog", "Verilog / SystemVerilog",
          "hdl", "HDL");

  /**
   * Ordered pairs of measure key and label; codingQuality looks each key up in the caller's map,
   * and a missing key shows as "-".
   */
  private static final List<Map.Entry<String, String>> MEASURES =
      List.of(
          Map.entry("lines", "Lines"),
          Map.entry("files", "Files"),
          Map.entry("ncloc", "Lines of code"),
          Map.entry("comment_lines", "Comments lines"));

  /**
   * Ranked from most to least severe: issueSeverity picks the lowest index, and both severity
   * tables use this order for their columns or rows.
   */
  private static final List<String> SEVERITIES =
      List.of("BLOCKER", "HIGH", "MEDIUM", "LOW", "INFO");
  /**
   * Maps older severity names onto the current scale, e.g. "MAJOR" becomes "MEDIUM"; it is used
   * only when an issue has no impact severities, and an unknown legacy value passes through
   * unchanged.
   */
  private static final Map<String, String> LEGACY_SEVERITY =
      Map.of(
          "BLOCKER", "BLOCKER",
          "CRITICAL", "HIGH",
          "MAJOR", "MEDIUM",
          "MINOR", "LOW",
          "INFO", "INFO");

  /**
   * Category of each clean-code attribute, used by codeAttribute to prefix the label, e.g.
   * "FORMATTED" becomes "Consistency | Formatted".
   */
  private static final Map<String, String> CLEAN_CODE_CATEGORIES =
      Map.ofEntries(
          Map.entry("CONVENTIONAL", "Consistency"),
          Map.entry("FORMATTED", "Consistency"),
          Map.entry("IDENTIFIABLE", "Consistency"),
          Map.entry("CLEAR", "Intentionality"),
          Map.entry("COMPLETE", "Intentionality"),
          Map.entry("EFFICIENT", "Intentionality"),
          Map.entry("LOGICAL", "Intentionality"),
          Map.entry("DISTINCT", "Adaptability"),
          Map.entry("FOCUSED", "Adaptability"),
          Map.entry("MODULAR", "Adaptability"),
          Map.entry("TESTED", "Adaptability"),
          Map.entry("LAWFUL", "Responsibility"),
          Map.entry("RESPECTFUL", "Responsibility"),
          Map.entry("TRUSTWORTHY", "Responsibility"));

  /**
   * Full US-English month name, unpadded day and four-digit year, applied by formatProfileDate.
   */
  private static final DateTimeFormatter PROFILE_DATE =
      DateTimeFormatter.ofPattern("MMMM d, yyyy", Locale.US);
  /**
   * Matches any of the three rows this class appends to index.md, so ensureSummaryRows can drop
   * earlier copies before it adds fresh ones.
   */
  private static final Pattern SUMMARY_ROW =
      Pattern.compile("^\\|\\*\\*(Quality Profiles|Coding Quality|Coding Quality PDF)\\*\\*\\|");

  private CodingQualityPages() {
  }

  static void write(
      Path reportDir,
      String projectKey,
      String urlPath,
      List<JsonObject> languages,
      Map<String, String> measures,
      List<JsonObject> openIssues,
      List<JsonObject> acceptedIssues,
      List<JsonObject> falsePositiveIssues) {
    // Every web page sits under reports/, which matches the "/reports/" segment that detailsHref
    // puts into each link.
    Path reports = reportDir.resolve("reports");
    writeText(reports.resolve("quality_profiles.md"), qualityProfiles(urlPath, languages, false));
    writeText(
        reports.resolve("coding_quality.md"),
        codingQuality(
            projectKey,
            urlPath,
            languages,
            measures,
            openIssues,
            acceptedIssues,
            falsePositiveIssues,
            false));
    for (JsonObject language : languages) {
      // A language with no rules gets no folder and no rule pages.
      JsonArray rules = CodingQualityReport.array(language.get("rules"));
      if (rules.isEmpty()) continue;
      // The raw language key names the folder and the rule key passes through fileKey; this must
      // stay in step with the hrefs built in qualityProfiles and ruleLink
      // ("coding_quality/<language>/<fileKey(rule)>.html").
      Path directory = reports.resolve("coding_quality").resolve(text(language, "key"));
      for (JsonElement element : rules) {
        JsonObject rule = element.getAsJsonObject();
        writeText(
            directory.resolve(fileKey(ruleId(text(rule, "key"))) + ".md"),
            rulePage(rule, CodingQualityReport.object(language.get("actives"))));
      }
    }
    // These folder names must match the folder arguments that codingQuality passes to
    // issueSection, because issueTable builds its links from the same names.
    writeIssues(reports.resolve("coding_quality").resolve("issues"), projectKey, urlPath, openIssues);
    writeIssues(
        reports.resolve("coding_quality").resolve("accepted"), projectKey, urlPath, acceptedIssues);
    writeIssues(
        reports.resolve("coding_quality").resolve("false-positive"),
        projectKey,
        urlPath,
        falsePositiveIssues);
    // readLines throws Failure when index.rst cannot be read, so index.rst must already exist;
    // ensureSummaryRows, by contrast, skips a missing index.md.
    ensureToctree(reportDir.resolve("index.rst"));
    ensureSummaryRows(reports.resolve("index.md"), urlPath, profilesSummary(languages),
        summaryText(openIssues, acceptedIssues, falsePositiveIssues));
  }

  static void writePdf(
      Path reportDir,
      String projectName,
      String projectVersion,
      String lintyVersion,
      String generatedAt,
      String projectKey,
      List<JsonObject> languages,
      Map<String, String> measures,
      List<JsonObject> openIssues,
      List<JsonObject> acceptedIssues,
      List<JsonObject> falsePositiveIssues) {
    // The print set goes under pdf/ and uses an empty urlPath, so no link in it points to a site
    // path.
    Path directory = reportDir.resolve("pdf");
    writeText(
        directory.resolve("index.rst"),
        coverPage(
            projectName,
            projectVersion,
            lintyVersion,
            generatedAt,
            languages,
            openIssues,
            acceptedIssues,
            falsePositiveIssues));
    writeText(
        directory.resolve("quality_profiles.md"),
        pageBreak()
            + qualityProfiles("", languages, true));
    writeText(
        directory.resolve("coding_quality.md"),
        pageBreak()
            + codingQuality(
                projectKey,
                "",
                languages,
                measures,
                openIssues,
                acceptedIssues,
                falsePositiveIssues,
                true));
  }

  static void rebuildHtml(Path reportDir) {
    // The log opens in append mode, so output from repeated builds builds up in one file.
    Path log = reportDir.resolve("logs").resolve("output.log");
    try {
      // appendTo needs the logs directory to exist before the process starts.
      Files.createDirectories(log.getParent());
    } catch (IOException exception) {
      throw new CodingQualityReport.Failure("Cannot create " + log.getParent());
    }
    String command = "make html";
    // When the activation script exists at this fixed path, it is sourced in the same bash shell
    // so that "make" runs inside that environment; without the script, plain "make html" runs.
    if (Files.isRegularFile(Path.of("/opt/sonar-scanner/sphinx/bin/activate"))) {
      command = "source /opt/sonar-scanner/sphinx/bin/activate && " + command;
    }
    ProcessBuilder builder = new ProcessBuilder("bash", "-c", command);
    // Runs with reportDir as its working directory, so the Makefile must sit there.
    builder.directory(reportDir.toFile());
    // Merges stderr into stdout so the log holds both streams in order.
    builder.redirectErrorStream(true);
    builder.redirectOutput(ProcessBuilder.Redirect.appendTo(log.toFile()));
    try {
      // Blocks with no timeout until the make process exits; any non-zero exit status becomes a
      // Failure that points to the log.
      int status = builder.start().waitFor();
      if (status != 0) {
        throw new CodingQualityReport.Failure("HTML report generation failed. Check " + log);
      }
    } catch (IOException exception) {
      throw new CodingQualityReport.Failure("HTML report generation failed. Check " + log);
    } catch (InterruptedException exception) {
      // Restores the interrupt flag before converting, so callers can still see that the thread
      // was interrupted.
      Thread.currentThread().interrupt();
      throw new CodingQualityReport.Failure("HTML report generation was interrupted");
    }
  }

  private static String qualityProfiles(
      String urlPath, List<JsonObject> languages, boolean pdf) {
    // The page is a summary table of languages followed by one labelled section per language with
    // its rule table; in pdf mode the full rule detail pages are appended at the end.
    StringBuilder page = new StringBuilder("# Quality Profiles\n\n");
    List<String> rows = new ArrayList<>();
    for (JsonObject language : languages) {
      rows.add(
          row(
              link("#" + languageAnchor(language), text(language, "name")),
              cell(dash(text(language, "profile"))),
              Integer.toString(CodingQualityReport.array(language.get("rules")).size()),
              cell(dash(formatProfileDate(text(language, "updated"))))));
    }
    page.append(
        table(
            List.of("Language", "Quality profile", "Activated rules", "Last Modified"),
            rows,
            false,
            null));
    for (JsonObject language : languages) {
      // In print mode each language section begins on a new page.
      if (pdf) page.append(pageBreak());
      // The "(quality-profiles-<key>)=" label is the target of the summary table's first-column
      // link.
      page.append("(")
          .append(languageAnchor(language))
          .append(")=\n## ")
          .append(text(language, "name"))
          .append("\n\n");
      JsonArray rules = CodingQualityReport.array(language.get("rules"));
      // A language without rules still gets its heading, so its link in the summary table
      // resolves, and it shows a zero count instead of an empty table.
      if (rules.isEmpty()) {
        page.append("Count: **0**\n\n");
        continue;
      }
      List<String> ruleRows = new ArrayList<>();
      for (JsonElement element : rules) {
        JsonObject rule = element.getAsJsonObject();
        String key = ruleId(text(rule, "key"));
        // The print link targets the label that ruleDetailPages writes; the web link targets the
        // file that write() creates, so all three must use the same key transform.
        String href =
            pdf
                ? "#" + ruleAnchor(text(language, "key"), key)
                : detailsHref(
                    "coding_quality/" + text(language, "key") + "/" + fileKey(key) + ".html",
                    urlPath);
        ruleRows.add(
            row(
                "<a class=\"linty-rule-link linty-rule-key\" href=\""
                    + attr(href)
                    + "\">"
                    + cell(key)
                    + "</a>",
                cell(text(rule, "name")),
                action(href, "View Rule Details")));
      }
      page.append(
          table(List.of("Key", "Name", "Details"), ruleRows, true, null));
    }
    if (pdf) page.append(ruleDetailPages(languages));
    // Trailing blank lines are cut down to exactly one final newline.
    return page.toString().stripTrailing() + "\n";
  }

  /**
   * Returns an empty string when no language has rules, which matches contentsTable listing "Rules
   * details" only when hasRules is true.
   */
  private static String ruleDetailPages(List<JsonObject> languages) {
    StringBuilder page = new StringBuilder();
    boolean started = false;
    for (JsonObject language : languages) {
      JsonObject actives = CodingQualityReport.object(language.get("actives"));
      for (JsonElement element : CodingQualityReport.array(language.get("rules"))) {
        JsonObject rule = element.getAsJsonObject();
        // The first rule gets the "Rules details" heading, which carries its own page break; every
        // later rule gets a bare break, so each rule detail starts on its own page.
        if (!started) {
          page.append(detailHeading("rules-details", "Rules details"));
          started = true;
        } else {
          page.append(pageBreak());
        }
        // The label uses the same ruleAnchor(language key, ruleId) pair that the rule tables and
        // ruleLink link to in print mode.
        page.append("(")
            .append(ruleAnchor(text(language, "key"), ruleId(text(rule, "key"))))
            .append(")=\n")
            .append(rulePage(rule, actives));
      }
    }
    return page.toString();
  }

  private static String codingQuality(
      String projectKey,
      String urlPath,
      List<JsonObject> languages,
      Map<String, String> measures,
      List<JsonObject> openIssues,
      List<JsonObject> acceptedIssues,
      List<JsonObject> falsePositiveIssues,
      boolean pdf) {
    // Builds the measures table and then three issue sections; only the open-issue section gets
    // severity summaries and profile lines, because only it receives the languages list.
    StringBuilder page = new StringBuilder("# Coding Quality\n\n## Measures\n\n");
    List<String> rows = new ArrayList<>();
    for (Map.Entry<String, String> measure : MEASURES) {
      rows.add(
          row(
              cell(measure.getValue()),
              cell(dash(groupedNumber(measures.getOrDefault(measure.getKey(), ""))))));
    }
    page.append(table(List.of("Measure", "Value"), rows, false, "Measure"));
    page.append(
        issueSection(
            "Open Issues", "issues", projectKey, urlPath, openIssues, true, languages, pdf));
    page.append(
        issueSection(
            "Accepted Issues", "accepted", projectKey, urlPath, acceptedIssues, false, null, pdf));
    page.append(
        issueSection(
            "False-Positive Issues",
            "false-positive",
            projectKey,
            urlPath,
            falsePositiveIssues,
            false,
            null,
            pdf));
    // In print mode the per-issue detail pages follow the three sections, so in-page issue links
    // resolve within this document.
    if (pdf) page.append(issueDetailPages(projectKey, openIssues, acceptedIssues, falsePositiveIssues));
    return page.toString().stripTrailing() + "\n";
  }

  private static String issueDetailPages(
      String projectKey,
      List<JsonObject> openIssues,
      List<JsonObject> acceptedIssues,
      List<JsonObject> falsePositiveIssues) {
    // Returns nothing when all three lists are empty, matching contentsTable, which lists "Issues
    // details" only in the opposite case.
    if (openIssues.isEmpty() && acceptedIssues.isEmpty() && falsePositiveIssues.isEmpty()) return "";
    StringBuilder page = new StringBuilder(detailHeading("issues-details", "Issues details"));
    appendIssueDetails(page, "issues", projectKey, openIssues);
    appendIssueDetails(page, "accepted", projectKey, acceptedIssues);
    appendIssueDetails(page, "false-positive", projectKey, falsePositiveIssues);
    return page.toString();
  }

  /**
   * A page break, then a "(anchor)=" label, then a top-level heading; used for the two appended
   * detail parts of the print documents.
   */
  private static String detailHeading(String anchor, String title) {
    return pageBreak() + "(" + anchor + ")=\n# " + title + "\n\n";
  }

  private static void appendIssueDetails(
      StringBuilder page, String folder, String projectKey, List<JsonObject> issues) {
    // Groups by language prefix but writes in issueLanguageKeys order, so details appear in the
    // same order as the sections; within a language the input order is kept.
    Map<String, List<JsonObject>> grouped = new LinkedHashMap<>();
    for (JsonObject issue : issues) {
      grouped.computeIfAbsent(issueLanguage(issue), key -> new ArrayList<>()).add(issue);
    }
    for (String key : issueLanguageKeys(issues)) {
      for (JsonObject issue : grouped.getOrDefault(key, List.of())) {
        // issueAnchor(folder, key) must produce the same label that issueTable links to in print
        // mode.
        page.append("(").append(issueAnchor(folder, text(issue, "key"))).append(")=\n");
        // The empty urlPath and pdf=true make the rule and location cells use in-page anchors and
        // plain text.
        page.append(issuePage(issue, projectKey, "", true));
      }
    }
  }

  private static String issueSection(
      String title,
      String folder,
      String projectKey,
      String urlPath,
      List<JsonObject> issues,
      boolean summarizeSeverity,
      List<JsonObject> languages,
      boolean pdf) {
    StringBuilder page = new StringBuilder();
    if (pdf) page.append(pageBreak());
    // The count covers all issues in the list, across languages.
    page.append("## ").append(title).append("\n\nCount: **").append(issues.size()).append("**\n\n");
    Map<String, List<JsonObject>> grouped = new LinkedHashMap<>();
    for (JsonObject issue : issues) {
      grouped.computeIfAbsent(issueLanguage(issue), key -> new ArrayList<>()).add(issue);
    }
    // Every named language is listed even when it has no issues, so the language table can show
    // rows with a count of 0.
    List<String> visible = issueLanguageKeys(issues);
    Map<String, JsonObject> profiles = new LinkedHashMap<>();
    // Only the open-issue call passes languages; the accepted and false-positive sections
    // therefore never print a profile line.
    if (languages != null) {
      for (JsonObject language : languages) profiles.put(text(language, "key"), language);
    }
    List<String> rows = new ArrayList<>();
    for (String key : visible) {
      String name = LANGUAGE_NAMES.getOrDefault(key, key);
      int count = grouped.getOrDefault(key, List.of()).size();
      rows.add(row(link("#" + issueSectionAnchor(folder, key), name), Integer.toString(count)));
    }
    page.append(table(List.of("Language", "Issues"), rows, false, "Language"));
    if (summarizeSeverity) {
      // The per-file table comes before the overall severity table; both count each issue once,
      // under its single most severe level.
      page.append(fileSeverityTable(projectKey, issues, pdf));
      page.append(severityTable(issues));
    }
    for (String key : visible) {
      List<JsonObject> languageIssues = grouped.getOrDefault(key, List.of());
      // Page breaks between languages apply only in the open-issue section of the print variant.
      if (pdf && summarizeSeverity) page.append(pageBreak());
      // The label matches the link in the language table above and the third-level entries of
      // contentsTable.
      page.append("(").append(issueSectionAnchor(folder, key)).append(")=\n### ");
      page.append(LANGUAGE_NAMES.getOrDefault(key, key)).append("\n\n");
      if (profiles.containsKey(key)) {
        page.append(languageProfileLine(profiles.get(key))).append("\n\n");
      }
      if (languageIssues.isEmpty()) {
        page.append("Count: **0**\n\n");
        continue;
      }
      page.append(issueTable(folder, projectKey, urlPath, languageIssues, pdf));
    }
    return page.toString();
  }

  /**
   * Either value falls back to "-" when missing, e.g. "Quality profile: -, last modified on -".
   */
  private static String languageProfileLine(JsonObject language) {
    String profile = text(language, "profile");
    String updated = formatProfileDate(text(language, "updated"));
    return "Quality profile: "
        + (profile.isEmpty() ? "-" : profile)
        + ", last modified on "
        + (updated.isEmpty() ? "-" : updated);
  }

  private static String fileSeverityTable(
      String projectKey, List<JsonObject> issues, boolean pdf) {
    // Counts are keyed by file path and then by severity; issues without any severity are left
    // out.
    Map<String, Map<String, Integer>> counts = new LinkedHashMap<>();
    // Columns start with the five known severities; a new severity is appended when first seen, so
    // unknown levels appear after them.
    List<String> columns = new ArrayList<>(SEVERITIES);
    for (JsonObject issue : issues) {
      String severity = issueSeverity(issue);
      if (severity.isEmpty()) continue;
      String path = componentPath(text(issue, "component"), projectKey);
      // Components without a path are counted under "-", which is then shown as plain text instead
      // of a source link.
      if (path.isEmpty()) path = "-";
      counts.computeIfAbsent(path, key -> new LinkedHashMap<>()).merge(severity, 1, Integer::sum);
      if (!columns.contains(severity)) columns.add(severity);
    }
    List<String> headers = new ArrayList<>();
    headers.add("File");
    // Headers are title-cased, e.g. "HIGH" becomes "High".
    columns.forEach(column -> headers.add(severityLabel(column)));
    List<String> rows = new ArrayList<>();
    // Rows are sorted by path string. For example, a.vhd with one HIGH and one LOW issue yields
    // 0,1,0,1,0 across the five default columns.
    counts.keySet().stream()
        .sorted()
        .forEach(
            filePath -> {
              List<String> cells = new ArrayList<>();
              cells.add(!pdf && !"-".equals(filePath) ? sourceLink(filePath) : cell(filePath));
              for (String column : columns) {
                cells.add(
                    Integer.toString(counts.get(filePath).getOrDefault(column, 0)));
              }
              rows.add(row(cells));
            });
    return table(headers, rows, false, "File");
  }

  private static String severityTable(List<JsonObject> issues) {
    Map<String, Integer> counts = new LinkedHashMap<>();
    // All five known severities are seeded at zero, so each gets a row even when it has no issues.
    for (String severity : SEVERITIES) counts.put(severity, 0);
    List<String> extra = new ArrayList<>();
    for (JsonObject issue : issues) {
      String severity = issueSeverity(issue);
      if (severity.isEmpty()) continue;
      // An unknown severity is seeded at zero before the merge below, so its first issue counts as
      // 1, and its row is added after the known ones in first-seen order.
      if (!counts.containsKey(severity)) {
        counts.put(severity, 0);
        extra.add(severity);
      }
      counts.merge(severity, 1, Integer::sum);
    }
    List<String> order = new ArrayList<>(SEVERITIES);
    order.addAll(extra);
    List<String> rows = new ArrayList<>();
    for (String severity : order) {
      rows.add(row(cell(severityLabel(severity)), Integer.toString(counts.get(severity))));
    }
    return table(List.of("Severity", "Issues"), rows, false, "Severity");
  }

  private static String issueTable(
      String folder, String projectKey, String urlPath, List<JsonObject> issues, boolean pdf) {
    List<String> rows = new ArrayList<>();
    for (JsonObject issue : issues) {
      String issueKey = text(issue, "key");
      // In the web variant the file name follows writeIssues: fileKey of the issue key, or "issue"
      // when the key is empty.
      String href =
          pdf
              ? "#" + issueAnchor(folder, issueKey)
              : detailsHref(
                  "coding_quality/"
                      + folder
                      + "/"
                      + fileKey(issueKey.isEmpty() ? "issue" : issueKey)
                      + ".html",
                  urlPath);
      rows.add(
          row(
              ruleLink(issue, urlPath, pdf),
              cell(text(issue, "message")),
              locationAnchor(issue, projectKey, pdf),
              action(href, "View Issue Details")));
    }
    return table(List.of("Rule", "Message", "Location", "Details"), rows, true, null);
  }

  /**
   * Builds a rule page: a title, an unsorted and unfiltered summary table, the description as raw
   * HTML, and the parameter table.
   */
  private static String rulePage(JsonObject rule, JsonObject actives) {
    String description = ruleDescription(rule);
    // The description is already HTML, so it goes into a raw block as it stands instead of through
    // cell().
    String body = description.isEmpty() ? "No description.\n" : rawHtml(description);
    String key = ruleId(text(rule, "key"));
    // Newlines in the name are flattened so the Markdown heading stays on one line, e.g. key "R1"
    // with name "Check names" becomes "R1: Check names".
    String name = text(rule, "name").replace("\n", " ").strip();
    String title = name.isEmpty() ? key : key + ": " + name;
    // Uses the profile activation's remediation fields when it has any; otherwise it uses the
    // rule's own fields.
    JsonObject effortSource = profileEffort(rule, actives);
    String summary =
        table(
            List.of(
                "Reliability", "Security", "Maintainability", "Code attribute", "Effort to fix",
                "Tags"),
            List.of(
                row(
                    impactCells(profileImpacts(rule, actives)),
                    cell(dash(codeAttribute(text(rule, "cleanCodeAttribute")))),
                    cell(dash(effort(effortSource))),
                    cell(dash(String.join(", ", ruleTags(rule)))))),
            false,
            "",
            false);
    // The summary table comes from table(), so the string already ends with a newline before the
    // heading that follows.
    return "# "
        + title
        + "\n\n"
        + summary
        + "## Description\n\n"
        + body
        + "\n## Parameters\n\n"
        + parameters(rule, actives)
        + "\n";
  }

  /**
   * The heading is the raw issue key; an accepted or false-positive issue also gets its discussion
   * thread.
   */
  private static String issuePage(
      JsonObject issue, String projectKey, String urlPath, boolean pdf) {
    String summary =
        table(
            List.of(
                "Rule",
                "Message",
                "Location",
                "Effort",
                "Reliability",
                "Security",
                "Maintainability"),
            List.of(
                row(
                    ruleLink(issue, urlPath, pdf),
                    cell(text(issue, "message")),
                    locationAnchor(issue, projectKey, pdf),
                    cell(dash(text(issue, "effort"))),
                    impactCells(issue))),
            false,
            "",
            false);
    return "# " + text(issue, "key") + "\n\n" + summary + acceptedDiscussion(issue);
  }

  private static void writeIssues(
      Path directory, String projectKey, String urlPath, List<JsonObject> issues) {
    // An empty list returns at once, so no folder is created for it.
    if (issues.isEmpty()) return;
    for (JsonObject issue : issues) {
      String key = text(issue, "key");
      writeText(
          directory.resolve(fileKey(key.isEmpty() ? "issue" : key) + ".md"),
          issuePage(issue, projectKey, urlPath, false));
    }
  }

  private static String acceptedDiscussion(JsonObject issue) {
    String status = text(issue, "issueStatus");
    String resolution = text(issue, "resolution");
    // A discussion appears only for an issue marked accepted or false-positive by status or
    // resolution; other issues get nothing appended.
    boolean discussed =
        status.equals("ACCEPTED")
            || status.equals("FALSE_POSITIVE")
            || resolution.equals("WONTFIX")
            || resolution.equals("ACCEPTED")
            || resolution.equals("FALSE-POSITIVE");
    if (!discussed) return "";
    JsonArray comments = CodingQualityReport.array(issue.get("comments"));
    // A dismissed issue with no comments still shows the heading, with a placeholder line.
    if (comments.isEmpty()) return "\n## Discussion\n\nNo discussion.\n";
    StringBuilder html = new StringBuilder("<div class=\"linty-discussion\">");
    for (JsonElement element : comments) {
      JsonObject comment = element.getAsJsonObject();
      String author = text(comment, "login");
      String created = text(comment, "createdAt");
      // Joins author and time with an em dash; when only one is present it stands alone, and when
      // both are missing the meta line is left out.
      String header = joinNonEmpty(" \u2014 ", author, created);
      html.append("<div class=\"linty-comment\">");
      if (!header.isEmpty()) {
        html.append("<p class=\"linty-comment-meta\"><strong>")
            .append(cell(header))
            .append("</strong></p>");
      }
      String body = commentBody(comment);
      if (!body.isEmpty()) {
        // The body is raw HTML from commentBody; only the header line is escaped here.
        html.append("<div class=\"linty-comment-body\">").append(body).append("</div>");
      }
      html.append("</div>");
    }
    html.append("</div>");
    return "\n## Discussion\n\n" + rawHtml(html.toString());
  }

  private static String commentBody(JsonObject comment) {
    // Server-rendered HTML is preferred and used as it stands; the markdown field is a fallback.
    String html = text(comment, "htmlText");
    if (!html.isEmpty()) return html;
    String markdown = text(comment, "markdown");
    if (markdown.isEmpty()) return "";
    // Plain markdown text is HTML-escaped line by line.
    List<String> lines = new ArrayList<>();
    // The -1 limit keeps trailing empty lines, e.g. "a\n" becomes "<p>a<br>\n</p>".
    for (String line : markdown.split("\n", -1)) lines.add(cell(line));
    return "<p>" + String.join("<br>\n", lines) + "</p>";
  }

  private static String parameters(JsonObject rule, JsonObject actives) {
    // Descriptions come from the rule's parameter definitions, keyed by "key" or else "name"; on
    // duplicates the first one wins.
    Map<String, String> descriptions = new LinkedHashMap<>();
    for (JsonElement element : CodingQualityReport.array(rule.get("params"))) {
      JsonObject param = element.getAsJsonObject();
      String key = firstText(param, "key", "name");
      descriptions.putIfAbsent(key, text(param, "htmlDesc"));
    }
    List<String> rows = new ArrayList<>();
    Set<String> seen = new LinkedHashSet<>();
    // Rows come only from the profile activation's parameters, so a rule whose activation has none
    // shows "No parameters.", even if the rule defines some.
    JsonObject activation = activationFor(rule, actives);
    for (JsonElement element : CodingQualityReport.array(activation.get("params"))) {
      JsonObject param = element.getAsJsonObject();
      String key = firstText(param, "key", "name");
      // Empty and repeated parameter keys are skipped, so each parameter appears once, in
      // activation order.
      if (key.isEmpty() || !seen.add(key)) continue;
      // The description HTML goes into the cell unescaped, while key and value are escaped.
      rows.add(row(cell(key), cell(text(param, "value")), descriptions.getOrDefault(key, "")));
    }
    if (rows.isEmpty()) return "No parameters.\n";
    return table(List.of("Parameter", "Value", "Description"), rows, true, null);
  }

  private static JsonObject activationFor(JsonObject rule, JsonObject actives) {
    // Activations are looked up by the full rule key, not the ruleId form, and only the first
    // entry is used; without a match, an empty object is returned, so later lookups find nothing.
    JsonArray activations = CodingQualityReport.array(actives.get(text(rule, "key")));
    return activations.isEmpty() ? new JsonObject() : activations.get(0).getAsJsonObject();
  }

  /**
   * Wraps the activation's impacts in an object shaped like a rule or issue, so impactCells can
   * read it; the rule's own impacts are not consulted.
   */
  private static JsonObject profileImpacts(JsonObject rule, JsonObject actives) {
    JsonObject impacts = new JsonObject();
    impacts.add("impacts", CodingQualityReport.array(activationFor(rule, actives).get("impacts")));
    return impacts;
  }

  private static JsonObject profileEffort(JsonObject rule, JsonObject actives) {
    JsonObject active = activationFor(rule, actives);
    Map<String, List<String>> aliases =
        Map.of(
            "remFnType", List.of("remFnType", "debtRemFnType", "remediationFunction"),
            "remFnBaseEffort",
                List.of(
                    "remFnBaseEffort",
                    "debtRemFnOffset",
                    "remediationFunctionBaseEffort",
                    "remediationBaseEffort"),
            "remFnGapMultiplier",
                List.of("remFnGapMultiplier", "debtRemFnCoeff", "remediationGapMultiplier"),
            "gapDescription", List.of("gapDescription", "effortToFixDescription"));
    boolean present = false;
    // Checks only that a field name exists, so a field that is present but empty still switches to
    // the merged source.
    for (List<String> names : aliases.values()) {
      for (String name : names) {
        if (active.has(name)) present = true;
      }
    }
    if (!present) return rule;
    JsonObject source = new JsonObject();
    // For each canonical name, the first non-empty alias in the activation wins, and the rule's
    // canonical field fills any gap. For example, an activation with only debtRemFnOffset "5min"
    // yields remFnBaseEffort "5min", with the rest taken from the rule.
    for (Map.Entry<String, List<String>> alias : aliases.entrySet()) {
      String value = "";
      for (String name : alias.getValue()) {
        if (!text(active, name).isEmpty()) {
          value = text(active, name);
          break;
        }
      }
      if (value.isEmpty()) value = text(rule, alias.getKey());
      source.addProperty(alias.getKey(), value);
    }
    return source;
  }

  private static String effort(JsonObject rule) {
    String constant = text(rule, "remFnBaseEffort");
    String factor = text(rule, "remFnGapMultiplier");
    String description = text(rule, "gapDescription");
    String kind = text(rule, "remFnType");
    // A gap multiplier, under any type other than CONSTANT_ISSUE, gives "base + multiplier
    // description", e.g. "5min + 2min per line", or just "2min per line" when there is no base;
    // every other case returns the base alone, which may be empty.
    if (!"CONSTANT_ISSUE".equals(kind) && (constant.isEmpty() || !factor.isEmpty())) {
      String text = constant;
      if (!factor.isEmpty()) {
        text = text.isEmpty() ? factor : text + " + " + factor;
        if (!description.isEmpty()) text = text + " " + description;
      }
      return text;
    }
    return constant;
  }

  /**
   * Returns three cells joined by closing and opening td tags; passed as one argument to row(), it
   * fills three columns, so it must sit where Reliability, Security and Maintainability are
   * expected.
   */
  private static String impactCells(JsonObject entity) {
    return cell(dash(impact(entity, "RELIABILITY")))
        + "</td><td>"
        + cell(dash(impact(entity, "SECURITY")))
        + "</td><td>"
        + cell(dash(impact(entity, "MAINTAINABILITY")));
  }

  private static String impact(JsonObject entity, String quality) {
    for (JsonElement element : CodingQualityReport.array(entity.get("impacts"))) {
      JsonObject item = element.getAsJsonObject();
      // Returns the first matching impact's severity as stored, without title-casing, or "" when
      // this quality has no impact.
      if (quality.equals(text(item, "softwareQuality"))) return text(item, "severity");
    }
    return "";
  }

  private static String issueSeverity(JsonObject issue) {
    List<String> found = new ArrayList<>();
    // Non-object entries are skipped, and severities are upper-cased so the comparison with
    // SEVERITIES ignores case.
    for (JsonElement element : CodingQualityReport.array(issue.get("impacts"))) {
      if (!element.isJsonObject()) continue;
      String severity = text(element.getAsJsonObject(), "severity").toUpperCase(Locale.ROOT);
      if (!severity.isEmpty()) found.add(severity);
    }
    if (found.isEmpty()) {
      String legacy = text(issue, "severity").toUpperCase(Locale.ROOT);
      // The legacy field is read only when no impact carries a severity, e.g. "major" becomes
      // "MEDIUM".
      if (!legacy.isEmpty()) found.add(LEGACY_SEVERITY.getOrDefault(legacy, legacy));
    }
    if (found.isEmpty()) return "";
    // The most severe level wins by index in SEVERITIES, with unknown values ranked after all
    // known ones; for example, impacts LOW and HIGH give HIGH.
    return found.stream()
        .min(
            (left, right) -> {
              int leftRank = SEVERITIES.indexOf(left);
              int rightRank = SEVERITIES.indexOf(right);
              return Integer.compare(
                  leftRank < 0 ? SEVERITIES.size() : leftRank,
                  rightRank < 0 ? SEVERITIES.size() : rightRank);
            })
        .orElse("");
  }

  private static String severityLabel(String severity) {
    if (severity.isEmpty()) return severity;
    // Title-cases a single word, e.g. "BLOCKER" becomes "Blocker".
    return severity.substring(0, 1).toUpperCase(Locale.ROOT)
        + severity.substring(1).toLowerCase(Locale.ROOT);
  }

  private static String codeAttribute(String value) {
    if (value.isEmpty()) return "";
    List<String> words = new ArrayList<>();
    // Splits on underscores and title-cases each word; empty pieces from repeated underscores are
    // dropped.
    for (String word : value.toLowerCase(Locale.ROOT).split("_")) {
      if (!word.isEmpty()) {
        words.add(word.substring(0, 1).toUpperCase(Locale.ROOT) + word.substring(1));
      }
    }
    String label = String.join(" ", words);
    // The category lookup uses the original value, so only exact upper-case keys get a prefix,
    // e.g. "CONVENTIONAL" becomes "Consistency | Conventional".
    String category = CLEAN_CODE_CATEGORIES.get(value);
    return category == null ? label : category + " | " + label;
  }

  private static List<String> ruleTags(JsonObject rule) {
    List<String> values = new ArrayList<>();
    Set<String> seen = new LinkedHashSet<>();
    // User tags come before system tags; duplicates and empty or null entries are dropped, keeping
    // first-seen order.
    for (String field : List.of("tags", "sysTags")) {
      for (JsonElement element : CodingQualityReport.array(rule.get(field))) {
        String tag = element.isJsonNull() ? "" : element.getAsString();
        if (!tag.isEmpty() && seen.add(tag)) values.add(tag);
      }
    }
    return values;
  }

  private static String ruleDescription(JsonObject rule) {
    StringBuilder content = new StringBuilder();
    // Non-empty section contents are joined with newlines; the legacy htmlDesc is used only when
    // no section has content.
    for (JsonElement element : CodingQualityReport.array(rule.get("descriptionSections"))) {
      String section = text(element.getAsJsonObject(), "content");
      if (!section.isEmpty()) {
        if (!content.isEmpty()) content.append('\n');
        content.append(section);
      }
    }
    String standard = content.isEmpty() ? text(rule, "htmlDesc") : content.toString();
    String extended = text(rule, "htmlNote");
    // The extended note is appended after the standard text, and either part may stand alone when
    // the other is empty.
    if (standard.isEmpty()) return extended;
    if (extended.isEmpty()) return standard;
    return standard + "\n" + extended;
  }


  /**
   * Each language becomes "name: profile (rule count)", with "-" for a missing profile, joined by
   * <br> for a single cell in the index summary table.
   */
  private static String profilesSummary(List<JsonObject> languages) {
    List<String> parts = new ArrayList<>();
    for (JsonObject language : languages) {
      String profile = text(language, "profile");
      parts.add(
          text(language, "name")
              + ": "
              + (profile.isEmpty() ? "-" : profile)
              + " ("
              + CodingQualityReport.array(language.get("rules")).size()
              + ")");
    }
    return String.join("<br>", parts);
  }

  /**
   * Counts only, joined by <br>, for the Coding Quality row of the index table.
   */
  private static String summaryText(
      List<JsonObject> openIssues, List<JsonObject> acceptedIssues, List<JsonObject> falsePositiveIssues) {
    return "Open Issues: "
        + openIssues.size()
        + "<br>Accepted Issues: "
        + acceptedIssues.size()
        + "<br>False-Positive Issues: "
        + falsePositiveIssues.size();
  }

  private static void ensureToctree(Path path) {
    String profiles = "   reports/quality_profiles";
    String quality = "   reports/coding_quality";
    // Entries are compared after stripping, so an existing line matches whatever its indentation.
    Set<String> entries = Set.of(profiles.strip(), quality.strip());
    List<String> lines = new ArrayList<>();
    boolean inserted = false;
    for (String line : readLines(path)) {
      // Every existing copy of either entry is removed, and both are placed together, in fixed
      // order, where the first copy stood; reruns therefore leave the file unchanged.
      if (entries.contains(line.strip())) {
        if (!inserted) {
          lines.add(profiles);
          lines.add(quality);
          inserted = true;
        }
        continue;
      }
      lines.add(line);
    }
    // If neither entry was found, both go at the end of the file.
    if (!inserted) {
      lines.add(profiles);
      lines.add(quality);
    }
    writeText(path, String.join("\n", lines).stripTrailing() + "\n");
  }

  private static void ensureSummaryRows(
      Path path, String urlPath, String profilesText, String qualityText) {
    // A missing index.md is left alone, not created.
    if (!Files.isRegularFile(path)) return;
    String profiles = summaryRow("Quality Profiles", profilesText, "quality_profiles.html", urlPath);
    String quality = summaryRow("Coding Quality", qualityText, "coding_quality.html", urlPath);
    List<String> kept = new ArrayList<>();
    boolean skipping = false;
    for (String line : readLines(path)) {
      // A matching summary row is dropped, and so is every following line up to the next line that
      // starts with "|".
      if (SUMMARY_ROW.matcher(line).find()) {
        skipping = true;
        continue;
      }
      if (skipping && (line.isBlank() || !line.startsWith("|"))) continue;
      skipping = false;
      kept.add(line);
    }
    // Trailing blank lines are removed so the appended rows join the last table row; a blank line
    // would end the Markdown table.
    while (!kept.isEmpty() && kept.get(kept.size() - 1).isBlank()) {
      kept.remove(kept.size() - 1);
    }
    kept.add(profiles);
    kept.add(quality);
    // The PDF row links straight to the PDF path instead of to a details page.
    kept.add(
        summaryRow(
            "Coding Quality PDF",
            "Quality Profiles and Coding Quality",
            pdfHref(urlPath),
            "Open PDF",
            "PDF"));
    writeText(path, String.join("\n", kept) + "\n");
  }

  private static String summaryRow(String title, String summary, String page, String urlPath) {
    // Links to the web page under reports/, with "View Details" as the button's title.
    return summaryRow(title, summary, detailsHref(page, urlPath), "View Details", "Details");
  }

  private static String summaryRow(
      String title, String summary, String href, String linkTitle, String label) {
    // Line breaks become <br> and pipes become &#124;, so the summary stays inside one Markdown
    // table cell, e.g. "A|B\nC" becomes "A&#124;B<br>C".
    String cell =
        summary
            .replace("\r\n", "\n")
            .replace("\r", "\n")
            .replace("\n", "<br>")
            .replace("|", "&#124;");
    return "|**"
        + title
        + "**|"
        + cell
        + "|"
        + action(href, linkTitle, label)
        + "|";
  }

  private static String table(
      List<String> headers,
      List<String> rows,
      boolean count,
      String filterColumn) {
    // Sorting is on by default; only the summary tables of rule and issue pages pass false.
    return table(headers, rows, count, filterColumn, true);
  }

  private static String table(
      List<String> headers,
      List<String> rows,
      boolean count,
      String filterColumn,
      boolean sort) {
    StringBuilder html = new StringBuilder("<table class=\"docutils\"");
    // A null filterColumn adds no attribute, an empty one adds data-no-filter, and any other value
    // adds data-filter naming that column.
    if (filterColumn != null && filterColumn.isEmpty()) {
      html.append(" data-no-filter");
    } else if (filterColumn != null) {
      html.append(" data-filter=\"").append(attr(filterColumn)).append('"');
    }
    if (!sort) {
      html.append(" data-no-sort");
    }
    html.append("><thead><tr>");
    // Headers are escaped here, but rows are added as ready-made HTML, so callers must escape the
    // cell text themselves.
    for (String header : headers) html.append("<th>").append(cell(header)).append("</th>");
    html.append("</tr></thead><tbody>");
    for (String body : rows) html.append(body);
    html.append("</tbody></table>");
    StringBuilder markdown = new StringBuilder();
    // An optional "Count: **n**" line comes before the table, counting body rows.
    if (count) markdown.append("Count: **").append(rows.size()).append("**\n\n");
    markdown.append(rawHtml(html.toString()));
    return markdown.toString();
  }

  private static String row(String... cells) {
    // Cells are joined as given, without escaping; callers pass text through cell() and links
    // through attr().
    return "<tr><td>" + String.join("</td><td>", cells) + "</td></tr>";
  }

  private static String row(List<String> cells) {
    return row(cells.toArray(String[]::new));
  }

  private static String link(String href, String label) {
    return "<a href=\"" + attr(href) + "\">" + cell(label) + "</a>";
  }

  private static String action(String href, String title) {
    // Uses the default button label "Details".
    return action(href, title, "Details");
  }

  private static String action(String href, String title, String label) {
    return "<a class=\"linty-action-btn\" href=\""
        + attr(href)
        + "\" title=\""
        + attr(title)
        + "\">"
        + cell(label)
        + "</a>";
  }

  private static String ruleLink(JsonObject issue, String urlPath, boolean pdf) {
    // The language is the rule's prefix before the colon, e.g. rule "vhdl:X" gives "vhdl"; the
    // link follows the same path pattern as the rule pages that write() creates.
    String language = issueLanguage(issue);
    String rule = ruleId(text(issue, "rule"));
    String href =
        pdf
            ? "#" + ruleAnchor(language, rule)
            : detailsHref(
                "coding_quality/" + language + "/" + fileKey(rule) + ".html", urlPath);
    return "<a class=\"linty-rule-link linty-rule-key\" href=\""
        + attr(href)
        + "\">"
        + cell(rule)
        + "</a>";
  }

  private static String sourceLink(String path) {
    // A leading slash is added when missing, so the href is always rooted.
    String href = path.startsWith("/") ? path : "/" + path;
    return "<linty-anchor href=\"" + attr(href) + "\">" + cell(path) + "</linty-anchor>";
  }

  private static String locationAnchor(JsonObject issue, String projectKey, boolean pdf) {
    // An empty location yields an empty cell instead of an empty link.
    String text = location(issue, projectKey, pdf);
    if (text.isEmpty()) return "";
    if (pdf) return cell(text);
    String href = text.startsWith("/") ? text : "/" + text;
    return "<linty-anchor href=\"" + attr(href) + "\">" + cell(text) + "</linty-anchor>";
  }

  private static String location(JsonObject issue, String projectKey, boolean pdf) {
    String path = componentPath(text(issue, "component"), projectKey);
    JsonElement line = issue.get("line");
    if (line != null && !line.isJsonNull()) {
      return path + (pdf ? ":" : "#") + line.getAsString();
    }
    return path;
  }
  private static String pdfHref(String urlPath) {
    // The PDF lives at a fixed file name, either at the site root or under urlPath when one is
    // set.
    String prefix = urlPath != null && !urlPath.isEmpty() ? "/" + urlPath : "";
    return prefix + "/linty-coding-quality.pdf";
  }

  private static String pageBreak() {
    // The break marker is a raw div block followed by a newline, so the next Markdown block starts
    // cleanly.
    return rawHtml("<div class=\"linty-pdf-break\"></div>") + "\n";
  }

  private static String coverPage(
      String projectName,
      String projectVersion,
      String lintyVersion,
      String generatedAt,
      List<JsonObject> languages,
      List<JsonObject> openIssues,
      List<JsonObject> acceptedIssues,
      List<JsonObject> falsePositiveIssues) {
    // Each placeholder value is escaped, with "-" for empty values; the contents table is inserted
    // as raw HTML on a single line.
    return """
        .. raw:: html

           <section class="linty-pdf-cover">
           <h1>Coding Quality Report</h1>
           <table class="docutils"><tbody>
           <tr><td>Project</td><td>{{project}}</td></tr>
           <tr><td>Version</td><td>{{version}}</td></tr>
           <tr><td>Linty</td><td>{{linty}}</td></tr>
           <tr><td>Generated</td><td>{{generated}}</td></tr>
           </tbody></table>
           {{contents}}
           </section>

        .. toctree::
           :hidden:

           quality_profiles
           coding_quality
        """
        .replace("{{project}}", cell(dash(projectName)))
        .replace("{{version}}", cell(dash(projectVersion)))
        .replace("{{linty}}", cell(dash(lintyVersion)))
        .replace("{{generated}}", cell(dash(generatedAt)))
        .replace(
            "{{contents}}",
            contentsTable(languages, openIssues, acceptedIssues, falsePositiveIssues));
  }

  private static String contentsTable(
      List<JsonObject> languages,
      List<JsonObject> openIssues,
      List<JsonObject> acceptedIssues,
      List<JsonObject> falsePositiveIssues) {
    StringBuilder html =
        new StringBuilder(
            "<div class=\"linty-pdf-contents-wrap\">"
                + "<p class=\"linty-pdf-contents-title\">Contents</p>"
                + "<table class=\"docutils linty-pdf-contents\"><tbody>");
    // Conditional rows mirror the conditional headings: "Rules details" appears only when hasRules
    // is true, and "Issues details" only when some list is not empty.
    contentsRow(html, 1, "quality-profiles", "Quality Profiles");
    for (JsonObject language : languages) {
      contentsRow(html, 2, languageAnchor(language), text(language, "name"));
    }
    if (hasRules(languages)) {
      contentsRow(html, 1, "rules-details", "Rules details");
    }
    contentsRow(html, 1, "coding-quality", "Coding Quality");
    contentsRow(html, 2, "measures", "Measures");
    // Each issue section lists every language key from issueLanguageKeys, matching the subsections
    // that issueSection writes.
    contentsSection(html, "Open Issues", "open-issues", "issues", openIssues);
    contentsSection(html, "Accepted Issues", "accepted-issues", "accepted", acceptedIssues);
    contentsSection(html, "False-Positive Issues", "false-positive-issues",
        "false-positive", falsePositiveIssues);
    if (!openIssues.isEmpty() || !acceptedIssues.isEmpty() || !falsePositiveIssues.isEmpty()) {
      contentsRow(html, 1, "issues-details", "Issues details");
    }
    // The trailing break marker makes the body start on the page after the contents.
    html.append("</tbody></table></div><br>")
        .append("<div class=\"linty-pdf-break\"></div>");
    return html.toString();
  }

  private static void contentsSection(
      StringBuilder html,
      String title,
      String anchor,
      String folder,
      List<JsonObject> issues) {
    contentsRow(html, 2, anchor, title);
    for (String key : issueLanguageKeys(issues)) {
      contentsRow(
          html, 3, issueSectionAnchor(folder, key), LANGUAGE_NAMES.getOrDefault(key, key));
    }
  }

  private static void contentsRow(StringBuilder html, int level, String href, String label) {
    // The level (1 to 3) becomes part of the class name, which sets the row's nesting in the
    // contents.
    html.append("<tr><td class=\"linty-pdf-contents-")
        .append(level)
        .append("\"><a href=\"#")
        .append(attr(href))
        .append("\">")
        .append(cell(label))
        .append("</a></td></tr>");
  }

  private static boolean hasRules(List<JsonObject> languages) {
    for (JsonObject language : languages) {
      if (!CodingQualityReport.array(language.get("rules")).isEmpty()) return true;
    }
    return false;
  }

  private static List<String> issueLanguageKeys(List<JsonObject> issues) {
    Set<String> present = new LinkedHashSet<>();
    // Language keys come from the rule prefixes; an issue with an empty rule gives an empty key,
    // which issueSectionAnchor maps to "other".
    for (JsonObject issue : issues) present.add(issueLanguage(issue));
    List<String> order = new ArrayList<>(LANGUAGE_ORDER);
    for (String key : present) {
      if (!order.contains(key)) order.add(key);
    }
    List<String> visible = new ArrayList<>();
    for (String key : order) {
      // A key is kept if it has a display name or has issues. For example, issues only in
      // "verilog" and "abc" give vhdl, verilog, hdl, abc.
      if (!LANGUAGE_NAMES.containsKey(key) && !present.contains(key)) continue;
      visible.add(key);
    }
    return visible;
  }

  private static String componentPath(String component, String projectKey) {
    String prefix = projectKey + ":";
    // Only an exact "projectKey:" prefix is removed; any other component is returned whole.
    return component.startsWith(prefix) ? component.substring(prefix.length()) : component;
  }

  private static String detailsHref(String link, String urlPath) {
    // e.g. urlPath "site" and link "quality_profiles.html" give
    // "/site/reports/quality_profiles.html"; a null or empty urlPath gives
    // "/reports/quality_profiles.html".
    String prefix = urlPath != null && !urlPath.isEmpty() ? "/" + urlPath : "";
    return prefix + "/reports/" + link;
  }

  private static String issueLanguage(JsonObject issue) {
    String rule = text(issue, "rule");
    int separator = rule.indexOf(':');
    // A rule without a colon counts as its own language key.
    return separator < 0 ? rule : rule.substring(0, separator);
  }

  private static String issueSectionAnchor(String folder, String languageKey) {
    // Characters outside letters, digits, underscore and hyphen become "-", e.g. folder "accepted"
    // with key "vhdl" gives "coding-quality-accepted-vhdl".
    String safe =
        (languageKey == null || languageKey.isEmpty() ? "other" : languageKey)
            .replaceAll("[^A-Za-z0-9_-]", "-");
    return "coding-quality-" + folder + "-" + safe;
  }

  private static String languageAnchor(JsonObject language) {
    // The key is not sanitized here, unlike in the rule and issue anchors.
    return "quality-profiles-" + text(language, "key");
  }

  private static String ruleAnchor(String language, String rule) {
    // e.g. language "vhdl" with rule "My.Rule" gives "rule-vhdl-my-rule".
    return "rule-" + anchorToken(language) + "-" + anchorToken(rule);
  }

  private static String issueAnchor(String folder, String key) {
    // An empty key falls back to "issue", the same fallback that issue file names use.
    String token = key == null || key.isEmpty() ? "issue" : key;
    return "issue-" + anchorToken(folder) + "-" + anchorToken(token);
  }

  private static String anchorToken(String value) {
    // fileKey keeps dots, then dots become hyphens and everything is lower-cased, so the token
    // holds only letters, digits, "_" and "-".
    return fileKey(value == null ? "" : value).replace('.', '-').toLowerCase(Locale.ROOT);
  }

  private static String fileKey(String value) {
    // Any character other than letters, digits, ".", "_" and "-" becomes "_", e.g. "a/b:c" becomes
    // "a_b_c".
    return value.replaceAll("[^A-Za-z0-9._-]", "_");
  }

  private static String ruleId(String key) {
    // Turns null into an empty string before delegating.
    return CodingQualityReport.ruleId(key == null ? "" : key);
  }

  static String formatProfileDate(String value) {
    // Values shorter than ten characters are returned as they are, and null becomes an empty
    // string.
    if (value == null || value.length() < 10) return value == null ? "" : value;
    try {
      // Only the first ten characters are parsed as an ISO date, so any time or zone suffix is
      // ignored; an unparsable value is returned unchanged.
      return LocalDate.parse(value.substring(0, 10)).format(PROFILE_DATE);
    } catch (DateTimeParseException exception) {
      return value;
    }
  }

  private static String groupedNumber(String value) {
    if (value == null || value.isEmpty()) return "";
    try {
      // Integer.parseInt accepts only int-range whole numbers; decimals or larger values fall
      // through and are shown unchanged.
      return String.format(Locale.US, "%,d", Integer.parseInt(value));
    } catch (NumberFormatException exception) {
      return value;
    }
  }

  private static String dash(String value) {
    // Null and empty both become "-".
    return value == null || value.isEmpty() ? "-" : value;
  }

  private static String cell(String value) {
    // "&" is replaced first, so the entities produced afterwards are not escaped twice; newlines
    // become spaces, keeping the text on one table line. Quotes are left alone, so this is for
    // element text, not attributes.
    return (value == null ? "" : value).replace("&", "&amp;").replace("<", "&lt;")
        .replace(">", "&gt;").replace("\n", " ");
  }

  private static String attr(String value) {
    // For attribute values: escapes "&", double quotes and "<", and leaves ">" and newlines as
    // they are.
    return (value == null ? "" : value).replace("&", "&amp;").replace("\"", "&quot;")
        .replace("<", "&lt;");
  }

  private static String rawHtml(String html) {
    String fence = "```";
    while (html.contains(fence)) fence += "`";
    return fence + "{raw} html\n" + html + "\n" + fence + "\n";
  }

  private static String text(JsonObject object, String key) {
    return CodingQualityReport.text(object, key);
  }

  private static String firstText(JsonObject object, String primary, String secondary) {
    // Falls back to the secondary field only when the primary one is empty.
    String value = text(object, primary);
    return value.isEmpty() ? text(object, secondary) : value;
  }

  private static String joinNonEmpty(String separator, String... parts) {
    List<String> kept = new ArrayList<>();
    for (String part : parts) {
      // Null and empty parts are skipped, so ("a", "") gives just "a" with no separator.
      if (part != null && !part.isEmpty()) kept.add(part);
    }
    return String.join(separator, kept);
  }

  private static List<String> readLines(Path path) {
    try {
      // Any read error, including a missing file, is rethrown as Failure.
      return Files.readAllLines(path);
    } catch (IOException exception) {
      throw new CodingQualityReport.Failure("Cannot read " + path);
    }
  }

  private static void writeText(Path path, String content) {
    try {
      // Parent folders are created as needed, and an existing file is replaced with UTF-8 content.
      Files.createDirectories(path.getParent());
      Files.writeString(path, content, StandardCharsets.UTF_8);
    } catch (IOException exception) {
      throw new CodingQualityReport.Failure("Cannot write " + path);
    }
  }
}
