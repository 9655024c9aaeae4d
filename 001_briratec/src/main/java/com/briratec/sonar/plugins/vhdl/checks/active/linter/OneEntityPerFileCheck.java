/*
 * Reports a design file that declares more than one entity. visitDesignFile clears a per-file
 * list, the traversal adds each entity declaration through visitEntityDeclaration, and one issue
 * is raised after the walk.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.hdl.issues.HdlIssueLocation;
import com.briratec.sonar.plugins.linty.language.checks.FreeHdlDesignerCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlDoubleDispatchVisitorCheck;
import com.briratec.sonar.plugins.vhdl.parser.DesignFileTree;
import com.briratec.sonar.plugins.vhdl.parser.EntityDeclarationTree;

import java.util.ArrayList;
import java.util.List;

import org.sonar.check.Rule;

@Rule(key = "VHDL218")
public class OneEntityPerFileCheck extends VhdlDoubleDispatchVisitorCheck implements FreeHdlDesignerCheck {

	/**
	 * Holds the entities of the current file in visit order and is rebuilt for each design file.
	 */
	private List<EntityDeclarationTree> entities;
	
	@Override
	public void visitDesignFile(DesignFileTree tree) {
		// before visiting file, empty list of entity_declaration
		entities = new ArrayList<>();
		
		// visit file
		super.visitDesignFile(tree);
				
		// after visiting file, if more than one entity_declaration, raise issue
		if(entities.size()>1){
			// With two entities, the second entity's keyword becomes the only secondary location
			// and the first entity's keyword carries the issue.
			List<HdlIssueLocation> secondaryLocations = new ArrayList<HdlIssueLocation>();
			for(int i=1; i<entities.size(); i++){
				secondaryLocations.add(new HdlIssueLocation(entities.get(i).beginEntityKeyword(), "Entity declaration"));
			}
			addPreciseIssue(entities.get(0).beginEntityKeyword(), "Only define one single entity per file.", secondaryLocations);
		}
	}
	
	
	@Override
	public void visitEntityDeclaration(EntityDeclarationTree tree) {
		// Assumes visitDesignFile has already created the list for this file.
		entities.add(tree);
		super.visitEntityDeclaration(tree);
	}

}
