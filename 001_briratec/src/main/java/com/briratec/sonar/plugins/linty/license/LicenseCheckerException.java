package com.briratec.sonar.plugins.linty.license;

/** Fails the analysis with the reason the licence does not allow it. */
public class LicenseCheckerException extends RuntimeException {

  public LicenseCheckerException(String message) {
    super(message);
  }
}
