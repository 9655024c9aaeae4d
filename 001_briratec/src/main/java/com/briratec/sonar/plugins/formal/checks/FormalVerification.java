/*
 * Runs sby formal checks across the project. Files matching sonar.hdl.formal.paths are collected,
 * and the "# Linty check ID:" header of each selects the active FormalCheck. sby then runs into a
 * fresh work directory. A second sby call prints the status as JSON lines, and every FAIL line
 * becomes an issue on that check. Process output and progress notes are appended to one
 * output.log. Run times per check ID are summed into a map, and execute stages that map with
 * CrossFileIssueSaver in a finally block, so staging happens even when a run throws.
 */
package com.briratec.sonar.plugins.formal.checks;

import com.briratec.sonar.plugins.hdl.LintyPaths;
import com.briratec.sonar.plugins.hdl.issues.CrossFileIssueSaver;
import com.briratec.sonar.plugins.linty.language.issues.IssueLocation;
import com.briratec.utils.FileUtils;
import com.briratec.utils.LintyException;

import io.github.azagniotov.matcher.AntPathMatcher;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.jspecify.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.sonar.api.batch.sensor.SensorContext;
import org.sonar.api.config.Configuration;

public class FormalVerification {

  private static final Logger LOG = LoggerFactory.getLogger(FormalVerification.class);

  /**
   * Active checks keyed by the ID that checkId reads from each sby file header.
   */
  private final Map<String, FormalCheck> checks;
  private final Configuration config;
  private final LintyPaths lintyPaths;
  /**
   * Empty when sonar.projectBaseDir is unset, in which case relativePath returns absolute paths.
   */
  private final String projectBaseDir;
  private final Path logOutputFilePath;

  public FormalVerification(SensorContext context, Map<String, FormalCheck> checks) {
    this.config = context.config();
    this.lintyPaths = new LintyPaths(this.config);
    this.projectBaseDir = config.get("sonar.projectBaseDir").orElse("");
    // Single log shared by both sby processes and writeToLogFile, inside the formal work
    // directory.
    logOutputFilePath = Paths.get(lintyPaths.formalWorkDir() + File.separator + "output.log");
    this.checks = checks;
  }

  public void execute() {
    Map<String, Long> durations = new HashMap<>();
    try {
      // The work directory must exist first, because writeToLogFile creates output.log but not its
      // parent directories.
      createDir(lintyPaths.formalWorkDir().toPath());
      copyLintyUltraLicense();
      runSby(durations);
    } finally {
      CrossFileIssueSaver.stage("hdl", lintyPaths.workDir(), durations);
    }
  }

  private void runSby(Map<String, Long> durations) {
    for (File sbyFile : sbyFiles()) {
      var checkId = checkId(sbyFile);
      // A file with no ID header, or whose ID matches no active check, is logged as a warning and
      // skipped.
      var check = checkId == null ? null : checks.get(checkId);
      if (check == null) {
        LOG.warn("No formal check activated for {}", sbyFile.getAbsolutePath());
        writeToLogFile(String.format("[WARN] No formal check activated for %s\n", relativePath(sbyFile)));
        continue;
      }
      // A random directory name gives every sby run its own prefix, so runs of different files
      // never share output.
      String id = UUID.randomUUID().toString();
      File workDir = new File(lintyPaths.formalWorkDir() + File.separator + id);
      createDir(workDir.toPath());

      LOG.info("Executing formal check {} from {}", check.getTask(), relativePath(sbyFile));

      // The timing covers both sby calls and issue parsing. The finally block records it even when
      // a step throws.
      long start = System.nanoTime();
      try {
        String sbyExecuteCommand = sbyExecuteCommand(sbyFile, workDir, check.getTask());
        writeToLogFile(String.format("\n[INFO] Executing formal check %s from %s\n", check.getTask(), relativePath(sbyFile)));
        writeToLogFile(String.format("[INFO] Execute command: %s\n", sbyExecuteCommand));
        runExecuteProcess(sbyExecuteCommand);

        String sbyGetResultsCommand = sbyGetResultsCommand(workDir);
        writeToLogFile(String.format("[INFO] Get results command: %s\n", sbyGetResultsCommand));
        String results = runGetResultsProcess(sbyGetResultsCommand);
        checkForIssues(check, results);
      } finally {
        // Long::sum adds up files that share a check ID: two files taking 3 s and 5 s store 8 s,
        // in nanoseconds.
        durations.merge(checkId, System.nanoTime() - start, Long::sum);
      }
    }
    checkLogs();
  }

