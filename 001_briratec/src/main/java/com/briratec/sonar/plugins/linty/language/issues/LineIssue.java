package com.briratec.sonar.plugins.linty.language.issues;

import com.briratec.sonar.plugins.linty.language.checks.Check;
import com.briratec.sonar.plugins.linty.language.issues.interfaces.IssueInterface;

import java.io.File;

/** An issue on a whole line, or on the whole file when the line is 0. */
public record LineIssue(Check check, File file, int line, String message) implements IssueInterface {}
