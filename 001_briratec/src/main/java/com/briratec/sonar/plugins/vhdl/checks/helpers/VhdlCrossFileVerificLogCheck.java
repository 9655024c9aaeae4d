package com.briratec.sonar.plugins.vhdl.checks.helpers;

import com.briratec.sonar.plugins.hdl.verific.CrossFileVerificLogCheck;
import com.briratec.sonar.plugins.vhdl.api.VhdlCheck;

/**
 * VhdlCheck base class for Verific log checks
 */
public abstract class VhdlCrossFileVerificLogCheck extends CrossFileVerificLogCheck implements VhdlCheck {
}
