/*
 * Declares a visitor role that can be handed a set of ConfigurationTreeFile objects, which
 * TreeFileVisitor builds from configuration declarations.
 */
package com.briratec.sonar.plugins.vhdl.checks.helpers.visitors.treefile;

import com.briratec.sonar.plugins.vhdl.api.treefile.ConfigurationTreeFile;
import com.briratec.sonar.plugins.vhdl.api.treefile.TreeFileAwareVisitor;

import java.util.Set;

public interface ConfigurationTreeFileAwareVisitor extends TreeFileAwareVisitor {

  void setConfigurations(Set<ConfigurationTreeFile> configurations);

}
