package com.briratec.sonar.plugins.bugfinder;

/**
 * Checked wrapper, so callers must handle or declare every BugFinder failure it carries.
 */
public class BugFinderException extends Exception {

  /**
   * Wraps an underlying failure.
   *
   * @param throwable underlying error
   */
  public BugFinderException(Throwable throwable) {
    super(throwable);
  }

}
