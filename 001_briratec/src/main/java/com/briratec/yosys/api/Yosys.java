/*
 * Loads the native library once, when the class is first initialized, and then prepares native
 * state. initialize hashes the server id with SHA-1 over its lowercased UTF-8 bytes, hex-encodes
 * the digest, resolves a share directory and passes all three to initialize_native. The share
 * directory comes from the linty.tabbycadShare system property. Otherwise it is extracted from the
 * classpath resources listed in share/manifest.txt into a temporary directory that a shutdown hook
 * deletes.
 */
package com.briratec.yosys.api;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Comparator;
import java.util.HexFormat;

/**
 * Holds global initialization and cleanup methods.
 */
public class Yosys {

    /**
     * Guards the one-time load together with the volatile flag in a double-checked pattern.
     */
    private static final Object NATIVE_LIBRARY_LOCK = new Object();

    private static volatile boolean nativeLibraryLoaded;

    static {
        // An exception thrown from the loader here fails class initialization, surfacing as
        // ExceptionInInitializerError.
        ensureNativeLibraryLoaded();
    }

    private static void ensureNativeLibraryLoaded() {
        if (nativeLibraryLoaded) {
            return;
        }
        synchronized (NATIVE_LIBRARY_LOCK) {
            if (nativeLibraryLoaded) {
                return;
            }
            NativeLibraryLoader.load("linty-yosys", Yosys.class);
            nativeLibraryLoaded = true;
        }
    }

    private native static void initialize_native(String license, String serverHash, byte[] sharePath);

    public native static void cleanup_native();

    public static void initialize(final String license, final String serverId) throws IOException {
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("SHA-1");
        } catch (NoSuchAlgorithmException exc) {
            throw new IllegalStateException("SHA-1 MessageDigest not available", exc);
        }
        // Case is folded first, so "ABC" and "abc" give the same digest; HexFormat.of() yields 40
        // lowercase hex characters for SHA-1's 20 bytes.
        byte[] digest = md.digest(serverId.toLowerCase().getBytes(StandardCharsets.UTF_8));
        String hexDigest = HexFormat.of().formatHex(digest);
        var sharePath = setupShare();
        // The path bytes use the platform default charset.
        initialize_native(license, hexDigest, sharePath.getAbsolutePath().getBytes());
    }

    public static File setupShare() throws IOException {
        String sharePath = System.getProperty("linty.tabbycadShare");
        // The property path is returned as given, with no extraction and no existence check.
        if (sharePath != null) {
            return new File(sharePath);
        }

        Path tempDir = Files.createTempDirectory("linty-tabbycad-share");
        // The hook is registered before copying, so a partly extracted directory is removed at
        // shutdown too.
        registerDeleteOnExit(tempDir);
        try (InputStream in = Yosys.class.getClassLoader().getResourceAsStream("share/manifest.txt");
             BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            // Each manifest line is a path relative to share/ and is copied to the same relative
            // path under the temp directory.
            while ((line = reader.readLine()) != null) {
                try (InputStream source = Yosys.class.getClassLoader().getResourceAsStream("share/" + line)) {
                    Path target = tempDir.resolve(line);
                    // Creates intermediate directories for nested entries such as a/b/c.
                    Files.createDirectories(target.getParent());
                    Files.copy(source, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        return tempDir.toFile();
    }

    private static void registerDeleteOnExit(Path path) {
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            try {
                // Reverse order puts deeper paths before their parents, so files and
                // subdirectories are deleted before the directories that hold them; failures are
                // ignored.
                Files.walk(path)
                     .sorted(Comparator.reverseOrder())
                     .forEach(p -> {
                         try {
                             Files.deleteIfExists(p);
                         } catch (IOException ignored) {
                         }
                     });
            } catch (IOException ignored) {
            }
        }));
    }
}
