/*
 * Name node made of a single identifier.
 */
package com.briratec.sonar.plugins.vhdl.parser;

public interface SimpleNameTree extends NameTree {

    IdentifierTree identifier();

    
}
