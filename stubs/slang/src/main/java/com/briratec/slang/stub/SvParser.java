/*
 * Stand-in for the native slang front end (liblinty-slang): a recursive-descent parser for a plain
 * subset of SystemVerilog that builds slang-shaped syntax (slang's kind and field names). Constructs
 * outside the subset that start with a known keyword (class, covergroup, property, concurrent
 * assertions ...) are kept as skipped-tokens trivia without a diagnostic; other unexpected input
 * gives slang's Parser/General errors.
 */
package com.briratec.slang.stub;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Builds slang-shaped syntax by recursive descent over the session's token list. Each routine
 * consumes tokens through take, opt and expect and registers its nodes in the session registry.
 * The list ends in an end-of-file token: take() never moves past it and at() clamps to it, so
 * lookahead beyond the end keeps returning it. A token that is absent becomes a zero-width token
 * flagged missing, placed at the end of the preceding token. The two error helpers report nothing
 * while the current token is the one that last got a diagnostic. The member, block-item and case
 * loops check whether a pass consumed anything; if not, they move one token into skipped-tokens
 * trivia so parsing always advances.
 */
final class SvParser {
    private static final Map<String, String> INTEGER_TYPES = Map.of("bit", "BitType", "logic", "LogicType", "reg",
            "RegType", "byte", "ByteType", "shortint", "ShortIntType", "int", "IntType", "longint", "LongIntType",
            "integer", "IntegerType", "time", "TimeType");
    private static final Map<String, String> KEYWORD_TYPES = Map.of("shortreal", "ShortRealType", "real", "RealType",
            "realtime", "RealTimeType", "string", "StringType", "chandle", "CHandleType", "event", "EventType", "void",
            "VoidType");
    private static final Set<String> NET_TYPES = Set.of("wire", "tri", "tri0", "tri1", "triand", "trior", "trireg",
            "wand", "wor", "supply0", "supply1", "uwire");
    private static final Set<String> GATES = Set.of("and", "nand", "or", "nor", "xor", "xnor", "buf", "not", "bufif0",
            "bufif1", "notif0", "notif1", "pullup", "pulldown", "tran", "tranif0", "tranif1", "rtran", "rtranif0",
            "rtranif1", "nmos", "pmos", "rnmos", "rpmos", "cmos", "rcmos");
    private static final Set<String> STRENGTHS = Set.of("supply0", "strong0", "pull0", "weak0", "highz0", "supply1",
            "strong1", "pull1", "weak1", "highz1", "small", "medium", "large");
    private static final Set<String> DIRECTIONS = Set.of("input", "output", "inout", "ref");
    private static final Map<String, String> PROCEDURAL = Map.of("always", "AlwaysBlock", "always_comb",
            "AlwaysCombBlock", "always_ff", "AlwaysFFBlock", "always_latch", "AlwaysLatchBlock", "initial",
            "InitialBlock", "final", "FinalBlock");
    /** Constructs outside the subset, skipped up to their end keyword. */
    private static final Map<String, String> SKIPPED_BLOCKS = Map.of("class", "endclass", "covergroup", "endgroup",
            "property", "endproperty", "sequence", "endsequence", "clocking", "endclocking", "specify", "endspecify",
            "config", "endconfig", "primitive", "endprimitive", "checker", "endchecker");
    /** Constructs outside the subset, skipped up to their semicolon. */
    private static final Set<String> SKIPPED_STATEMENTS = Set.of("assert", "assume", "cover", "restrict", "expect",
            "bind", "let", "nettype", "extern", "specparam", "export");
    private static final Map<String, String> ASSIGNMENTS = Map.ofEntries(Map.entry("=", "AssignmentExpression"),
            Map.entry("+=", "AddAssignmentExpression"), Map.entry("-=", "SubtractAssignmentExpression"),
            Map.entry("*=", "MultiplyAssignmentExpression"), Map.entry("/=", "DivideAssignmentExpression"),
            Map.entry("%=", "ModAssignmentExpression"), Map.entry("&=", "AndAssignmentExpression"),
            Map.entry("|=", "OrAssignmentExpression"), Map.entry("^=", "XorAssignmentExpression"),
            Map.entry("<<=", "LogicalLeftShiftAssignmentExpression"),
            Map.entry(">>=", "LogicalRightShiftAssignmentExpression"),
            Map.entry("<<<=", "ArithmeticLeftShiftAssignmentExpression"),
            Map.entry(">>>=", "ArithmeticRightShiftAssignmentExpression"));
    private static final Map<String, String> BINARY = Map.ofEntries(Map.entry("**", "PowerExpression"),
            Map.entry("*", "MultiplyExpression"), Map.entry("/", "DivideExpression"), Map.entry("%", "ModExpression"),
            Map.entry("+", "AddExpression"), Map.entry("-", "SubtractExpression"),
            Map.entry("<<", "LogicalShiftLeftExpression"), Map.entry(">>", "LogicalShiftRightExpression"),
            Map.entry("<<<", "ArithmeticShiftLeftExpression"), Map.entry(">>>", "ArithmeticShiftRightExpression"),
            Map.entry("<", "LessThanExpression"), Map.entry("<=", "LessThanEqualExpression"),
            Map.entry(">", "GreaterThanExpression"), Map.entry(">=", "GreaterThanEqualExpression"),
            Map.entry("==", "EqualityExpression"), Map.entry("!=", "InequalityExpression"),
            Map.entry("===", "CaseEqualityExpression"), Map.entry("!==", "CaseInequalityExpression"),
            Map.entry("==?", "WildcardEqualityExpression"), Map.entry("!=?", "WildcardInequalityExpression"),
            Map.entry("&", "BinaryAndExpression"), Map.entry("^", "BinaryXorExpression"),
            Map.entry("^~", "BinaryXnorExpression"), Map.entry("~^", "BinaryXnorExpression"),
            Map.entry("|", "BinaryOrExpression"), Map.entry("&&", "LogicalAndExpression"),
            Map.entry("||", "LogicalOrExpression"));
    private static final Map<String, Integer> PRECEDENCE = Map.ofEntries(Map.entry("**", 12), Map.entry("*", 11),
            Map.entry("/", 11), Map.entry("%", 11), Map.entry("+", 10), Map.entry("-", 10), Map.entry("<<", 9),
            Map.entry(">>", 9), Map.entry("<<<", 9), Map.entry(">>>", 9), Map.entry("<", 8), Map.entry("<=", 8),
            Map.entry(">", 8), Map.entry(">=", 8), Map.entry("==", 7), Map.entry("!=", 7), Map.entry("===", 7),
            Map.entry("!==", 7), Map.entry("==?", 7), Map.entry("!=?", 7), Map.entry("&", 6), Map.entry("^", 5),
            Map.entry("^~", 5), Map.entry("~^", 5), Map.entry("|", 4), Map.entry("&&", 3), Map.entry("||", 2));
    private static final Map<String, String> UNARY = Map.ofEntries(Map.entry("+", "UnaryPlusExpression"),
            Map.entry("-", "UnaryMinusExpression"), Map.entry("!", "UnaryLogicalNotExpression"),
            Map.entry("~", "UnaryBitwiseNotExpression"), Map.entry("&", "UnaryBitwiseAndExpression"),
            Map.entry("~&", "UnaryBitwiseNandExpression"), Map.entry("|", "UnaryBitwiseOrExpression"),
            Map.entry("~|", "UnaryBitwiseNorExpression"), Map.entry("^", "UnaryBitwiseXorExpression"),
            Map.entry("~^", "UnaryBitwiseXnorExpression"), Map.entry("^~", "UnaryBitwiseXnorExpression"),
            Map.entry("++", "UnaryPreincrementExpression"), Map.entry("--", "UnaryPredecrementExpression"));

    private final Session session;
    private final List<SvNode> toks;
    private int p;
    private SvNode lastError;

    SvParser(Session session, List<SvNode> tokens) {
        this.session = session;
        this.toks = tokens;
    }

    SvNode compilationUnit() {
        List<SvNode> members = members(Set.of());
        return node("CompilationUnit", "members", list(members), "endOfFile", cur());
    }

    // ----- tokens -----

    private SvNode cur() {
        return toks.get(p);
    }

    private SvNode peek(int k) {
        return at(p + k);
    }

    /** Token at an absolute position, the end-of-file token past the end. */
    private SvNode at(int k) {
        return toks.get(Math.min(k, toks.size() - 1));
    }

    private String t() {
        return cur().raw;
    }

    private boolean is(String s) {
        return cur().is(s);
    }

    private boolean isAny(Set<String> set) {
        return cur().tk == SvLexer.IDENT && set.contains(t());
    }

    private static boolean isIdent(SvNode token) {
        return token.tk == SvLexer.IDENT && !SvKinds.KEYWORDS.contains(token.raw);
    }

    private boolean isIdent() {
        return isIdent(cur());
    }

    private SvNode take() {
        SvNode token = cur();
        if (!token.eof) {
            p++;
        }
        return token;
    }

    private SvNode empty() {
        SvNode prev = p > 0 ? toks.get(p - 1) : cur();
        int line = p > 0 ? prev.endLine : prev.line;
        int col = p > 0 ? prev.endCol : prev.col;
        SvNode token = SvNode.token(session.registry, 0, "", prev.file, line, col, line, col);
        token.preprocessed = prev.preprocessed;
        return token;
    }

