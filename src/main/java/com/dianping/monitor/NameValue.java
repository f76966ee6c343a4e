/*
 * Holds one key and value, set in the constructor, for a configuration request; both are returned
 * as given, and isEnabled always reports false.
 */
package com.dianping.monitor;

import unnamed.ConfigRequest;

public class NameValue implements ConfigRequest {
  private String key;
  private String value;

  public NameValue(String key, String value) {
    this.key = key;
    this.value = value;
  }

  @Override
  public String getKey() {
    return this.key;
  }

  @Override
  public String getValue() {
    return this.value;
  }

  @Override
  public boolean isEnabled() {
    return false;
  }
}
