/*
 * Wraps a node or token held by the native parser, reaching its children, members, parent,
 * location, kind, text and trivia through native calls and memoizing each result. Memos come from
 * the owning parser's node-memo store, keyed by the token flag and native ref, while list nodes
 * and nodes without a parser get a private memo. Each lazy getter reads its loaded flag without
 * locking, calls native code outside the lock, then publishes under the memo's monitor so the
 * first stored value wins. Comment trivia is cached per token in the parser's TriviaCache, and the
 * ancestor and search helpers build on parent() and native search.
 */
package com.briratec.slang.helpers;

import com.briratec.slang.api.SlangParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.jspecify.annotations.Nullable;

/*
 * Java view of a syntax node or token held by the native parser
 */
public class SyntaxNode {
	private SlangParser parser;
	private boolean is_token;
	private boolean is_list;
	/**
	 * Native handle of the element; it is also the key into the parser's node memos and trivia
	 * cache.
	 */
	private long ref;
	/**
	 * Per-instance and unsynchronized; a racing first load only recomputes, and with a parser both
	 * threads end up holding the instance stored in TriviaCache.
	 */
	private @Nullable CachedTrivia cachedTrivia;
	/**
	 * Volatile so a memo chosen lazily by one thread is seen fully by others.
	 */
	private volatile NodeMemos.Memo memo;

	// Shares loaded trivia between nodes referring to the same native token
	public static final class TriviaCache {
		private final Object lock = new Object();
		/**
		 * Keyed by native token ref; entries are only removed by clear().
		 */
		private final Map<Long, CachedTrivia> byToken = new HashMap<>();

		CachedTrivia find(long ref) {
			synchronized (lock) {
				return byToken.get(ref);
			}
		}

		CachedTrivia store(long ref, CachedTrivia loaded) {
			synchronized (lock) {
				// putIfAbsent makes the first stored trivia win, so threads that loaded the same
				// token concurrently all receive one shared instance.
				CachedTrivia existing = byToken.putIfAbsent(ref, loaded);
				return existing == null ? loaded : existing;
			}
		}

		public void clear() {
			synchronized (lock) {
				byToken.clear();
			}
		}
	}

	private native int childrenNative();

	// Gets the number of children in the node
	public int children() {
		NodeMemos.Memo memo = memo();
		if (memo.childrenLoaded) {
			return memo.childCount;
		}

		// The native call runs outside the lock so a slow load does not block other getters on
		// this memo; if another thread published first, this value is discarded.
		int loaded = childrenNative();
		synchronized (memo) {
			if (!memo.childrenLoaded) {
				memo.childCount = loaded;
				memo.childrenLoaded = true;
			}
			return memo.childCount;
		}
	}
	private native SyntaxNode childNative(int i);

	// Gets the child node in the element on index child_index
	public SyntaxNode child(int child_index) {
		// Negative indices cannot index the cache arrays, so they go straight to native code and
		// are never memoized.
		if (child_index < 0) {
			return childNative(child_index);
		}

		NodeMemos.Memo memo = memo();
		SyntaxNode[] cached = memo.children;
		boolean[] loaded = memo.childPresent;
		// childPresent separates a cached null child from a slot not yet loaded.
		if (cached != null && loaded != null && child_index < cached.length && loaded[child_index]) {
			return cached[child_index];
		}

		SyntaxNode child = childNative(child_index);
		synchronized (memo) {
			if (memo.children == null) {
				// Sized to at least the requested index, e.g. children() of 3 and index 5 gives an
				// array of 6; children() re-enters the memo monitor, which Java allows.
				int size = Math.max(children(), child_index + 1);
				SyntaxNode[] children = new SyntaxNode[size];
				boolean[] present = new boolean[size];
				if (child_index < size) {
					children[child_index] = child;
					present[child_index] = true;
				}
				memo.childPresent = present;
				memo.children = children;
				return child;
			}

			if (child_index < memo.children.length) {
				if (!memo.childPresent[child_index]) {
					memo.children[child_index] = child;
					memo.childPresent[child_index] = true;
				}
				return memo.children[child_index];
			}
			// An index past an array created earlier is returned without being cached.
			return child;
		}
	}

	private native SyntaxNode memberNative(String identifier);

