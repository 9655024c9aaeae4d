/*
 * Wraps one reset-domain usage parsed from a JSON map: the nested "reset" map becomes a
 * YosysResetDomain, and the "polarity" and "type" strings become enums through fromValue. Every
 * field is final and set once in the constructor, and the accessors only return them.
 */
package com.briratec.yosys.objects;

import com.briratec.yosys.helpers.reset.ResetPolarity;
import com.briratec.yosys.helpers.reset.ResetType;
import com.briratec.yosys.interfaces.YosysObject;

import java.util.Map;

public class YosysResetDomainUsage implements YosysObject {

  /**
   * The reset domain this usage refers to.
   */
  private final YosysResetDomain resetDomain;

  /**
   * Defines the polarity for the reset.
   */
  private final ResetPolarity polarity;

  /**
   * Synchronous or asynchronous.
   */
  private final ResetType type;

  public YosysResetDomainUsage(Map<String, Object> json, String yosysBuildDir) {
    // yosysBuildDir is handed to YosysResetDomain unchanged, and a "reset" value that is not a map
    // throws ClassCastException.
    resetDomain = new YosysResetDomain((Map<String, Object>) json.get("reset"), yosysBuildDir);
    polarity = ResetPolarity.fromValue((String) json.get("polarity"));
    type = ResetType.fromValue((String) json.get("type"));
  }

  public YosysResetDomain resetDomain() {
    return resetDomain;
  }

  public ResetPolarity polarity() {
    return polarity;
  }

  public ResetType type() {
    return type;
  }
}
