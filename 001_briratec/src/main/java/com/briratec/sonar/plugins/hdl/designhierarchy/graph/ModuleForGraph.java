/*
 * Copies a design-hierarchy Module into a flat graph form. Both source locations are turned into
 * URLs through GraphUtils, and Doxygen comments have their HTML tags removed. Any of these that
 * are null stay null. The name, library, architecture name, blackbox and third-party flags are
 * copied unchanged.
 */
package com.briratec.sonar.plugins.hdl.designhierarchy.graph;

import com.briratec.sonar.plugins.hdl.GraphUtils;

import org.jspecify.annotations.Nullable;

/** This class converts Modules so they can be used in the graph. */
@SuppressWarnings("unused")
public class ModuleForGraph {

  private final String name;
  private final String library;
  private final boolean blackbox;
  private final @Nullable String location;
  private final @Nullable String architectureName;
  private final @Nullable String architectureLocation;
  private final @Nullable String comments;
  private final boolean thirdParty;

  public ModuleForGraph(com.briratec.sonar.plugins.hdl.designhierarchy.Module module) {
    name = module.name();
    library = module.library();
    blackbox = module.blackbox();
    location = module.location() != null ? GraphUtils.url(module.location()) : null;
    architectureLocation =
      module.architectureLocation() != null ? GraphUtils.url(module.architectureLocation()) : null;
    architectureName = module.architectureName();
    thirdParty = module.isThirdParty();
    String comments = module.doxygenComments();
    // The local variable holds the raw comments so the accessor is called only once.
    this.comments = comments != null ? GraphUtils.removeHtmlTags(comments) : null;
  }
}
