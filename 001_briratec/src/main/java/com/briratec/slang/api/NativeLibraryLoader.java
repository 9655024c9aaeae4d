/*
 * Loads a named native library through the scijava NativeLoader, retrying up to three times.
 * Before loading, it sets a default for a scijava system property about leftover extracted
 * libraries, unless a value is already present.
 */
package com.briratec.slang.api;

import java.io.IOException;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.scijava.nativelib.DefaultJniExtractor;
import org.scijava.nativelib.NativeLoader;

final class NativeLibraryLoader {
    static final String LEFTOVER_MIN_AGE_MS_PROPERTY = "org.scijava.nativelib.leftoverMinAgeMs";

    /**
     * One day in milliseconds, as the string "86400000".
     */
    static final String LEFTOVER_MIN_AGE_MS = Long.toString(TimeUnit.DAYS.toMillis(1));

    private static final int MAX_ATTEMPTS = 3;

    private NativeLibraryLoader() {
    }

    static void keepExtractedLibraries() {
        // A value set beforehand, for example on the command line, is kept.
        if (System.getProperty(LEFTOVER_MIN_AGE_MS_PROPERTY) == null) {
            System.setProperty(LEFTOVER_MIN_AGE_MS_PROPERTY, LEFTOVER_MIN_AGE_MS);
        }
    }

    static void load(String libraryName, Class<?> owner) {
        keepExtractedLibraries();
        IOException lastFailure = null;
        for (int attempt = 0; attempt < MAX_ATTEMPTS; attempt++) {
            try {
                // Each attempt installs a fresh extractor tied to the owner class. Only
                // IOException is retried; other failures propagate at once.
                NativeLoader.setJniExtractor(new DefaultJniExtractor(owner));
                NativeLoader.loadLibrary(libraryName);
                return;
            } catch (IOException e) {
                lastFailure = e;
            }
        }
        // The cause is non-null because the loop runs at least once.
        throw new IllegalStateException("Cannot load lib" + libraryName, Objects.requireNonNull(lastFailure));
    }
}
