/*
 * Visitor that receives the clock-domain crossings through one setter.
 */
package com.briratec.sonar.plugins.bugfinder.visitors;

import com.briratec.sonar.plugins.bugfinder.objects.clockdomain.CDCsInterface;

public interface BugFinderCDCsAwareVisitor extends BugFinderVisitor {
    void setCDCs (CDCsInterface cdcs);
}
