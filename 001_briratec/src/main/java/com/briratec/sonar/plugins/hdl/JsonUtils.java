/*
 * Converts JSON text or UTF-8 JSON files into plain Java values: LinkedHashMap for objects,
 * ArrayList for arrays, String, Boolean, Integer, Long, BigDecimal and null. There are two paths.
 * toMap and toList parse the whole text into a Gson tree and walk it with toJava. readMap and
 * readArray stream the file through readObject and readValue without building that tree.
 * forEachEntry also streams, but only turns the selected members of one named object into
 * JsonElements. Both paths send numbers through toNumber, so a given literal gets the same Java
 * type either way.
 */
package com.briratec.sonar.plugins.hdl;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;

public final class JsonUtils {
  private JsonUtils() {
  }

  /**
   * The cast is checked against Map at runtime, so top-level JSON that is an array or a scalar
   * throws ClassCastException, and the literal null yields null.
   */
  public static Map<String, Object> toMap(String json) {
    return (Map<String, Object>) toJava(JsonParser.parseString(json));
  }

  public static List<Object> toList(String json) {
    return (List<Object>) toJava(JsonParser.parseString(json));
  }

  public static Map<String, Object> readMap(Path file) throws IOException {
    try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8);
         JsonReader json = new JsonReader(reader)) {
      return readObject(json);
    }
  }

  /**
   * The file must hold a top-level array whose elements are all objects, and they are mapped in
   * file order. A non-object element makes beginObject inside readObject throw
   * IllegalStateException.
   */
  public static <T> List<T> readArray(Path file, Function<Map<String, Object>, T> mapper) throws IOException {
    try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8);
         JsonReader json = new JsonReader(reader)) {
      List<T> values = new ArrayList<>();
      json.beginArray();
      while (json.hasNext()) {
        values.add(mapper.apply(readObject(json)));
      }
      json.endArray();
      return values;
    }
  }

  /**
   * Expects a top-level object, and the value under objectKey must itself be an object. Each
   * member whose key passes include is parsed into a JsonElement and handed to consumer. The
   * return value tells whether objectKey was present at all. If objectKey occurs twice, both
   * objects are processed.
   */
  public static boolean forEachEntry(Path file,
                                     String objectKey,
                                     Predicate<String> include,
                                     BiConsumer<String, JsonElement> consumer) throws IOException {
    try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8);
         JsonReader json = new JsonReader(reader)) {
      boolean found = false;
      json.beginObject();
      while (json.hasNext()) {
        String name = json.nextName();
        if (!objectKey.equals(name)) {
          // Unwanted top-level members are stepped over without being built, which keeps memory
          // low for large files.
          json.skipValue();
          continue;
        }

        found = true;
        json.beginObject();
        while (json.hasNext()) {
          String key = json.nextName();
          if (include.test(key)) {
            // parseReader consumes exactly this one value, so the reader is left on the next
            // member name.
            consumer.accept(key, JsonParser.parseReader(json));
          } else {
            json.skipValue();
          }
        }
        json.endObject();
      }
      json.endObject();
      return found;
    }
  }

  /**
   * LinkedHashMap keeps the keys in file order. A duplicate key overwrites the earlier value but
   * keeps its first position.
   */
  private static Map<String, Object> readObject(JsonReader json) throws IOException {
    Map<String, Object> map = new LinkedHashMap<>();
    json.beginObject();
    while (json.hasNext()) {
      map.put(json.nextName(), readValue(json));
    }
    json.endObject();
    return map;
  }

  private static Object readValue(JsonReader json) throws IOException {
    JsonToken token = json.peek();
    if (token == JsonToken.BEGIN_OBJECT) {
      return readObject(json);
    }
    if (token == JsonToken.BEGIN_ARRAY) {
      List<Object> list = new ArrayList<>();
      json.beginArray();
      while (json.hasNext()) {
        list.add(readValue(json));
      }
      json.endArray();
      return list;
    }
    if (token == JsonToken.STRING) {
      return json.nextString();
    }
    if (token == JsonToken.NUMBER) {
      // The number is read as raw text so that toNumber picks the type, instead of going through a
      // double.
      return toNumber(json.nextString());
    }
    if (token == JsonToken.BOOLEAN) {
      return json.nextBoolean();
    }
    if (token == JsonToken.NULL) {
      json.nextNull();
      return null;
    }
    throw new IllegalStateException("Unexpected token " + token);
  }

  private static Object toJava(JsonElement element) {
    // Covers both a missing element and an explicit JSON null.
    if (element == null || element.isJsonNull()) {
      return null;
    }

    if (element.isJsonObject()) {
      Map<String, Object> map = new LinkedHashMap<>();
      JsonObject object = element.getAsJsonObject();
      for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
        map.put(entry.getKey(), toJava(entry.getValue()));
      }
      return map;
    }

    if (element.isJsonArray()) {
      List<Object> list = new ArrayList<>();
      JsonArray array = element.getAsJsonArray();
      for (JsonElement item : array) {
        list.add(toJava(item));
      }
      return list;
    }

    JsonPrimitive primitive = element.getAsJsonPrimitive();
    if (primitive.isBoolean()) {
      return primitive.getAsBoolean();
    }
    if (primitive.isNumber()) {
      // The numeric text is routed through the same toNumber as the streaming path.
      return toNumber(primitive.getAsString());
    }
    return primitive.getAsString();
  }

  /**
   * A decimal point or exponent gives a BigDecimal: "1.5" becomes 1.5 and "2e3" becomes 2E+3.
   * Anything else is parsed as a long and narrowed to Integer when it fits: "42" gives Integer 42
   * and "3000000000" gives Long. An integer beyond the long range makes Long.parseLong throw
   * NumberFormatException.
   */
  private static Number toNumber(String value) {
    if (value.indexOf('.') >= 0 || value.indexOf('e') >= 0 || value.indexOf('E') >= 0) {
      return new BigDecimal(value);
    }
    long number = Long.parseLong(value);
    if (number >= Integer.MIN_VALUE && number <= Integer.MAX_VALUE) {
      return (int) number;
    }
    return number;
  }
}
