/*
 * Holds one generic of an instance: its name, source location, value, default and set flags, and
 * doxygen comments. Value, default flag and comments stay mutable so Instance.computeParameters
 * can complete a parameter found in one source with data from later ones. Equality and hash code
 * use only the name, case-sensitively.
 */
package com.briratec.sonar.plugins.hdl.designhierarchy;

import com.briratec.sonar.plugins.hdl.issues.HdlIssueLocation;

import org.jspecify.annotations.Nullable;

public class Parameter {
  private final String name;
  private @Nullable String value;
  /**
   * Three-valued, where null means the default status is unknown.
   */
  private @Nullable Boolean isDefault;
  private @Nullable Boolean isSet;
  private @Nullable String comments;
  private final HdlIssueLocation location;

  public Parameter(
    String name,
    HdlIssueLocation location,
    @Nullable String value,
    @Nullable Boolean isDefault,
    @Nullable Boolean isSet,
    @Nullable String comments
  ) {
    this.name = name;
    this.location = location;
    this.value = value;
    this.isDefault = isDefault;
    this.isSet = isSet;
    this.comments = comments;
  }

  /**
   * Used for named generic-map entries: it marks the generic as set and leaves value and isDefault
   * null until they are filled.
   */
  public Parameter(String name, HdlIssueLocation location, @Nullable String comments) {
    this.name = name;
    this.location = location;
    this.isSet = true;
    this.comments = comments;
  }

  public String name() {
    return name;
  }

  public @Nullable String value() {
    return value;
  }

  public @Nullable Boolean isDefault() {
    return isDefault;
  }

  public @Nullable Boolean isSet() {
    return isSet;
  }

  public @Nullable String comments() {
    return comments;
  }

  public HdlIssueLocation location() {
    return location;
  }

  public void setValue(@Nullable String value) {
    this.value = value;
  }

  public void setComments(@Nullable String comments) {
    this.comments = comments;
  }

  public void setIsDefault(Boolean isDefault) {
    this.isDefault = isDefault;
  }

  /**
   * Parameters with the same name are equal whatever their values or locations, so a HashSet keeps
   * the first one added; "WIDTH" and "width" stay distinct.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) return true;

    if (o instanceof Parameter) {
      Parameter p = (Parameter) o;
      return p.name().equals(name);
    }

    return false;
  }

  @Override
  public int hashCode() {
    return 31 * name.hashCode();
  }
}
