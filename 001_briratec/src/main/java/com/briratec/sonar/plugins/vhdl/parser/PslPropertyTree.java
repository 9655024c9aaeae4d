/*
 * Read-only view of a PSL property that pairs a single prefix with a list of infix parts.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import java.util.List;

public interface PslPropertyTree extends PslTree {

  PslPrefixTree prefix();

  List<PslInfixTree> infixes();

}
