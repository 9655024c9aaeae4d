/*
 * Empty base type that most of the visitor interfaces in this package extend.
 */
package com.briratec.sonar.plugins.bugfinder.visitors;

public interface BugFinderVisitor {
}
