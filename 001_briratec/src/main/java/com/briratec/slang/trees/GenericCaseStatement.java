/*
 * Base for case statement wrappers that answer questions about default and standard case items.
 * Subclasses supply the case keyword and the raw item list. The constructor calls gatherCaseItems
 * once and stores the result, and every query filters that stored list.
 */
package com.briratec.slang.trees;

import com.briratec.slang.helpers.SyntaxKinds;
import com.briratec.slang.helpers.SyntaxNode;
import com.briratec.slang.helpers.Tree;

import java.util.List;

public abstract class GenericCaseStatement extends Tree {

    private final List<SyntaxNode> caseItems;

    public GenericCaseStatement(SyntaxNode node) {
        super(node);

        // Called from the constructor, so a subclass implementation runs before the subclass's own
        // fields are initialised and must not rely on them.
        caseItems = gatherCaseItems();
    }

    public abstract SyntaxNode caseKeyword();

    public boolean hasDefaultCaseItem() {
        return caseItems.stream().anyMatch(i -> i.kind() == SyntaxKinds.DefaultCaseItem);
    }

    /**
     * True when there is no default item, or when the last item is a default. For example, items
     * [standard, default, standard] give false.
     */
    public boolean isDefaultLastCaseItem() {
        if (!hasDefaultCaseItem()) {
            return true;
        }

        // hasDefaultCaseItem being true guarantees at least one item, so size() - 1 is a valid
        // index.
        return caseItems.get(caseItems.size() - 1).kind() == SyntaxKinds.DefaultCaseItem;
    }

    public List<DefaultCaseItem> defaultCaseItems() {
        return caseItems.stream().
                filter(i -> i.kind() == SyntaxKinds.DefaultCaseItem).
                map(DefaultCaseItem::new).toList();
    }

    public List<StandardCaseItem> standardCaseItems() {
        return caseItems.stream().filter(i -> i.kind() == SyntaxKinds.StandardCaseItem).map(
                StandardCaseItem::new).toList();
    }

    public abstract List<SyntaxNode> gatherCaseItems();
}
