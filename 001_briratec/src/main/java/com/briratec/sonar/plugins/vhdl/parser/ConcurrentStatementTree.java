/*
 * Marker grouping concurrent statements under EntityStatementTree; declares no members.
 */
package com.briratec.sonar.plugins.vhdl.parser;

public interface ConcurrentStatementTree extends EntityStatementTree {

}
