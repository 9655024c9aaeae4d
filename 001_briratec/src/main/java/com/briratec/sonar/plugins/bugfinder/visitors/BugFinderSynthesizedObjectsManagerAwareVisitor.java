/*
 * Extends BugFinderVisitor and receives a synthesized-objects manager through one setter.
 */
package com.briratec.sonar.plugins.bugfinder.visitors;

import com.briratec.sonar.plugins.bugfinder.SynthesizedObjectsManagerInterface;

public interface BugFinderSynthesizedObjectsManagerAwareVisitor extends BugFinderVisitor {
    void setSynthesizedObjectsManager(SynthesizedObjectsManagerInterface synthesizedObjectsManager);
}
