/*
 * Lets a bug-finder visitor be handed a set of YosysSignal aliases through a setter.
 */
package com.briratec.sonar.plugins.bugfinder.visitors;

import com.briratec.yosys.objects.YosysSignal;

import java.util.Set;

public interface BugFinderAliasesAwareVisitor extends BugFinderVisitor {

  void setAliases (Set<YosysSignal> aliases);
}
