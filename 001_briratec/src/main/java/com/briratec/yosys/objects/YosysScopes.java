/*
 * Holds a module's chain of scopes, reversed in the constructor. From that chain it derives a
 * Markdown instantiation path, a space-joined id and the location of the last scope. Both equals
 * and hashCode go through id(), so two objects with the same sequence of instance names compare
 * equal.
 */
package com.briratec.yosys.objects;

import com.briratec.yosys.interfaces.YosysObject;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

public class YosysScopes implements YosysObject {

  /**
   * The scopes leading to this module/file.
   */
  private List<YosysScope> scopes;

  public YosysScopes(List<YosysScope> scopes) {
    this.scopes = scopes;
    // This reverses the caller's list itself rather than a copy, so the caller also sees the new
    // order.
    Collections.reverse(this.scopes);
  }

  public List<YosysScope> scopes() {
    return scopes;
  }

  public String instantiationPathAsMarkdown() {
    return scopes.stream().map(s -> {
      StringBuilder text = new StringBuilder();
      if (s.instance() == null) {
        text.append("TOP");
      } else {
        text.append(s.instance().location().markdown(s.instance().name()));
      }
      text.append(" (").append(s.module().moduleLocation().markdown(s.module().name())).append(")");

      return text;
    }).collect(Collectors.joining(" > "));
  }

  /**
   * A scope without an instance contributes "top"; for example, instances null, u1 and u2 give
   * "top u1 u2".
   */
  public String id() {
      return scopes
              .stream()
              .map(s -> (s.instance() != null) ? s.instance().name() : "top")
              .collect(Collectors.joining(" "));
  }

  public YosysLocation instanceLocation() {
    // The last scope is used, and an empty list makes get(size - 1) throw
    // IndexOutOfBoundsException.
    int size = scopes.size();
    if (null != scopes.get(size - 1).instance()) {
      return scopes.get(size - 1).instance().location();
    } else {
      return scopes.get(size - 1).module().moduleLocation();
    }
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }

    if (o instanceof YosysScopes s) {
      return s.id().equals(this.id());
    }

    return false;
  }

  @Override
  public int hashCode() {
    int result = 31;
    result = result + id().hashCode();
    return result;
  }
}
