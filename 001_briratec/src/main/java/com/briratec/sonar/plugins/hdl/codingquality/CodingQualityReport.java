/*
 * Command-line step that reads project settings from a properties file and -D arguments, waits
 * until SonarQube has processed the analysis, then builds a Coding Quality report from an existing
 * report directory. It fetches the active rules of each HDL language's quality profile, a few
 * project measures and issues in three status groups, and hands all of them to CodingQualityPages
 * and CodingQualityPdf. Every HTTP call goes through SonarClient, which turns a status of 400 or
 * more into SonarException. The rule and issue fetchers catch a 400 on their first page and retry
 * with fewer parameters. Failure carries a message that main prints before exiting with status 1.
 */
package com.briratec.sonar.plugins.hdl.codingquality;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Awaits SonarQube analysis processing, fetches rule/issue data through the API,
 * writes the report pages and renders the PDF.
 */
public final class CodingQualityReport {
    /**
     * Comma-separated value for the f parameter of the rules search; activeRules starts with it
     * and narrowFields may shrink it when the server rejects a field.
     */
    static final String RULE_FIELDS = String.join(
        ",",
        List.of(
            "name",
            "htmlDesc",
            "htmlNote",
            "descriptionSections",
            "tags",
            "sysTags",
            "params",
            "actives",
            "cleanCodeAttribute",
            "gapDescription",
            "remFn",
            "defaultRemFn",
            "debtRemFn",
            "remFnOverloaded"
        )
    );

    /**
     * The order here fixes the order of languages passed to the page and PDF writers; each key
     * must also appear in LANGUAGE_NAMES, or its display name is null.
     */
    private static final List<String> LANGUAGES = List.of("vhdl", "verilog", "hdl");
    private static final Map<String, String> LANGUAGE_NAMES = Map.of(
        "vhdl",
        "VHDL",
        "verilog",
        "Verilog / SystemVerilog",
        "hdl",
        "HDL"
    );
    /**
     * Metric keys sent in one measures request; the returned map only holds the ones the server
     * answers.
     */
    private static final List<String> MEASURES = List.of("lines", "files", "ncloc", "comment_lines");
    /**
     * Used both as the connect timeout of the shared HttpClient and as the timeout of each single
     * request.
     */
    private static final Duration REQUEST_TIMEOUT = Duration.ofSeconds(60);
    private static final Duration POLL_INTERVAL = Duration.ofSeconds(5);

    private CodingQualityReport() {}

    /**
     * Only Failure and its subclasses are turned into a message and exit code; any other runtime
     * exception propagates out of main.
     */
    public static void main(final String[] args) {
        try {
            run(args);
        } catch (final Failure failure) {
            System.err.println(failure.getMessage());
            System.exit(1);
        }
    }