	// Gets the member node in the node with matching the identifier
	public @Nullable SyntaxNode member(String identifier) {
		NodeMemos.Memo memo = memo();
		synchronized (memo) {
			// containsKey, not a null check, so a member that native code reported as absent
			// (null) is remembered too.
			if (memo.members.containsKey(identifier)) {
				return memo.members.get(identifier);
			}
		}

		SyntaxNode member = memberNative(identifier);
		synchronized (memo) {
			if (memo.members.containsKey(identifier)) {
				return memo.members.get(identifier);
			}
			// Put under the lock only after rechecking, so a concurrent lookup of the same
			// identifier keeps the first result.
			memo.members.put(identifier, member);
			return member;
		}
	}

	private native List<SyntaxNode> memberListNative(String identifier);

	public List<SyntaxNode> memberList(String identifier) {
		NodeMemos.Memo memo = memo();
		synchronized (memo) {
			List<SyntaxNode> cached = memo.memberLists.get(identifier);
			if (cached != null) {
				return cached;
			}
		}

		List<SyntaxNode> loaded = memberListNative(identifier);
		// A null native list becomes an empty list, and results are copied into an immutable
		// snapshot before sharing.
		List<SyntaxNode> snapshot = loaded == null ? List.of() : List.copyOf(loaded);
		synchronized (memo) {
			// computeIfAbsent keeps whichever snapshot was published first.
			return memo.memberLists.computeIfAbsent(identifier, key -> snapshot);
		}
	}
	
	private native SyntaxNode parentNative();

	// Gets the parent node of the node
	public SyntaxNode parent() {
		NodeMemos.Memo memo = memo();
		if (memo.parentLoaded) {
			return memo.parent;
		}

		SyntaxNode loaded = parentNative();
		synchronized (memo) {
			if (!memo.parentLoaded) {
				memo.parent = loaded;
				memo.parentLoaded = true;
			}
			return memo.parent;
		}
	}
	
	private native LocationRange locationNative();

	// Gets the location in code of the element
	public LocationRange location() {
		NodeMemos.Memo memo = memo();
		if (memo.locationLoaded) {
			return memo.location;
		}

		LocationRange loaded = locationNative();
		synchronized (memo) {
			if (!memo.locationLoaded) {
				memo.location = loaded;
				memo.locationLoaded = true;
			}
			return memo.location;
		}
	}

	private native LocationRange originalLocationNative();
	public LocationRange originalLocation() {
		NodeMemos.Memo memo = memo();
		if (memo.originalLocationLoaded) {
			return memo.originalLocation;
		}

		LocationRange loaded = originalLocationNative();
		synchronized (memo) {
			if (!memo.originalLocationLoaded) {
				memo.originalLocation = loaded;
				memo.originalLocationLoaded = true;
			}
			return memo.originalLocation;
		}
	}

	/**
	 * Unsynchronized lazy choice of memo; the volatile field makes the chosen memo visible once
	 * written.
	 */
	private NodeMemos.Memo memo() {
		NodeMemos.Memo existing = memo;
		if (existing != null) {
			return existing;
		}

		NodeMemos.Memo loaded;
		// List nodes and parserless nodes get a fresh memo, so their cached values are never
		// shared with other views.
		if (parser == null || is_list) {
			loaded = new NodeMemos.Memo();
		} else {
			// Tokens pass 1 and nodes 0, so a token and a node with the same ref map to different
			// memos.
			loaded = parser.nodeMemos().memo(is_token ? 1 : 0, ref);
		}

		memo = loaded;
		return loaded;
	}

	private boolean isToken() {
		return is_token;
	}

	private native @Nullable List<Trivia> getTrivia();
	private native @Nullable List<Trivia> getFlattenedTrivia();

	private native boolean leadingTriviaStartsAtNative(int line, int column);

	/**
	 * Precomputed comment views of a token's flattened trivia, built once and shared.
	 */
	private static final class CachedTrivia {
		/**
		 * Returned for non-tokens, which never carry trivia.
		 */
		private static final CachedTrivia EMPTY = new CachedTrivia(List.of());

		private final List<Trivia> lineComments;
		private final List<Trivia> blockComments;
		private final List<Trivia> comments;