    private SvNode missing() {
        SvNode token = empty();
        token.missing = true;
        return token;
    }

    private SvNode opt(String... texts) {
        for (String text : texts) {
            if (is(text)) {
                return take();
            }
        }
        return empty();
    }

    private SvNode expect(String text) {
        if (is(text)) {
            return take();
        }
        errorAfterPrevious("Parser", "ExpectedToken", "expected '" + text + "'");
        return missing();
    }

    private SvNode expectIdent() {
        if (isIdent()) {
            return take();
        }
        errorAfterPrevious("Parser", "ExpectedIdentifier", "expected identifier");
        return missing();
    }

    private void errorAfterPrevious(String subsystem, String id, String message) {
        SvNode prev = p > 0 ? toks.get(p - 1) : cur();
        if (lastError == cur()) {
            return;
        }
        lastError = cur();
        int line = p > 0 ? prev.endLine : prev.line;
        int col = p > 0 ? prev.endCol : prev.col;
        session.error(subsystem, id, message, prev.file, line, col, line, col);
    }

    private void errorAtCurrent(String subsystem, String id, String message) {
        SvNode token = cur();
        if (lastError == token) {
            return;
        }
        lastError = token;
        session.error(subsystem, id, message, token.file, token.line, token.col, token.endLine, token.endCol);
    }

    /** Moves tokens [from, p) out of the tree into skipped-tokens trivia of the current token. */
    private void skipFrom(int from) {
        if (from >= p) {
            return;
        }
        List<SvNode> skipped = new ArrayList<>(toks.subList(from, p));
        SvNode first = skipped.get(0);
        SvNode last = skipped.get(skipped.size() - 1);
        StringBuilder text = new StringBuilder();
        for (SvNode token : skipped) {
            Session.appendToken(text, token, true, true, true, false, false);
        }
        SvTrivia trivia = new SvTrivia(SvTrivia.SKIPPED_TOKENS, text.toString(), first.file, first.line, first.col,
                last.endLine, last.endCol);
        trivia.skipped = skipped;
        trivia.preprocessed = first.preprocessed;
        cur().trivia.add(0, trivia);
    }

    private void skipOne() {
        int from = p;
        take();
        skipFrom(from);
    }

    /** Skips to the semicolon that ends a construct outside the subset (and an else action). */
    private void skipStatement() {
        int from = p;
        skipToSemicolon();
        if (is("else")) {
            take();
            skipToSemicolon();
        }
        skipFrom(from);
    }

    private void skipToSemicolon() {
        int depth = 0;
        while (!cur().eof) {
            String s = t();
            SvNode token = take();
            if (token.tk == SvLexer.OP && (s.equals("(") || s.equals("[") || s.equals("{") || s.equals("'{"))
                    || s.equals("begin")) {
                depth++;
            } else if (token.tk == SvLexer.OP && (s.equals(")") || s.equals("]") || s.equals("}"))
                    || s.equals("end")) {
                depth--;
            } else if (s.equals(";") && depth <= 0) {
                return;
            }
        }
    }

    private void skipBlock(String start, String end) {
        int from = p;
        int depth = 0;
        while (!cur().eof) {
            SvNode token = take();
            if (token.raw.equals(start)) {
                depth++;
            } else if (token.raw.equals(end) && --depth <= 0) {
                break;
            }
        }
        endLabel();
        skipFrom(from);
    }

    // ----- node builders -----

    private SvNode node(String kind, Object... fields) {
        return SvNode.node(session.registry, kind, fields);
    }

    private SvNode list(List<SvNode> items) {
        return SvNode.list(session.registry, SvNode.SYNTAX_LIST, items);
    }

    private SvNode sep(List<SvNode> items) {
        return SvNode.list(session.registry, SvNode.SEPARATED_LIST, items);
    }

    private SvNode noAttributes() {
        return list(List.of());
    }

    /** Separated list of elements; stops before the closing text. */
    private SvNode separated(String close, java.util.function.Supplier<SvNode> element) {
        List<SvNode> items = new ArrayList<>();
        if (!is(close)) {
            while (true) {
                items.add(element.get());
                if (!is(",")) {
                    break;
                }
                items.add(take());
            }
        }
        return sep(items);
    }

    // ----- attributes and labels -----

    private boolean isAttributeStart(int k) {
        SvNode open = peek(k);
        SvNode star = peek(k + 1);
        return open.is("(") && star.is("*") && open.endLine == star.line && open.endCol == star.col
                && !peek(k + 2).is(")");
    }

    private SvNode attributes() {
        List<SvNode> out = new ArrayList<>();
        while (isAttributeStart(0)) {
            SvNode open = take();
            SvNode star = take();
            SvNode specs = separated("*", () -> {
                SvNode name = expectIdent();
                SvNode value = is("=") ? node("EqualsValueClause", "equals", take(), "expr", expression()) : null;
                return node("AttributeSpec", "name", name, "value", value);
            });
            SvNode closeStar = expect("*");
            SvNode closeParen = expect(")");
            out.add(node("AttributeInstance", "openParen", open, "openStar", star, "specs", specs, "closeStar",
                    closeStar, "closeParen", closeParen));
        }
        return list(out);
    }

    private int afterAttributes(int k) {
        while (isAttributeStart(k)) {
            k += 2;
            while (!peek(k).eof && !(peek(k).is("*") && peek(k + 1).is(")"))) {
                k++;
            }
            k += 2;
        }
        return k;
    }

    private SvNode endLabel() {
        if (is(":")) {
            return node("NamedBlockClause", "colon", take(), "name", expectIdent());
        }
        return null;
    }

    // ----- members -----

    private List<SvNode> members(Set<String> terminators) {
        List<SvNode> out = new ArrayList<>();
        while (!cur().eof && !terminators.contains(t())) {
            int before = p;
            SvNode member = member();
            if (p == before) {
                errorAtCurrent("Parser", "ExpectedMember", "expected member");
                skipOne();
            } else if (member != null) {
                out.add(member);
            }
        }
        return out;
    }

    private SvNode member() {
        int k = afterAttributes(0);
        String w = peek(k).tk == SvLexer.IDENT || peek(k).tk == SvLexer.OP ? peek(k).raw : "";
        // slang's parser gives each of these its own declaration node, such as ClassDeclaration,
        // CovergroupDeclaration, PropertyDeclaration, SequenceDeclaration, ClockingDeclaration,
        // SpecifyBlock, ConfigDeclaration, UdpDeclaration or CheckerDeclaration. Here the tokens
        // up to the matching end keyword, plus any end label, become skipped-tokens trivia on the
        // following token. member() then returns null and no diagnostic is reported, so the tree
        // holds no node for the construct.
        if (SKIPPED_BLOCKS.containsKey(w) || w.equals("virtual") || (w.equals("interface") && peek(k + 1).is("class"))
                || ((w.equals("default") || w.equals("global")) && peek(k + 1).is("clocking"))) {
            skipConstruct(w);
            return null;
        }
        // slang parses these as nodes of their own, for example DPIImport for import followed by a
        // string, BindDirective, LetDeclaration, NetTypeDeclaration and DefaultDisableDeclaration.
        // Here everything up to the closing semicolon, and an else action after it, is folded into
        // trivia with no diagnostic, and no member is added.
        if (SKIPPED_STATEMENTS.contains(w) || (w.equals("import") && peek(k + 1).tk == SvLexer.STRING)
                || (w.equals("default") && peek(k + 1).is("disable"))) {
            skipStatement();
            return null;
        }
        SvNode attrs = attributes();
        switch (w) {
            case "module", "macromodule", "interface", "program", "package":
                return designUnit(attrs);
            case "input", "output", "inout", "ref":
                return portDeclaration(attrs);
            case "parameter", "localparam":
                return parameterStatement(attrs);
            case "typedef":
                return typedef(attrs);
            case "import":
                return packageImport(attrs);
            case "assign":
                return continuousAssign(attrs);
            case "generate":
                return node("GenerateRegion", "attributes", attrs, "keyword", take(), "members",
                        list(members(Set.of("endgenerate"))), "endgenerate", expect("endgenerate"));
            case "genvar": {
                SvNode keyword = take();
                SvNode identifiers = separated(";", () -> node("IdentifierName", "identifier", expectIdent()));
                return node("GenvarDeclaration", "attributes", attrs, "keyword", keyword, "identifiers", identifiers,
                        "semi", expect(";"));
            }
            case "for":
                return loopGenerate(attrs);
            case "if":
                return ifGenerate(attrs);
            case "case":
                return caseGenerate(attrs);
            case "begin":
                return generateBlock(attrs, null);
            case "function", "task":
                return function(attrs);
            case "defparam": {
                SvNode keyword = take();
                SvNode assignments = separated(";", () -> node("DefParamAssignment", "name", name(), "setter",
                        node("EqualsValueClause", "equals", expect("="), "expr", expression())));
                return node("DefParam", "attributes", attrs, "defparam", keyword, "assignments", assignments, "semi",
                        expect(";"));
            }
            case "alias": {
                SvNode keyword = take();
                List<SvNode> nets = new ArrayList<>();
                nets.add(expression());
                while (is("=")) {
                    nets.add(take());
                    nets.add(expression());
                }
                return node("NetAlias", "attributes", attrs, "keyword", keyword, "nets", sep(nets), "semi",
                        expect(";"));
            }
            case "modport":
                return modport(attrs);
            case "timeunit", "timeprecision": {
                SvNode keyword = take();
                SvNode time = take();
                SvNode divider = is("/") ? node("DividerClause", "divide", take(), "value", take()) : null;
                return node("TimeUnitsDeclaration", "attributes", attrs, "keyword", keyword, "time", time, "divider",
                        divider, "semi", expect(";"));
            }
            case ";":
                return node("EmptyMember", "attributes", attrs, "qualifiers",
                        SvNode.list(session.registry, SvNode.TOKEN_LIST, List.of()), "semi", take());
            default:
                break;
        }
        if (PROCEDURAL.containsKey(w)) {
            return node(PROCEDURAL.get(w), "attributes", attrs, "keyword", take(), "statement", statement());
        }
        if (NET_TYPES.contains(w)) {
            return netDeclaration(attrs);
        }
        if (GATES.contains(w)) {
            return primitiveInstantiation(attrs);
        }
        if (isIdent()) {
            if (peek(1).is(":")) {
                String after = peek(2).raw;
                if (after.equals("begin")) {
                    SvNode label = node("NamedLabel", "name", take(), "colon", take());
                    return generateBlock(attrs, label);
                }
                if (SKIPPED_STATEMENTS.contains(after)) {
                    skipStatement();
                    return null;
                }
            }
            int afterName = skipName(p);
            if (peek(afterName - p).is("#")) {
                return hierarchyInstantiation(attrs);
            }
            if (isIdent(peek(afterName - p))) {
                int afterBrackets = skipBrackets(afterName + 1);
                return peek(afterBrackets - p).is("(") ? hierarchyInstantiation(attrs) : dataDeclaration(attrs);
            }
        }
        if (isDeclarationStart(p)) {
            return dataDeclaration(attrs);
        }
        return null;
    }