    static void run(final String[] args) {
        final Arguments arguments = Arguments.parse(args);
        // The base directory comes from -Dsonar.projectBaseDir, else the absolute current working
        // directory; the file lookups below all resolve against it.
        final Path baseDir = Path.of(
            arguments.properties.getOrDefault("sonar.projectBaseDir", Path.of("").toAbsolutePath().toString())
        );
        // File values go in first and command-line values are applied over them, so -D arguments
        // win on equal keys.
        final Map<String, String> properties = new LinkedHashMap<>(loadProperties(baseDir, arguments.properties));
        properties.putAll(arguments.properties);
        final String projectKey = properties.get("sonar.projectKey");
        // A non-blank environment variable takes precedence over the property for both host and
        // token.
        final String host = envOr("SONAR_HOST_URL", properties.get("sonar.host.url"));
        final String token = envOr("SONAR_TOKEN", properties.get("sonar.token"));
        if (projectKey == null || projectKey.isBlank() || host == null || host.isBlank() || token == null || token.isBlank()) {
            throw new Failure("sonar.projectKey, SONAR_HOST_URL and SONAR_TOKEN are required");
        }

        // The report directory must already hold index.rst; the check runs before any server call,
        // so a missing report fails without network traffic.
        final Path reportDir = baseDir.resolve(".linty").resolve("work").resolve("report");
        if (!Files.isRegularFile(reportDir.resolve("index.rst"))) {
            throw new Failure("Linty report was not found at " + reportDir);
        }

        final SonarClient client = new SonarClient(host, token);
        // An exact compute-engine task id from report-task.txt is preferred; without one,
        // readiness is judged by comparing task submission time with report_date.txt, and a null
        // timestamp accepts whichever task is current.
        final String taskId = ceTaskId(baseDir, properties);
        if (taskId != null) {
            waitForCeTask(client, taskId, arguments.timeoutSeconds);
        } else {
            final OffsetDateTime since = reportTimestamp(reportDir.resolve("report_date.txt"));
            waitUntilIntegrated(client, projectKey, since, arguments.timeoutSeconds);
        }

        // Each language yields one object with key, name, profile, updated, rules and actives; a
        // language without a profile still appears, with empty strings, no rules and an empty
        // actives object.
        final List<JsonObject> languages = new ArrayList<>();
        for (final String key : LANGUAGES) {
            final JsonObject profile = qualityProfile(client, projectKey, key);
            List<JsonObject> rules = List.of();
            JsonObject actives = new JsonObject();
            if (profile != null) {
                final ActiveRules loaded = activeRules(client, text(profile, "key"));
                rules = sortRules(loaded.rules);
                actives = loaded.actives;
            }
            final JsonObject language = new JsonObject();
            language.addProperty("key", key);
            language.addProperty("name", LANGUAGE_NAMES.get(key));
            language.addProperty("profile", profile == null ? "" : text(profile, "name"));
            language.addProperty("updated", profileUpdatedAt(profile));
            language.add("rules", objectsToArray(rules));
            language.add("actives", actives);
            languages.add(language);
        }
        final Map<String, String> measures = componentMeasures(client, projectKey, MEASURES);
        // Three separate searches; the open group covers both OPEN and CONFIRMED issues, and each
        // list is sorted by rule number before use.
        final List<JsonObject> openIssues = sortIssues(searchIssues(client, projectKey, List.of("OPEN", "CONFIRMED")));
        final List<JsonObject> acceptedIssues = sortIssues(searchIssues(client, projectKey, List.of("ACCEPTED")));
        final List<JsonObject> falsePositiveIssues = sortIssues(
            searchIssues(client, projectKey, List.of("FALSE_POSITIVE"))
        );

        // Leading and trailing slashes are stripped, e.g. "/reports/hdl/" becomes "reports/hdl";
        // an unset property gives "".
        final String urlPath = properties.getOrDefault("sonar.hdl.report.urlPath", "").replaceAll("^/+|/+$", "");
        CodingQualityPages.write(
            reportDir,
            projectKey,
            urlPath,
            languages,
            measures,
            openIssues,
            acceptedIssues,
            falsePositiveIssues
        );
        CodingQualityPages.rebuildHtml(reportDir);
        CodingQualityPdf.generate(
            reportDir,
            properties.get("sonar.projectName"),
            properties.get("sonar.projectVersion"),
            projectKey,
            languages,
            measures,
            openIssues,
            acceptedIssues,
            falsePositiveIssues
        );
        System.out.println("Coding Quality report successfully generated");
    }

    /**
     * Only the first profile in the response is used; null means the project has no profile for
     * that language, which run treats as a language without rules.
     */
    static JsonObject qualityProfile(final SonarClient client, final String projectKey, final String language) {
        final JsonObject payload = client.get(
            "/api/qualityprofiles/search",
            Map.of("project", projectKey, "language", language)
        );
        final JsonArray profiles = array(payload.get("profiles"));
        if (profiles.isEmpty()) {
            return null;
        }
        return profiles.get(0).getAsJsonObject();
    }

