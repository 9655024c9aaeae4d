/*
 * Builds topology JSON from grouped crossings as a domains array and a crossings array. from
 * visits the map keys in sorted order and uses the first crossing of each group to resolve its
 * origin and target domains. It emits one crossing per key with from and to domain ids, the group
 * size as count, and a graph name made of the prefix plus a 1-based index. addDomain registers
 * each domain once under an id derived from its name, so domains appear in the order they are
 * first seen.
 */
package com.briratec.sonar.plugins.hdl.graph.topology;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.briratec.yosys.objects.YosysClockOrResetOrEnableDomain;
import com.briratec.yosys.objects.YosysFlipFlop;
import com.briratec.yosys.objects.YosysLocation;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public final class TopologyGraphData {
  private TopologyGraphData() {
  }

  public static <T> JsonObject from(
      Map<String, List<T>> crossingsAsMap,
      Function<T, YosysFlipFlop> origin,
      Function<T, YosysFlipFlop> target,
      Function<T, String> originName,
      Function<T, String> targetName,
      String graphPrefix
  ) {
    Map<String, JsonObject> domainsById = new LinkedHashMap<>();
    JsonArray crossings = new JsonArray();

    int i = 0;
    for (String key : crossingsAsMap.keySet().stream().sorted().toList()) {
      i++;
      List<T> crossingsForKey = crossingsAsMap.get(key);
      // This first element alone picks both domains for the key; an empty group makes get(0)
      // throw.
      T crossingObject = crossingsForKey.get(0);
      String fromId = addDomain(domainsById, origin.apply(crossingObject), originName.apply(crossingObject));
      String toId = addDomain(domainsById, target.apply(crossingObject), targetName.apply(crossingObject));

      JsonObject crossing = new JsonObject();
      crossing.addProperty("from", fromId);
      crossing.addProperty("to", toId);
      crossing.addProperty("count", crossingsForKey.size());
      // Example: prefix "g" and the third sorted key give "g3".
      crossing.addProperty("graph", graphPrefix + i);
      crossings.add(crossing);
    }

    JsonArray domains = new JsonArray();
    domainsById.values().forEach(domains::add);

    JsonObject data = new JsonObject();
    data.add("domains", domains);
    data.add("crossings", crossings);
    return data;
  }

  private static String addDomain(Map<String, JsonObject> domainsById, YosysFlipFlop flipFlop, String name) {
    String id = domainId(name);
    // Names that map to the same id share the first domain's name and location.
    if (!domainsById.containsKey(id)) {
      JsonObject domain = new JsonObject();
      domain.addProperty("id", id);
      domain.addProperty("name", name);
      domain.addProperty("location", topologyLocation(flipFlop.clockDomainUsage().clockDomain()));
      domainsById.put(id, domain);
    }

    return id;
  }

  /**
   * Example: "Clock (Sys)" lowercases to "clock (sys)", becomes "clock_sys)", then "clock_sys".
   * Runs of other characters collapse to one underscore, and edge underscores are trimmed.
   */
  private static String domainId(String name) {
    return name
        .toLowerCase()
        .replace(" (", "_")
        .replace(")", "")
        .replaceAll("[^a-z0-9_]+", "_")
        .replaceAll("_+", "_")
        .replaceAll("^_|_$", "");
  }

  private static String topologyLocation(YosysClockOrResetOrEnableDomain clockDomain) {
    YosysLocation location = clockDomain.location();
    // A missing location gives an empty string instead of failing.
    if (location == null) {
      return "";
    }

    String path = location.relativePath();
    // A leading dot is dropped and other paths gain a leading slash; for example, ./rtl/a.v
    // spanning 3.1 to 3.9 gives /rtl/a.v:3.1-3.9.
    path = path.startsWith(".") ? path.substring(1) : "/" + path;
    return path + ":"
        + location.beginLine() + "." + location.beginColumn() + "-"
        + location.endLine() + "." + location.endColumn();
  }
}