    private void skipConstruct(String w) {
        if (w.equals("default") || w.equals("global")) {
            int from = p;
            boolean block = false;
            while (!cur().eof && !is(";")) {
                block |= is("@");
                take();
            }
            take();
            if (block) {
                p = from;
                skipBlock("clocking", "endclocking");
            } else {
                skipFrom(from);
            }
            return;
        }
        String start = w.equals("virtual") || w.equals("interface") ? "class" : w;
        skipBlock(start, SKIPPED_BLOCKS.get(start));
    }

    /** Position after a name like a, a::b or a.b (no selects). */
    private int skipName(int k) {
        k++;
        while (at(k).is("::") && isIdent(at(k + 1))) {
            k += 2;
        }
        return k;
    }

    private int skipBrackets(int k) {
        while (at(k).is("[")) {
            int depth = 0;
            do {
                SvNode token = at(k);
                if (token.eof) {
                    return k;
                }
                depth += token.is("[") ? 1 : token.is("]") ? -1 : 0;
                k++;
            } while (depth > 0);
        }
        return k;
    }

    private boolean isDeclarationStart(int k) {
        SvNode token = at(k);
        String w = token.tk == SvLexer.IDENT ? token.raw : "";
        if (Set.of("var", "const", "static", "automatic", "enum", "struct", "union").contains(w)
                || INTEGER_TYPES.containsKey(w) || (KEYWORD_TYPES.containsKey(w)
                        && !at(k + 1).is("'"))) {
            return true;
        }
        if (!isIdent(token)) {
            return false;
        }
        int after = skipName(k);
        return isIdent(at(after));
    }

    private SvNode designUnit(SvNode attrs) {
        String[] kinds = switch (t()) {
            case "interface" -> new String[] {"InterfaceDeclaration", "InterfaceHeader", "endinterface"};
            case "program" -> new String[] {"ProgramDeclaration", "ProgramHeader", "endprogram"};
            case "package" -> new String[] {"PackageDeclaration", "PackageHeader", "endpackage"};
            default -> new String[] {"ModuleDeclaration", "ModuleHeader", "endmodule"};
        };
        SvNode keyword = take();
        SvNode lifetime = opt("automatic", "static");
        SvNode name = expectIdent();
        List<SvNode> imports = new ArrayList<>();
        while (is("import")) {
            imports.add(packageImport(noAttributes()));
        }
        SvNode parameters = is("#") ? parameterPortList() : null;
        SvNode ports = is("(") ? portList() : null;
        SvNode header = node(kinds[1], "moduleKeyword", keyword, "lifetime", lifetime, "name", name, "imports",
                list(imports), "parameters", parameters, "ports", ports, "semi", expect(";"));
        List<SvNode> members = members(Set.of(kinds[2]));
        SvNode end = expect(kinds[2]);
        return node(kinds[0], "attributes", attrs, "header", header, "members", list(members), "endmodule", end,
                "blockName", endLabel());
    }

    private SvNode packageImport(SvNode attrs) {
        SvNode keyword = take();
        SvNode items = separated(";", () -> node("PackageImportItem", "package", expectIdent(), "doubleColon",
                expect("::"), "item", is("*") ? take() : expectIdent()));
        return node("PackageImportDeclaration", "attributes", attrs, "keyword", keyword, "items", items, "semi",
                expect(";"));
    }

    private SvNode parameterPortList() {
        SvNode hash = take();
        SvNode open = expect("(");
        SvNode declarations = separated(")", () -> {
            SvNode keyword = opt("parameter", "localparam");
            if (is("type")) {
                return typeParameter(keyword, true);
            }
            SvNode type = dataTypeOrImplicit();
            return node("ParameterDeclaration", "keyword", keyword, "type", type, "declarators",
                    sep(List.of(declarator())));
        });
        return node("ParameterPortList", "hash", hash, "openParen", open, "declarations", declarations, "closeParen",
                expect(")"));
    }

    private SvNode typeParameter(SvNode keyword, boolean single) {
        SvNode typeKeyword = take();
        java.util.function.Supplier<SvNode> assignment = () -> {
            SvNode name = expectIdent();
            SvNode value = is("=") ? node("EqualsTypeClause", "equals", take(), "type", dataType()) : null;
            return node("TypeAssignment", "name", name, "assignment", value);
        };
        SvNode declarators = single ? sep(List.of(assignment.get())) : separated(";", assignment);
        return node("TypeParameterDeclaration", "keyword", keyword, "typeKeyword", typeKeyword, "typeRestriction",
                null, "declarators", declarators);
    }

    private SvNode parameterStatement(SvNode attrs) {
        SvNode keyword = take();
        SvNode parameter;
        if (is("type")) {
            parameter = typeParameter(keyword, false);
        } else {
            SvNode type = dataTypeOrImplicit();
            parameter = node("ParameterDeclaration", "keyword", keyword, "type", type, "declarators", declarators());
        }
        return node("ParameterDeclarationStatement", "attributes", attrs, "parameter", parameter, "semi",
                expect(";"));
    }

    private SvNode portList() {
        SvNode open = take();
        if (is(".*")) {
            return node("WildcardPortList", "openParen", open, "dotStar", take(), "closeParen", expect(")"));
        }
        if (is(")") || isAnsiPortList()) {
            SvNode ports = separated(")", this::ansiPort);
            return node("AnsiPortList", "openParen", open, "ports", ports, "closeParen", expect(")"));
        }
        SvNode ports = separated(")", () -> {
            if (is(",") || is(")")) {
                return node("EmptyNonAnsiPort", "placeholder", empty());
            }
            if (is(".")) {
                SvNode dot = take();
                SvNode name = expectIdent();
                SvNode paren = expect("(");
                SvNode expr = is(")") ? null : portExpression();
                return node("ExplicitNonAnsiPort", "dot", dot, "name", name, "openParen", paren, "expr", expr,
                        "closeParen", expect(")"));
            }
            return node("ImplicitNonAnsiPort", "expr", portExpression());
        });
        return node("NonAnsiPortList", "openParen", open, "ports", ports, "closeParen", expect(")"));
    }

    private boolean isAnsiPortList() {
        int k = afterAttributes(0);
        SvNode first = peek(k);
        String w = first.tk == SvLexer.IDENT ? first.raw : "";
        if (DIRECTIONS.contains(w) || NET_TYPES.contains(w) || INTEGER_TYPES.containsKey(w)
                || KEYWORD_TYPES.containsKey(w) || Set.of("var", "interface", "signed", "unsigned", "enum", "struct",
                        "union").contains(w)) {
            return true;
        }
        if (!isIdent(first)) {
            return false;
        }
        SvNode next = peek(k + 1);
        return isIdent(next) || next.is("::") || (next.is(".") && isIdent(peek(k + 2)) && isIdent(peek(k + 3)));
    }

    private SvNode portExpression() {
        if (is("{")) {
            SvNode open = take();
            SvNode references = separated("}", this::portReference);
            return node("PortConcatenation", "openBrace", open, "references", references, "closeBrace",
                    expect("}"));
        }
        return portReference();
    }

    private SvNode portReference() {
        SvNode name = expectIdent();
        return node("PortReference", "name", name, "select", is("[") ? elementSelect() : null);
    }

