/*
 * Visitor that receives the grouped reset domains, their flows and a helper through
 * setResetDomains.
 */
package com.briratec.sonar.plugins.bugfinder.visitors;

import com.briratec.sonar.plugins.bugfinder.objects.resetdomain.ResetDomainsInterface;

public interface BugFinderResetDomainsAwareVisitor extends BugFinderVisitor {
    void setResetDomains(ResetDomainsInterface resetDomains);
}