		private CachedTrivia(List<Trivia> flattened) {
			lineComments = select(flattened, TriviaKind.LineComment);
			blockComments = select(flattened, TriviaKind.BlockComment);
			List<Trivia> combined = new ArrayList<>(lineComments.size() + blockComments.size());
			combined.addAll(lineComments);
			combined.addAll(blockComments);
			// Line and block comments are merged back into source order by location.
			combined.sort(Comparator.comparing(Trivia::location));
			comments = List.copyOf(combined);
		}

		private static List<Trivia> select(List<Trivia> flattened, TriviaKind kind) {
			// Preprocessed trivia is dropped from every comment list.
			return flattened.stream()
					.filter(t -> t.kind() == kind && !t.isPreprocessed())
					.sorted(Comparator.comparing(Trivia::location))
					.toList();
		}
	}

	// Gets the line comment trivia
	public List<Trivia> getLineComments() {
		return trivia().lineComments;
	}

	// Gets the block comment trivia
	public List<Trivia> getBlockComments() {
		return trivia().blockComments;
	}

	// Gets all comment trivia
	public List<Trivia> getComments() {
		return trivia().comments;
	}

	// Checks whether the leading trivia of this token starts at the given position; false for non-tokens.
	public boolean leadingTriviaStartsAt(int line, int column) {
		// Non-tokens answer false without a native call.
		if (!is_token) {
			return false;
		}
		return leadingTriviaStartsAtNative(line, column);
	}

	private CachedTrivia trivia() {
		if (cachedTrivia != null) {
			return cachedTrivia;
		}

		cachedTrivia = loadTrivia();
		return cachedTrivia;
	}

	/**
	 * Checks the shared cache before the native call; without a parser the loaded trivia stays
	 * private to this instance.
	 */
	private CachedTrivia loadTrivia() {
		if (!is_token) {
			return CachedTrivia.EMPTY;
		}

		if (parser != null) {
			CachedTrivia cached = parser.triviaCache().find(ref);
			if (cached != null) {
				return cached;
			}
		}

		List<Trivia> flattened = getFlattenedTrivia();
		CachedTrivia loaded = new CachedTrivia(flattened == null ? List.of() : flattened);
		if (parser == null) {
			return loaded;
		}
		return parser.triviaCache().store(ref, loaded);
	}

	// Gets the directives trivia
	public List<SyntaxNode> getDirectives() {
		NodeMemos.Memo memo = memo();
		if (memo.directivesLoaded) {
			return memo.directives;
		}

		// Built from this element's own trivia: non-preprocessed directives, mapped to their
		// syntax nodes and ordered by location.
		List<SyntaxNode> loaded = triviaList().stream()
				.filter(t -> t.kind() == TriviaKind.Directive && !t.isPreprocessed())
				.map(Trivia::node)
				.sorted(Comparator.comparing(SyntaxNode::location))
				.toList();
		synchronized (memo) {
			if (!memo.directivesLoaded) {
				memo.directives = loaded;
				memo.directivesLoaded = true;
			}
			return memo.directives;
		}
	}

	private List<Trivia> triviaList() {
		NodeMemos.Memo memo = memo();
		if (memo.triviaLoaded) {
			return memo.trivia;
		}

		List<Trivia> loaded = getTrivia();
		// A null native list is cached as an empty immutable list.
		List<Trivia> snapshot = loaded == null ? List.of() : List.copyOf(loaded);
		synchronized (memo) {
			if (!memo.triviaLoaded) {
				memo.trivia = snapshot;
				memo.triviaLoaded = true;
			}
			return memo.trivia;
		}
	}

	/**
	 * Merges tokens and directives in location order; the result is rebuilt on every call rather
	 * than memoized.
	 */
	public List<SyntaxNode> getTokensAndDirectives() {
		List<SyntaxNode> all = new ArrayList<>(getAllTokens());
		all.addAll(getDirectives());
		return all.stream().sorted(Comparator.comparing(SyntaxNode::location)).toList();
	}


	// Gets first token in the element
	public SyntaxNode getFirstToken() {
		// Relies on a non-empty token list; an empty one throws IndexOutOfBoundsException.
		return getAllTokens().get(0);
	}

	private native boolean isPreprocessedNative();

	// Checks if the element is preprocessed
	public boolean isPreprocessed() {
		NodeMemos.Memo memo = memo();
		if (memo.preprocessedLoaded) {
			return memo.preprocessed;
		}

		boolean loaded = isPreprocessedNative();
		synchronized (memo) {
			if (!memo.preprocessedLoaded) {
				memo.preprocessed = loaded;
				memo.preprocessedLoaded = true;
			}
			return memo.preprocessed;
		}
	}