    private SvNode ansiPort() {
        SvNode attrs = attributes();
        SvNode direction = opt("input", "output", "inout", "ref");
        if (is(".")) {
            SvNode dot = take();
            SvNode name = expectIdent();
            SvNode open = expect("(");
            SvNode expr = is(")") ? null : expression();
            return node("ExplicitAnsiPort", "attributes", attrs, "direction", direction, "dot", dot, "name", name,
                    "openParen", open, "expr", expr, "closeParen", expect(")"));
        }
        SvNode header;
        if (is("interface") || (isIdent() && peek(1).is(".") && isIdent(peek(2)))) {
            SvNode keyword = take();
            SvNode modport = is(".") ? node("DotMemberClause", "dot", take(), "member", expectIdent()) : null;
            header = node("InterfacePortHeader", "nameOrKeyword", keyword, "modport", modport);
        } else if (isAny(NET_TYPES)) {
            SvNode netType = take();
            header = node("NetPortHeader", "direction", direction, "netType", netType, "dataType",
                    dataTypeOrImplicit());
        } else {
            SvNode var = opt("var");
            header = node("VariablePortHeader", "constKeyword", empty(), "direction", direction, "varKeyword", var,
                    "dataType", dataTypeOrImplicit());
        }
        return node("ImplicitAnsiPort", "attributes", attrs, "header", header, "declarator", declarator());
    }

    private SvNode portDeclaration(SvNode attrs) {
        SvNode direction = take();
        SvNode header;
        if (isAny(NET_TYPES)) {
            SvNode netType = take();
            header = node("NetPortHeader", "direction", direction, "netType", netType, "dataType",
                    dataTypeOrImplicit());
        } else {
            SvNode var = opt("var");
            header = node("VariablePortHeader", "constKeyword", empty(), "direction", direction, "varKeyword", var,
                    "dataType", dataTypeOrImplicit());
        }
        return node("PortDeclaration", "attributes", attrs, "header", header, "declarators", declarators(), "semi",
                expect(";"));
    }

    private SvNode netDeclaration(SvNode attrs) {
        SvNode netType = take();
        SvNode strength = strength();
        SvNode hint = opt("vectored", "scalared");
        SvNode type = dataTypeOrImplicit();
        SvNode delay = is("#") ? delay3() : null;
        return node("NetDeclaration", "attributes", attrs, "netType", netType, "strength", strength,
                "expansionHint", hint, "type", type, "delay", delay, "declarators", declarators(), "semi",
                expect(";"));
    }

    private SvNode strength() {
        if (!is("(") || !STRENGTHS.contains(peek(1).raw)) {
            return null;
        }
        SvNode open = take();
        SvNode first = take();
        if (is(",")) {
            SvNode comma = take();
            SvNode second = take();
            return node("DriveStrength", "openParen", open, "strength0", first, "comma", comma, "strength1", second,
                    "closeParen", expect(")"));
        }
        return node("ChargeStrength", "openParen", open, "strength", first, "closeParen", expect(")"));
    }

    private SvNode delay3() {
        SvNode hash = take();
        if (!is("(")) {
            return node("DelayControl", "hash", hash, "delayValue", delayValue());
        }
        SvNode open = take();
        SvNode delay1 = expression();
        SvNode comma1 = opt(",");
        SvNode delay2 = comma1.raw.isEmpty() ? null : expression();
        SvNode comma2 = opt(",");
        SvNode delay3 = comma2.raw.isEmpty() ? null : expression();
        return node("Delay3", "hash", hash, "openParen", open, "delay1", delay1, "comma1", comma1, "delay2", delay2,
                "comma2", comma2, "delay3", delay3, "closeParen", expect(")"));
    }

    private SvNode delayValue() {
        return is("(") ? parenthesized() : postfix(primary());
    }

    private SvNode dataDeclaration(SvNode attrs) {
        List<SvNode> modifiers = new ArrayList<>();
        boolean var = false;
        while (isAny(Set.of("const", "var", "static", "automatic"))) {
            var |= is("var");
            modifiers.add(take());
        }
        SvNode type = var ? dataTypeOrImplicit() : dataType();
        return node("DataDeclaration", "attributes", attrs, "modifiers",
                SvNode.list(session.registry, SvNode.TOKEN_LIST, modifiers), "type", type, "declarators",
                declarators(), "semi", expect(";"));
    }

    private SvNode typedef(SvNode attrs) {
        SvNode keyword = take();
        SvNode type = dataType();
        SvNode name = expectIdent();
        return node("TypedefDeclaration", "attributes", attrs, "typedefKeyword", keyword, "type", type, "name", name,
                "dimensions", dimensions(), "semi", expect(";"));
    }

    private SvNode continuousAssign(SvNode attrs) {
        SvNode assign = take();
        SvNode strength = strength();
        SvNode delay = is("#") ? delay3() : null;
        SvNode assignments = separated(";", () -> assignment(false));
        return node("ContinuousAssign", "attributes", attrs, "assign", assign, "strength", strength, "delay", delay,
                "assignments", assignments, "semi", expect(";"));
    }

    private SvNode generateItem() {
        int before = p;
        SvNode item = member();
        if (item == null && p == before) {
            errorAtCurrent("Parser", "ExpectedMember", "expected member");
        }
        return item;
    }

    private SvNode loopGenerate(SvNode attrs) {
        SvNode keyword = take();
        SvNode open = expect("(");
        SvNode genvar = opt("genvar");
        SvNode identifier = expectIdent();
        SvNode equals = expect("=");
        SvNode initial = expression();
        SvNode semi1 = expect(";");
        SvNode stop = expression();
        SvNode semi2 = expect(";");
        SvNode iteration = assignment(false);
        SvNode close = expect(")");
        return node("LoopGenerate", "attributes", attrs, "keyword", keyword, "openParen", open, "genvar", genvar,
                "identifier", identifier, "equals", equals, "initialExpr", initial, "semi1", semi1, "stopExpr", stop,
                "semi2", semi2, "iterationExpr", iteration, "closeParen", close, "block", generateItem());
    }

    private SvNode ifGenerate(SvNode attrs) {
        SvNode keyword = take();
        SvNode open = expect("(");
        SvNode condition = expression();
        SvNode close = expect(")");
        SvNode block = generateItem();
        SvNode elseClause = is("else") ? node("ElseClause", "elseKeyword", take(), "clause", generateItem()) : null;
        return node("IfGenerate", "attributes", attrs, "keyword", keyword, "openParen", open, "condition", condition,
                "closeParen", close, "block", block, "elseClause", elseClause);
    }

    private SvNode caseGenerate(SvNode attrs) {
        SvNode keyword = take();
        SvNode open = expect("(");
        SvNode condition = expression();
        SvNode close = expect(")");
        List<SvNode> items = new ArrayList<>();
        while (!cur().eof && !is("endcase")) {
            int before = p;
            if (is("default")) {
                items.add(node("DefaultCaseItem", "defaultKeyword", take(), "colon", opt(":"), "clause",
                        generateItem()));
            } else {
                SvNode expressions = separated(":", this::expression);
                SvNode colon = expect(":");
                items.add(node("StandardCaseItem", "expressions", expressions, "colon", colon, "clause",
                        generateItem()));
            }
            if (p == before) {
                skipOne();
            }
        }
        return node("CaseGenerate", "attributes", attrs, "keyword", keyword, "openParen", open, "condition",
                condition, "closeParen", close, "items", list(items), "endCase", expect("endcase"));
    }

    private SvNode generateBlock(SvNode attrs, SvNode label) {
        SvNode begin = take();
        SvNode beginName = endLabel();
        List<SvNode> members = members(Set.of("end"));
        SvNode end = expect("end");
        return node("GenerateBlock", "attributes", attrs, "label", label, "begin", begin, "beginName", beginName,
                "members", list(members), "end", end, "endName", endLabel());
    }

    private SvNode hierarchyInstantiation(SvNode attrs) {
        SvNode type = take();
        SvNode parameters = is("#") ? parameterValueAssignment() : null;
        SvNode instances = separated(";", () -> {
            SvNode name = expectIdent();
            SvNode decl = node("InstanceName", "name", name, "dimensions", dimensions());
            SvNode open = expect("(");
            SvNode connections = portConnections();
            return node("HierarchicalInstance", "decl", decl, "openParen", open, "connections", connections,
                    "closeParen", expect(")"));
        });
        return node("HierarchyInstantiation", "attributes", attrs, "type", type, "parameters", parameters,
                "instances", instances, "semi", expect(";"));
    }

    private SvNode parameterValueAssignment() {
        SvNode hash = take();
        if (!is("(")) {
            SvNode value = node("OrderedParamAssignment", "expr", postfix(primary()));
            return node("ParameterValueAssignment", "hash", hash, "openParen", empty(), "parameters",
                    sep(List.of(value)), "closeParen", empty());
        }
        SvNode open = take();
        SvNode parameters = separated(")", () -> {
            if (is(".")) {
                SvNode dot = take();
                SvNode name = expectIdent();
                SvNode paren = expect("(");
                SvNode expr = is(")") ? null : expression();
                return node("NamedParamAssignment", "dot", dot, "name", name, "openParen", paren, "expr", expr,
                        "closeParen", expect(")"));
            }
            return node("OrderedParamAssignment", "expr", expression());
        });
        return node("ParameterValueAssignment", "hash", hash, "openParen", open, "parameters", parameters,
                "closeParen", expect(")"));
    }