    /**
     * Picks whichever of the two timestamps is later by instant and returns its raw text cut to
     * ten characters, e.g. the YYYY-MM-DD prefix of an ISO timestamp; unparseable fields are
     * ignored, and if neither parses the result is "".
     */
    static String profileUpdatedAt(final JsonObject profile) {
        OffsetDateTime latest = null;
        String latestRaw = "";
        if (profile == null) {
            return "";
        }
        for (final String field : List.of("rulesUpdatedAt", "userUpdatedAt")) {
            final String raw = text(profile, field);
            final OffsetDateTime parsed = parseTime(raw);
            if (parsed != null && (latest == null || parsed.isAfter(latest))) {
                latest = parsed;
                latestRaw = raw;
            }
        }
        return latestRaw.length() >= 10 ? latestRaw.substring(0, 10) : latestRaw;
    }

    /**
     * Pages through the active rules of one profile 500 at a time, collecting rule objects and
     * merging the per-rule activation arrays. The outer loop exists only to restart from page 1
     * with a narrower field list after a 400. Because the failing request on page 1 comes before
     * any rule is added, the lists are still empty on a retry.
     */
    static ActiveRules activeRules(final SonarClient client, final String profileKey) {
        final List<JsonObject> rules = new ArrayList<>();
        final JsonObject actives = new JsonObject();
        int page = 1;
        String fields = RULE_FIELDS;
        final Set<String> rejected = new LinkedHashSet<>();
        while (true) {
            try {
                while (true) {
                    final JsonObject payload = client.get(
                        "/api/rules/search",
                        Map.of(
                            "activation",
                            "true",
                            "qprofile",
                            profileKey,
                            "p",
                            Integer.toString(page),
                            "ps",
                            "500",
                            "f",
                            fields
                        )
                    );
                    final JsonArray batch = array(payload.get("rules"));
                    for (final JsonElement element : batch) {
                        rules.add(element.getAsJsonObject());
                    }
                    final JsonObject pageActives = object(payload.get("actives"));
                    for (final String key : pageActives.keySet()) {
                        // Activations for a rule key are appended to any array already stored, so
                        // entries from several pages accumulate instead of replacing each other.
                        final JsonArray existing = actives.has(key) ? actives.getAsJsonArray(key) : new JsonArray();
                        for (final JsonElement activation : array(pageActives.get(key))) {
                            existing.add(activation);
                        }
                        actives.add(key, existing);
                    }
                    // Without a total in the response the count so far is used, which ends paging
                    // after the first page; an empty batch also ends it, so a total that never
                    // gets reached cannot loop forever.
                    final int total = payload.has("total") ? payload.get("total").getAsInt() : rules.size();
                    if (batch.isEmpty() || rules.size() >= total) {
                        return new ActiveRules(rules, actives);
                    }
                    page++;
                }
            } catch (final SonarException error) {
                // A retry is allowed only on page 1, only for status 400, and only once per field
                // list: rejected.add returns false for a list already tried, and that plus
                // narrowFields returning null ends the retries.
                if (page == 1 && error.status == 400 && rejected.add(fields)) {
                    final String narrowed = narrowFields(fields, error);
                    if (narrowed != null) {
                        fields = narrowed;
                    } else {
                        throw error;
                    }
                } else {
                    throw error;
                }
            }
        }
    }

