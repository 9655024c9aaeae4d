package com.briratec.sonar.plugins.linty.language.visitors;

/** Marker of everything that visits a parsed file. */
public interface Visitor {}
