/*
 * Keeps process-wide relation facts for source files keyed by URI, together with a digest of each
 * file's last accepted text, all guarded by one lock. update skips text whose digest is unchanged,
 * stores freshly parsed facts, or rebases the previous facts over the edit arrays when the new
 * text does not parse. Every stored change is noted to a shared incremental resolver. at and
 * resolve first refresh that resolver over a snapshot of all indexed files, so queries see every
 * update made before them.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.hdl.SourceDigest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Holds the per-file relation facts and their incremental resolution. */
public final class VhdlRelationIndex {
  private static final Object LOCK = new Object();
  private static final Map<String, VhdlRelations.FileFacts> FILES = new HashMap<>();
  private static final Map<String, byte[]> DIGESTS = new HashMap<>();
  private static final VhdlRelations.Incremental INCREMENTAL = new VhdlRelations.Incremental();
  private VhdlRelationIndex() {
  }

  /**
   * Stores the facts of one file. When the text does not parse, the previous facts of the file
   * are rebased over the given changes instead; unchanged text is ignored.
   */
  public static void update(
      String uri,
      String source,
      int[] changeOffsets,
      int[] changeRemoved,
      String[] changeReplacements) {
    // A null or empty URI is ignored, since it cannot key the maps.
    if (uri == null || uri.isEmpty()) {
      return;
    }
    String text = source == null ? "" : source;
    synchronized (LOCK) {
      byte[] digest = SourceDigest.of(text);
      // Matching digests mean the same text was already accepted, so parsing and resolver
      // notification are skipped.
      if (Arrays.equals(digest, DIGESTS.get(uri))) {
        return;
      }
      VhdlRelations.FileFacts parsed = VhdlRelations.facts(text, false);
      VhdlRelations.FileFacts stored;
      if (parsed.parsed()) {
        stored = parsed;
      } else {
        VhdlRelations.FileFacts previous = FILES.get(uri);
        // With no earlier facts to rebase, nothing is stored, and the digest stays unrecorded, so
        // the same text is tried again on the next update.
        if (previous == null) {
          return;
        }
        stored = VhdlRelations.rebase(
            previous, changeOffsets, changeRemoved, changeReplacements);
      }
      FILES.put(uri, stored);
      DIGESTS.put(uri, digest);
      // The resolver is told about each stored change so that a later refresh can take it into
      // account.
      INCREMENTAL.note(uri, stored);
    }
  }

  /** Drops the facts and digest of a file. */
  public static void remove(String uri) {
    if (uri == null) {
      return;
    }
    synchronized (LOCK) {
      boolean removed = FILES.remove(uri) != null;
      // DIGESTS.remove is evaluated before the || so both maps are always cleared; the resolver
      // forgets the URI only when either map held it.
      removed = DIGESTS.remove(uri) != null || removed;
      if (removed) {
        INCREMENTAL.forget(uri);
      }
    }
  }

  /** Refreshes the resolution over all indexed files and returns its result. */
  public static boolean resolve() {
    synchronized (LOCK) {
      return refresh();
    }
  }

  public static VhdlRelations.Result at(String uri, int offset) {
    synchronized (LOCK) {
      // Refreshing first means the lookup reflects every update and removal made before this call.
      refresh();
      return INCREMENTAL.at(uri, offset);
    }
  }

  static int resolutions() {
    return INCREMENTAL.rebuilds();
  }

  static int lastResolvedFiles() {
    return INCREMENTAL.lastResolvedFiles();
  }

  static int indexedUses() {
    synchronized (LOCK) {
      int count = 0;
      for (VhdlRelations.FileFacts facts : FILES.values()) {
        count += facts.uses().size();
      }
      return count;
    }
  }

  static int indexedMembers() {
    synchronized (LOCK) {
      int count = 0;
      for (VhdlRelations.FileFacts facts : FILES.values()) {
        count += facts.members().size();
      }
      return count;
    }
  }

  static int resolvedUses() {
    synchronized (LOCK) {
      return INCREMENTAL.resolvedUses();
    }
  }

  /** Immutable view of the current indexed facts. */
  static List<VhdlRelations.FileFacts> indexedFacts() {
    synchronized (LOCK) {
      return List.copyOf(FILES.values());
    }
  }

  /**
   * The caller must hold LOCK; the facts are copied into NamedFacts in the HashMap's iteration
   * order.
   */
  private static boolean refresh() {
    List<VhdlRelations.NamedFacts> files = new ArrayList<>();
    for (Map.Entry<String, VhdlRelations.FileFacts> entry : FILES.entrySet()) {
      files.add(new VhdlRelations.NamedFacts(entry.getKey(), entry.getValue()));
    }
    return INCREMENTAL.refresh(files);
  }
}
