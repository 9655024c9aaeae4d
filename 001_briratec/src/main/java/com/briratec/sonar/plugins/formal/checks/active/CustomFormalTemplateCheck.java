/*
 * Lets users set both the formal task to run and a prefix for each reported result name through
 * rule properties. With the defaults, both are empty strings.
 */
package com.briratec.sonar.plugins.formal.checks.active;

import com.briratec.sonar.plugins.formal.checks.FormalCheck;
import com.briratec.sonar.plugins.formal.checks.JsonLine;

import org.sonar.check.Rule;
import org.sonar.check.RuleProperty;

@Rule(key = "HDL2999")
public class CustomFormalTemplateCheck extends FormalCheck {

    @RuleProperty(
            key = "task",
            description = "Formal task to run.")
    private String task = "";

    @RuleProperty(
            key = "customMessage",
            description = "Message to be prepended to the formal check output.")
    private String customMessage = "";

    @Override
    public String getTask() {
        return task;
    }

    @Override
    public String message(JsonLine result) {
        // A space is added only when a prefix exists: a prefix 'Check' and a result 'x' give
        // 'Check x', while an empty prefix gives just 'x'.
        return customMessage + ("".equals(customMessage) ? "" : " ") + result.name();
    }
}
