/*
 * Stand-in for the native slang front end (liblinty-slang): a syntax node, token or list of the
 * stand-in's syntax trees, shaped like slang's syntax (kind names, field names, leading trivia).
 */
package com.briratec.slang.stub;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

final class SvNode {
    enum Type { NODE, TOKEN, LIST }

    static final String SYNTAX_LIST = "SyntaxList";
    static final String SEPARATED_LIST = "SeparatedList";
    static final String TOKEN_LIST = "TokenList";

    final Type type;
    /** Node kind, or the list kind; null for tokens. */
    final String kind;
    /** Field names of a node, parallel to kids. */
    String[] fields = new String[0];
    /** Field values of a node (null for absent optional nodes), or the items of a list. */
    SvNode[] kids = new SvNode[0];
    SvNode parent;
    /** Index in the session's registry. */
    final int index;

    // Token data
    int tk;
    String raw = "";
    boolean missing;
    boolean preprocessed;
    boolean eof;
    File file;
    int line;
    int col;
    int endLine;
    int endCol;
    List<SvTrivia> trivia = new ArrayList<>();

    private SvNode(Type type, String kind, List<SvNode> registry) {
        this.type = type;
        this.kind = kind;
        synchronized (registry) {
            this.index = registry.size();
            registry.add(this);
        }
    }

    static SvNode token(List<SvNode> registry, int tk, String raw, File file, int line, int col, int endLine,
            int endCol) {
        SvNode t = new SvNode(Type.TOKEN, null, registry);
        t.tk = tk;
        t.raw = raw;
        t.file = file;
        t.line = line;
        t.col = col;
        t.endLine = endLine;
        t.endCol = endCol;
        return t;
    }

    /** Builds a node from alternating field names and values (SvNode or null). */
    static SvNode node(List<SvNode> registry, String kind, Object... namesAndValues) {
        SvKinds.index(kind);
        SvNode n = new SvNode(Type.NODE, kind, registry);
        int count = namesAndValues.length / 2;
        n.fields = new String[count];
        n.kids = new SvNode[count];
        for (int i = 0; i < count; i++) {
            n.fields[i] = (String) namesAndValues[2 * i];
            SvNode value = (SvNode) namesAndValues[2 * i + 1];
            n.kids[i] = value;
            if (value != null) {
                value.parent = n;
            }
        }
        return n;
    }

    static SvNode list(List<SvNode> registry, String kind, List<SvNode> items) {
        SvNode l = new SvNode(Type.LIST, kind, registry);
        l.kids = items.toArray(new SvNode[0]);
        for (SvNode item : l.kids) {
            item.parent = l;
        }
        return l;
    }

    boolean isToken() {
        return type == Type.TOKEN;
    }

    /** A token that occupies source text (the end-of-file token counts). */
    boolean isReal() {
        return type == Type.TOKEN && (!raw.isEmpty() || eof);
    }

    boolean is(String text) {
        return type == Type.TOKEN && raw.equals(text);
    }

    /** Field value by slang field name; absent field gives null. */
    SvNode field(String name) {
        for (int i = 0; i < fields.length; i++) {
            if (fields[i].equals(name)) {
                return kids[i];
            }
        }
        return null;
    }

    boolean hasField(String name) {
        for (String field : fields) {
            if (field.equals(name)) {
                return true;
            }
        }
        return false;
    }

    /** Elements of a list (separators left out). */
    List<SvNode> elements() {
        List<SvNode> out = new ArrayList<>();
        for (int i = 0; i < kids.length; i++) {
            if (!SEPARATED_LIST.equals(kind) || i % 2 == 0) {
                out.add(kids[i]);
            }
        }
        return out;
    }

    /** All tokens under this node in source order, empty tokens included. */
    void collectTokens(List<SvNode> out) {
        if (type == Type.TOKEN) {
            out.add(this);
            return;
        }
        for (SvNode kid : kids) {
            if (kid != null) {
                kid.collectTokens(out);
            }
        }
    }

    List<SvNode> tokens() {
        List<SvNode> out = new ArrayList<>();
        collectTokens(out);
        return out;
    }

    List<SvNode> realTokens() {
        List<SvNode> out = new ArrayList<>();
        for (SvNode t : tokens()) {
            if (t.isReal()) {
                out.add(t);
            }
        }
        return out;
    }
}
