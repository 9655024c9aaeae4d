/*
 * Interface file declaration contract that adds access to the subtype and the file open
 * information.
 */
package com.briratec.sonar.plugins.vhdl.parser;

public interface InterfaceFileDeclarationTree extends InterfaceDeclarationTree {

  SubtypeIndicationTree subtypeIndication();

  FileOpenInformationTree fileOpenInformation();

}