    /**
     * Derives a smaller field list from a 400 body. If the body lists the accepted values ("must
     * be one of: [...]"), only current fields in that list are kept, in their current order;
     * otherwise a field named as "parameter 'f' (x)" is dropped. Example: fields
     * "name,remFn,actives" with body naming remFn gives "name,actives". "actives" is put first
     * when missing unless an allowed list excludes it. An empty or unchanged result falls back to
     * just "actives", and null is returned when "actives" alone was already tried, which makes the
     * caller rethrow.
     */
    static String narrowFields(final String fields, final SonarException error) {
        final String body = error.body == null ? "" : error.body;
        Set<String> allowed = null;
        final Matcher allowedMatch = Pattern.compile("must be one of: \\[([^\\]]*)]").matcher(body);
        if (allowedMatch.find()) {
            allowed = new LinkedHashSet<>();
            for (final String part : allowedMatch.group(1).split(",")) {
                if (!part.isBlank()) {
                    allowed.add(part.trim());
                }
            }
        }
        final List<String> current = new ArrayList<>();
        for (final String part : (fields == null ? "" : fields).split(",")) {
            if (!part.isBlank()) {
                current.add(part);
            }
        }
        final List<String> narrowed = new ArrayList<>();
        if (allowed != null) {
            for (final String part : current) {
                if (allowed.contains(part)) {
                    narrowed.add(part);
                }
            }
        } else {
            final Matcher bad = Pattern.compile("parameter 'f' \\(([^)]+)\\)").matcher(body);
            final String rejected = bad.find() ? bad.group(1) : null;
            for (final String part : current) {
                if (rejected != null && part.equals(rejected)) {
                    continue;
                }
                narrowed.add(part);
            }
        }
        if ((allowed == null || allowed.contains("actives")) && !narrowed.contains("actives")) {
            narrowed.add(0, "actives");
        }
        final String result = String.join(",", narrowed);
        if (!result.isEmpty() && !result.equals(fields)) {
            return result;
        }
        return "actives".equals(fields) ? null : "actives";
    }

    /**
     * Collects every issue of the project in the given status group, 500 per page. Two fallbacks
     * apply to a 400 on page 1, one per failure and in this order: first the comments field is
     * dropped, then issueStatuses is replaced by resolution and status filters. Params are rebuilt
     * on every pass, so a flag change takes effect on the retry.
     */
    static List<JsonObject> searchIssues(final SonarClient client, final String projectKey, final List<String> statuses) {
        final List<JsonObject> issues = new ArrayList<>();
        int page = 1;
        boolean useIssueStatuses = true;
        boolean useComments = true;
        while (true) {
            final Map<String, String> params = new LinkedHashMap<>();
            params.put("componentKeys", projectKey);
            params.put("p", Integer.toString(page));
            params.put("ps", "500");
            if (useComments) {
                params.put("additionalFields", "comments");
            }
            if (useIssueStatuses) {
                params.put("issueStatuses", String.join(",", statuses));
            } else if (statuses.contains("FALSE_POSITIVE")) {
                params.put("resolutions", "FALSE-POSITIVE");
            } else if (statuses.contains("ACCEPTED")) {
                params.put("resolutions", "WONTFIX");
            } else {
                params.put("resolved", "false");
                params.put("statuses", "OPEN,REOPENED,CONFIRMED");
            }
            try {
                final JsonObject payload = client.get("/api/issues/search", params);
                final JsonArray batch = array(payload.get("issues"));
                for (final JsonElement element : batch) {
                    issues.add(element.getAsJsonObject());
                }
                // Same end rule as the rules search: stop on an empty batch, or once the collected
                // count reaches total, which defaults to the count so far.
                final int total = payload.has("total") ? payload.get("total").getAsInt() : issues.size();
                if (batch.isEmpty() || issues.size() >= total) {
                    return issues;
                }
                page++;
            } catch (final SonarException error) {
                // A 400 after both fallbacks, or on any later page, is rethrown.
                if (page == 1 && error.status == 400 && useComments) {
                    useComments = false;
                } else if (page == 1 && error.status == 400 && useIssueStatuses) {
                    useIssueStatuses = false;
                } else {
                    throw error;
                }
            }
        }
    }

