/*
 * Copies an instance Parameter into graph form: name, value, whether it is set and whether it is
 * the default, plus its comments with HTML tags removed.
 */
package com.briratec.sonar.plugins.hdl.designhierarchy.graph;

import com.briratec.sonar.plugins.hdl.GraphUtils;
import com.briratec.sonar.plugins.hdl.designhierarchy.Parameter;

import org.jspecify.annotations.Nullable;

/** This class converts Instance Parameters so they can be used in the graph. */
@SuppressWarnings("unused")
public class ParameterForGraph {

  private final String name;
  private final String value;
  /**
   * Boxed Booleans receive isDefault() and isSet() respectively.
   */
  private final Boolean def;
  private final Boolean set;
  private final @Nullable String comments;

  public ParameterForGraph(Parameter parameter) {
    name = parameter.name();
    value = parameter.value();
    set = parameter.isSet();
    def = parameter.isDefault();
    comments = parameter.comments() != null ? GraphUtils.removeHtmlTags(parameter.comments()) : null;
  }
}
