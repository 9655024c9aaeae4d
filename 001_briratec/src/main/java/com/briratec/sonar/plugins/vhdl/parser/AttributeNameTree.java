/*
 * View of an attribute name, usable as both a name and a range, with its parts.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import java.util.List;

public interface AttributeNameTree extends NameTree, RangeTree {

    PrefixTree prefix();

    SignatureTree signature();

    List<IndexedNameExpressionsTree> expressions();

    List<SimpleNameTree> designators();
}