  private void runExecuteProcess(String sbyCommand) {
    Process process = null;
    try {
      // bash -c is needed because the command relies on export and $(cat ...). Relative paths
      // inside it resolve against lintyPaths.baseDir().
      ProcessBuilder pb = new ProcessBuilder("bash", "-c", sbyCommand)
        .directory(lintyPaths.baseDir())
        .redirectOutput(ProcessBuilder.Redirect.appendTo(logOutputFilePath.toFile()))
        .redirectError(ProcessBuilder.Redirect.appendTo(logOutputFilePath.toFile()));
      // A YOSYSHQ_LICENSE already present in the inherited environment takes precedence over the
      // Linty license path.
      if (pb.environment().get("YOSYSHQ_LICENSE") == null) {
        pb.environment().put("YOSYSHQ_LICENSE", lintyPaths.lintyUltraLicense().getAbsolutePath());
      }
      process = pb.start();
      // Blocks with no timeout. A nonzero exit points to the log and throws, which ends the whole
      // loop.
      int exitCode = process.waitFor();
      if (exitCode != 0) {
        checkLogs();
        throw new LintyException(String.format("sby exited with code %d", exitCode));
      }
    } catch (IOException e) {
      throw new LintyException("Cannot start sby process", e);
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
      throw new LintyException("sby execution was interrupted", e);
    } finally {
      // Kills the child if it is still running, for example after an interrupt or a failure while
      // reading its output.
      if (process != null && process.isAlive()) {
        process.destroyForcibly();
      }
    }
  }

  private String runGetResultsProcess(String sbyCommand) {
    String output;
    Process process = null;
    try {
      ProcessBuilder pb = new ProcessBuilder("bash", "-c", sbyCommand)
        .directory(lintyPaths.baseDir())
        .redirectErrorStream(true);
      if (pb.environment().get("YOSYSHQ_LICENSE") == null) {
        pb.environment().put("YOSYSHQ_LICENSE", lintyPaths.lintyUltraLicense().getAbsolutePath());
      }
      process = pb.start();
      // Reads the whole output before waitFor, so the child cannot stall on a full pipe while this
      // thread waits.
      output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
      int exitCode = process.waitFor();
      if (exitCode != 0) {
        checkLogs();
        throw new LintyException(String.format("sby exited with code %d", exitCode));
      }
    } catch (IOException e) {
      throw new LintyException("Cannot start sby process", e);
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
      throw new LintyException("sby execution was interrupted", e);
    } finally {
      if (process != null && process.isAlive()) {
        process.destroyForcibly();
      }
    }
    return output;
  }

  private void checkForIssues(FormalCheck check, String results) {
    List<JsonLine> jsonLines = JsonlParser.parseJsonl(results);
    for (JsonLine line : jsonLines) {
      // Only lines with status FAIL become issues. Any other status is ignored.
      if (line != null && "FAIL".equals(line.status())) {
        check.issues().addPreciseIssue(new IssueLocation(line.issueLocation(), check.message(line)));
      }
    }
  }

  private void createDir(Path path) {
    try {
      Files.createDirectories(path);
    } catch (IOException e) {
      throw new LintyException("Cannot create directory: " + path, e);
    }
  }

