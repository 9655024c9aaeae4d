/*
 * Compares the port names of every component declaration, across files, with those of the entity
 * that has the same name, and reports names found on only one side. checkForIssues reads the
 * component declarations and entities stored by the two setters, so both should be set before it
 * runs. Entities are grouped by name so that each component can look up its candidates. Components
 * with no entity of the same name are skipped.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.hdl.issues.HdlIssueLocation;
import com.briratec.sonar.plugins.hdl.visitors.CrossFileCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlDoubleDispatchVisitorCheck;
import com.briratec.sonar.plugins.vhdl.api.treefile.ComponentTreeFile;
import com.briratec.sonar.plugins.vhdl.api.treefile.EntityTreeFile;
import com.briratec.sonar.plugins.vhdl.api.treefile.TreeFileComparator;
import com.briratec.sonar.plugins.vhdl.checks.helpers.visitors.treefile.ComponentDeclarationTreeFileAwareVisitor;
import com.briratec.sonar.plugins.vhdl.checks.helpers.visitors.treefile.EntityTreeFileAwareVisitor;
import com.briratec.sonar.plugins.vhdl.parser.ComponentDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.EntityDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.IdentifierTree;
import com.briratec.sonar.plugins.vhdl.parser.PortClauseTree;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.sonar.check.Rule;

@Rule(key = "VHDL156")
public class BadComponentPortCheck extends VhdlDoubleDispatchVisitorCheck implements CrossFileCheck, EntityTreeFileAwareVisitor, ComponentDeclarationTreeFileAwareVisitor {
	/**
	 * The empty default lets checkForIssues run without failing if setComponentDeclarations is
	 * never called.
	 */
	private Set<ComponentTreeFile> componentDeclarations = new HashSet<>();
	private Map<String, Set<EntityTreeFile>> entities = new HashMap<>();

	@Override
	public void setComponentDeclarations(Set<ComponentTreeFile> componentDeclarations) {
		this.componentDeclarations = componentDeclarations;
	}

	@Override
	public void setEntities(Set<EntityTreeFile> entities) {
		// Grouping uses the exact identifier text, so an entity "Foo" is not paired with a
		// component "foo". A name defined in several files maps to all of those entities.
		this.entities = entities.stream().collect(Collectors.groupingBy(t -> t.tree().identifier().text(), Collectors.toSet()));
	}

	@Override
	public final void checkForIssues() {
		for (var componentTreeFile : componentDeclarations) {
			ComponentDeclarationTree component = componentTreeFile.tree();
			EntityDeclarationTree entity = null;
			EntityTreeFile entityTreeFile = null;

			if (entities.get(component.identifier().text()) != null) {
				// Sorting with TreeFileComparator makes the choice among same-named entities
				// repeatable. get() cannot fail here, because groupingBy never creates an empty
				// group.
				entityTreeFile = entities.get(component.identifier().text()).stream().sorted(new TreeFileComparator()).findFirst().get();
				entity = entityTreeFile.tree();
			}

			// Skip lint rule if no related entity is found
			if (entity != null) {
				Set<String> componentPorts = componentPorts(component);
				Set<String> entityPorts = entityPorts(entity);

				Set<String> allPorts = new HashSet<>();
				allPorts.addAll(componentPorts);
				allPorts.addAll(entityPorts);

				// With component ports {a, b} and entity ports {b, c}, allPorts is {a, b, c},
				// portsOnlyInEntity is {c} and portsOnlyInComponent is {a}.
				Set<String> portsOnlyInEntity = new HashSet<>(allPorts);
				portsOnlyInEntity.removeAll(componentPorts);

				// Simply consider case sensitivity to detect name mismatches
				Set<String> portsOnlyInComponent = new HashSet<>(allPorts);
				// Because the comparison is exact, "Clk" in the component and "clk" in the entity
				// show up once in each one-sided set.
				portsOnlyInComponent.removeAll(entityPorts);

				if (!portsOnlyInComponent.isEmpty() || !portsOnlyInEntity.isEmpty()) {
					var issueMessage = new StringBuilder("Align component and related entity port names.");

					if (!portsOnlyInComponent.isEmpty()) {
						issueMessage.append(" Ports only defined in component: ").append(String.join(", ", portsOnlyInComponent)).append(".");
					}

					if (!portsOnlyInEntity.isEmpty()) {
						issueMessage.append(" Ports only defined in entity: ").append(String.join(", ", portsOnlyInEntity)).append(".");
					}

					// The issue is placed in the component's file on its port keyword, or on the
					// component keyword when there is no port clause. The entity location likewise
					// falls back to its begin-entity keyword.
					issues().addPreciseIssue(
							componentTreeFile.file(),
							(component.portClause() != null && component.portClause().portKeyword() != null) ? component.portClause().portKeyword() : component.componentKeyword(),
							issueMessage.toString(), List.of(new HdlIssueLocation(entityTreeFile.file(), (entity.header() != null && entity.header().portClause() != null) ? entity.header().portClause() : entity.beginEntityKeyword(), "Related entity")));
				}
			}
		}
	}

	/**
	 * A missing header or port clause gives an empty set, so every port on the other side is
	 * reported as one-sided.
	 */
	private Set<String> entityPorts(EntityDeclarationTree tree) {
		return (tree.header() != null && tree.header().portClause() != null) ? ports(tree.header().portClause()) : new HashSet<>();
	}

	private Set<String> componentPorts(ComponentDeclarationTree tree) {
		return (tree.portClause() != null) ? ports(tree.portClause()) : new HashSet<>();
	}

	/**
	 * Names are collected into a set, so a port listed twice counts once, and the order in the
	 * message follows set iteration.
	 */
	private Set<String> ports(PortClauseTree tree) {
		return tree.identifiers().stream().map(IdentifierTree::text).collect(Collectors.toSet());
	}
}
