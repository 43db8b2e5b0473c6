/*
 * Immutable name-value pair; only the value is read back.
 */
package com.brimemex.onesdk.onesdkcore.param;

/**
 * One setting of the config file: its name and its value.
 */
public class Param {
  private final String name;
  private final String value;

  /**
   * Both are kept as given, null included.
   */
  public Param(String name, String value) {
    this.name = name;
    this.value = value;
  }

  public String getValue() {
    return value;
  }
}
