/*
 * Visitor that receives the member-less FSMs object through setFsms.
 */
package com.briratec.sonar.plugins.bugfinder.visitors;

import com.briratec.sonar.plugins.bugfinder.objects.FSMsInterface;

public interface BugFinderFsmsAwareVisitor extends BugFinderVisitor {
    void setFsms(FSMsInterface fsms);
}
