package com.briratec.sonar.plugins.vhdl.parser;

/**
 * Secondary unit of a physical type: name = physical literal;
 */
public interface SecondaryUnitDeclarationTree extends SingleDeclarationTree {

  PhysicalLiteralTree physicalLiteral();
}
