/*
 * Limits port modes by entity. Ports of the top-level entity named by the context, and of entities
 * listed in entityExceptions, may use in, out or inout; ports of any other entity may use only in
 * or out. visitPortClause relies on the fields that visitDesignFile fills in before it walks the
 * file's tree. Each port whose mode falls outside the allowed set gets an issue listing the
 * allowed modes.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlDoubleDispatchVisitorCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.lexer.VhdlKeyword;
import com.briratec.sonar.plugins.vhdl.parser.DesignFileTree;
import com.briratec.sonar.plugins.vhdl.parser.EntityDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.InterfaceDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.PortClauseTree;
import com.briratec.utils.LintyException;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.sonar.check.Rule;
import org.sonar.check.RuleProperty;

@Rule(key = "VHDL025")
public class BadPortModeCheck extends VhdlDoubleDispatchVisitorCheck implements HdlDesignerCheck {
	private static final Set<String> ALLOWED_PORT_MODES_FOR_TOP_LEVEL_ENTITIES = Stream.of(VhdlKeyword.IN, VhdlKeyword.OUT, VhdlKeyword.INOUT).map(VhdlKeyword::getValue).collect(Collectors.toSet());
	private static final Set<String> ALLOWED_PORT_MODES_FOR_LOW_LEVEL_ENTITIES = Stream.of(VhdlKeyword.IN, VhdlKeyword.OUT).map(VhdlKeyword::getValue).collect(Collectors.toSet());

	private String topLevelEntity;
	private Set<String> entityExceptionSet;

	@RuleProperty(
			key = "entityExceptions",
			description = "Comma-separated list of additional entities allowing usage of \"inout\" port mode.")
	public String entityExceptions = "";

	@Override
	public void visitDesignFile(DesignFileTree tree) {
		if (context().topLevelModule() == null) {
			// Without a top-level name the check cannot tell which entity may use inout, so
			// analysis stops with an exception.
			throw new LintyException("Check vhdl:VHDL025: sonar.hdl.topModule property is not set");
		}

		topLevelEntity = context().topLevelModule();

		// Each entry is trimmed, so a value of "top_a , top_b" yields {"top_a", "top_b"}.
		entityExceptionSet = Arrays.stream(entityExceptions.split(",")).map(String::trim).collect(Collectors.toSet());

		super.visitDesignFile(tree);
	}

	@Override
	public void visitPortClause(PortClauseTree tree) {
		List<InterfaceDeclarationTree> ports = tree.ports().interfaces();
		if (!ports.isEmpty()) {
			// A port clause without an enclosing entity declaration is skipped.
			EntityDeclarationTree entity = (EntityDeclarationTree) tree.ancestor(VhdlTree.Kind.ENTITY_DECLARATION);

			if (entity != null) {
				Set<String> allowedPortModes = (isTopLevelEntity(entity) || isEntityException(entity)) ? ALLOWED_PORT_MODES_FOR_TOP_LEVEL_ENTITIES : ALLOWED_PORT_MODES_FOR_LOW_LEVEL_ENTITIES;

				for (InterfaceDeclarationTree port : ports) {
					// The mode text is lowercased before the lookup. A port without an explicit
					// mode is never reported.
					if (port.mode() != null && !allowedPortModes.contains(port.mode().text().toLowerCase())) {
						raiseIssue(port, allowedPortModes);
					}
				}
			}
		}

		super.visitPortClause(tree);
	}

	private void raiseIssue(InterfaceDeclarationTree port, Set<String> allowedPorts) {
		// The allowed modes are sorted so the message text comes out in the same order on every
		// run.
		addPreciseIssue(port.mode(), "Replace by one of the following allowed port modes: " + allowedPorts.stream().sorted().collect(Collectors.joining(", ")));
	}

	private boolean isTopLevelEntity(EntityDeclarationTree entity) {
		// Entity names are compared case-sensitively, both against the configured top-level name
		// and against the exception list.
		return topLevelEntity.equals(entity.identifier().text());
	}

	private boolean isEntityException(EntityDeclarationTree entity) {
		return entityExceptionSet.contains(entity.identifier().text());
	}
}
