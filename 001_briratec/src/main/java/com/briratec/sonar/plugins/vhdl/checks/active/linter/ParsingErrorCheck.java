/*
 * Declares rule VHDL174 with no overrides of its own, so all of its behaviour comes from
 * VhdlDoubleDispatchVisitorCheck.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlDoubleDispatchVisitorCheck;

import org.sonar.check.Rule;

@Rule(key = "VHDL174")
public class ParsingErrorCheck extends VhdlDoubleDispatchVisitorCheck implements HdlDesignerCheck {

}
