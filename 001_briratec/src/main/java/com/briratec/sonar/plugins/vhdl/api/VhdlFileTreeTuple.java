package com.briratec.sonar.plugins.vhdl.api;

import com.briratec.sonar.plugins.vhdl.parser.DesignFileTree;

import java.io.File;

/**
 * POJO class to link a file with its {@link DesignFileTree}.
 *
 * @param file VHDL file
 * @param tree VHDL tree
 */
public record VhdlFileTreeTuple(File file, DesignFileTree tree) {}
