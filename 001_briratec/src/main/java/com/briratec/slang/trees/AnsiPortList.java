/*
 * Port list wrapper for nodes of kind AnsiPortList, found through search. ports reads the list
 * through AnsiPortListSyntax.
 */
package com.briratec.slang.trees;

import com.briratec.slang.helpers.SyntaxKinds;
import com.briratec.slang.helpers.SyntaxNode;
import com.briratec.slang.syntax.AnsiPortListSyntax;

import java.util.List;

public class AnsiPortList extends PortList {

	public AnsiPortList(final SyntaxNode node) {
		super(node);
	}

	public static List<AnsiPortList> search(final SyntaxNode node) {
		return node.search(SyntaxKinds.AnsiPortList, AnsiPortList::new);
	}

	@Override
	public List<SyntaxNode> ports() {
		// A new syntax view is built on each call, and the raw node of each port is returned.
		// Stream.toList makes the result unmodifiable.
		return (new AnsiPortListSyntax(node()).ports()).stream().map(port -> port.node()).toList();
	}
}
