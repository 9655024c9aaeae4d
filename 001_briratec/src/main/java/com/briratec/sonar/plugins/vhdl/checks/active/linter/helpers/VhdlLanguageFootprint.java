/*
 * Guesses whether one lowercased, trimmed line of comment text is VHDL code. The constructor
 * registers a fixed, weighted list of detectors: line-ending punctuation, operator and keyword
 * sets, and regexes for VHDL statement shapes. isLineOfCode feeds the line to them in order and
 * combines their recognition values until the total passes 0.95. The two nested detector types
 * supply the scan counts behind those values.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.linter.helpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.sonarsource.analyzer.commons.recognizers.Detector;
import org.sonarsource.analyzer.commons.recognizers.EndWithDetector;

public class VhdlLanguageFootprint {
  private static final double THRESHOLD = 0.95;
  private static final String[] PAREN_KEYWORDS = {"array", "for", "generic", "if", "is", "map", "port", "quote", "process", "while"};
  private final List<Detector> detectors = new ArrayList<>();

  public VhdlLanguageFootprint() {
    detectors.add(new EndWithDetector(0.95, new char[]{';'}));
    detectors.add(new EndWithDetector(0.75, new char[]{','}));
    detectors.add(new KeywordSetDetector(0.5, "++", "<=", ">=", "<<", ">>", ">>>", "&&", "||", "+=", "-=", "/=", "*=", "%=", "<<=", ">>=", ">>>=", "&=", "|=", "^=", ":=", "<>", "^.", "??"));
    // Low weights such as 0.05 make words that also occur in prose, like "to" or "when", count for
    // little unless other detectors agree.
    detectors.add(new KeywordSetDetector(0.05, "=>"));
    detectors.add(new KeywordSetDetector(0.3, "abs", "access", "after", "alias", "all", "architecture", "array", "assert", "attribute", "begin", "block", "body", "buffer", "case", "component", "configuration", "constant", "context", "disconnect", "downto", "else", "elsif", "end", "entity", "exit", "force", "function", "generate", "generic", "group", "guarded", "impure", "inertial", "inout", "label", "library", "linkage", "literal", "loop", "map", "mod", "nand", "nor", "null", "open", "others", "package", "port", "postponed", "procedural", "procedure", "process", "protected", "pure", "range", "record", "register", "reject", "release", "rem", "report", "return", "rol", "ror", "select", "signal", "shared", "sla", "sll", "sra", "srl", "subtype", "then", "transport", "type", "unaffected", "units", "until", "use", "variable", "xnor", "xor"));
    detectors.add(new KeywordSetDetector(0.05, "bus", "file", "for", "out", "in", "new", "next", "not", "severity", "to", "wait", "when", "while", "with"));
    detectors.add(new KeywordSetDetector(0.3, "ieee", "std_logic", "std_logic_vector", "natural", "integer", "rising_edge", "falling_edge"));
    // The anyOf list is a quick substring filter before the regex; substrings also hit inside
    // longer words, such as "is" in "this", so the regex makes the final decision.
    detectors.add(new NeedleRegexDetector(0.95, "(^|\\s+)(array|for|generic|if|is|map|port|quote|process|while)\\s*\\(", PAREN_KEYWORDS, new String[]{"("}));
    detectors.add(new NeedleRegexDetector(0.95, "(^|\\s+)(for|while)\\s+.+\\s+loop($|\\s+)", new String[]{"for", "while"}, new String[]{"loop"}));
    detectors.add(new NeedleRegexDetector(0.95, "(^|\\s+)begin$", new String[]{"begin"}));
    detectors.add(new NeedleRegexDetector(0.95, "(^|\\s+)entity\\s+\\w+\\s+is$", new String[]{"entity", "is"}));
    detectors.add(new NeedleRegexDetector(0.95, "(^|\\s+)architecture\\s+\\w+\\s+of\\s+\\w+\\s+is$", new String[]{"architecture", "of", "is"}));
    detectors.add(new NeedleRegexDetector(0.95, "(^|\\s+)configuration\\s+\\w+\\s+of\\s+\\w+\\s+is$", new String[]{"configuration", "of", "is"}));
    detectors.add(new NeedleRegexDetector(0.95, "(^|\\s+)if.+then\\s*$", new String[]{"if", "then"}));
    detectors.add(new NeedleRegexDetector(0.95, "(^|\\s+)elsif.+then\\s*$", new String[]{"elsif", "then"}));
  }

  public boolean isLineOfCode(String line) {
    double probability = 0.0;
    for (Detector detector : detectors) {
      double recognition = detector.recognition(line);
      if (recognition != 0.0) {
        // Values combine as independent chances: with 0.95 reached and a new 0.5, the total is 1 -
        // 0.05 × 0.5 = 0.975. The comparison is strict, so a single 0.95 on its own does not make
        // a line code.
        probability = 1.0 - (1.0 - probability) * (1.0 - recognition);
        if (probability > 0.95) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Counts tokens exactly equal to a keyword after splitting on spaces, tabs, parentheses, commas
   * and braces: "a <= b" counts one, while "a<=b" is a single token and counts none.
   */
  private static final class KeywordSetDetector extends Detector {
    private static final String DELIMITERS = " \t(),{}";
    private final Set<String> keywords;

    private KeywordSetDetector(double probability, String... words) {
      super(probability);
      this.keywords = Set.of(words);
    }

    @Override
    public int scan(String line) {
      int count = 0;
      StringTokenizer tokenizer = new StringTokenizer(line, DELIMITERS);
      while (tokenizer.hasMoreTokens()) {
        if (this.keywords.contains(tokenizer.nextToken())) {
          ++count;
        }
      }
      return count;
    }
  }

  /**
   * Counts regex matches, but only if the line contains at least one anyOf needle (when any are
   * given) and every allOf needle; "entity foo is" passes both needle checks for its pattern and
   * counts 1.
   */
  private static final class NeedleRegexDetector extends Detector {
    private final Pattern pattern;
    private final String[] anyOf;
    private final String[] allOf;

    /**
     * Without anyOf needles, only the allOf needles gate the regex.
     */
    private NeedleRegexDetector(double probability, String regex, String[] allOf) {
      this(probability, regex, new String[0], allOf);
    }

    private NeedleRegexDetector(double probability, String regex, String[] anyOf, String[] allOf) {
      super(probability);
      this.pattern = Pattern.compile(regex);
      this.anyOf = anyOf;
      this.allOf = allOf;
    }

    @Override
    public int scan(String line) {
      if (this.anyOf.length > 0 && !this.containsAny(line)) {
        return 0;
      }
      for (String needle : this.allOf) {
        if (line.indexOf(needle) < 0) {
          return 0;
        }
      }
      Matcher matcher = this.pattern.matcher(line);
      int count = 0;
      while (matcher.find()) {
        ++count;
      }
      return count;
    }

    private boolean containsAny(String line) {
      for (String needle : anyOf) {
        if (line.indexOf(needle) >= 0) {
          return true;
        }
      }
      return false;
    }
  }
}