    /**
     * One request for all metrics, mapped from metric key to raw value text; measures without a
     * metric key are skipped, and metrics the server leaves out are absent from the map.
     */
    static Map<String, String> componentMeasures(
        final SonarClient client,
        final String projectKey,
        final List<String> metrics
    ) {
        final JsonObject payload = client.get(
            "/api/measures/component",
            Map.of("component", projectKey, "metricKeys", String.join(",", metrics))
        );
        final Map<String, String> measures = new LinkedHashMap<>();
        final JsonObject component = object(payload.get("component"));
        for (final JsonElement element : array(component.get("measures"))) {
            final JsonObject measure = element.getAsJsonObject();
            final String metric = text(measure, "metric");
            if (!metric.isEmpty()) {
                measures.put(metric, text(measure, "value"));
            }
        }
        return measures;
    }

    /**
     * Orders rules by the last number in their id, then by the id text, so "repo:R3" comes before
     * "repo:R12" although plain string order would reverse them; ids without digits get
     * Integer.MAX_VALUE and sort last.
     */
    static List<JsonObject> sortRules(final List<JsonObject> rules) {
        final List<JsonObject> sorted = new ArrayList<>(rules);
        sorted.sort(
            Comparator.<JsonObject, Integer>comparing(rule -> ruleNumber(text(rule, "key")))
                .thenComparing(rule -> ruleId(text(rule, "key")))
        );
        return sorted;
    }

    /**
     * Issues sort by rule number, then full rule key, then component, then line; a missing, null,
     * non-primitive or non-numeric line counts as 0, so such issues come first within their file.
     */
    static List<JsonObject> sortIssues(final List<JsonObject> issues) {
        final List<JsonObject> sorted = new ArrayList<>(issues);
        sorted.sort(
            Comparator.<JsonObject, Integer>comparing(issue -> ruleNumber(text(issue, "rule")))
                .thenComparing(issue -> text(issue, "rule"))
                .thenComparing(issue -> text(issue, "component"))
                .thenComparingInt(issue -> {
                    final JsonElement line = issue.get("line");
                    if (line == null || line.isJsonNull() || !line.isJsonPrimitive()) {
                        return 0;
                    }
                    try {
                        return line.getAsInt();
                    } catch (final NumberFormatException | UnsupportedOperationException error) {
                        return 0;
                    }
                })
        );
        return sorted;
    }

    /**
     * Uses the last run of digits in the id part, e.g. "x:A1_B23" gives 23; a key with no digits
     * gives Integer.MAX_VALUE.
     */
    static int ruleNumber(final String key) {
        final Matcher matcher = Pattern.compile("(\\d+)").matcher(ruleId(key));
        int value = Integer.MAX_VALUE;
        while (matcher.find()) {
            value = Integer.parseInt(matcher.group(1));
        }
        return value;
    }

    /**
     * Returns the text after the last colon, e.g. "repo:key" gives "key"; a key without a colon is
     * returned unchanged.
     */
    static String ruleId(final String key) {
        final int separator = key.lastIndexOf(':');
        return separator < 0 ? key : key.substring(separator + 1);
    }

    /**
     * Polls the known task until its status is SUCCESS; FAILED or CANCELED stops the wait at once
     * through raiseIfFailed.
     */
    private static void waitForCeTask(final SonarClient client, final String taskId, final int timeoutSeconds) {
        pollUntilReady(timeoutSeconds, () -> {
            final JsonObject payload = client.get("/api/ce/task", Map.of("id", taskId));
            final JsonObject task = object(payload.get("task"));
            final String status = text(task, "status");
            raiseIfFailed(status);
            return "SUCCESS".equals(status);
        });
    }

