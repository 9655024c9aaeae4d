/*
 * Joins the shared cross-file check base with the HDL check type, so HDL cross-file checks extend
 * one class. It adds no members.
 */
package com.briratec.sonar.plugins.hdl.checks.helpers;

import com.briratec.sonar.plugins.hdl.api.HdlCheck;
import com.briratec.sonar.plugins.hdl.visitors.CrossFileBugFinderCheck;

public abstract class HdlCrossFileBugFinderCheck extends CrossFileBugFinderCheck implements HdlCheck {

}
