/*
 * Combines the begin and end label view with the begin and end keyword view.
 */
package com.briratec.sonar.plugins.vhdl.parser;

public interface BeginEndLabelAndStatementKeywordTree extends BeginEndLabelTree, BeginEndStatementKeywordTree {}
