/*
 * Attaches each design instance's parameters to a block-diagram JSON graph. detailsByFullId turns
 * instances into a map from instance id to parameters sorted by name, ignoring case.
 * injectParameters walks the graph's data.instances array: for each block whose full_id matches a
 * map key it sets a details array, and otherwise it removes any details. readAndInjectParameters
 * first loads the graph from a UTF-8 JSON file, and toJson serializes the result. The overloads
 * that take instances rebuild the map on each call, so a caller handling several graphs can build
 * the map once and pass it in.
 */
package com.briratec.sonar.plugins.hdl.graph.blockdiagram;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.briratec.sonar.plugins.hdl.designhierarchy.Instance;
import com.briratec.sonar.plugins.hdl.designhierarchy.Parameter;
import com.briratec.sonar.plugins.hdl.designhierarchy.graph.ParameterForGraph;
import com.briratec.utils.FileUtils;
import com.briratec.utils.LintyException;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jspecify.annotations.Nullable;

public final class BlockDiagramGraph {
  private static final Gson GSON = new Gson();

  private BlockDiagramGraph() {
  }

  public static Map<String, List<ParameterForGraph>> detailsByFullId(Collection<Instance> instances) {
    Map<String, List<ParameterForGraph>> detailsByFullId = new HashMap<>();

    for (Instance instance : instances) {
      // Instances with null parameters get no entry, so injectParameters later strips details from
      // their blocks.
      if (instance.parameters() == null) {
        continue;
      }

      // A later instance with the same id replaces the earlier entry.
      detailsByFullId.put(
          instance.id(),
          instance.parameters().stream()
              .sorted(Comparator.comparing(Parameter::name, String.CASE_INSENSITIVE_ORDER))
              .map(ParameterForGraph::new)
              .toList()
      );
    }

    return detailsByFullId;
  }

  public static JsonObject readAndInjectParameters(File jsonFile, Collection<Instance> instances) {
    return readAndInjectParameters(jsonFile, detailsByFullId(instances));
  }

  public static JsonObject readAndInjectParameters(File jsonFile, Map<String, List<ParameterForGraph>> detailsByFullId) {
    JsonObject graph;

    try (FileReader reader = new FileReader(jsonFile, StandardCharsets.UTF_8)) {
      graph = GSON.fromJson(reader, JsonObject.class);
    } catch (IOException e) {
      // Read failures surface as LintyException with the sanitized path, not as a checked
      // IOException.
      throw new LintyException("[Report] Cannot load block diagram '" + FileUtils.sanitizedPath(jsonFile.getPath()) + "'", e);
    }

    injectParameters(graph, detailsByFullId);
    return graph;
  }

  public static void injectParameters(JsonObject graph, Collection<Instance> instances) {
    injectParameters(graph, detailsByFullId(instances));
  }

  public static void injectParameters(JsonObject graph, Map<String, List<ParameterForGraph>> detailsByFullId) {
    // A null graph, or one without a data object holding an instances array, is left untouched.
    if (graph == null || !graph.has("data") || !graph.get("data").isJsonObject()) {
      return;
    }

    JsonObject data = graph.getAsJsonObject("data");
    if (!data.has("instances") || !data.get("instances").isJsonArray()) {
      return;
    }

    JsonArray blockInstances = data.getAsJsonArray("instances");
    for (JsonElement element : blockInstances) {
      // Non-object entries in the array are skipped rather than failing the whole graph.
      if (!element.isJsonObject()) {
        continue;
      }

      JsonObject blockInstance = element.getAsJsonObject();
      String fullId = fullId(blockInstance);
      if (fullId == null) {
        continue;
      }

      List<ParameterForGraph> details = detailsByFullId.get(fullId);
      if (details == null) {
        // Without a match, any details already present in the file are dropped, so only parameters
        // from the given instances appear.
        blockInstance.remove("details");
      } else {
        blockInstance.add("details", GSON.toJsonTree(details));
      }
    }
  }

  public static String toJson(JsonObject graph) {
    return GSON.toJson(graph);
  }

  @Nullable
  private static String fullId(JsonObject blockInstance) {
    // A missing or non-primitive full_id yields null, so the caller skips that block.
    if (blockInstance.has("full_id") && blockInstance.get("full_id").isJsonPrimitive()) {
      return blockInstance.get("full_id").getAsString();
    }

    return null;
  }
}
