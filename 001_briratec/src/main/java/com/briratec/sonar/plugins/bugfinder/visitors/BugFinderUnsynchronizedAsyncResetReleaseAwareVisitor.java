/*
 * Lets a bug-finder visitor be handed the list of unsynchronized asynchronous reset release
 * findings through a setter.
 */
package com.briratec.sonar.plugins.bugfinder.visitors;

import com.briratec.sonar.plugins.bugfinder.UnsynchronizedAsyncResetReleaseFinding;

import java.util.List;

public interface BugFinderUnsynchronizedAsyncResetReleaseAwareVisitor extends BugFinderVisitor {

  void setFindings (List<UnsynchronizedAsyncResetReleaseFinding> findings);
}
