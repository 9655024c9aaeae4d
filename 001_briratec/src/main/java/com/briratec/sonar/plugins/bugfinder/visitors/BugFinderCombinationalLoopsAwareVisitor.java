/*
 * Visitor that receives the combinational loops, as count and list, through one setter.
 */
package com.briratec.sonar.plugins.bugfinder.visitors;

import com.briratec.sonar.plugins.bugfinder.objects.CombinationalLoopsInterface;

public interface BugFinderCombinationalLoopsAwareVisitor extends BugFinderVisitor {
    void setCombinationalLoops(CombinationalLoopsInterface combinationalLoops);
}
