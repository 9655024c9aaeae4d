/*
 * Visitor that receives the member-less clock-domains object through one setter.
 */
package com.briratec.sonar.plugins.bugfinder.visitors;

import com.briratec.sonar.plugins.bugfinder.objects.clockdomain.ClockDomainsInterface;

public interface BugFinderClockDomainsAwareVisitor extends BugFinderVisitor {
    void setClockDomains(ClockDomainsInterface clockDomains);
}
