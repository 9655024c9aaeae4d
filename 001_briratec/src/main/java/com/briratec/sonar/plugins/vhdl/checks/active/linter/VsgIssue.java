/*
 * Parses one line of VSG output into status, file name, line number, rule and solution, and turns
 * it into a line issue only when the status is ERROR. An empty, unmatched or unparsable line makes
 * the constructor throw LintyException, so every constructed object has all fields set.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.hdl.issues.HdlIssues;
import com.briratec.utils.LintyException;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class VsgIssue {

    private final String status;
    private final String filename;
    private final int lineNumber;
    private final String rule;
    private final String solution;

    public VsgIssue(String line) {
        // Expected line layout: STATUS: filename(lineNumber)rule -- solution
        Pattern pattern = Pattern.compile("^(\\w+):\\s*(.+?)\\((\\d+)\\)(\\w+)\\s*--\\s*(.+)$");
        line = line.trim();
        if (!line.isEmpty()) {
            Matcher matcher = pattern.matcher(line);
            if (matcher.matches()) {
                try {
                    this.status = matcher.group(1);
                    this.filename = matcher.group(2);
                    // The digits can still overflow an int, which is the case the
                    // NumberFormatException catch covers.
                    this.lineNumber = Integer.parseInt(matcher.group(3));
                    this.rule = matcher.group(4);
                    this.solution = matcher.group(5);
                } catch (NumberFormatException e) {
                    throw new LintyException("Error parsing VSG issue: " + line, e);
                }
            } else {
                throw new LintyException("Invalid line number in line: " + line);
            }
        } else {
            throw new LintyException("Invalid VSG issue: " + line);
        }
    }

    public void createLintyIssue(HdlIssues issues) {
        if (this.status.equals("ERROR")) {
            issues.addLineIssue(new File(filename), this.lineNumber, "VSG - " + this.rule + ": " + this.solution);
        }
    }
}
