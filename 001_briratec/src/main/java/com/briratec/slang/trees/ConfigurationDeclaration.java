/*
 * Design unit wrapper for nodes of kind ConfigDeclaration. It reads the config keyword, the name,
 * the end keyword and an optional label through ConfigDeclarationSyntax.
 */
package com.briratec.slang.trees;

import com.briratec.slang.helpers.SyntaxKinds;
import com.briratec.slang.helpers.SyntaxNode;
import com.briratec.slang.syntax.ConfigDeclarationSyntax;
import com.briratec.slang.syntax.NamedBlockClauseSyntax;

import java.util.List;

public class ConfigurationDeclaration extends DesignUnitDeclaration {

	public static List<ConfigurationDeclaration> search(final SyntaxNode node) {
		return node.search(SyntaxKinds.ConfigDeclaration, ConfigurationDeclaration::new);
	}

	public ConfigurationDeclaration(final SyntaxNode node) {
		super(node);
	}

	@Override
	public SyntaxNode identifier() {
		return new ConfigDeclarationSyntax(node()).name();
	}

	@Override
	public SyntaxNode endKeyword() {
		return new ConfigDeclarationSyntax(node()).endconfig();
	}

	@Override
	public SyntaxNode endLabel() {
		// The label comes from the syntax's blockName clause. When that clause is absent the
		// result is null; otherwise it is the clause's name node.
		NamedBlockClauseSyntax blockName = new ConfigDeclarationSyntax(node()).blockName();
		if (blockName == null) {
			return null;
		}
		return blockName.name();
	}

	public SyntaxNode configKeyword() {
		return new ConfigDeclarationSyntax(node()).config();
	}
}
