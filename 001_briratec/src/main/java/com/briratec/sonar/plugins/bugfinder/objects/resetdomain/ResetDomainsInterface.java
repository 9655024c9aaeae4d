/*
 * Reset domains split into global and local groups, with each group divided into simple and
 * complex, plus a list of all domains. It also offers an optional reset management module,
 * issue-location flows, and a domain helper.
 */
package com.briratec.sonar.plugins.bugfinder.objects.resetdomain;

import com.briratec.sonar.plugins.hdl.logiccircuit.ClockAndResetAndEnableDomainUtils;
import com.briratec.sonar.plugins.linty.language.issues.interfaces.IssueLocationInterface;
import com.briratec.yosys.objects.YosysResetDomain;
import com.briratec.yosys.objects.YosysResetManagementModule;

import java.util.List;

import org.jspecify.annotations.Nullable;

public interface ResetDomainsInterface {

    List<YosysResetDomain> globalResetDomains();

    List<YosysResetDomain> simpleGlobalResetDomains();

    List<YosysResetDomain> complexGlobalResetDomains();

    List<YosysResetDomain> simpleLocalResetDomains();

    List<YosysResetDomain> complexLocalResetDomains();

    List<YosysResetDomain> allResetDomains();

    /**
     * Marked nullable, so callers must check for null before they use the module.
     */
    @Nullable YosysResetManagementModule resetManagementModule();

    /**
     * One flow of origin locations per global reset domain.
     */
    List<List<? extends IssueLocationInterface>> flows();

    ClockAndResetAndEnableDomainUtils clockAndResetDomainUtils();
}
