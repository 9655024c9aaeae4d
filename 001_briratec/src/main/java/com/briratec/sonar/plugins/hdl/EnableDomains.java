/*
 * Holds a set of enable domains together with the helper used to resolve domain locations, and
 * hands both back unchanged through its accessors.
 */
package com.briratec.sonar.plugins.hdl;

import com.briratec.sonar.plugins.bugfinder.objects.EnableDomainsInterface;
import com.briratec.sonar.plugins.hdl.logiccircuit.ClockAndResetAndEnableDomainUtils;
import com.briratec.yosys.objects.YosysEnableDomain;

import java.util.Set;

public class EnableDomains implements EnableDomainsInterface {

    private final Set<YosysEnableDomain> enableDomains;
    private final ClockAndResetAndEnableDomainUtils domainUtils;

    public EnableDomains(Set<YosysEnableDomain> enableDomains, ClockAndResetAndEnableDomainUtils domainUtils) {
        this.enableDomains = enableDomains;
        this.domainUtils = domainUtils;
    }

    /**
     * Returns the same set instance passed to the constructor, so any change made through it is
     * shared with the caller.
     */
    public Set<YosysEnableDomain> domains() {
        return enableDomains;
    }

    public ClockAndResetAndEnableDomainUtils domainUtils() {
        return domainUtils;
    }

}
