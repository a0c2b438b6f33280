package com.dorralix.gamecanvas;

/** The payload of an event. */
public class Payload {
  /**
   * All three fields are set once in the constructor and never change. Any of them may be null,
   * since nothing checks.
   */
  private Object data;
  private String label;
  private Object extra;

  /**
   * Constructor.
   *
   * @param data an object containing the necessary data
   * @param label a short description of the purpose of this payload
   * @param extra any extra data required
   */
  public Payload(Object data, String label, Object extra) {
    this.data = data;
    this.label = label;
    this.extra = extra;
  }

  /** @return the payload data. */
  public Object getData() {
    return data;
  }

  /** @return the label describing the payload. */
  public String getLabel() {
    return label;
  }

  /** @return the extra data stored along with this payload. */
  public Object getExtra() {
    return extra;
  }
}
