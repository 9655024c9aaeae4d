/*
 * Double-quoted string node: opening quote, the parsed elements between, and closing quote.
 */
package com.briratec.sonar.plugins.tcl.parser;

import com.briratec.sonar.plugins.tcl.api.tree.SyntaxToken;
import com.briratec.sonar.plugins.tcl.api.tree.TclTree;

import java.util.List;

public interface StringTree extends TclTree {

  SyntaxToken leftQuote();

  List<TclTree> elements();

  SyntaxToken rightQuote();
}