    private SvNode portConnections() {
        List<SvNode> items = new ArrayList<>();
        if (is(")")) {
            return sep(items);
        }
        while (true) {
            SvNode attrs = attributes();
            if (is(".*")) {
                items.add(node("WildcardPortConnection", "attributes", attrs, "dotStar", take()));
            } else if (is(".")) {
                SvNode dot = take();
                SvNode name = expectIdent();
                if (is("(")) {
                    SvNode open = take();
                    SvNode expr = is(")") ? null : expression();
                    items.add(node("NamedPortConnection", "attributes", attrs, "dot", dot, "name", name, "openParen",
                            open, "expr", expr, "closeParen", expect(")")));
                } else {
                    items.add(node("NamedPortConnection", "attributes", attrs, "dot", dot, "name", name, "openParen",
                            empty(), "expr", null, "closeParen", empty()));
                }
            } else if (is(",") || is(")")) {
                items.add(node("EmptyPortConnection", "attributes", attrs, "placeholder", empty()));
            } else {
                items.add(node("OrderedPortConnection", "attributes", attrs, "expr", expression()));
            }
            if (!is(",")) {
                return sep(items);
            }
            items.add(take());
        }
    }

    private SvNode primitiveInstantiation(SvNode attrs) {
        SvNode type = take();
        SvNode strength = strength();
        SvNode delay = is("#") ? delay3() : null;
        SvNode instances = separated(";", () -> {
            SvNode decl = isIdent() ? node("InstanceName", "name", take(), "dimensions", dimensions()) : null;
            SvNode open = expect("(");
            SvNode connections = separated(")", () -> node("OrderedPortConnection", "attributes", noAttributes(),
                    "expr", expression()));
            return node("HierarchicalInstance", "decl", decl, "openParen", open, "connections", connections,
                    "closeParen", expect(")"));
        });
        return node("PrimitiveInstantiation", "attributes", attrs, "type", type, "strength", strength, "delay", delay,
                "instances", instances, "semi", expect(";"));
    }

    private SvNode modport(SvNode attrs) {
        SvNode keyword = take();
        SvNode items = separated(";", () -> {
            SvNode name = expectIdent();
            SvNode open = expect("(");
            List<SvNode> groups = new ArrayList<>();
            while (!cur().eof && !is(")")) {
                int before = p;
                SvNode direction = opt("input", "output", "inout", "ref", "import", "export");
                List<SvNode> ports = new ArrayList<>();
                while (true) {
                    if (is(".")) {
                        SvNode dot = take();
                        SvNode portName = expectIdent();
                        SvNode paren = expect("(");
                        SvNode expr = is(")") ? null : expression();
                        ports.add(node("ModportExplicitPort", "dot", dot, "name", portName, "openParen", paren,
                                "expr", expr, "closeParen", expect(")")));
                    } else {
                        ports.add(node("ModportNamedPort", "name", expectIdent()));
                    }
                    if (!is(",") || DIRECTIONS.contains(peek(1).raw) || peek(1).is("import")
                            || peek(1).is("export")) {
                        break;
                    }
                    ports.add(take());
                }
                groups.add(node("ModportSimplePortList", "attributes", noAttributes(), "direction", direction,
                        "ports", sep(ports)));
                if (is(",")) {
                    groups.add(take());
                } else if (p == before || !is(")")) {
                    break;
                }
            }
            SvNode ports = node("AnsiPortList", "openParen", open, "ports", sep(groups), "closeParen", expect(")"));
            return node("ModportItem", "name", name, "ports", ports);
        });
        return node("ModportDeclaration", "attributes", attrs, "keyword", keyword, "items", items, "semi",
                expect(";"));
    }

    private SvNode function(SvNode attrs) {
        SvNode keyword = take();
        boolean task = keyword.raw.equals("task");
        String endKeyword = task ? "endtask" : "endfunction";
        SvNode lifetime = opt("automatic", "static");
        SvNode returnType;
        if (!task && (is("void") || INTEGER_TYPES.containsKey(t()) || KEYWORD_TYPES.containsKey(t())
                || isAny(Set.of("enum", "struct", "union")) || (isIdent() && (isIdent(peek(1)) || (peek(1).is("::")
                        && isIdent(peek(2)) && isIdent(peek(3))))))) {
            returnType = dataType();
        } else if (!task && (is("signed") || is("unsigned") || is("["))) {
            returnType = implicitType();
        } else {
            returnType = node("ImplicitType", "signing", empty(), "dimensions", list(List.of()), "placeholder",
                    empty());
        }
        SvNode name = node("IdentifierName", "identifier", expectIdent());
        while (is("::") || is(".")) {
            SvNode separator = take();
            name = node("ScopedName", "left", name, "separator", separator, "right",
                    node("IdentifierName", "identifier", expectIdent()));
        }
        SvNode portList = null;
        if (is("(")) {
            SvNode open = take();
            SvNode ports = separated(")", this::functionPort);
            portList = node("FunctionPortList", "openParen", open, "ports", ports, "closeParen", expect(")"));
        }
        SvNode prototype = node("FunctionPrototype", "keyword", keyword, "specifiers", list(List.of()), "lifetime",
                lifetime, "returnType", returnType, "name", name, "portList", portList);
        SvNode semi = expect(";");
        List<SvNode> items = blockItems(Set.of(endKeyword));
        SvNode end = expect(endKeyword);
        return node(task ? "TaskDeclaration" : "FunctionDeclaration", "attributes", attrs, "prototype", prototype,
                "semi", semi, "items", list(items), "end", end, "endBlockName", endLabel());
    }

    private SvNode functionPort() {
        SvNode attrs = attributes();
        SvNode constKeyword = opt("const");
        SvNode direction = opt("input", "output", "inout", "ref");
        SvNode staticKeyword = opt("static");
        SvNode var = opt("var");
        SvNode type = null;
        if (INTEGER_TYPES.containsKey(t()) || KEYWORD_TYPES.containsKey(t())
                || isAny(Set.of("signed", "unsigned", "enum", "struct", "union")) || is("[")
                || (isIdent() && (isIdent(peek(1)) || peek(1).is("::")))) {
            type = dataTypeOrImplicit();
        }
        return node("FunctionPort", "attributes", attrs, "constKeyword", constKeyword, "direction", direction,
                "staticKeyword", staticKeyword, "varKeyword", var, "dataType", type, "declarator", declarator());
    }

    // ----- types and declarators -----

    private SvNode dataTypeOrImplicit() {
        if (INTEGER_TYPES.containsKey(t()) || KEYWORD_TYPES.containsKey(t())
                || isAny(Set.of("enum", "struct", "union")) || (is("type") && peek(1).is("("))) {
            return dataType();
        }
        if (isIdent() && isIdent(peek(skipName(p) - p))) {
            return dataType();
        }
        return implicitType();
    }

    private SvNode implicitType() {
        SvNode signing = opt("signed", "unsigned");
        return node("ImplicitType", "signing", signing, "dimensions", dimensions(), "placeholder", empty());
    }

    private SvNode dataType() {
        String w = cur().tk == SvLexer.IDENT ? t() : "";
        if (INTEGER_TYPES.containsKey(w)) {
            SvNode keyword = take();
            SvNode signing = opt("signed", "unsigned");
            return node(INTEGER_TYPES.get(w), "keyword", keyword, "signing", signing, "dimensions", dimensions());
        }
        if (KEYWORD_TYPES.containsKey(w)) {
            return node(KEYWORD_TYPES.get(w), "keyword", take());
        }
        switch (w) {
            case "enum": {
                SvNode keyword = take();
                SvNode base = is("{") ? null : dataType();
                SvNode open = expect("{");
                SvNode members = separated("}", this::declarator);
                SvNode close = expect("}");
                return node("EnumType", "keyword", keyword, "baseType", base, "openBrace", open, "members", members,
                        "closeBrace", close, "dimensions", dimensions());
            }
            case "struct", "union": {
                SvNode keyword = take();
                SvNode tagged = opt("tagged");
                SvNode packed = opt("packed");
                SvNode signing = opt("signed", "unsigned");
                SvNode open = expect("{");
                List<SvNode> members = new ArrayList<>();
                while (!cur().eof && !is("}")) {
                    int before = p;
                    SvNode attrs = attributes();
                    SvNode random = opt("rand", "randc");
                    SvNode type = dataType();
                    members.add(node("StructUnionMember", "attributes", attrs, "randomQualifier", random, "type", type,
                            "declarators", declarators(), "semi", expect(";")));
                    if (p == before) {
                        skipOne();
                    }
                }
                SvNode close = expect("}");
                return node(w.equals("struct") ? "StructType" : "UnionType", "keyword", keyword, "tagged", tagged,
                        "packed", packed, "signing", signing, "openBrace", open, "members", list(members),
                        "closeBrace", close, "dimensions", dimensions());
            }
            case "type": {
                SvNode keyword = take();
                SvNode open = expect("(");
                SvNode expr = expression();
                return node("TypeReference", "typeKeyword", keyword, "openParen", open, "expr", expr, "closeParen",
                        expect(")"));
            }
            case "signed", "unsigned":
                return implicitType();
            default:
                break;
        }
        if (is("[")) {
            return implicitType();
        }
        if (isIdent()) {
            SvNode name = node("IdentifierName", "identifier", take());
            while (is("::") && isIdent(peek(1))) {
                SvNode separator = take();
                name = node("ScopedName", "left", name, "separator", separator, "right",
                        node("IdentifierName", "identifier", take()));
            }
            return node("NamedType", "name", name);
        }
        errorAfterPrevious("Parser", "ExpectedIdentifier", "expected identifier");
        return node("NamedType", "name", node("IdentifierName", "identifier", missing()));
    }

