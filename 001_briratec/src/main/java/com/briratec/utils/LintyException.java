package com.briratec.utils;

/**
 * The unchecked exception that ends an analysis step with a message for the user.
 */
public class LintyException extends RuntimeException {

  public LintyException(String message) {
    super(message);
  }

  public LintyException(String message, Throwable cause) {
    super(message, cause);
  }
}
