/*
 * Visitor that receives the enables marker object, which has no members, through setEnables.
 */
package com.briratec.sonar.plugins.bugfinder.visitors;

import com.briratec.sonar.plugins.bugfinder.objects.enable.EnablesInterface;

public interface BugFinderEnablesAwareVisitor extends BugFinderVisitor {
    void setEnables(EnablesInterface enables);
}
