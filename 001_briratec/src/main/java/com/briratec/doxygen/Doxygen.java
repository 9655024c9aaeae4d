package com.briratec.doxygen;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Simple Doxygen utilities.
 * <p>
 * Only {@code !}-style comments are taken into account.
 */
public final class Doxygen {
    /**
     * Not instantiable: all members are static.
     */
    private Doxygen() {
    }

    /**
     * Doxygen commands to remove from comments.
     */
    private static final List<String> COMMANDS = List.of("a", "addindex", "addtogroup", "anchor", "arg", "attention",
            "author", "authors", "b", "brief", "bug", "c", "callergraph", "callgraph", "category", "cite", "class",
            "code", "collaborationgraph", "concept", "cond", "copybrief", "copydetails", "copydoc", "copyright", "date",
            "def", "defgroup", "deprecated", "details", "diafile", "dir", "directorygraph", "docbookinclude",
            "docbookonly", "dontinclude", "dot", "dotfile", "doxyconfig", "e", "else", "elseif", "em", "emoji",
            "endcode", "endcond", "enddocbookonly", "enddot", "endhtmlonly", "endif", "endinternal", "endlatexonly",
            "endlink", "endmanonly", "endmsc", "endparblock", "endrtfonly", "endsecreflist", "endverbatim", "enduml",
            "endxmlonly", "enum", "example", "exception", "extends", "file", "fileinfo", "fn", "groupgraph",
            "headerfile", "hidecallergraph", "hidecallgraph", "hidecollaborationgraph", "hidedirectorygraph",
            "hideenumvalues", "hidegroupgraph", "hideincludedbygraph", "hideincludegraph", "hideinheritancegraph",
            "hideinlinesource", "hiderefby", "hiderefs", "hideinitializer", "htmlinclude", "htmlonly", "idlexcept",
            "if", "ifnot", "image", "implements", "important", "include", "includedoc", "includedbygraph",
            "includegraph", "includelineno", "ingroup", "inheritancegraph", "internal", "invariant", "interface",
            "latexinclude", "latexonly", "li", "line", "lineinfo", "link", "mainpage", "maninclude", "manonly",
            "memberof", "module", "msc", "mscfile", "n", "name", "namespace", "noop", "nosubgrouping", "note",
            "overload", "p", "package", "page", "par", "paragraph", "param", "parblock", "post", "pre", "private",
            "privatesection", "property", "protected", "protectedsection", "protocol", "public", "publicsection",
            "pure", "qualifier", "raisewarning", "ref", "refitem", "related", "relates", "relatedalso", "relatesalso",
            "remark", "remarks", "result", "return", "returns", "retval", "rtfinclude", "rtfonly", "sa", "secreflist",
            "section", "see", "short", "showdate", "showenumvalues", "showinitializer", "showinlinesource", "showrefby",
            "showrefs", "since", "skip", "skipline", "snippet", "snippetdoc", "snippetlineno", "static", "startuml",
            "struct", "subpage", "subparagraph", "subsection", "subsubparagraph", "subsubsection", "tableofcontents",
            "test", "throw", "throws", "todo", "tparam", "typedef", "plantumlfile", "union", "until", "var",
            "verbatim", "verbinclude", "version", "vhdlflow", "warning", "weakgroup", "xmlinclude", "xmlonly",
            "xrefitem");

    /**
     * Format comments as HTML, based on Doxygen commands.
     * <p>
     * It only should be used on comments that are standalone. Inline comments most probably will not give you
     * anything interesting to read.
     * <p>
     * Only {@code !}-style are recognized. Example of comments recognized by this function:
     * <pre>{@code
     * //! Doxygen comment
     * --! Doxygen comment
     * }</pre>
     *
     * @param comments Comments
     * @return Comments formatted as HTML
     */
    public static String commentsAsHtml(List<String> comments) {
        return comments.stream()
                .map(t -> t.trim()
                        // Remove leading /*, // or -- and trailing */
                        .replaceAll("^(?:/\\*|//|--)|(\\*/$)", "")
                        .trim())
                .filter(l -> l.startsWith("!"))
                .map(t -> Arrays.stream(t.split("\\R"))
                        // Remove leading *, ! and whitespace of each line
                        .map(line -> line.replaceAll("^[*!\\s]+", "").trim())
                        .collect(Collectors.joining("\n")))
                // Remove all Doxygen commands
                .map(l -> {
                    // Commands are removed in list order. After the first pass no newline is left,
                    // so a multi-line comment becomes a single line.
                    String t = l;
                    for (String cmd : COMMANDS) {
                        // Trimming after each removal drops the space that a removed leading
                        // command leaves behind, e.g. "@brief Does X" becomes "Does X".
                        t = removeCommand(t, cmd).trim();
                        // Format multi-lines
                        t = t.replace("\n", " ");
                    }
                    return t;
                }).collect(Collectors.joining("<br>")).trim();
    }

    private static String removeCommand(String text, String command) {
        return text
                .replaceAll("([\\\\@])" + Pattern.quote(command) + "(\\s|$)", " ");
    }
}
