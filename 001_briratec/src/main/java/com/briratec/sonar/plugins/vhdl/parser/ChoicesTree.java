/*
 * Exposes the choices of a "|"-separated list, without the separators.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;

import java.util.List;

/**
 * Choices separated by "|".
 */
public interface ChoicesTree extends VhdlTree {

  List<ChoiceTree> choices();
}
