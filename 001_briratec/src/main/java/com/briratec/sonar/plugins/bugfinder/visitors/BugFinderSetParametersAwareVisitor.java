/*
 * Visitor that receives a set of strings through setSetParameters.
 */
package com.briratec.sonar.plugins.bugfinder.visitors;

import java.util.Set;

public interface BugFinderSetParametersAwareVisitor extends BugFinderVisitor {
    void setSetParameters(Set<String> setParameters);
}