    private SvNode dimensions() {
        List<SvNode> dims = new ArrayList<>();
        while (is("[")) {
            SvNode open = take();
            SvNode specifier;
            if (is("]")) {
                specifier = null;
            } else if (is("*") && peek(1).is("]")) {
                specifier = node("WildcardDimensionSpecifier", "star", take());
            } else if (is("$") && (peek(1).is("]") || peek(1).is(":"))) {
                SvNode dollar = take();
                SvNode max = is(":") ? node("ColonExpressionClause", "colon", take(), "expr", expression()) : null;
                specifier = node("QueueDimensionSpecifier", "dollar", dollar, "maxSizeClause", max);
            } else {
                specifier = node("RangeDimensionSpecifier", "selector", selector());
            }
            dims.add(node("VariableDimension", "openBracket", open, "specifier", specifier, "closeBracket",
                    expect("]")));
        }
        return list(dims);
    }

    private SvNode declarator() {
        SvNode name = expectIdent();
        SvNode dims = dimensions();
        SvNode init = is("=") ? node("EqualsValueClause", "equals", take(), "expr", expression()) : null;
        return node("Declarator", "name", name, "dimensions", dims, "initializer", init);
    }

    private SvNode declarators() {
        return separated(";", this::declarator);
    }

    // ----- statements -----

    private List<SvNode> blockItems(Set<String> terminators) {
        List<SvNode> items = new ArrayList<>();
        while (!cur().eof && !terminators.contains(t())) {
            int before = p;
            SvNode item = blockItem();
            if (p == before) {
                errorAtCurrent("Parser", "ExpectedStatement", "expected statement");
                skipOne();
            } else if (item != null) {
                items.add(item);
            }
        }
        return items;
    }

    private SvNode blockItem() {
        int k = afterAttributes(0);
        String w = peek(k).tk == SvLexer.IDENT ? peek(k).raw : "";
        if (DIRECTIONS.contains(w)) {
            return portDeclaration(attributes());
        }
        if (w.equals("parameter") || w.equals("localparam")) {
            return parameterStatement(attributes());
        }
        if (w.equals("typedef")) {
            return typedef(attributes());
        }
        if (w.equals("import") && peek(k + 1).tk != SvLexer.STRING) {
            return packageImport(attributes());
        }
        if (isDeclarationStart(p + k)) {
            return dataDeclaration(attributes());
        }
        return statement();
    }

    private SvNode statement() {
        SvNode label = null;
        if (isIdent() && peek(1).is(":")) {
            label = node("NamedLabel", "name", take(), "colon", take());
        }
        // In slang, assert, assume or cover followed by property or sequence, and every expect
        // statement, become concurrent assertion nodes such as AssertPropertyStatement or
        // ExpectPropertyStatement. Here the statement is moved into trivia together with its
        // label, the two tokens before p when a label was taken, and statement() returns null.
        // blockItems drops that null, while callers that store it directly, such as procedural
        // blocks and loop bodies, get a null statement field.
        if (SKIPPED_STATEMENTS.contains(t()) && (peek(1).is("property") || peek(1).is("sequence")
                || t().equals("expect"))) {
            int from = label == null ? p : p - 2;
            skipToSemicolon();
            if (is("else")) {
                take();
                skipToSemicolon();
            }
            skipFrom(from);
            return null;
        }
        SvNode attrs = attributes();
        switch (t()) {
            case "begin":
                return block("SequentialBlockStatement", label, attrs, Set.of("end"));
            case "fork":
                return block("ParallelBlockStatement", label, attrs, Set.of("join", "join_any", "join_none"));
            case "if":
                return conditional(label, attrs, empty());
            case "unique", "unique0", "priority": {
                if (peek(1).is("if")) {
                    SvNode qualifier = take();
                    return conditional(label, attrs, qualifier);
                }
                SvNode qualifier = take();
                return caseStatement(label, attrs, qualifier);
            }
            case "case", "casez", "casex":
                return caseStatement(label, attrs, empty());
            case "for":
                return forLoop(label, attrs);
            case "while", "repeat": {
                SvNode keyword = take();
                SvNode open = expect("(");
                SvNode expr = expression();
                SvNode close = expect(")");
                return node("LoopStatement", "label", label, "attributes", attrs, "repeatOrWhile", keyword,
                        "openParen", open, "expr", expr, "closeParen", close, "statement", statement());
            }
            case "do": {
                SvNode keyword = take();
                SvNode body = statement();
                SvNode whileKeyword = expect("while");
                SvNode open = expect("(");
                SvNode expr = expression();
                SvNode close = expect(")");
                return node("DoWhileStatement", "label", label, "attributes", attrs, "doKeyword", keyword,
                        "statement", body, "whileKeyword", whileKeyword, "openParen", open, "expr", expr,
                        "closeParen", close, "semi", expect(";"));
            }
            case "forever":
                return node("ForeverStatement", "label", label, "attributes", attrs, "foreverKeyword", take(),
                        "statement", statement());
            case "foreach":
                return foreach(label, attrs);
            case "#", "@", "##": {
                SvNode timing = timingControl();
                return node("TimingControlStatement", "label", label, "attributes", attrs, "timingControl", timing,
                        "statement", statement());
            }
            case ";":
                return node("EmptyStatement", "label", label, "attributes", attrs, "semicolon", take());
            case "return": {
                SvNode keyword = take();
                SvNode value = is(";") ? null : expression();
                return node("ReturnStatement", "label", label, "attributes", attrs, "returnKeyword", keyword,
                        "returnValue", value, "semi", expect(";"));
            }
            case "break", "continue":
                return node("JumpStatement", "label", label, "attributes", attrs, "breakOrContinue", take(), "semi",
                        expect(";"));
            case "disable": {
                SvNode keyword = take();
                if (is("fork")) {
                    return node("DisableForkStatement", "label", label, "attributes", attrs, "disable", keyword,
                            "fork", take(), "semi", expect(";"));
                }
                return node("DisableStatement", "label", label, "attributes", attrs, "disable", keyword, "name",
                        name(), "semi", expect(";"));
            }
            case "wait": {
                SvNode keyword = take();
                if (is("fork")) {
                    return node("WaitForkStatement", "label", label, "attributes", attrs, "wait", keyword, "fork",
                            take(), "semi", expect(";"));
                }
                SvNode open = expect("(");
                SvNode expr = expression();
                SvNode close = expect(")");
                return node("WaitStatement", "label", label, "attributes", attrs, "wait", keyword, "openParen", open,
                        "expr", expr, "closeParen", close, "statement", statement());
            }
            case "assign", "force": {
                String kind = is("assign") ? "ProceduralAssignStatement" : "ProceduralForceStatement";
                SvNode keyword = take();
                SvNode expr = assignment(false);
                return node(kind, "label", label, "attributes", attrs, "keyword", keyword, "expr", expr, "semi",
                        expect(";"));
            }
            case "deassign", "release": {
                String kind = is("deassign") ? "ProceduralDeassignStatement" : "ProceduralReleaseStatement";
                SvNode keyword = take();
                SvNode variable = expression();
                return node(kind, "label", label, "attributes", attrs, "keyword", keyword, "variable", variable,
                        "semi", expect(";"));
            }
            case "->": {
                SvNode trigger = take();
                SvNode target = name();
                return node("BlockingEventTriggerStatement", "label", label, "attributes", attrs, "trigger", trigger,
                        "timing", null, "name", target, "semi", expect(";"));
            }
            case "assert", "assume", "cover":
                return immediateAssertion(label, attrs);
            default:
                break;
        }
        SvNode expr = assignment(true);
        return node("ExpressionStatement", "label", label, "attributes", attrs, "expr", expr, "semi", expect(";"));
    }

    private SvNode block(String kind, SvNode label, SvNode attrs, Set<String> ends) {
        SvNode begin = take();
        SvNode blockName = endLabel();
        List<SvNode> items = blockItems(ends);
        SvNode end = isAny(ends) ? take() : expect(ends.iterator().next());
        return node(kind, "label", label, "attributes", attrs, "begin", begin, "blockName", blockName, "items",
                list(items), "end", end, "endBlockName", endLabel());
    }

    private SvNode conditional(SvNode label, SvNode attrs, SvNode qualifier) {
        SvNode keyword = take();
        SvNode open = expect("(");
        // matchesClause is always null here, and the predicate always holds exactly one condition.
        // slang also parses matches patterns and several conditions joined by &&&, which this
        // parser does not recognize.
        SvNode condition = node("ConditionalPattern", "expr", expression(), "matchesClause", null);
        SvNode predicate = node("ConditionalPredicate", "conditions", sep(List.of(condition)));
        SvNode close = expect(")");
        SvNode body = statement();
        SvNode elseClause = is("else") ? node("ElseClause", "elseKeyword", take(), "clause", statement()) : null;
        return node("ConditionalStatement", "label", label, "attributes", attrs, "uniqueOrPriority", qualifier,
                "ifKeyword", keyword, "openParen", open, "predicate", predicate, "closeParen", close, "statement",
                body, "elseClause", elseClause);
    }

