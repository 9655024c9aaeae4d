package com.briratec.yosys.api;

import java.io.IOException;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.scijava.nativelib.DefaultJniExtractor;
import org.scijava.nativelib.NativeLoader;

/**
 * Loader for the linty native library. Extraction is delegated to the scijava
 * {@link DefaultJniExtractor}, but:
 * <ul>
 *   <li>the deploy is retried a few times when it fails with an {@link IOException};</li>
 *   <li>the scijava <em>leftover</em> grace period is set to {@code 1 day} unless already set.</li>
 * </ul>
 */
final class NativeLibraryLoader {

  /** System property holding the scijava leftover grace period, in milliseconds. */
  static final String LEFTOVER_MIN_AGE_MS_PROPERTY = "org.scijava.nativelib.leftoverMinAgeMs";
  /**
   * One day in milliseconds, "86400000", stored as a string because it becomes a system property.
   */
  static final String LEFTOVER_MIN_AGE_MS = Long.toString(TimeUnit.DAYS.toMillis(1));

  private static final int MAX_ATTEMPTS = 3;

  private NativeLibraryLoader() {
    // utility class
  }

  /**
   * Applies a one-day scijava leftover grace period to extracted libraries, unless the caller
   * has already set the property.
   */
  static void keepExtractedLibraries() {
    // A value the caller already set is kept.
    if (System.getProperty(LEFTOVER_MIN_AGE_MS_PROPERTY) == null) {
      System.setProperty(LEFTOVER_MIN_AGE_MS_PROPERTY, LEFTOVER_MIN_AGE_MS);
    }
  }

  /**
   * Extracts and loads the named native library, retrying a few times on failure.
   */
  static void load(String libraryName, Class<?> owner) {
    // The release .so is built for x86-64-v2 (sse4_2/popcnt/ssse3/sse4_1/cx16). On an older CPU
    // loading it crashes the JVM with SIGILL, so refuse to load it at all with a clear message.
    CpuCapability.ensureSupported();

    // Set before any extractor is created, so the extraction below sees the property.
    keepExtractedLibraries();

    IOException lastFailure = null;
    for (int attempt = 0; attempt < MAX_ATTEMPTS; attempt++) {
      try {
        // A fresh extractor is made on each attempt. Only IOException is retried, with no delay
        // between attempts. Other errors propagate at once.
        NativeLoader.setJniExtractor(new DefaultJniExtractor(owner));
        NativeLoader.loadLibrary(libraryName);
        return;
      } catch (IOException failure) {
        lastFailure = failure;
      }
    }
    // Reaching this line means every attempt threw, so lastFailure is non-null.
    throw new IllegalStateException("Cannot load lib" + libraryName, Objects.requireNonNull(lastFailure));
  }

}
