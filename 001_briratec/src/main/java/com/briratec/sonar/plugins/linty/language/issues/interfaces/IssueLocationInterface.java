package com.briratec.sonar.plugins.linty.language.issues.interfaces;

/** A place an issue points to. */
public interface IssueLocationInterface {}
