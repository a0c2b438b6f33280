package com.dorralix.keyboard;

/**
* Checked exception carrying a detail message and an optional cause.
*/
public class LayoutException extends Exception
{
  /**
  * Creates a new exception with the specified detail message.
  * @param message Exception detail message.
  */
  public LayoutException(String message)
  {
    super(message);
  }

  /**
  * Creates a new exception with the specified detail message and
  * cause.
  * @param message Exception detail message.
  * @param cause Exception cause.
  */
  public LayoutException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
