package com.dorralix.keyboard;

/**
* Exception thrown for all XML-related problems, for example, formatting
* errors.
*/
public class ParseException extends Exception
{
  /**
  * Creates a new parse exception with the specified detail message.
  * @param message Exception detail message.
  */
  public ParseException(String message)
  {
    super(message);
  }

  /**
  * Creates a new parse exception with the specified detail message and
  * cause.
  * @param message Exception detail message.
  * @param cause Exception cause.
  */
  public ParseException(String message, Throwable cause)
  {
    // The cause keeps the NumberFormatException from number and color parsing for stack traces.
    super(message, cause);
  }
}
