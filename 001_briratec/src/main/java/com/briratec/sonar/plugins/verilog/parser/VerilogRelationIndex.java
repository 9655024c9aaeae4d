/*
 * Keeps a process-wide map from document URI to the relation facts extracted from its text, and
 * feeds each change to a shared VerilogRelations.Incremental. update skips unchanged text by
 * digest and, when the new text fails to parse, keeps the previous facts rebased through the edit
 * arrays. resolve and at rebuild the cross-file view from every stored file before answering. One
 * lock guards all three maps and the incremental state.
 */
package com.briratec.sonar.plugins.verilog.parser;

import com.briratec.sonar.plugins.hdl.SourceDigest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class VerilogRelationIndex {
  private static final Object LOCK = new Object();
  private static final Map<String, VerilogRelations.FileFacts> FILES =
      new HashMap<>();
  private static final Map<String, byte[]> DIGESTS = new HashMap<>();
  private static final VerilogRelations.Incremental INCREMENTAL =
      new VerilogRelations.Incremental();

  private VerilogRelationIndex() {}

  public static void update(String uri, String source, int[] offsets,
      int[] lengths, String[] texts) {
    if (uri == null || uri.isEmpty()) return;
    String text = source == null ? "" : source;
    synchronized (LOCK) {
      byte[] digest = SourceDigest.of(text);
      // Unchanged text is detected by digest, so repeated updates with the same buffer skip
      // parsing and the incremental note.
      if (Arrays.equals(digest, DIGESTS.get(uri))) return;
      VerilogRelations.FileFacts parsed = VerilogRelations.facts(text);
      VerilogRelations.FileFacts stored;
      if (parsed.parsed()) stored = parsed; else {
        VerilogRelations.FileFacts previous = FILES.get(uri);
        // If the very first version of a file does not parse, nothing is stored, and no digest is
        // recorded, so the next update tries again.
        if (previous == null) return;
        stored = VerilogRelations.rebase(previous, offsets, lengths, texts);
      }
      FILES.put(uri, stored);
      DIGESTS.put(uri, digest);
      INCREMENTAL.note(uri, stored);
    }
  }

  public static void remove(String uri) {
    if (uri == null) return;
    synchronized (LOCK) {
      boolean removed = FILES.remove(uri) != null;
      // The DIGESTS removal sits before the || so it runs even when FILES already removed an
      // entry.
      removed = DIGESTS.remove(uri) != null || removed;
      if (removed) INCREMENTAL.forget(uri);
    }
  }

  /**
   * Refreshes the cross-file relation set from the indexed files.
   */
  public static boolean resolve() {
    synchronized (LOCK) {
      return refresh();
    }
  }

  /**
   * Same refresh as {@link #resolve}, followed by the lookup for one position
   * under the same lock.
   */
  public static VerilogRelations.Result at(String uri, int offset) {
    synchronized (LOCK) {
      refresh();
      // The refresh and the lookup share one lock hold, so no update can run between them.
      return INCREMENTAL.at(uri, offset);
    }
  }

  /**
   * Caller must hold LOCK. Builds a fresh snapshot of every stored file in HashMap iteration order
   * on each call.
   */
  private static boolean refresh() {
    List<VerilogRelations.NamedFacts> values = new ArrayList<>();
    for (Map.Entry<String, VerilogRelations.FileFacts> entry : FILES.entrySet()) {
      values.add(new VerilogRelations.NamedFacts(entry.getKey(), entry.getValue()));
    }
    return INCREMENTAL.refresh(values);
  }
}
