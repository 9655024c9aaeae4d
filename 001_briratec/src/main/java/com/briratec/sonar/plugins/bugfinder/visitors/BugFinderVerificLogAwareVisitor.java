/*
 * Visitor that receives a set of log items through its one setter.
 */
package com.briratec.sonar.plugins.bugfinder.visitors;

import com.briratec.yosys.objects.VerificLogItem;

import java.util.Set;

public interface BugFinderVerificLogAwareVisitor extends BugFinderVisitor {
    void setVerificLogItems(Set<VerificLogItem> verificLogItems);
}
