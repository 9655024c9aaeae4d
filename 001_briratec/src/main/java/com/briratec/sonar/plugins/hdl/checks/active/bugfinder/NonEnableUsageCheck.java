/*
 * Reports each sink that domain.notUsedInFFs() yields, for every enable domain, as an issue under
 * rule HDL1060. Four setters fill the check with enable domains, flattened alias signals, design
 * files and identifier tokens per file, and then retrieveIssues walks the domains. One
 * CellSinkSignal, built from the last three inputs, is asked for a precise signal location for
 * each sink. When it has none, the issue falls back to the location of the sink's cell. The
 * domain's origin is attached as a secondary location whenever it is known.
 */
package com.briratec.sonar.plugins.hdl.checks.active.bugfinder;

import com.briratec.sonar.plugins.bugfinder.objects.EnableDomainsInterface;
import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderEnableDomainsAwareVisitor;
import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderFlattenedAliasesAwareVisitor;
import com.briratec.sonar.plugins.hdl.EnableDomains;
import com.briratec.sonar.plugins.hdl.checks.helpers.HdlCrossFileBugFinderCheck;
import com.briratec.sonar.plugins.hdl.checks.helpers.IdentifierToken;
import com.briratec.sonar.plugins.hdl.checks.helpers.visitors.IdentifierTokensAwareVisitor;
import com.briratec.sonar.plugins.hdl.issues.HdlIssueLocation;
import com.briratec.sonar.plugins.vhdl.api.treefile.DesignFileTreeFile;
import com.briratec.sonar.plugins.vhdl.checks.helpers.visitors.treefile.DesignFileTreeFileAwareVisitor;
import com.briratec.yosys.objects.YosysCellSink;
import com.briratec.yosys.objects.YosysEnableDomain;
import com.briratec.yosys.objects.YosysLocation;
import com.briratec.yosys.objects.YosysSignal;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.sonar.check.Rule;

@Rule(key = "HDL1060")
public class NonEnableUsageCheck
    extends HdlCrossFileBugFinderCheck
    implements BugFinderEnableDomainsAwareVisitor, BugFinderFlattenedAliasesAwareVisitor,
    DesignFileTreeFileAwareVisitor, IdentifierTokensAwareVisitor {
    private static final String MESSAGE = "Remove the usage of this enable signal in a non-enable way.";
    /**
     * Unlike the fields below it has no default, so setEnableDomains must run before
     * retrieveIssues, or the loop there dereferences null.
     */
    private EnableDomains enableDomains;
    private Set<YosysSignal> flattenedAliases = Set.of();
    private Set<DesignFileTreeFile> designFiles = Set.of();
    private Map<File, List<IdentifierToken>> identifierTokens = Map.of();

    /**
     * The cast ties this check to the concrete EnableDomains type, so any other
     * EnableDomainsInterface implementation throws ClassCastException here.
     */
    @Override
    public void setEnableDomains(EnableDomainsInterface enableDomains) {
        this.enableDomains = (EnableDomains) enableDomains;
    }

    @Override
    public void setFlattenedAliases(Set<YosysSignal> flattenedAliases) {
        this.flattenedAliases = flattenedAliases;
    }

    @Override
    public void setDesignFile(Set<DesignFileTreeFile> designFiles) {
        this.designFiles = designFiles;
    }

    @Override
    public void setIdentifierTokens(Map<File, List<IdentifierToken>> identifierTokens) {
        this.identifierTokens = identifierTokens;
    }

    @Override
    public final void retrieveIssues() {
        // Built once and shared by every sink of every domain, so it sees the three inputs as they
        // stand when retrieveIssues starts.
        CellSinkSignal signals = new CellSinkSignal(designFiles, identifierTokens, flattenedAliases);

        for (YosysEnableDomain domain : enableDomains.domains()) {
            for (YosysCellSink sink : domain.notUsedInFFs()) {
                report(signals, sink, domain);
            }
        }
    }

    private void report(CellSinkSignal signals, YosysCellSink sink, YosysEnableDomain domain) {
        final YosysLocation cell = sink.cell().location();
        // A sink whose cell has no location is dropped before signals.use is called, so it never
        // produces an issue.
        if (cell == null) {
            return;
        }

        HdlIssueLocation signal = signals.use(sink, domain);
        List<HdlIssueLocation> secondary = secondaryLocations(domain);

        // A null lookup result means no precise signal location was found, and the issue then
        // marks the whole cell instead.
        if (signal == null) {
            issues().addPreciseIssue(cell, MESSAGE, secondary);
        } else {
            issues().addPreciseIssue(signal, MESSAGE, secondary);
        }
    }

    private static List<HdlIssueLocation> secondaryLocations(YosysEnableDomain domain) {
        List<HdlIssueLocation> locations = new ArrayList<>();
        // Without a known domain location the list stays empty and the issue gets no secondary
        // location.
        if (domain.location() != null) {
            locations.add(new HdlIssueLocation(domain.location(), "Enable origin"));
        }
        return locations;
    }

}
