/*
 * Builds, per file and on first request, a list of the file's located tokens sorted by start line,
 * then column. Each entry is wrapped in a Token that knows its list index and the whole list.
 * locate finds a node's Token by binary search on its start position, then picks the token at that
 * position with the same spelling. neighbor steps a signed offset through the same list, and
 * shared lets callers reuse the sorted lists.
 */
package com.briratec.sonar.plugins.verilog.checks.helpers;

import com.briratec.slang.helpers.LocationRange;
import com.briratec.slang.helpers.SyntaxNode;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import org.jspecify.annotations.Nullable;

/**
 * Locates lexical tokens and navigates to their neighbors in source order. One index is shared per token map.
 */
public final class TokenIndex {
  /**
   * Weak keys and values: an entry is dropped once its token map and its index become unreachable.
   * Lookups and inserts synchronize on this map.
   */
  private static final Map<Map<File, List<SyntaxNode>>, WeakReference<TokenIndex>> SHARED = new WeakHashMap<>();

  private final Map<File, List<SyntaxNode>> allTokensByFile;
  /**
   * Sorted token lists built lazily; only touched inside the synchronized indexed method.
   */
  private final Map<File, List<Token>> indexedTokens = new HashMap<>();

  public TokenIndex(Map<File, List<SyntaxNode>> allTokensByFile) {
    this.allTokensByFile = allTokensByFile;
  }

  /**
   * If the weak reference was cleared, a fresh index is created and stored. A caller may then get
   * a different instance than earlier callers did.
   */
  public static TokenIndex shared(Map<File, List<SyntaxNode>> allTokensByFile) {
    synchronized (SHARED) {
      WeakReference<TokenIndex> ref = SHARED.get(allTokensByFile);
      TokenIndex cached = ref == null ? null : ref.get();
      if (cached == null) {
        cached = new TokenIndex(allTokensByFile);
        SHARED.put(allTokensByFile, new WeakReference<>(cached));
      }

      return cached;
    }
  }

  public Set<File> files() {
    return allTokensByFile.keySet();
  }

  public List<Token> tokens(File file) {
    return indexed(file);
  }

  /**
   * Returns null when the node cannot be located or the step leaves the file's list. Offset -1
   * gives the previous token and 1 the next.
   */
  public @Nullable SyntaxNode neighbor(SyntaxNode token, int offset) {
    Token located = locate(token);
    if (located == null) {
      return null;
    }

    Token neighbor = neighbor(located, offset);
    return neighbor == null ? null : neighbor.node;
  }

  public @Nullable Token locate(SyntaxNode token) {
    LocationRange location = token.location();
    if (location == null || location.file() == null) {
      return null;
    }

    List<Token> tokens = indexed(location.file());
    int index = find(tokens, location.line(), location.column(), token.spelling());
    if (index < 0) {
      return null;
    }

    return tokens.get(index);
  }

  /**
   * Example: index 3 with offset 2 in a list of 5 gives 5, which is out of range, so null is
   * returned. Index 0 with offset -1 also gives null.
   */
  public @Nullable Token neighbor(Token token, int offset) {
    int neighbor = token.index + offset;
    if (neighbor < 0 || neighbor >= token.siblings.size()) {
      return null;
    }

    return token.siblings.get(neighbor);
  }

  /**
   * Synchronized so each file's list is built once and the HashMap is never mutated concurrently.
   */
  private synchronized List<Token> indexed(File file) {
    return indexedTokens.computeIfAbsent(file, this::index);
  }

  private List<Token> index(File file) {
    List<Token> tokens = new ArrayList<>();
    // A file missing from the map yields an empty list. Tokens without a location are skipped and
    // can never be located.
    for (SyntaxNode token : allTokensByFile.getOrDefault(file, List.of())) {
      LocationRange location = token.location();
      if (location != null) {
        tokens.add(new Token(token, location.file(), location.line(), location.column(), location.endLine(), location.endColumn(), token.spelling()));
      }
    }

    // List.sort is stable, so tokens sharing a start position keep their relative order from the
    // map.
    tokens.sort(Comparator.comparingInt(Token::line).thenComparingInt(Token::column));
    for (int i = 0; i < tokens.size(); i++) {
      Token token = tokens.get(i);
      // Index and sibling list are set only after sorting, so a Token's index is its place in the
      // sorted list.
      token.index = i;
      token.siblings = tokens;
    }

    return tokens;
  }

  private static int find(List<Token> tokens, int line, int column, @Nullable String text) {
    int low = 0;
    int high = tokens.size() - 1;
    while (low <= high) {
      // The unsigned shift halves the sum correctly even if low plus high overflows int.
      int mid = (low + high) >>> 1;

      Token token = tokens.get(mid);
      int comparison = Integer.compare(token.line, line);
      if (comparison == 0) {
        comparison = Integer.compare(token.column, column);
      }

      if (comparison < 0) {
        low = mid + 1;
      } else if (comparison > 0) {
        high = mid - 1;
      } else {
        return match(tokens, mid, line, column, text);
      }
    }

    return -1;
  }

  private static int match(List<Token> tokens, int index, int line, int column, @Nullable String text) {
    int start = index;
    // Binary search may land on any token at the position. This walks back to the first one, then
    // scans forward for matching text, where null matches only null.
    while (start > 0 && samePosition(tokens.get(start - 1), line, column)) {
      start--;
    }

    for (int i = start; i < tokens.size() && samePosition(tokens.get(i), line, column); i++) {
      if (text == null ? tokens.get(i).text == null : text.equals(tokens.get(i).text)) {
        return i;
      }
    }

    return -1;
  }

  private static boolean samePosition(Token token, int line, int column) {
    return token.line == line && token.column == column;
  }

  /**
   * Holds a token's node and start and end location. index and siblings are filled in once its
   * file's list is sorted.
   */
  public static final class Token {
    private final SyntaxNode node;
    private final @Nullable File file;
    private final int line;
    private final int column;
    private final int endLine;
    private final int endColumn;
    private final @Nullable String text;
    private int index;
    private List<Token> siblings = List.of();

    private Token(SyntaxNode node, @Nullable File file, int line, int column, int endLine, int endColumn, @Nullable String text) {
      this.node = node;
      this.file = file;
      this.line = line;
      this.column = column;
      this.endLine = endLine;
      this.endColumn = endColumn;
      this.text = text;
    }

    public @Nullable File file() {
      return file;
    }

    public int line() {
      return line;
    }

    public int column() {
      return column;
    }

    public int endLine() {
      return endLine;
    }

    public int endColumn() {
      return endColumn;
    }

    public @Nullable String text() {
      return text;
    }

    public SyntaxNode node() {
      return node;
    }
  }
}
