/*
 * Lets a bug-finder visitor be handed enable-domain data, typed only by the EnableDomainsInterface
 * marker, through a setter.
 */
package com.briratec.sonar.plugins.bugfinder.visitors;

import com.briratec.sonar.plugins.bugfinder.objects.EnableDomainsInterface;

public interface BugFinderEnableDomainsAwareVisitor extends BugFinderVisitor {

  void setEnableDomains (EnableDomainsInterface enableDomains);
}
