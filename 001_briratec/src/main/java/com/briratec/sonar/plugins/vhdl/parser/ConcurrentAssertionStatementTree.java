/*
 * Read-only view of a concurrent assertion: optional label, postponed flag, and the assertion.
 */
package com.briratec.sonar.plugins.vhdl.parser;

public interface ConcurrentAssertionStatementTree extends ConcurrentStatementTree {

  IdentifierTree label();

  boolean isPostponed();

  AssertionTree assertion();

}
