/*
 * Shares one String instance among equal values, like interning, but without keeping those values
 * alive. The WeakHashMap holds keys weakly, and the value is a WeakReference to the same string. A
 * strong value would keep its own key reachable, so the entry would never be dropped. All access
 * is synchronized on the map.
 */
package com.briratec.sonar.plugins.hdl;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public final class NamePool {

  private final WeakHashMap<String, WeakReference<String>> pool = new WeakHashMap<>();

  public String share(String value) {
    // null returns null and an empty string returns the "" literal; neither is pooled.
    if (value == null || value.isEmpty()) {
      return value == null ? null : "";
    }
    synchronized (pool) {
      WeakReference<String> current = pool.get(value);
      // The entry can outlive its referent, and in that case the caller's value replaces it as the
      // shared instance.
      String shared = current == null ? null : current.get();
      if (shared != null) {
        return shared;
      }
      pool.put(value, new WeakReference<>(value));
      return value;
    }
  }

  public int size() {
    synchronized (pool) {
      return pool.size();
    }
  }
}
