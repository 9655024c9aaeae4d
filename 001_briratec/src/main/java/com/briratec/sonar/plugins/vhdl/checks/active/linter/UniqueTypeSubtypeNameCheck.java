/*
 * Reports type and subtype declarations that share a name. setTypes and setSubtypes each receive a
 * project-wide set and register every identifier with its file. Both call the same inherited
 * addIdentifierTreeFileToMap on one instance, so types and subtypes go into one registration
 * rather than two separate ones.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.vhdl.api.treefile.SubtypeTreeFile;
import com.briratec.sonar.plugins.vhdl.api.treefile.TypeTreeFile;
import com.briratec.sonar.plugins.vhdl.checks.helpers.visitors.check.UniqueTreeCheck;
import com.briratec.sonar.plugins.vhdl.checks.helpers.visitors.treefile.SubtypeTreeFileAwareVisitor;
import com.briratec.sonar.plugins.vhdl.checks.helpers.visitors.treefile.TypeTreeFileAwareVisitor;

import java.util.Set;

import org.sonar.check.Rule;

@Rule(key = "VHDL209")
public class UniqueTypeSubtypeNameCheck extends UniqueTreeCheck implements TypeTreeFileAwareVisitor, SubtypeTreeFileAwareVisitor {

    @Override
    public void setSubtypes(Set<SubtypeTreeFile> subtypes) {
        for (SubtypeTreeFile subtype : subtypes) {
            addIdentifierTreeFileToMap(subtype.tree().identifier(), subtype.file());
        }
    }

    @Override
    public void setTypes(Set<TypeTreeFile> types) {
        for (TypeTreeFile type : types) {
            addIdentifierTreeFileToMap(type.tree().identifier(), type.file());
        }
    }
}
