/*
 * Declares the same setter as the required manager-aware visitor, but extends
 * BugFinderOptionalVisitor instead of BugFinderVisitor.
 */
package com.briratec.sonar.plugins.bugfinder.visitors;

import com.briratec.sonar.plugins.bugfinder.SynthesizedObjectsManagerInterface;

public interface BugFinderSynthesizedObjectsManagerOptionalAwareVisitor extends BugFinderOptionalVisitor {
    void setSynthesizedObjectsManager(SynthesizedObjectsManagerInterface synthesizedObjectsManager);
}
