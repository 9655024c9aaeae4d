/*
 * Reports, across the whole project, each entity declared in a synthesis file that has more than
 * one architecture in synthesis files. The framework injects the entity set, the architecture set
 * and the canonical synthesis file set through the setters. It then calls checkForIssues, which
 * needs all three to be set beforehand. Architectures are paired with an entity by name only, not
 * by file, so an architecture in one file counts for an entity declared in another.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.hdl.issues.HdlIssueLocation;
import com.briratec.sonar.plugins.hdl.visitors.CrossFileCheck;
import com.briratec.sonar.plugins.hdl.visitors.SynthesisFilesToAnalyzeAwareVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlDoubleDispatchVisitorCheck;
import com.briratec.sonar.plugins.vhdl.api.treefile.ArchitectureTreeFile;
import com.briratec.sonar.plugins.vhdl.api.treefile.EntityTreeFile;
import com.briratec.sonar.plugins.vhdl.checks.helpers.visitors.treefile.ArchitectureTreeFileAwareVisitor;
import com.briratec.sonar.plugins.vhdl.checks.helpers.visitors.treefile.EntityTreeFileAwareVisitor;
import com.briratec.utils.CanonicalFiles;

import java.io.File;
import java.util.Set;
import java.util.stream.Collectors;

import org.sonar.check.Rule;

@Rule(key = "VHDL306")
public class EntityWithMoreThanOneArchitectureCheck extends VhdlDoubleDispatchVisitorCheck implements CrossFileCheck, ArchitectureTreeFileAwareVisitor, EntityTreeFileAwareVisitor, SynthesisFilesToAnalyzeAwareVisitor {

    /**
     * Injected cross-file state; each field stays null until its setter has been called.
     */
    private Set<EntityTreeFile> entities;
    private Set<ArchitectureTreeFile> architectures;
    private CanonicalFiles synthesisFilesToAnalyze;

    @Override
    public void setEntities(Set<EntityTreeFile> entities) {
        this.entities = entities;
    }

    @Override
    public void setArchitectures(Set<ArchitectureTreeFile> architectures) {
        this.architectures = architectures;
    }

    @Override
    public void setSynthesisFilesToAnalyze(Set<File> synthesisFilesToAnalyze) {
        // Synthesis files are taken from setSynthesisCanonicalFiles instead
    }

    @Override
    public void setSynthesisCanonicalFiles(CanonicalFiles synthesisFilesToAnalyze) {
        this.synthesisFilesToAnalyze = synthesisFilesToAnalyze;
    }

    @Override
    public final void checkForIssues() {
        // Both sets are narrowed to synthesis files first, so an architecture outside synthesis
        // never counts towards the total.
        Set<EntityTreeFile> synthesisEntities = entities.stream().filter(e -> synthesisFilesToAnalyze.contains(e.file())).collect(Collectors.toSet());
        Set<ArchitectureTreeFile> synthesisArchitectures = architectures.stream().filter(a -> synthesisFilesToAnalyze.contains(a.file())).collect(Collectors.toSet());

        for (EntityTreeFile entity : synthesisEntities) {
            Set<ArchitectureTreeFile> relatedArchitectures = relatedArchitectures(entity.tree().identifier().text(), synthesisArchitectures);
            // One issue per entity, placed on its identifier, with one secondary location per
            // architecture. Example: entity foo with architectures rtl and sim, both of foo,
            // yields one issue listing two locations, while a single architecture yields none.
            if (relatedArchitectures.size() > 1) {
                addPreciseIssue(entity.file(),
                        entity.tree().identifier(),
                        "Keep only one single architecture for this entity.",
                        relatedArchitectures.stream().map(a -> new HdlIssueLocation(a.file(), a.tree().identifier(), "Related architecture")).toList());
            }
        }
    }

    /**
     * Matches on the architecture's entity name with an exact, case-sensitive string comparison,
     * and returns an empty set when no architecture names this entity.
     */
    private Set<ArchitectureTreeFile> relatedArchitectures(String entityName, Set<ArchitectureTreeFile> synthesisArchitectures) {
        return synthesisArchitectures
                .stream()
                .filter(a -> a.tree().entityName().text().equals(entityName))
                .collect(Collectors.toSet());
    }
}
