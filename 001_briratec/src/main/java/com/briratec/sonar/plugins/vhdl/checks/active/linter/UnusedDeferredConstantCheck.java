/*
 * Reports deferred constants that a package declares but its package body never sets. setPackages
 * indexes package files by name and setPackageBodies stores the bodies. checkForIssues must run
 * after both setters and pairs each body with the package of the same name. For each pair it
 * gathers the lowercased names of constants initialized in the body and flags every deferred
 * constant identifier missing from them. The issue is placed in the package file, with the body's
 * package keyword as a secondary location.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.hdl.issues.HdlIssueLocation;
import com.briratec.sonar.plugins.hdl.visitors.CrossFileCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlDoubleDispatchVisitorCheck;
import com.briratec.sonar.plugins.vhdl.api.treefile.PackageBodyTreeFile;
import com.briratec.sonar.plugins.vhdl.api.treefile.PackageTreeFile;
import com.briratec.sonar.plugins.vhdl.api.treefile.TreeFileComparator;
import com.briratec.sonar.plugins.vhdl.checks.helpers.visitors.treefile.PackageBodyTreeFileAwareVisitor;
import com.briratec.sonar.plugins.vhdl.checks.helpers.visitors.treefile.PackageTreeFileAwareVisitor;
import com.briratec.sonar.plugins.vhdl.parser.ConstantDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.IdentifierTree;
import com.briratec.sonar.plugins.vhdl.parser.MultipleDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.PackageBodyTree;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.jspecify.annotations.Nullable;
import org.sonar.check.Rule;

@Rule(key = "VHDL155")
public class UnusedDeferredConstantCheck extends VhdlDoubleDispatchVisitorCheck implements CrossFileCheck, PackageTreeFileAwareVisitor, PackageBodyTreeFileAwareVisitor {

    /**
     * Both fields start empty, so checkForIssues reports nothing when a setter was never called.
     */
    private Map<String, Set<PackageTreeFile>> packages = new HashMap<>();
    private Set<PackageBodyTreeFile> packageBodies = new HashSet<>();

    @Override
    public void setPackages(Set<PackageTreeFile> packages) {
        // Several package files can share one name, so each key maps to a set. The key is the
        // identifier text exactly as written.
        this.packages = packages.stream().collect(
                Collectors.groupingBy(t -> t.tree().identifier().text(), Collectors.toSet()));
    }

    @Override
    public void setPackageBodies(Set<PackageBodyTreeFile> packageBodies) {
        this.packageBodies = packageBodies;
    }

    @Override
    public final void checkForIssues() {
        for (PackageBodyTreeFile packageBodyTreeFile : packageBodies) {
            // Bodies whose name has no package in the index are skipped.
            PackageTreeFile relatedPackage = getRelatedPackage(packageBodyTreeFile.tree().identifier().text());
            if (relatedPackage != null) {
                Set<String> initializedConstantNames = getInitializedConstantNames(packageBodyTreeFile.tree());
                for (ConstantDeclarationTree constantDeclaration : relatedPackage.tree().deferredConstants()) {
                    for (IdentifierTree identifier : constantDeclaration.identifiers()) {
                        // The comparison ignores letter case, so a constant set as 'C' in the body
                        // matches 'c' in the package.
                        if (!initializedConstantNames.contains(identifier.text().toLowerCase(Locale.ROOT))) {
                            // The issue belongs to the package file, not the file being visited,
                            // which is why the file is passed explicitly.
                            addPreciseIssue(
                                    relatedPackage.file(),
                                    identifier,
                                    "Set this deferred constant in package body.",
                                    List.of(new HdlIssueLocation(
                                            packageBodyTreeFile.file(),
                                            packageBodyTreeFile.tree().packageKeyword(),
                                            "Related package body")));
                        }
                    }
                }
            }
        }
    }

    private @Nullable PackageTreeFile getRelatedPackage(String packageBodyName) {
        if (packages.get(packageBodyName) != null) {
            // When several packages share the name, the one that TreeFileComparator orders first
            // is used.
            return packages.get(packageBodyName).stream()
                    .min(new TreeFileComparator())
                    .orElse(null);
        } else {
            return null;
        }
    }

    private Set<String> getInitializedConstantNames(PackageBodyTree tree) {
        // A declaration such as 'constant A, B : integer := 0' adds both 'a' and 'b'.
        return tree.initializedConstants().stream()
                .map(MultipleDeclarationTree::identifiers)
                .flatMap(Collection::stream)
                .map(IdentifierTree::text)
                .map(name -> name.toLowerCase(Locale.ROOT))
                .collect(Collectors.toSet());
    }
}
