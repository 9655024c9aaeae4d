/*
 * Lets a bug-finder visitor be handed the set of flattened YosysSignal aliases through a setter.
 */
package com.briratec.sonar.plugins.bugfinder.visitors;

import com.briratec.yosys.objects.YosysSignal;

import java.util.Set;

public interface BugFinderFlattenedAliasesAwareVisitor extends BugFinderVisitor {

  void setFlattenedAliases (Set<YosysSignal> flattenedAliases);
}
