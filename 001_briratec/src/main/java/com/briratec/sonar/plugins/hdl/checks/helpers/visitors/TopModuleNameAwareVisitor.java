package com.briratec.sonar.plugins.hdl.checks.helpers.visitors;

/**
 * If visitor implements this interface, then it will receive top module name.
 */
public interface TopModuleNameAwareVisitor {

  /**
   * The package is NullMarked, so callers pass a non-null name.
   */
  void setTopModuleName(String topModuleName);

}