	private native List<SyntaxNode> getAllTokensNative();

	// Gets all tokens in the element (and recursively all children)
	public List<SyntaxNode> getAllTokens() {
		NodeMemos.Memo memo = memo();
		if (memo.allTokensLoaded) {
			return memo.allTokens;
		}

		List<SyntaxNode> loaded = getAllTokensNative();
		// Unlike the other list getters, a null native result is cached as null rather than as an
		// empty list.
		List<SyntaxNode> snapshot = loaded == null ? null : List.copyOf(loaded);
		synchronized (memo) {
			if (!memo.allTokensLoaded) {
				memo.allTokens = snapshot;
				memo.allTokensLoaded = true;
			}
			return memo.allTokens;
		}
	}

	private native boolean isKeywordTokenNative();

	// Check if this token is a keyword.
	public boolean isKeywordToken() {
		NodeMemos.Memo memo = memo();
		if (memo.keywordLoaded) {
			return memo.keyword;
		}

		boolean loaded = isKeywordTokenNative();
		synchronized (memo) {
			if (!memo.keywordLoaded) {
				memo.keyword = loaded;
				memo.keywordLoaded = true;
			}
			return memo.keyword;
		}
	}

	private native SyntaxKind kindNative();

	// Gets the SyntaxKind
	public SyntaxKind kind() {
		NodeMemos.Memo memo = memo();
		if (memo.kindLoaded) {
			return memo.kind;
		}

		SyntaxKind loaded = kindNative();
		synchronized (memo) {
			if (!memo.kindLoaded) {
				memo.kind = loaded;
				memo.kindLoaded = true;
			}
			return memo.kind;
		}
	}

	private native String valueTextNative();

	// Value text
	public String valueText() {
		NodeMemos.Memo memo = memo();
		if (memo.valueTextLoaded) {
			return memo.valueText;
		}

		String loaded = valueTextNative();
		synchronized (memo) {
			if (!memo.valueTextLoaded) {
				memo.valueText = loaded;
				memo.valueTextLoaded = true;
			}
			return memo.valueText;
		}
	}

	public native String textDetail(boolean includePreprocessed, boolean includeDirectives, boolean includeTrivia, boolean trim, boolean includeMissingTokens);

	private native String rawTextNative();

	// Raw text value
	public @Nullable String rawText() {
		NodeMemos.Memo memo = memo();
		if (memo.rawTextLoaded) {
			return memo.rawText;
		}

		String loaded = rawTextNative();
		synchronized (memo) {
			if (!memo.rawTextLoaded) {
				memo.rawText = loaded;
				memo.rawTextLoaded = true;
			}
			return memo.rawText;
		}
	}

	/**
	 * Falls back in order: non-empty raw text, then the raw text of the "identifier" member, then
	 * the trimmed text().
	 */
	public String spelling() {
		String raw = rawText();
		if (raw != null && !raw.isEmpty()) {
			return raw;
		}

		SyntaxNode identifier = member("identifier");
		if (identifier != null) {
			raw = identifier.rawText();
			if (raw != null && !raw.isEmpty()) {
				return raw;
			}
		}

		return text();
	}

	public native int lineTokenFlags(int line, String[] token_kinds, int trivia_mask, int required_token_mask);

	public int operatorSpacingFlags() {
		return operatorSpacingFlagsNative();
	}

	private native int operatorSpacingFlagsNative();

	// Text
	public String text() {
		NodeMemos.Memo memo = memo();
		if (memo.textLoaded) {
			return memo.text;
		}

		// Excludes preprocessed text and missing tokens, includes directives and trivia, asks
		// native code to trim, then trims again in Java.
		String loaded = textDetail(false, true, true, true, false).trim();
		synchronized (memo) {
			if (!memo.textLoaded) {
				memo.text = loaded;
				memo.textLoaded = true;
			}
			return memo.text;
		}
	}

	// Text without trimming
	public String textUntrimmed() {
		NodeMemos.Memo memo = memo();
		if (memo.textUntrimmedLoaded) {
			return memo.textUntrimmed;
		}

		// Differs from text() only in including missing tokens and skipping the Java-side trim.
		String loaded = textDetail(false, true, true, true, true);
		synchronized (memo) {
			if (!memo.textUntrimmedLoaded) {
				memo.textUntrimmed = loaded;
				memo.textUntrimmedLoaded = true;
			}
			return memo.textUntrimmed;
		}
	}



