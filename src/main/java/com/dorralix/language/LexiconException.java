package com.dorralix.language;

/**
 * Exception class.
 */
public class LexiconException extends Exception {
  /**
   * Copyright.
   */
  static String getCopyright () {
    return ("(C) Copyright Alex Sample. 2004. All rights reserved.");
  }

  /**
   * Custom exception.
   *
   * @param message the error message
   */
  public LexiconException (String message) {
    // Carries only a message and no cause.
    super (message);
  }

  /**
   * Custom exception.
   *
   * @param message the error message
   * @param cause the error cause
   */
  public LexiconException (String message, Throwable cause) {
    // Keeps the underlying exception as the cause so its stack trace is not lost.
    super (message, cause);
  }
}
