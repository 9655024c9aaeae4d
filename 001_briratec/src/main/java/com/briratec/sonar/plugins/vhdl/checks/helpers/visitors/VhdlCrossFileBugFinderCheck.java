/*
 * Joins the cross-file bug-finder base with the VHDL check interface and adds no members of its
 * own.
 */
package com.briratec.sonar.plugins.vhdl.checks.helpers.visitors;

import com.briratec.sonar.plugins.hdl.visitors.CrossFileBugFinderCheck;
import com.briratec.sonar.plugins.vhdl.api.VhdlCheck;

public abstract class VhdlCrossFileBugFinderCheck extends CrossFileBugFinderCheck implements VhdlCheck {
}
