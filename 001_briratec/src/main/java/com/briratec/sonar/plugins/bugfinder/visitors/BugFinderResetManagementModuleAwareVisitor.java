/*
 * Lets a bug-finder visitor be handed the YosysResetManagementModule through a setter, and the
 * argument is explicitly allowed to be null.
 */
package com.briratec.sonar.plugins.bugfinder.visitors;

import com.briratec.yosys.objects.YosysResetManagementModule;

import org.jspecify.annotations.Nullable;

public interface BugFinderResetManagementModuleAwareVisitor extends BugFinderVisitor {

  void setResetManagementModule (@Nullable YosysResetManagementModule resetManagementModule);
}
