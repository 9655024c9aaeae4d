/*
 * Reports entities that share a name by passing each entity's identifier and its declaring file to
 * the inherited UniqueTreeCheck registration. setEntities receives the project-wide set of
 * entities.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.vhdl.api.treefile.EntityTreeFile;
import com.briratec.sonar.plugins.vhdl.checks.helpers.visitors.check.UniqueTreeCheck;
import com.briratec.sonar.plugins.vhdl.checks.helpers.visitors.treefile.EntityTreeFileAwareVisitor;

import java.util.Set;

import org.sonar.check.Rule;

@Rule(key = "VHDL009")
public class UniqueEntityNameCheck extends UniqueTreeCheck implements EntityTreeFileAwareVisitor {

    @Override
    public void setEntities(Set<EntityTreeFile> entities) {
        for (EntityTreeFile entity : entities) {
            addIdentifierTreeFileToMap(entity.tree().identifier(), entity.file());
        }
    }
}
