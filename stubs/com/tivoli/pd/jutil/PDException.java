// Stand-in for the admin API's PDException: carries either its own messages or a cause.
package com.tivoli.pd.jutil;

public class PDException extends Exception {

  // The code of every stand-in failure that has no code of its own.
  public static final int FAILED = 813334600;

  private PDMessages messages;

  // A failure that the stand-in reports as one message.
  public PDException(int code, String text) {
    super(text);
    messages = new PDMessages();
    messages.add(new PDMessage(code, text));
  }

  // A failure that only wraps its cause; it has no messages.
  public PDException(Throwable cause) {
    super(cause);
  }

  public PDMessages getMessages() { return messages; }
}
