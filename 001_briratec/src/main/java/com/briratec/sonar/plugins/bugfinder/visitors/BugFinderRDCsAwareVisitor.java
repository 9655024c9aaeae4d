/*
 * Visitor that receives the reset-domain crossings and their domain helpers.
 */
package com.briratec.sonar.plugins.bugfinder.visitors;

import com.briratec.sonar.plugins.bugfinder.objects.resetdomain.RDCsInterface;

public interface BugFinderRDCsAwareVisitor extends BugFinderVisitor {
    void setRDCs(RDCsInterface rdcs);
}
