package com.briratec.yosys.objects;

import com.briratec.utils.FileUtils;
import com.briratec.yosys.helpers.reset.ResetPolarity;
import com.briratec.yosys.helpers.reset.ResetType;
import com.briratec.yosys.interfaces.YosysLocationInterface;
import com.briratec.yosys.interfaces.YosysModuleInterface;
import com.briratec.yosys.interfaces.YosysObject;

import java.io.File;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

public class YosysResetUsage implements YosysObject, YosysModuleInterface, YosysLocationInterface {

  /**
   * Reset signal name as outputed by Yosys (we replace [0] by .0).
   */
  private final String name;

  /**
   * Short version of this object name: the bracketed part if there is one, otherwise the whole name.
   */
  private final String shortName;

  /**
   * Defines the polarity for the reset.
   */
  private final ResetPolarity polarity;

  /**
   * Synchronous or asynchronous.
   */
  private final ResetType type;

  /**
   * Reference to the module this reset belongs to.
   */
  private final YosysModule module;

  /**
   * Whether the reset is built from several signals (its name contains '$').
   */
  private final boolean multipleSignalsInvolved;

  /**
   * List of public signals that relate to this one.
   */
  private final List<YosysSignal> relatedPublicWires;

  private final List<YosysSignal> sourceSignals;

  /**
   * The information location if come from the source code.
   */
  @Nullable
  private final YosysLocation location;

  public YosysResetUsage(Map<String, Object> json, String yosysBuildDir) {
    // Brackets become dots, e.g. "rst[0]" -> "rst.0" and "top.rst[3]" -> "top.rst.3".
    name = ((String) json.get("name")).replace("[", ".").replace("]", "");
    // The raw name is split, not the rewritten one. "rst[0]" gives "0" and "rst" gives "rst". A
    // name with two bracket pairs gives three parts and keeps the first, e.g. "a[1][2]" -> "a".
    String[] splitName = ((String) json.get("name")).split("\\[");
    shortName = splitName.length == 2 ? splitName[1].replace("]", "") : splitName[0];
    multipleSignalsInvolved = name.contains("$");
    // When the name contains '$', the "polarity" key is not read at all.
    if (multipleSignalsInvolved) {
      polarity = ResetPolarity.UNDEFINED;
    } else {
      // true means active high and false means active low. A missing key throws on unboxing.
      polarity =
          (boolean) json.get("polarity")
              ? ResetPolarity.ACTIVE_HIGH
              : ResetPolarity.ACTIVE_LOW;
    }
    type = ((boolean) json.get("synchronous")) ? ResetType.SYNCHRONOUS : ResetType.ASYNCHRONOUS;
    module = new YosysModule((Map<String, Object>) json.get("module"), yosysBuildDir);

    // The "location" key must be present. An empty map, not an absent key, means no source
    // location.
    Map<String, Object> yosysLocation = (Map<String, Object>) json.get("location");
    if (!yosysLocation.isEmpty()) {
      location = new YosysLocation(yosysLocation, yosysBuildDir);
    } else {
      location = null;
    }

    // Both lists are required. Each element is parsed as a YosysSignal, and toList() returns
    // unmodifiable lists.
    relatedPublicWires = ((List<Map<String, Object>>) json.get("public_wires"))
            .stream().map(o -> new YosysSignal(o, yosysBuildDir)).toList();
    sourceSignals = ((List<Map<String, Object>>) json.get("source_signals"))
            .stream().map(s -> new YosysSignal(s, yosysBuildDir)).toList();
  }

  public String name() {
    return name;
  }

  public String shortName() {
    return shortName;
  }

  public ResetPolarity polarity() {
    return polarity;
  }

  public ResetType type() {
    return type;
  }

  @Override
  public YosysModule module() {
    return module;
  }

  @Nullable
  @Override
  public YosysLocation location() {
    return location;
  }

  public boolean multipleSignalsInvolved() {
    return multipleSignalsInvolved;
  }

  public List<YosysSignal> relatedPublicWires() {
    return relatedPublicWires;
  }

  /**
   * Always false when the reset has no source location.
   */
  public boolean belongsToFile(File file) {
    return location != null && FileUtils.equals(location.file(), file);
  }

  public List<YosysSignal> sourceSignals() { return sourceSignals; }

}