    /**
     * Polls the project's compute-engine activity instead of a specific task. A 403 or 404 is
     * treated as an empty payload, which is never ready, so polling simply continues until the
     * deadline.
     */
    private static void waitUntilIntegrated(
        final SonarClient client,
        final String projectKey,
        final OffsetDateTime since,
        final int timeoutSeconds
    ) {
        // A task submitted up to two minutes before the report time still counts: with since
        // 10:00, a submission at 09:58:30 plus two minutes is 10:00:30, not before 10:00, so it
        // belongs; 09:57 gives 09:59 and does not.
        final Duration tolerance = Duration.ofMinutes(2);
        pollUntilReady(timeoutSeconds, () -> {
            final JsonObject payload;
            try {
                payload = client.get("/api/ce/component", Map.of("component", projectKey));
            } catch (final SonarException error) {
                if (error.status == 403 || error.status == 404) {
                    return analysisIsReady(new JsonObject(), since, tolerance);
                }
                throw error;
            }
            return analysisIsReady(payload, since, tolerance);
        });
    }

    /**
     * Not ready while anything is queued. The current task belongs to this report when there is no
     * report time, or when its submission plus the tolerance is not before it. A failure is raised
     * only for a belonging task, so an older failed run does not abort the wait; with a report
     * time but an unparseable submittedAt, the task never belongs and polling goes on.
     */
    private static boolean analysisIsReady(
        final JsonObject payload,
        final OffsetDateTime since,
        final Duration tolerance
    ) {
        final JsonObject current = object(payload.get("current"));
        if (array(payload.get("queue")).size() > 0) {
            return false;
        }
        final String status = text(current, "status");
        final OffsetDateTime submitted = parseTime(text(current, "submittedAt"));
        boolean belongs = since == null;
        if (!belongs && submitted != null) {
            belongs = !submitted.plus(tolerance).isBefore(since);
        }
        if (belongs) {
            raiseIfFailed(status);
        }
        return "SUCCESS".equals(status) && belongs;
    }

    /**
     * The check runs before the deadline test, so it is tried at least once even with a timeout of
     * 0, and the process sleeps POLL_INTERVAL between attempts; an interrupt restores the flag and
     * ends the wait with a Failure.
     */
    private static void pollUntilReady(final int timeoutSeconds, final Check ready) {
        final Instant deadline = Instant.now().plusSeconds(timeoutSeconds);
        while (!ready.get()) {
            if (Instant.now().isAfter(deadline)) {
                throw new Failure("Timed out waiting for the analysis to be integrated");
            }
            System.out.println("Waiting for the Linty report to be available on the server...");
            try {
                Thread.sleep(POLL_INTERVAL.toMillis());
            } catch (final InterruptedException exception) {
                Thread.currentThread().interrupt();
                throw new Failure("Interrupted while waiting for the analysis to be integrated");
            }
        }
    }

    /**
     * A null or empty status matches neither value and passes through.
     */
    private static void raiseIfFailed(final String status) {
        if ("FAILED".equals(status) || "CANCELED".equals(status)) {
            throw new Failure("Analysis processing " + status.toLowerCase());
        }
    }

    /**
     * Accepts ISO offset timestamps in forms the JDK parser rejects: "Z" becomes "+00:00" and a
     * four-digit offset gets a colon, e.g. "...T10:15:30+0200" becomes "+02:00" and is returned as
     * 08:15:30 UTC. Blank or unparseable input gives null.
     */
    static OffsetDateTime parseTime(final String value) {
        if (value == null || value.isBlank()) {
            return null;
        }
        String normalized = value.replace("Z", "+00:00");
        if (normalized.matches(".*[+-]\\d{4}$")) {
            normalized = normalized.substring(0, normalized.length() - 2)
                + ":"
                + normalized.substring(normalized.length() - 2);
        }
        try {
            final OffsetDateTime parsed = OffsetDateTime.parse(normalized);
            return parsed.withOffsetSameInstant(ZoneOffset.UTC);
        } catch (final DateTimeParseException exception) {
            return null;
        }
    }

    /**
     * A missing, unreadable or unparseable file yields null, which makes waitUntilIntegrated
     * accept the current task without a time check.
     */
    private static OffsetDateTime reportTimestamp(final Path path) {
        if (!Files.isRegularFile(path)) {
            return null;
        }
        try {
            return parseTime(Files.readString(path).trim());
        } catch (final IOException exception) {
            return null;
        }
    }