	public String textUnprocessed() {
		NodeMemos.Memo memo = memo();
		if (memo.textUnprocessedLoaded) {
			return memo.textUnprocessed;
		}

		// Includes preprocessed text and missing tokens and asks native code not to trim.
		String loaded = textDetail(true, true, true, false, true);
		synchronized (memo) {
			if (!memo.textUnprocessedLoaded) {
				memo.textUnprocessed = loaded;
				memo.textUnprocessedLoaded = true;
			}
			return memo.textUnprocessed;
		}
	}
	
	/**
	 * Walks up the parent chain and returns the nearest ancestor whose kind is in kinds; it yields
	 * null at the root, including when kinds is empty.
	 */
	public @Nullable SyntaxNode ancestor(SyntaxKind ...kinds) {
		SyntaxNode parent = this.parent();
		if (parent == null) return null;
		
		SyntaxKind parent_kind = parent.kind();
		for (SyntaxKind kind : kinds) {
			if (kind == parent_kind) return parent;
		}
        return parent.ancestor(kinds);
    }

	/**
	 * Each kind walks the whole chain separately, so the cost is the number of kinds times the
	 * depth.
	 */
	public boolean hasAncestor(SyntaxKind ...kinds) {
		for (SyntaxKind kind : kinds) {
			if (hasAncestor(kind)) return true;
		}
		return false;
	}

	private boolean hasAncestor(SyntaxKind kind) {
		SyntaxNode parent = this.parent();
		if (parent == null) return false;
		else if (parent.kind() == kind) return true;
        else return parent.hasAncestor(kind);
    }

	public native List<SyntaxNode> search(SyntaxKind[] syntaxKind);
	
	public native List<SyntaxNode> searchNonrecursive(SyntaxKind[] syntaxKind);

	/**
	 * Applies the factory to each search result in the order native search returned them.
	 */
	public <E> List<E> search(SyntaxKind query, Function<SyntaxNode, E> factory) {
		List<SyntaxNode> nodes = search(query);
		List<E> output = new ArrayList<>();
		for (SyntaxNode node : nodes) {
			output.add(factory.apply(node));
		}
		return output;
    }

	public List<SyntaxNode> search(SyntaxKind query) {
		return search(new SyntaxKind[]{query});
	}

	public List<SyntaxNode> searchNonrecursive(SyntaxKind query) {
		return searchNonrecursive(new SyntaxKind[]{query});
	}

	public enum TriviaKind {
		Unknown,
		Whitespace,
		EndOfLine,
		LineComment,
		BlockComment,
		DisabledText,
		SkippedTokens,
		SkippedSyntax,
		Directive;
	}

	/**
	 * Inner class bound to a SyntaxNode; its fields are exposed only through these getters.
	 */
	public class Trivia implements Located {
		private TriviaKind kind;
		private boolean preprocessed;
		private String rawText;
		private SyntaxNode syntax;
		private LocationRange location;

		@Override
		public LocationRange location() {
			return location;
		}

		public String text() {
			return rawText;
		}
		
		public boolean isPreprocessed() {
			return preprocessed;
		}
		
		public TriviaKind kind() {
			return kind;
		}
		
		public @Nullable SyntaxNode node() {
			return syntax;
		}
	}
	
	//Debug functions
	public void printTree() {
		printTree(this, 0, 0);
	}
	
	/**
	 * Depth-first print with four more dashes per level; index is the child's position in its
	 * parent, and null children are skipped.
	 */
	private void printTree(SyntaxNode node, int index, int indentation) {
		String toPrint = "-".repeat(indentation) + "(" + index + ") " +
				  ((node.kind() != null) ? String.format("%s", node.kind()) : ( node.isToken() ? "Token" : "") ) + 
				  ((!"".equals(node.text())) ? ": " + node.text() : "") + 
				  ((node.location() != null) ? " (" + node.location() + ")" : "");
		System.out.println(toPrint);
		for (int i = 0; i < node.children(); i++) {
			if (node.child(i) != null) {
				printTree(node.child(i), i,indentation+4);
			}
		}
	}
}