    private SvNode caseStatement(SvNode label, SvNode attrs, SvNode qualifier) {
        SvNode keyword = isAny(Set.of("case", "casez", "casex")) ? take() : expect("case");
        SvNode open = expect("(");
        SvNode expr = expression();
        SvNode close = expect(")");
        SvNode matchesOrInside = opt("inside", "matches");
        List<SvNode> items = new ArrayList<>();
        while (!cur().eof && !is("endcase") && !isAny(Set.of("end", "endmodule", "endfunction", "endtask"))) {
            int before = p;
            if (is("default")) {
                items.add(node("DefaultCaseItem", "defaultKeyword", take(), "colon", opt(":"), "clause",
                        statement()));
            } else {
                SvNode expressions = separated(":", this::rangeOrExpression);
                SvNode colon = expect(":");
                items.add(node("StandardCaseItem", "expressions", expressions, "colon", colon, "clause",
                        statement()));
            }
            if (p == before) {
                errorAtCurrent("Parser", "ExpectedCaseItem", "expected case item");
                skipOne();
            }
        }
        return node("CaseStatement", "label", label, "attributes", attrs, "uniqueOrPriority", qualifier,
                "caseKeyword", keyword, "openParen", open, "expr", expr, "closeParen", close, "matchesOrInside",
                matchesOrInside, "items", list(items), "endcase", expect("endcase"));
    }

    private SvNode forLoop(SvNode label, SvNode attrs) {
        SvNode keyword = take();
        SvNode open = expect("(");
        SvNode initializers = separated(";", () -> {
            if (is("var") || INTEGER_TYPES.containsKey(t()) || KEYWORD_TYPES.containsKey(t())
                    || (isIdent() && isIdent(peek(1)))) {
                SvNode var = opt("var");
                SvNode type = var.raw.isEmpty() ? dataType() : dataTypeOrImplicit();
                return node("ForVariableDeclaration", "varKeyword", var, "type", type, "declarator", declarator());
            }
            return assignment(false);
        });
        SvNode semi1 = expect(";");
        SvNode stop = is(";") ? null : expression();
        SvNode semi2 = expect(";");
        SvNode steps = separated(")", () -> assignment(false));
        SvNode close = expect(")");
        return node("ForLoopStatement", "label", label, "attributes", attrs, "forKeyword", keyword, "openParen", open,
                "initializers", initializers, "semi1", semi1, "stopExpr", stop, "semi2", semi2, "steps", steps,
                "closeParen", close, "statement", statement());
    }

    private SvNode foreach(SvNode label, SvNode attrs) {
        SvNode keyword = take();
        SvNode open = expect("(");
        SvNode array = node("IdentifierName", "identifier", expectIdent());
        while ((is(".") || is("::")) && isIdent(peek(1))) {
            SvNode separator = take();
            array = node("ScopedName", "left", array, "separator", separator, "right",
                    node("IdentifierName", "identifier", take()));
        }
        SvNode bracket = expect("[");
        SvNode variables = separated("]", () -> isIdent() ? node("IdentifierName", "identifier", take())
                : node("EmptyIdentifierName", "placeholder", empty()));
        SvNode closeBracket = expect("]");
        SvNode loopList = node("ForeachLoopList", "openParen", open, "arrayName", array, "openBracket", bracket,
                "loopVariables", variables, "closeBracket", closeBracket, "closeParen", expect(")"));
        return node("ForeachLoopStatement", "label", label, "attributes", attrs, "keyword", keyword, "loopList",
                loopList, "statement", statement());
    }

    private SvNode immediateAssertion(SvNode label, SvNode attrs) {
        String kind = switch (t()) {
            case "assume" -> "ImmediateAssumeStatement";
            case "cover" -> "ImmediateCoverStatement";
            default -> "ImmediateAssertStatement";
        };
        SvNode keyword = take();
        SvNode delay = null;
        if (is("#") || is("final")) {
            SvNode hash = opt("#");
            SvNode zero = hash.raw.isEmpty() ? empty() : take();
            delay = node("DeferredAssertion", "hash", hash, "zero", zero, "finalKeyword", opt("final"));
        }
        SvNode expr = parenthesized();
        SvNode body = is("else") ? null : statement();
        SvNode elseClause = is("else") ? node("ElseClause", "elseKeyword", take(), "clause", statement()) : null;
        SvNode action = node("ActionBlock", "statement", body, "elseClause", elseClause);
        return node(kind, "label", label, "attributes", attrs, "keyword", keyword, "delay", delay, "expr", expr,
                "action", action);
    }

    private SvNode timingControl() {
        if (is("#") || is("##")) {
            SvNode hash = take();
            return node(hash.raw.equals("#") ? "DelayControl" : "CycleDelay", "hash", hash, "delayValue",
                    delayValue());
        }
        SvNode at = take();
        if (is("*")) {
            return node("ImplicitEventControl", "at", at, "openParen", empty(), "star", take(), "closeParen",
                    empty());
        }
        if (is("(") && peek(1).is("*") && peek(2).is(")")) {
            return node("ImplicitEventControl", "at", at, "openParen", take(), "star", take(), "closeParen", take());
        }
        if (is("(")) {
            SvNode open = take();
            SvNode expr = eventExpression();
            SvNode paren = node("ParenthesizedEventExpression", "openParen", open, "expr", expr, "closeParen",
                    expect(")"));
            return node("EventControlWithExpression", "at", at, "expr", paren);
        }
        return node("EventControl", "at", at, "eventName", name());
    }

    private SvNode eventExpression() {
        SvNode left = signalEvent();
        while (is("or") || is(",")) {
            SvNode op = take();
            left = node("BinaryEventExpression", "left", left, "operatorToken", op, "right", signalEvent());
        }
        return left;
    }

    private SvNode signalEvent() {
        if (is("(") && Set.of("posedge", "negedge", "edge").contains(peek(1).raw)) {
            SvNode open = take();
            SvNode expr = eventExpression();
            return node("ParenthesizedEventExpression", "openParen", open, "expr", expr, "closeParen", expect(")"));
        }
        SvNode edge = opt("posedge", "negedge", "edge");
        SvNode expr = expression();
        SvNode iff = is("iff") ? node("IffEventClause", "iff", take(), "expr", expression()) : null;
        return node("SignalEventExpression", "edge", edge, "expr", expr, "iffClause", iff);
    }

    // ----- expressions -----

    /** An expression that may be an assignment (blocking, compound, or nonblocking when allowed). */
    private SvNode assignment(boolean nonblocking) {
        SvNode left = unary();
        String op = t();
        if (cur().tk == SvLexer.OP && (ASSIGNMENTS.containsKey(op) || (nonblocking && op.equals("<=")))) {
            SvNode operator = take();
            SvNode right;
            if (is("#") || is("@") || is("##")) {
                SvNode timing = timingControl();
                right = node("TimingControlExpression", "timing", timing, "expr", expression());
            } else {
                right = expression();
            }
            String kind = op.equals("<=") ? "NonblockingAssignmentExpression" : ASSIGNMENTS.get(op);
            return node(kind, "left", left, "operatorToken", operator, "attributes", noAttributes(), "right", right);
        }
        return expressionFrom(left);
    }

    SvNode expression() {
        return expressionFrom(unary());
    }

    private SvNode expressionFrom(SvNode first) {
        SvNode e = climb(first, 1);
        if (is("?")) {
            SvNode question = take();
            SvNode attrs = attributes();
            SvNode left = expression();
            SvNode colon = expect(":");
            SvNode right = expression();
            SvNode predicate = node("ConditionalPredicate", "conditions",
                    sep(List.of(node("ConditionalPattern", "expr", e, "matchesClause", null))));
            e = node("ConditionalExpression", "predicate", predicate, "question", question, "attributes", attrs,
                    "left", left, "colon", colon, "right", right);
        }
        if (is("->") || is("<->")) {
            SvNode op = take();
            String kind = op.raw.equals("->") ? "LogicalImplicationExpression" : "LogicalEquivalenceExpression";
            e = node(kind, "left", e, "operatorToken", op, "attributes", noAttributes(), "right", expression());
        }
        return e;
    }

    private SvNode climb(SvNode left, int minPrecedence) {
        while (true) {
            if (is("inside") && minPrecedence <= 8) {
                SvNode inside = take();
                SvNode open = expect("{");
                SvNode ranges = separated("}", this::rangeOrExpression);
                SvNode rangeList = node("RangeList", "openBrace", open, "valueRanges", ranges, "closeBrace",
                        expect("}"));
                left = node("InsideExpression", "expr", left, "inside", inside, "ranges", rangeList);
                continue;
            }
            Integer precedence = cur().tk == SvLexer.OP ? PRECEDENCE.get(t()) : null;
            if (precedence == null || precedence < minPrecedence || (is("*") && peek(1).is(")"))) {
                return left;
            }
            SvNode op = take();
            SvNode right = climb(unary(), precedence + 1);
            left = node(BINARY.get(op.raw), "left", left, "operatorToken", op, "attributes", noAttributes(), "right",
                    right);
        }
    }

    private SvNode rangeOrExpression() {
        if (is("[")) {
            SvNode open = take();
            SvNode left = expression();
            SvNode op = is(":") || is("+/-") ? take() : expect(":");
            SvNode right = expression();
            return node("ValueRangeExpression", "openBracket", open, "left", left, "op", op, "right", right,
                    "closeBracket", expect("]"));
        }
        return expression();
    }

    private SvNode unary() {
        if (cur().tk == SvLexer.OP && UNARY.containsKey(t())) {
            SvNode op = take();
            SvNode operand = unary();
            return node(UNARY.get(op.raw), "operatorToken", op, "attributes", noAttributes(), "operand", operand);
        }
        return postfix(primary());
    }

