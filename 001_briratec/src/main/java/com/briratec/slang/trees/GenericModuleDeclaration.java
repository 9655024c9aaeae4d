/*
 * Module-style design unit that reads its name, keyword, end keyword and end label from the header
 * and closing parts of a ModuleDeclarationSyntax view. Subclasses supply a humanReadableKind
 * string.
 */
package com.briratec.slang.trees;

import com.briratec.slang.helpers.SyntaxNode;
import com.briratec.slang.syntax.ModuleDeclarationSyntax;
import com.briratec.slang.syntax.NamedBlockClauseSyntax;

import org.jspecify.annotations.Nullable;

public abstract class GenericModuleDeclaration extends DesignUnitDeclaration {
    private boolean isInstantiated;

    public GenericModuleDeclaration(SyntaxNode node) {
        super(node);
    }

    @Override
    public SyntaxNode identifier() {
        return declaration().header().name();
    }

    @Override
    public @Nullable SyntaxNode endLabel() {
        NamedBlockClauseSyntax blockName = declaration().blockName();
        if (blockName == null) {
            return null;
        }

        return blockName.name();
    }

    public SyntaxNode keyword() {
        return declaration().header().moduleKeyword();
    }

    @Override
    public SyntaxNode endKeyword() {
        return declaration().endmodule();
    }

    /**
     * Builds a new syntax view on every call.
     */
    private ModuleDeclarationSyntax declaration() {
        return new ModuleDeclarationSyntax(node());
    }

    public boolean isInstantiated() {
        return isInstantiated;
    }

    public abstract String humanReadableKind();
}
