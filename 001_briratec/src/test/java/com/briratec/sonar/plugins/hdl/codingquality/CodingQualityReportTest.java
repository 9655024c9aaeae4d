/*
 * Runs the CodingQualityReport program in a child JVM against a small HTTP server on loopback that
 * answers like the SonarQube web API for a one-file VHDL project with one open issue. Before the
 * run, the test writes the source, two empty alias artefacts and sonar-project.properties, and
 * builds an empty report with ReportGenerator. The server builds its answers from the source lines
 * and refuses requests without the expected bearer token. The run must leave the Markdown pages,
 * the HTML page, and either a PDF or a log line saying that the browser used for printing was not
 * found.
 */
package com.briratec.sonar.plugins.hdl.codingquality;

import static org.assertj.core.api.Assertions.assertThat;

import com.briratec.sonar.plugins.hdl.ReportGenerator;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.sonar.api.config.internal.MapSettings;

/**
 * The program runs in a child JVM (its main ends the JVM on failure) against a web API served on
 * loopback for a one-file project with one issue.
 */
class CodingQualityReportTest {

  @TempDir
  Path baseDir;

  @Test
  void writesThePagesAndPrintsThePdfFromTheServerAnswers() throws Exception {
    // Six lines, of which only the first is a comment.
    List<String> source = List.of("-- Top level", "entity top is", "end entity top;", "architecture rtl of top is",
        "begin", "end architecture rtl;");
    Files.write(baseDir.resolve("top.vhd"), source);
    Path work = Files.createDirectories(baseDir.resolve(".linty/work/bugfinder"));
    Files.writeString(work.resolve("aliases.json"), "[]");
    Files.writeString(work.resolve("aliases_flattened.json"), "[]");
    new ReportGenerator(List.of(), new MapSettings().setProperty("sonar.projectBaseDir", baseDir.toString())
        .setProperty("sonar.projectKey", "demo").asConfig()).generate();
    Files.writeString(baseDir.resolve("sonar-project.properties"), "sonar.projectKey=demo\nsonar.projectName=Demo\n");

    // Only lines starting with "--" count, which gives 1 here.
    long comments = source.stream().filter(line -> line.startsWith("--")).count();
    // submittedAt is the current UTC time with a numeric zone offset, so the last analysis looks
    // finished just now.
    String submitted = OffsetDateTime.now(ZoneOffset.UTC).format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ"));
    // Port 0 lets the system pick a free port, which is read back for SONAR_HOST_URL.
    HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    server.createContext("/", exchange -> {
      String query = exchange.getRequestURI().getQuery();
      // Each known API path gets a fixed JSON answer; any other path yields null and is answered
      // 404.
      String body = switch (exchange.getRequestURI().getPath()) {
        case "/api/ce/component" -> "{\"queue\":[],\"current\":{\"status\":\"SUCCESS\",\"submittedAt\":\"" + submitted + "\"}}";
        // Only the vhdl language has a quality profile; any other language gets an empty list.
        case "/api/qualityprofiles/search" -> query.contains("language=vhdl")
            ? "{\"profiles\":[{\"key\":\"p1\",\"name\":\"HDL way\",\"language\":\"vhdl\",\"rulesUpdatedAt\":\"2025-03-04T10:00:00+0000\"}]}"
            : "{\"profiles\":[]}";
        // One rule, VHDL203, active in profile p1 with MAJOR severity.
        case "/api/rules/search" -> "{\"total\":1,\"rules\":[{\"key\":\"vhdl:VHDL203\",\"name\":\"Entity architecture separate files\","
            + "\"htmlDesc\":\"<p>Entity architecture separate files.</p>\",\"sysTags\":[],\"params\":[]}],"
            + "\"actives\":{\"vhdl:VHDL203\":[{\"qProfile\":\"p1\",\"severity\":\"MAJOR\",\"params\":[]}]}}";
        // Measures follow from the source: 6 lines, 1 file, 6 - 1 = 5 code lines and 1 comment
        // line.
        case "/api/measures/component" -> "{\"component\":{\"key\":\"demo\",\"measures\":[{\"metric\":\"lines\",\"value\":\"" + source.size()
            + "\"},{\"metric\":\"files\",\"value\":\"1\"},{\"metric\":\"ncloc\",\"value\":\"" + (source.size() - comments)
            + "\"},{\"metric\":\"comment_lines\",\"value\":\"" + comments + "\"}]}}";
        case "/api/issues/search" -> query.contains("OPEN")
            ? "{\"total\":1,\"issues\":[{\"key\":\"AZ1\",\"rule\":\"vhdl:VHDL203\",\"severity\":\"MAJOR\",\"component\":\"demo:top.vhd\","
              + "\"line\":4,\"message\":\"Move this architecture to a dedicated file.\",\"issueStatus\":\"OPEN\",\"comments\":[]}]}"
            : "{\"total\":0,\"issues\":[]}";
        default -> null;
      };
      // The header must be the bearer form of the token the child receives through SONAR_TOKEN.
      boolean authorized = "Bearer t0k".equals(exchange.getRequestHeaders().getFirst("Authorization"));
      // Unknown paths are answered 404 and known paths without the token 401, both with "{}"; the
      // length is taken from the UTF-8 bytes that are actually sent.
      byte[] bytes = (body == null || !authorized ? "{}" : body).getBytes(StandardCharsets.UTF_8);
      exchange.sendResponseHeaders(body == null ? 404 : authorized ? 200 : 401, bytes.length);
      exchange.getResponseBody().write(bytes);
      exchange.close();
    });
    server.start();
    try {
      // Everything after the class name goes to the program's main as arguments: the project base
      // dir and a 30-second timeout.
      ProcessBuilder builder = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
          "-cp", System.getProperty("java.class.path"), CodingQualityReport.class.getName(),
          "-Dsonar.projectBaseDir=" + baseDir, "--timeout", "30")
          .redirectErrorStream(true).redirectOutput(baseDir.resolve("run.log").toFile());
      // The host URL ends with a slash and carries the port chosen by the server.
      builder.environment().put("SONAR_HOST_URL", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
      builder.environment().put("SONAR_TOKEN", "t0k");
      Process run = builder.start();
      assertThat(run.waitFor(120, TimeUnit.SECONDS)).isTrue();
      String log = Files.readString(baseDir.resolve("run.log"));

      Path report = baseDir.resolve(".linty/work/report");
      assertThat(report.resolve("reports/quality_profiles.md")).content().contains("HDL way", "VHDL203");
      assertThat(report.resolve("reports/coding_quality.md")).content().contains("Move this architecture to a dedicated file.");
      assertThat(report.resolve("reports/coding_quality/vhdl/VHDL203.md")).exists();
      assertThat(report.resolve("build/html/reports/coding_quality.html")).exists();
      // The PDF needs Chromium (Debian chromium, installed by .ci/run).
      if (run.exitValue() == 0) {
        assertThat(report.resolve("build/html/linty-coding-quality.pdf")).content(StandardCharsets.ISO_8859_1).startsWith("%PDF");
      } else {
        assertThat(log).contains("Chromium was not found");
      }
    } finally {
      // The server stops even when an assertion fails.
      server.stop(0);
    }
  }
}
