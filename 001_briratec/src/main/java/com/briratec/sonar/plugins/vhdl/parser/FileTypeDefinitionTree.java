package com.briratec.sonar.plugins.vhdl.parser;

/**
 * File type definition "file of type".
 */
public interface FileTypeDefinitionTree extends TypeDefinitionTree {
}
