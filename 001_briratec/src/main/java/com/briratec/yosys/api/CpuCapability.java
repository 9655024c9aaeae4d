package com.briratec.yosys.api;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.jspecify.annotations.Nullable;

/**
 * Pre-flight check of the host CPU against the microarchitecture level the bundled linty
 * native library was compiled for, so loading fails with a clear exception instead of
 * letting the JVM die with SIGILL.
 *
 * <p>{@code liblinty-yosys.so} is built for x86-64-v2: SSE4.2, POPCNT, SSSE3, SSE4.1, CX16.
 */
final class CpuCapability {

    /**
     * Missing flags are reported in this order. The list must match the flags named in the
     * exception message.
     */
    static final List<String> X86_64_V2_FLAGS =
            List.of("sse4_2", "popcnt", "ssse3", "sse4_1", "cx16");

    private static final Path PROC_CPUINFO = Path.of("/proc/cpuinfo");

    private CpuCapability() {}

    /**
     * Throw {@link IllegalStateException} if the host cannot load the native library.
     * Reads {@code /proc/cpuinfo} on Linux/x86-64; no-op everywhere else.
     */
    static void ensureSupported() {
        ensureSupported(
                System.getProperty("os.name", ""),
                System.getProperty("os.arch", ""),
                readCpuinfo(PROC_CPUINFO));
    }

    /**
     * Test seam. {@code cpuinfo} is the raw contents of {@code /proc/cpuinfo} or
     * {@code null} if unreadable. An unreadable file when the OS and arch claim Linux+x86-64
     * is treated as fail-open (we cannot tell, so we let the load proceed); only an
     * affirmative "flag missing" reading triggers the exception.
     */
    static void ensureSupported(String osName, String osArch, @Nullable String cpuinfo) {
        if (!isLinuxX86_64(osName, osArch)) {
            return;
        }
        if (cpuinfo == null) {
            return;
        }
        List<String> missing = missingX86_64V2Flags(cpuinfo);
        // A null result means no flags lines were found. As with an unreadable file, the load is
        // allowed.
        if (missing == null || missing.isEmpty()) {
            return;
        }
        throw new IllegalStateException(
                "Cannot load the native Yosys library: this CPU does not support x86-64-v2."
                        + " Missing /proc/cpuinfo flags: " + String.join(", ", missing)
                        + ". liblinty-yosys.so is built for x86-64-v2"
                        + " (sse4_2, popcnt, ssse3, sse4_1, cx16) and loading it on an older"
                        + " CPU crashes the JVM with SIGILL (illegal instruction).");
    }

    static boolean isLinuxX86_64(String osName, String osArch) {
        // Locale.ROOT keeps lowercasing independent of the default locale, so "LINUX" matches in
        // every locale.
        if (!osName.toLowerCase(Locale.ROOT).contains("linux")) {
            return false;
        }
        // Exact match only. Other architectures, including 32-bit x86, skip the check.
        return "amd64".equals(osArch) || "x86_64".equals(osArch);
    }

    /**
     * Returns the v2 flags missing from at least one logical CPU in {@code cpuinfo}, or
     * {@code null} if the file contains no parseable {@code flags} lines (treat as
     * fail-open).
     */
    static @Nullable List<String> missingX86_64V2Flags(String cpuinfo) {
        List<List<String>> processors = flagSets(cpuinfo);
        if (processors.isEmpty()) {
            return null;
        }
        List<String> missing = new ArrayList<>();
        // Each required flag is reported at most once, even if several CPUs lack it. With two CPUs
        // where only the second lacks popcnt, the result is ["popcnt"].
        for (String required : X86_64_V2_FLAGS) {
            for (List<String> flags : processors) {
                if (!flags.contains(required)) {
                    missing.add(required);
                    break;
                }
            }
        }
        return missing;
    }

    static @Nullable String readCpuinfo(Path path) {
        try {
            // A missing or non-regular file yields null, so the check fails open.
            if (!Files.isRegularFile(path)) {
                return null;
            }
            return Files.readString(path);
        } catch (IOException | SecurityException e) {
            return null;
        }
    }

    private static List<List<String>> flagSets(String cpuinfo) {
        List<List<String>> processors = new java.util.ArrayList<>();
        // A trailing "\r" on a line ends up in the trimmed text, so CRLF input still parses.
        for (String line : cpuinfo.split("\n")) {
            int colon = line.indexOf(':');
            if (colon < 0) {
                continue;
            }
            String key = line.substring(0, colon).trim();
            // The key is trimmed, so a line of the form "flags\t\t: ..." still matches.
            if (!"flags".equals(key)) {
                continue;
            }
            String rest = line.substring(colon + 1).trim();
            if (rest.isEmpty()) {
                // An empty flags line still counts as a CPU, one that reports all five flags as
                // missing.
                processors.add(List.of());
            } else {
                processors.add(List.of(rest.split("\\s+")));
            }
        }
        return processors;
    }
}