    /**
     * Candidate order is sonar.working.directory, else the SCANNER_WORKDIR_PATH variable, then
     * .scannerwork under the base directory; the first existing file with a non-blank ceTaskId
     * wins, and null means no task id was found.
     */
    private static String ceTaskId(final Path baseDir, final Map<String, String> properties) {
        final List<Path> candidates = new ArrayList<>();
        String workdir = properties.get("sonar.working.directory");
        if (workdir == null || workdir.isBlank()) {
            workdir = System.getenv("SCANNER_WORKDIR_PATH");
        }
        if (workdir != null && !workdir.isBlank()) {
            candidates.add(Path.of(workdir).resolve("report-task.txt"));
        }
        candidates.add(baseDir.resolve(".scannerwork").resolve("report-task.txt"));
        for (final Path path : candidates) {
            if (Files.isRegularFile(path)) {
                final String taskId = readProperties(path).get("ceTaskId");
                if (taskId != null && !taskId.isBlank()) {
                    return taskId;
                }
            }
        }
        return null;
    }

    /**
     * Only the first existing file is read; later candidates are not merged in. A project.settings
     * value from the command line is tried before the two default locations, and no file at all
     * gives an empty map.
     */
    private static Map<String, String> loadProperties(final Path baseDir, final Map<String, String> overrides) {
        final List<Path> candidates = new ArrayList<>();
        final String configured = overrides.get("project.settings");
        if (configured != null) {
            candidates.add(Path.of(configured));
        }
        candidates.add(baseDir.resolve(".linty").resolve("linty.properties"));
        candidates.add(baseDir.resolve("sonar-project.properties"));
        for (final Path path : candidates) {
            if (Files.isRegularFile(path)) {
                return readProperties(path);
            }
        }
        return new LinkedHashMap<>();
    }

    /**
     * Minimal key=value reader: splits at the first '=', skips blank lines and lines starting with
     * '#' or '!', and skips lines without '='. There are no escapes or continuation lines, and a
     * repeated key keeps its last value.
     */
    private static Map<String, String> readProperties(final Path path) {
        final Map<String, String> properties = new LinkedHashMap<>();
        try {
            for (final String line : Files.readAllLines(path)) {
                final String stripped = line.strip();
                if (stripped.isEmpty() || stripped.startsWith("#") || stripped.startsWith("!")) {
                    continue;
                }
                if (stripped.contains("=")) {
                    final int split = stripped.indexOf('=');
                    properties.put(stripped.substring(0, split).strip(), stripped.substring(split + 1).strip());
                }
            }
        } catch (final IOException exception) {
            throw new Failure("Cannot read " + path);
        }
        return properties;
    }

    /**
     * A blank variable is treated like an unset one, so the fallback is used.
     */
    private static String envOr(final String name, final String fallback) {
        final String value = System.getenv(name);
        return value != null && !value.isBlank() ? value : fallback;
    }

    /**
     * A null object, a missing key or a JSON null all give "", so callers can test isEmpty instead
     * of null.
     */
    static String text(final JsonObject object, final String key) {
        if (object == null) {
            return "";
        }
        final JsonElement element = object.get(key);
        if (element == null || element.isJsonNull()) {
            return "";
        }
        return element.getAsString();
    }

    /**
     * Returns a new empty object for anything that is not an object, so callers can read fields
     * without null checks; changes to that empty object are not stored anywhere.
     */
    static JsonObject object(final JsonElement element) {
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
    }

    /**
     * Same idea for arrays: non-arrays become a new empty array that callers can iterate safely.
     */
    static JsonArray array(final JsonElement element) {
        return element != null && element.isJsonArray() ? element.getAsJsonArray() : new JsonArray();
    }

    private static JsonArray objectsToArray(final List<JsonObject> objects) {
        final JsonArray array = new JsonArray();
        objects.forEach(array::add);
        return array;
    }