  private void writeToLogFile(String content) {
    try {
      // CREATE plus APPEND makes the first call create the file and every later call add to it.
      Files.writeString(logOutputFilePath, content, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    } catch (IOException e) {
      throw new LintyException("Cannot write to log file: " + logOutputFilePath, e);
    }
  }

  @Nullable
  private String checkId(File sbyFile) {
    List<String> lines;
    try {
      lines = Files.readAllLines(sbyFile.toPath());
    } catch (IOException e) {
      throw new LintyException("Cannot read file: " + sbyFile.getAbsolutePath(), e);
    }
    for (String line : lines) {
      // The first matching line wins, and the text after the marker is trimmed: "# Linty check ID:
      // HDL2999" gives "HDL2999".
      if (line.startsWith("# Linty check ID:")) {
        return line.split("# Linty check ID:")[1].trim();
      }
    }
    return null;
  }

  private void checkLogs() {
    LOG.info("Check logs at {}", relativePath(logOutputFilePath.toFile()));
  }

  private String sbyExecuteCommand(File sbyFile, File workDir, String formalModel) {
    // Exports LINTY_SERVER_ID from the server-ID file, then runs sby on the given file and task
    // with the work directory as prefix. Every argument goes through shellQuote.
    return String.format("export LINTY_SERVER_ID=\"$(cat %s)\" && sby -f --prefix %s %s %s --link",
      shellQuote(lintyPaths.serverIdSha1().getAbsolutePath()),
      shellQuote(relativePath(workDir)),
      shellQuote(relativePath(sbyFile)),
      shellQuote(formalModel));
  }

  private String sbyGetResultsCommand(File workDir) {
    // Uses the same prefix as the run, so it reads the status left by sbyExecuteCommand in that
    // work directory.
    return String.format("export LINTY_SERVER_ID=\"$(cat %s)\" && sby -f --prefix %s --statusfmt jsonl",
      shellQuote(lintyPaths.serverIdSha1().getAbsolutePath()),
      shellQuote(relativePath(workDir)));
  }

  private static String shellQuote(String value) {
    // Wraps the value in single quotes and turns each embedded ' into '\'' (close, escaped quote,
    // reopen): a'b becomes 'a'\''b'.
    return "'" + value.replace("'", "'\\''") + "'";
  }

  private void copyLintyUltraLicense() {
    Path licenseSrc = lintyPaths.lintyUltraLicense().toPath();
    Path licenseDest = Path.of("/opt/licenses/yosyshq-license.txt");
    try {
      // Copy failures are ignored. The sby processes still get YOSYSHQ_LICENSE pointing at the
      // source license unless that variable is already set.
      Files.copy(licenseSrc, licenseDest, StandardCopyOption.REPLACE_EXISTING);
    } catch (IOException ignored) {
    }
  }

  private Set<File> sbyFiles() {
    String projectBaseDir = config.get("sonar.projectBaseDir").orElse("");
    Set<File> formalCheckFiles = new HashSet<>();
    AntPathMatcher pathMatcher = new AntPathMatcher.Builder().build();
    for (File file : allFiles(projectBaseDir)) {
      for (String pattern : config.getStringArray("sonar.hdl.formal.paths")) {
        // Patterns are matched against relativePath, so they are relative to the project base
        // directory when it is set. The break adds each file once, at its first matching pattern.
        if (pathMatcher.isMatch(pattern, relativePath(file))) {
          formalCheckFiles.add(file);
          break;
        }
      }
    }
    return formalCheckFiles;
  }

  private Set<File> allFiles(String rootPath) {
    // Walks the tree recursively and keeps only regular files. The try-with-resources closes the
    // walk stream.
    try (Stream<Path> paths = Files.walk(Paths.get(rootPath))) {
      return paths
        .filter(Files::isRegularFile)
        .map(Path::toFile)
        .collect(Collectors.toSet());
    } catch (IOException e) {
      throw new LintyException("Cannot list formal check files", e);
    }
  }

  private String relativePath(File file) {
    String fileRelativePath = file.getAbsolutePath();
    // Example: with base dir /p, /p/f/a.sby is expected to come back as f/a.sby. With no base dir,
    // the absolute path is kept.
    if (!projectBaseDir.isEmpty()) {
      fileRelativePath = FileUtils.relativePath(file, projectBaseDir);
    }
    return fileRelativePath;
  }
}
