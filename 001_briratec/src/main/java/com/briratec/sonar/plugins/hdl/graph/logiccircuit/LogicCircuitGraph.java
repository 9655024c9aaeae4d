package com.briratec.sonar.plugins.hdl.graph.logiccircuit;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.briratec.sonar.plugins.hdl.Graph;
import com.briratec.utils.FileUtils;
import com.briratec.utils.LintyException;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class LogicCircuitGraph extends Graph {
  /** Object model data. */
  private JsonElement data;

  public LogicCircuitGraph(final String graphType, final String graphTitle) {
    super(graphType, graphTitle);
    // Data stays null until setData is called.
    this.data = null;
  }

  /**
   * Constructor of the class.
   *
   * @param json  The JSON data.
   */
  public LogicCircuitGraph(final JsonObject json, final String graphTitle) {
    super("logic_circuit", graphTitle);
    this.data = updateSrcValues(json);
  }

  /**
   * Constructor of the class.
   *
   * @param jsonFile  The JSON data.
   * @param graphType The type of graph.
   */
  public LogicCircuitGraph(final File jsonFile, final String graphType, final String graphTitle) {
    super(graphType, graphTitle);
    this.data = updateSrcValues(readJsonFile(jsonFile));
  }

  /**
   * Constructor of the class.
   *
   * @param jsonFile  The JSON data.
   */
  public LogicCircuitGraph(final File jsonFile, final String graphTitle, final JsonObject lintygraph) {
    super("logic_circuit", graphTitle);
    JsonObject json = readJsonFile(jsonFile);
    // Added before conversion, so src values inside lintygraph are rewritten too.
    json.add("lintygraph", lintygraph);
    this.data = updateSrcValues(json);
  }

  protected static JsonObject readJsonFile(File jsonFile) {
    Gson gson = new Gson();

    try (FileReader reader = new FileReader(jsonFile, StandardCharsets.UTF_8)) {
      return gson.fromJson(reader, JsonObject.class);
    } catch (IOException e) {
      // Read errors are rethrown with the sanitized absolute path.
      throw new LintyException("Cannot load JSON from: " + FileUtils.sanitizedPath(jsonFile.getAbsolutePath()), e);
    }
  }

  /**
   * Updates the "src" values in the JSON element.
   *
   * @param element The JSON element to update.
   * @return The updated JSON element with converted "src" values.
   */
  protected static JsonElement updateSrcValues(JsonElement element) {
    // Builds a new tree instead of editing in place. Recursion reaches src at any depth.
    // Non-string src values are copied recursively without conversion.
    if (element.isJsonObject()) {
      JsonObject obj = element.getAsJsonObject();
      JsonObject newObj = new JsonObject();
      for (String key : obj.keySet()) {
        JsonElement value = obj.get(key);
        if (key.equals("src") && value.isJsonPrimitive() && value.getAsJsonPrimitive().isString()) {
          newObj.addProperty(key, convertFromYosysToLintyLocation(value.getAsString()));
        } else {
          newObj.add(key, updateSrcValues(value));
        }
      }
      return newObj;
    } else if (element.isJsonArray()) {
      JsonArray array = element.getAsJsonArray();
      JsonArray newArray = new JsonArray();
      for (JsonElement item : array) {
        newArray.add(updateSrcValues(item));
      }
      return newArray;
    } else {
      // Primitives and JSON null are returned as the same instance.
      return element;
    }
  }

  /**
   * Converts the YosysHQ location format to the location format used in Linty.
   *
   * <p>YosysHQ: "path:lineStart.colStart-lineEnd.colEnd".
   * <p>Linty: "path#line".
   *
   * @param inputPath The YosysHQ location string.
   *
   * @return The Linty location string.
   */
  private static String convertFromYosysToLintyLocation(String inputPath) {
    // Merged cells carry several locations joined by '|'; the first one is used.
    String source = inputPath.split("\\|")[0];
    // Get the part of the path that will not change.
    String path = source.substring(0, source.lastIndexOf(':'));

    // Handle the first dot.
    path = path.startsWith(".") ? path.substring(1) : "/" + path;

    // Handle the line.
    String afterFilePath = source.substring(source.lastIndexOf(':') + 1);
    // Only the start line is kept. A value with no ':' or no '.' after it throws
    // StringIndexOutOfBoundsException.
    String line = afterFilePath.substring(0, afterFilePath.indexOf('.'));

    // Example: "./rtl/top.vhd:12.3-14.8" becomes "/rtl/top.vhd#12", and "rtl/top.vhd:12.3-14.8"
    // gives the same result.
    return path + "#" + line;
  }

  /**
   * Set the data to a new JsonElement.
   *
   * @param data The new data to set.
   */
  public void setData(JsonElement data) {
    // Stored as given; src values are not converted here.
    this.data = data;
  }

  /**
   * Gets the data.
   *
   * @return The data.
   */
  public JsonElement data() {
    return data;
  }
}
