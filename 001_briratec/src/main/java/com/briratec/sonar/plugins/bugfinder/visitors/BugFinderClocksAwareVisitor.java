/*
 * Visitor that receives the clock queries object through one setter.
 */
package com.briratec.sonar.plugins.bugfinder.visitors;

import com.briratec.sonar.plugins.bugfinder.objects.clock.ClocksInterface;

public interface BugFinderClocksAwareVisitor extends BugFinderVisitor {
    void setClocks(ClocksInterface clocks);
}
