package com.briratec.sonar.plugins.bugfinder.visitors;

/*
  Allows to have optional external props for a single visitor.
 */
public interface BugFinderOptionalVisitor {}
