/*
 * Wraps a task declaration node on the shared function or task base; search collects the nodes of
 * that kind.
 */
package com.briratec.slang.trees;

import com.briratec.slang.helpers.SyntaxKinds;
import com.briratec.slang.helpers.SyntaxNode;

import java.util.List;

public class TaskDeclaration extends FunctionOrTaskDeclaration {
    public TaskDeclaration(SyntaxNode node) {
        super(node);
    }

    public static List<TaskDeclaration> search(SyntaxNode node) {
        return node.search(SyntaxKinds.TaskDeclaration, (SyntaxNode x) -> new TaskDeclaration(x));
    }
}
