/*
 * Lets a bug-finder visitor be handed the YosysClockManagementModule through a setter, and the
 * argument is explicitly allowed to be null.
 */
package com.briratec.sonar.plugins.bugfinder.visitors;

import com.briratec.yosys.objects.YosysClockManagementModule;

import org.jspecify.annotations.Nullable;

public interface BugFinderClockManagementModuleAwareVisitor extends BugFinderVisitor {

  void setClockManagementModule (@Nullable YosysClockManagementModule clockManagementModule);
}
