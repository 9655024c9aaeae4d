package com.briratec.sonar.plugins.linty.language.issues.interfaces;

import com.briratec.sonar.plugins.linty.language.checks.Check;

import java.io.File;

/** An issue of a check; a line of 0 or less means the whole file. */
public interface IssueInterface {

  Check check();

  File file();

  String message();

  int line();
}
