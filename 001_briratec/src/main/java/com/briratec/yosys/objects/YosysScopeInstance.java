/*
 * Holds one instance parsed from JSON: its name string and its instantiation location, which is
 * built from the nested "location" map with the build directory passed to YosysLocation.
 */
package com.briratec.yosys.objects;

import com.briratec.yosys.interfaces.YosysObject;

import java.util.Map;

public class YosysScopeInstance implements YosysObject {

  /**
   * The instantiation location.
   */
  private final YosysLocation location;

  /**
   * Name of this instance.
   */
  private final String name;

  public YosysScopeInstance(Map<String, Object> json, String yosysBuildDir) {
    location = new YosysLocation((Map<String, Object>) json.get("location"), yosysBuildDir);
    name = (String) json.get("name");
  }

  public YosysLocation location() {
    return location;
  }

  public String name() {
    return name;
  }
}
