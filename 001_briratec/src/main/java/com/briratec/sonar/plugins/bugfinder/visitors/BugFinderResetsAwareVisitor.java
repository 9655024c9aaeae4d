/*
 * Visitor that receives the member-less resets object through setResets.
 */
package com.briratec.sonar.plugins.bugfinder.visitors;

import com.briratec.sonar.plugins.bugfinder.objects.reset.ResetsInterface;

public interface BugFinderResetsAwareVisitor extends BugFinderVisitor {
    void setResets(ResetsInterface resets);
}
