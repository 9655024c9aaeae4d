/*
 * Design unit wrapper for class declarations. It reads the class keyword, the name, the end
 * keyword and the optional end label through a new ClassDeclarationSyntax view per call.
 */
package com.briratec.slang.trees;

import com.briratec.slang.helpers.SyntaxKinds;
import com.briratec.slang.helpers.SyntaxNode;
import com.briratec.slang.syntax.ClassDeclarationSyntax;
import com.briratec.slang.syntax.NamedBlockClauseSyntax;

import java.util.List;

public class ClassDeclaration extends DesignUnitDeclaration {

	public ClassDeclaration(final SyntaxNode node) {
		super(node);
	}

	public static List<ClassDeclaration> search(final SyntaxNode node) {
		return node.search(SyntaxKinds.ClassDeclaration, ClassDeclaration::new);
	}

	@Override
	public SyntaxNode identifier() {
		return new ClassDeclarationSyntax(node()).name();
	}

	@Override
	public SyntaxNode endKeyword() {
		return new ClassDeclarationSyntax(node()).endClass();
	}

	@Override
	public SyntaxNode endLabel() {
		// Returns null when no name clause follows the end keyword. Otherwise it returns the name
		// node from that clause.
		NamedBlockClauseSyntax endBlockName = new ClassDeclarationSyntax(node()).endBlockName();
		if (endBlockName == null) {
			return null;
		}
		return endBlockName.name();
	}

	public SyntaxNode classKeyword() {
		return new ClassDeclarationSyntax(node()).classKeyword();
	}
}
