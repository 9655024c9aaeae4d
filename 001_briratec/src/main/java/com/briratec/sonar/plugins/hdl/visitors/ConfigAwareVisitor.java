/*
 * Lets the framework hand a visitor its configuration and read it back.
 */
package com.briratec.sonar.plugins.hdl.visitors;

import org.sonar.api.config.Configuration;

public interface ConfigAwareVisitor {

  Configuration config();

  void setConfig(Configuration config);

}
