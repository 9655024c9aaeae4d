/*
 * Abstract holder that copies an Instance into graph-ready form at construction. The module is
 * wrapped in a ModuleForGraph, the source location becomes a URL string, and the doxygen comments
 * are stripped of HTML tags.
 */
package com.briratec.sonar.plugins.hdl.hierarchy.graph;

import com.briratec.sonar.plugins.hdl.GraphUtils;
import com.briratec.sonar.plugins.hdl.designhierarchy.Instance;
import com.briratec.sonar.plugins.hdl.designhierarchy.graph.ModuleForGraph;
import com.briratec.yosys.objects.YosysLocation;

import org.jspecify.annotations.Nullable;

public abstract class InstanceForGraph {

  private final String id;
  private final String name;
  private final ModuleForGraph module;
  private final boolean rmm;
  private final boolean cmm;
  private final boolean thirdParty;
  /**
   * Null when the instance has no location.
   */
  private final @Nullable String location;
  /**
   * Null when the instance has no doxygen comments; otherwise plain text without HTML tags.
   */
  private final @Nullable String comments;

  public InstanceForGraph(Instance instance) {
    this.id = instance.id();
    this.name = instance.name();
    this.module = new ModuleForGraph(instance.module());
    this.cmm = instance.isCmm();
    this.rmm = instance.isRmm();
    this.thirdParty = instance.isThirdParty();
    YosysLocation location = instance.location();
    // The null check means GraphUtils.url is only called with an actual location.
    this.location = location != null ? GraphUtils.url(location) : null;
    var comments = instance.doxygenComments();
    this.comments = comments != null ? GraphUtils.removeHtmlTags(comments) : null;
  }
}