    private SvNode postfix(SvNode e) {
        while (true) {
            if (is("[")) {
                e = node("ElementSelectExpression", "left", e, "select", elementSelect());
            } else if (is(".") && isIdent(peek(1))) {
                SvNode dot = take();
                e = node("MemberAccessExpression", "left", e, "dot", dot, "name", take());
            } else if (is("(") && "SystemName".equals(e.kind)) {
                e = node("InvocationExpression", "left", e, "attributes", noAttributes(), "arguments", arguments());
            } else if (is("++") || is("--")) {
                SvNode op = take();
                e = node(op.raw.equals("++") ? "PostincrementExpression" : "PostdecrementExpression", "operand", e,
                        "attributes", noAttributes(), "operatorToken", op);
            } else if (is("'") && peek(1).is("(")) {
                SvNode apostrophe = take();
                e = node("CastExpression", "left", e, "apostrophe", apostrophe, "right", parenthesized());
            } else {
                return e;
            }
        }
    }

    private SvNode parenthesized() {
        SvNode open = expect("(");
        SvNode expr = expression();
        return node("ParenthesizedExpression", "openParen", open, "expression", expr, "closeParen", expect(")"));
    }

    private SvNode primary() {
        SvNode c = cur();
        switch (c.tk) {
            case SvLexer.INT:
                if (peek(1).tk == SvLexer.BASE) {
                    SvNode size = take();
                    SvNode base = take();
                    return node("IntegerVectorExpression", "size", size, "base", base, "value", vectorDigits());
                }
                return node("IntegerLiteralExpression", "literal", take());
            case SvLexer.BASE: {
                SvNode base = take();
                return node("IntegerVectorExpression", "size", empty(), "base", base, "value", vectorDigits());
            }
            case SvLexer.REAL:
                return node("RealLiteralExpression", "literal", take());
            case SvLexer.TIME:
                return node("TimeLiteralExpression", "literal", take());
            case SvLexer.STRING:
                return node("StringLiteralExpression", "literal", take());
            case SvLexer.UNBASED:
                return node("UnbasedUnsizedLiteralExpression", "literal", take());
            case SvLexer.SYSTEM_IDENT:
                return node("SystemName", "systemIdentifier", take());
            case SvLexer.IDENT: {
                if (isIdent()) {
                    SvNode name = name();
                    if (is("(")) {
                        return node("InvocationExpression", "left", name, "attributes", noAttributes(), "arguments",
                                arguments());
                    }
                    return name;
                }
                switch (t()) {
                    case "null":
                        return node("NullLiteralExpression", "literal", take());
                    case "this":
                        return node("ThisHandle", "keyword", take());
                    case "super":
                        return node("SuperHandle", "keyword", take());
                    case "signed", "unsigned":
                        if (peek(1).is("'")) {
                            SvNode signing = take();
                            return node("SignedCastExpression", "signing", signing, "apostrophe", take(), "inner",
                                    parenthesized());
                        }
                        return dataType();
                    default:
                        if (INTEGER_TYPES.containsKey(t()) || KEYWORD_TYPES.containsKey(t())
                                || isAny(Set.of("enum", "struct", "union", "type"))) {
                            return dataType();
                        }
                        break;
                }
                break;
            }
            case SvLexer.OP:
                switch (t()) {
                    case "(":
                        return parenthesized();
                    case "{":
                        return concatenation();
                    case "'{":
                        return assignmentPattern();
                    case "$":
                        return node("WildcardLiteralExpression", "literal", take());
                    default:
                        break;
                }
                break;
            default:
                break;
        }
        errorAfterPrevious("General", "ExpectedExpression", "expected expression");
        return node("IdentifierName", "identifier", missing());
    }

    private SvNode vectorDigits() {
        if (cur().tk == SvLexer.DIGITS) {
            return take();
        }
        errorAfterPrevious("Numeric", "ExpectedVectorDigits", "expected vector literal digits");
        return missing();
    }

    /** A name: identifiers with selects, joined by :: or . into ScopedName. */
    private SvNode name() {
        SvNode n = simpleName();
        while ((is("::") || is(".")) && isIdent(peek(1))) {
            SvNode separator = take();
            n = node("ScopedName", "left", n, "separator", separator, "right", simpleName());
        }
        return n;
    }

    private SvNode simpleName() {
        SvNode identifier = expectIdent();
        if (!is("[")) {
            return node("IdentifierName", "identifier", identifier);
        }
        List<SvNode> selectors = new ArrayList<>();
        while (is("[")) {
            selectors.add(elementSelect());
        }
        return node("IdentifierSelectName", "identifier", identifier, "selectors", list(selectors));
    }

    private SvNode elementSelect() {
        SvNode open = take();
        SvNode selector = is("]") ? null : selector();
        return node("ElementSelect", "openBracket", open, "selector", selector, "closeBracket", expect("]"));
    }

    private SvNode selector() {
        SvNode e = expression();
        String kind = switch (t()) {
            case ":" -> "SimpleRangeSelect";
            case "+:" -> "AscendingRangeSelect";
            case "-:" -> "DescendingRangeSelect";
            default -> null;
        };
        if (kind == null) {
            return node("BitSelect", "expr", e);
        }
        SvNode range = take();
        return node(kind, "left", e, "range", range, "right", expression());
    }

    private SvNode arguments() {
        SvNode open = take();
        List<SvNode> items = new ArrayList<>();
        if (!is(")")) {
            while (true) {
                if (is(",") || is(")")) {
                    items.add(node("EmptyArgument", "placeholder", empty()));
                } else if (is(".") && isIdent(peek(1))) {
                    SvNode dot = take();
                    SvNode name = take();
                    SvNode paren = expect("(");
                    SvNode expr = is(")") ? null : expression();
                    items.add(node("NamedArgument", "dot", dot, "name", name, "openParen", paren, "expr", expr,
                            "closeParen", expect(")")));
                } else {
                    items.add(node("OrderedArgument", "expr", expression()));
                }
                if (!is(",")) {
                    break;
                }
                items.add(take());
            }
        }
        return node("ArgumentList", "openParen", open, "parameters", sep(items), "closeParen", expect(")"));
    }

    private SvNode concatenation() {
        SvNode open = take();
        if (is("}")) {
            return node("EmptyQueueExpression", "openBrace", open, "closeBrace", take());
        }
        if ((is("<<") || is(">>")) && !peek(1).is("}")) {
            SvNode op = take();
            SvNode slice = is("{") ? null : postfix(primary());
            SvNode innerOpen = expect("{");
            // withRange is always null here. slang accepts a with [range] suffix on a stream
            // expression, and this parser does not read one.
            SvNode expressions = separated("}", () -> node("StreamExpression", "expression", expression(),
                    "withRange", null));
            SvNode innerClose = expect("}");
            return node("StreamingConcatenationExpression", "openBrace", open, "operatorToken", op, "sliceSize",
                    slice, "innerOpenBrace", innerOpen, "expressions", expressions, "innerCloseBrace", innerClose,
                    "closeBrace", expect("}"));
        }
        SvNode first = expression();
        if (is("{")) {
            SvNode inner = concatenation();
            return node("MultipleConcatenationExpression", "openBrace", open, "expression", first, "concatenation",
                    inner, "closeBrace", expect("}"));
        }
        List<SvNode> items = new ArrayList<>();
        items.add(first);
        while (is(",")) {
            items.add(take());
            items.add(expression());
        }
        return node("ConcatenationExpression", "openBrace", open, "expressions", sep(items), "closeBrace",
                expect("}"));
    }

    private SvNode assignmentPattern() {
        SvNode open = take();
        if (is("}")) {
            return node("AssignmentPatternExpression", "type", null, "pattern", node("SimpleAssignmentPattern",
                    "openBrace", open, "items", sep(List.of()), "closeBrace", take()));
        }
        SvNode first = is("default") ? node("DefaultPatternKeyExpression", "literal", take()) : expression();
        SvNode pattern;
        if (is(":")) {
            List<SvNode> items = new ArrayList<>();
            items.add(node("AssignmentPatternItem", "key", first, "colon", take(), "expr", expression()));
            while (is(",")) {
                items.add(take());
                SvNode key = is("default") ? node("DefaultPatternKeyExpression", "literal", take()) : expression();
                items.add(node("AssignmentPatternItem", "key", key, "colon", expect(":"), "expr", expression()));
            }
            pattern = node("StructuredAssignmentPattern", "openBrace", open, "items", sep(items), "closeBrace",
                    expect("}"));
        } else if (is("{")) {
            SvNode innerOpen = take();
            SvNode items = separated("}", this::expression);
            SvNode innerClose = expect("}");
            pattern = node("ReplicatedAssignmentPattern", "openBrace", open, "countExpr", first, "innerOpenBrace",
                    innerOpen, "items", items, "innerCloseBrace", innerClose, "closeBrace", expect("}"));
        } else {
            List<SvNode> items = new ArrayList<>();
            items.add(first);
            while (is(",")) {
                items.add(take());
                items.add(expression());
            }
            pattern = node("SimpleAssignmentPattern", "openBrace", open, "items", sep(items), "closeBrace",
                    expect("}"));
        }
        return node("AssignmentPatternExpression", "type", null, "pattern", pattern);
    }
}
