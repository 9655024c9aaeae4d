/*
 * Hands out one mutable memo per syntax node, identified by a kind number and a reference, and
 * creates it on first request under a lock on the shared map. Each memo pairs every cached node
 * property with a volatile loaded flag.
 */
package com.briratec.slang.helpers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Thread-safe cache of per-node data, keyed by node kind and reference. */
public final class NodeMemos {
  private record Key(int kind, long ref) {}

  /** Cached data for one syntax node; each value has a flag telling whether it was loaded. */
  static final class Memo {
    /**
     * Under Java's volatile rules, a value written before its flag is set to true is visible to
     * any thread that then reads the flag as true.
     */
    volatile boolean childrenLoaded;
    int childCount;
    volatile SyntaxNode[] children;
    boolean[] childPresent;
    final Map<String, SyntaxNode> members = new HashMap<>();
    final Map<String, List<SyntaxNode>> memberLists = new HashMap<>();

    volatile boolean parentLoaded;
    SyntaxNode parent;
    volatile boolean locationLoaded;
    LocationRange location;
    volatile boolean originalLocationLoaded;
    LocationRange originalLocation;
    volatile boolean triviaLoaded;
    List<SyntaxNode.Trivia> trivia;
    volatile boolean directivesLoaded;
    List<SyntaxNode> directives;
    volatile boolean preprocessedLoaded;
    boolean preprocessed;
    volatile boolean allTokensLoaded;
    List<SyntaxNode> allTokens;
    volatile boolean keywordLoaded;
    boolean keyword;
    volatile boolean kindLoaded;
    SyntaxKind kind;
    volatile boolean valueTextLoaded;
    String valueText;
    volatile boolean textLoaded;
    String text;
    volatile boolean rawTextLoaded;
    String rawText;
    volatile boolean textUntrimmedLoaded;
    String textUntrimmed;
    volatile boolean textUnprocessedLoaded;
    String textUnprocessed;
  }

  private final Map<Key, Memo> memos = new HashMap<>();

  Memo memo(int kind, long ref) {
    synchronized (memos) {
      // The same kind and ref pair returns the same Memo instance until clear is called.
      return memos.computeIfAbsent(new Key(kind, ref), ignored -> new Memo());
    }
  }

  public void clear() {
    synchronized (memos) {
      // Memos already handed out stay usable but are no longer returned, so later lookups start
      // fresh.
      memos.clear();
    }
  }
}