    /**
     * Carries the message main prints; thrown for setup, timeout and transport problems.
     */
    static class Failure extends RuntimeException {
        Failure(final String message) {
            super(message);
        }
    }

    /**
     * Keeps the HTTP status and raw body so callers can branch on 400, 403 or 404, and
     * narrowFields can parse the rejection text.
     */
    static final class SonarException extends Failure {
        final int status;
        final String body;

        SonarException(final int status, final String body) {
            super("SonarQube API returned " + status + ": " + body);
            this.status = status;
            this.body = body;
        }
    }

    record Arguments(Map<String, String> properties, int timeoutSeconds) {
        /**
         * Recognises "--timeout N" when a value follows, and "-Dkey=value" only when at least one
         * key character comes before the '='; the value may itself contain '=', and all other
         * arguments are ignored. The timeout defaults to 600 seconds.
         */
        static Arguments parse(final String[] args) {
            final Map<String, String> properties = new LinkedHashMap<>();
            int timeout = 600;
            for (int index = 0; index < args.length; index++) {
                final String arg = args[index];
                if ("--timeout".equals(arg) && index + 1 < args.length) {
                    timeout = Integer.parseInt(args[++index]);
                } else if (arg.startsWith("-D") && arg.indexOf('=') > 2) {
                    final int split = arg.indexOf('=');
                    properties.put(arg.substring(2, split), arg.substring(split + 1));
                }
            }
            return new Arguments(properties, timeout);
        }
    }

    /**
     * Rules in server order, plus actives, which maps each rule key to its activation entries
     * merged across pages.
     */
    record ActiveRules(List<JsonObject> rules, JsonObject actives) {}

    /**
     * Trailing slashes are removed from the base URL so that appending an API path that starts
     * with '/' gives a single slash.
     */
    static final class SonarClient {
        private final String baseUrl;
        private final String token;
        private final HttpClient http = HttpClient.newBuilder().connectTimeout(REQUEST_TIMEOUT).build();

        SonarClient(final String baseUrl, final String token) {
            this.baseUrl = baseUrl.replaceAll("/+$", "");
            this.token = token;
        }

        /**
         * Builds an encoded query from the params, skipping null values, and sends a GET with a
         * bearer token. A status of 400 or more becomes SonarException with the body; transport
         * errors and interrupts become a plain Failure, so callers that branch on status never see
         * them. A successful body must be a JSON object.
         */
        JsonObject get(final String path, final Map<String, String> params) {
            final StringBuilder query = new StringBuilder();
            for (final Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getValue() == null) {
                    continue;
                }
                if (!query.isEmpty()) {
                    query.append('&');
                }
                query.append(URLEncoder.encode(entry.getKey(), StandardCharsets.UTF_8))
                    .append('=')
                    .append(URLEncoder.encode(entry.getValue(), StandardCharsets.UTF_8));
            }
            final HttpRequest request = HttpRequest.newBuilder(URI.create(baseUrl + path + "?" + query))
                .timeout(REQUEST_TIMEOUT)
                .header("Authorization", "Bearer " + token)
                .GET()
                .build();
            try {
                final HttpResponse<String> response = http.send(request, HttpResponse.BodyHandlers.ofString());
                if (response.statusCode() >= 400) {
                    throw new SonarException(response.statusCode(), response.body());
                }
                return JsonParser.parseString(response.body()).getAsJsonObject();
            } catch (final IOException exception) {
                throw new Failure("Cannot reach SonarQube at " + baseUrl + ": " + exception.getMessage());
            } catch (final InterruptedException exception) {
                Thread.currentThread().interrupt();
                throw new Failure("Interrupted while calling SonarQube");
            }
        }
    }

    /**
     * Readiness probe for pollUntilReady: true ends the wait, false schedules another attempt, and
     * a thrown Failure aborts it.
     */
    @FunctionalInterface
    private interface Check {
        boolean get();
    }
}
