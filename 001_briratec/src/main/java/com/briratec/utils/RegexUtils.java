package com.briratec.utils;

import java.util.regex.Pattern;

public final class RegexUtils {

  /** What the placeholders of a header regex stand for. */
  private static final String EMAIL = "[\\w.%+-]+@[\\w.-]+\\.[A-Za-z]{2,}";
  private static final String URL = "(?:https?|ftp)://[^\\s/$.?#][^\\s]*";

  private RegexUtils() {}

  /**
   * Compiles a user's regular expression after replacing the placeholders {EMAIL} and {URL}.
   * A malformed expression throws PatternSyntaxException.
   */
  public static Pattern processPattern(String regex) {
    return Pattern.compile(regex.replace("{EMAIL}", EMAIL).replace("{URL}", URL));
  }
}
