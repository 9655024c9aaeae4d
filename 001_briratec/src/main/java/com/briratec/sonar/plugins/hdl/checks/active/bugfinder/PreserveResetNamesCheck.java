/*
 * Reports reset signals whose names are not kept across the design, under rule HDL1057. The
 * setters store every reset domain from allResetDomains() as a list, along with the flattened
 * alias signals. retrieveIssues then turns each domain into a name and location source and lets
 * PreservedSignalNames find the mismatches, using the configurable prefix and suffix regular
 * expressions. Each mismatch becomes one issue naming the source signal. The source location is
 * added as a secondary location only when it is known and differs from the issue location.
 */
package com.briratec.sonar.plugins.hdl.checks.active.bugfinder;

import com.briratec.sonar.plugins.bugfinder.objects.resetdomain.ResetDomainsInterface;
import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderFlattenedAliasesAwareVisitor;
import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderResetDomainsAwareVisitor;
import com.briratec.sonar.plugins.hdl.checks.helpers.HdlCrossFileBugFinderCheck;
import com.briratec.sonar.plugins.hdl.issues.HdlIssueLocation;
import com.briratec.sonar.plugins.hdl.reset.ResetDomains;
import com.briratec.yosys.objects.YosysResetDomain;
import com.briratec.yosys.objects.YosysSignal;

import java.util.List;
import java.util.Set;

import org.sonar.check.Rule;
import org.sonar.check.RuleProperty;

@Rule(key = "HDL1057")
public class PreserveResetNamesCheck
    extends HdlCrossFileBugFinderCheck
    implements BugFinderResetDomainsAwareVisitor, BugFinderFlattenedAliasesAwareVisitor {
    private static final String DEFAULT_PREFIX_TO_IGNORE = "";
    private static final String DEFAULT_SUFFIX_TO_IGNORE = "";

    /**
     * Both inputs start as empty immutable collections, so retrieveIssues has no null to
     * dereference when a setter is never called.
     */
    private List<YosysResetDomain> resetDomains = List.of();
    private Set<YosysSignal> flattenedAliases = Set.of();

    @RuleProperty(
            key  = "prefixToIgnore",
            description = "Regular expression for a prefix to remove before comparing reset names "
                + "(without '^' or '$').\nSee documentation at https://tinyurl.com/y37njdz2"
                + " and online regex checker at https://regex101.com",
            type = "REGULAR_EXPRESSION",
            defaultValue = DEFAULT_PREFIX_TO_IGNORE
    )
    public String prefixToIgnore = DEFAULT_PREFIX_TO_IGNORE;

    @RuleProperty(
            key  = "suffixToIgnore",
            description = "Regular expression for a suffix to remove before comparing reset names "
                + "(without '^' or '$').\nSee documentation at https://tinyurl.com/y37njdz2"
                + " and online regex checker at https://regex101.com",
            type = "REGULAR_EXPRESSION",
            defaultValue = DEFAULT_SUFFIX_TO_IGNORE
    )
    public String suffixToIgnore = DEFAULT_SUFFIX_TO_IGNORE;

    /**
     * Only the list from allResetDomains() is kept, and the cast requires the concrete
     * ResetDomains type, throwing ClassCastException for any other implementation.
     */
    @Override
    public void setResetDomains(ResetDomainsInterface resetDomains) {
        this.resetDomains = ((ResetDomains) resetDomains).allResetDomains();
    }

    @Override
    public void setFlattenedAliases(Set<YosysSignal> flattenedAliases) {
        this.flattenedAliases = flattenedAliases;
    }

    @Override
    public final void retrieveIssues() {
        for (PreservedSignalNames.Mismatch mismatch : mismatches(resetDomains, flattenedAliases, prefixToIgnore, suffixToIgnore)) {
            String message = String.format(
                    "Rename this reset signal to preserve its name across the design. Source signal name: %s.",
                    mismatch.sourceName()
            );
            // A secondary location at the same place as the primary one would add nothing. It is
            // therefore left out when the source location is null or equals the mismatch location,
            // and the plain issue is raised instead.
            if (mismatch.sourceLocation() != null && !mismatch.sourceLocation().equals(mismatch.location())) {
                issues().addPreciseIssue(
                        mismatch.location(),
                        message,
                        List.of(new HdlIssueLocation(mismatch.sourceLocation(), "Source signal"))
                );
            } else {
                issues().addPreciseIssue(mismatch.location(), message);
            }
        }
    }

    /**
     * Being static, it depends only on its arguments. Each reset domain becomes a Source of its
     * name and location in list order, and all matching, including the prefix and suffix handling,
     * happens in PreservedSignalNames.
     */
    static List<PreservedSignalNames.Mismatch> mismatches(
            List<YosysResetDomain> resetDomains,
            Set<YosysSignal> flattenedAliases,
            String prefixToIgnore,
            String suffixToIgnore
    ) {
        return PreservedSignalNames.mismatches(
                resetDomains.stream()
                        .map(domain -> new PreservedSignalNames.Source(domain.name(), domain.location()))
                        .toList(),
                flattenedAliases,
                prefixToIgnore,
                suffixToIgnore
        );
    }

}
