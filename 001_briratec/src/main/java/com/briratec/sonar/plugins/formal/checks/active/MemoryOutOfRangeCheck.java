/*
 * Reports every formal result of this check with one fixed memory out-of-range message, ignoring
 * the result's content.
 */
package com.briratec.sonar.plugins.formal.checks.active;

import com.briratec.sonar.plugins.formal.checks.JsonLine;
import com.briratec.sonar.plugins.formal.checks.StandardFormalCheck;

import org.sonar.check.Rule;

@Rule(key = "HDL2001")
public class MemoryOutOfRangeCheck extends StandardFormalCheck {

    @Override
    public String message(JsonLine result) {
        return "Memory out of range access detected.";
    }
}
