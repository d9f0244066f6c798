// Stand-in for the admin API's PDMessage: one message, a code and its text.
package com.tivoli.pd.jutil;

public class PDMessage {

  private int code;

  private String text;

  public PDMessage(int code, String text) {
    this.code = code;
    this.text = text;
  }

  public int getMsgCode() { return code; }

  public String getMsgText() { return text; }

  public String toString() { return code + ": " + text; }
}
