/*
 * Concrete syntax-tree node for a group template declaration: group keyword, identifier, is
 * keyword, and a parenthesised list of entity class entries. Each entry is stored as a triplet of
 * its name token plus two optional tokens. The two list accessors derive parallel views from these
 * triplets: one takes the name token, the other records whether the second token is present.
 * children() flattens every triplet back into source order, and accept() wraps the
 * template-specific visitor callback in the generic declaration enter and leave callbacks.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;
import com.sonar.sslr.api.typed.Optional;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GroupTemplateDeclarationTreeImpl extends TreeImpl implements GroupTemplateDeclarationTree, SingleDeclarationTree {

    VhdlInternalSyntaxToken groupKeyword;

    VhdlInternalSyntaxToken id;

    VhdlInternalSyntaxToken isKeyword;

    VhdlInternalSyntaxToken lpar;

    /**
     * Per entry: the entity class token, an optional token whose presence boxedList() reports, and
     * a further optional token that only children() uses.
     */
    List<TreeFactory.Triplet<VhdlInternalSyntaxToken, Optional<VhdlInternalSyntaxToken>, Optional<VhdlInternalSyntaxToken>>> entityClassEntryList;

    VhdlInternalSyntaxToken rpar;

    VhdlInternalSyntaxToken semic;

    public GroupTemplateDeclarationTreeImpl(VhdlInternalSyntaxToken groupKeyword, VhdlInternalSyntaxToken id, VhdlInternalSyntaxToken isKeyword, VhdlInternalSyntaxToken lpar, List<TreeFactory.Triplet<VhdlInternalSyntaxToken, Optional<VhdlInternalSyntaxToken>, Optional<VhdlInternalSyntaxToken>>> entityClassEntryList, VhdlInternalSyntaxToken rpar, VhdlInternalSyntaxToken semic) {
        super(Kind.GROUP_TEMPLATE_DECLARATION);
        this.groupKeyword = groupKeyword;
        this.id = id;
        this.isKeyword = isKeyword;
        this.lpar = lpar;
        this.entityClassEntryList = entityClassEntryList;
        this.rpar = rpar;
        this.semic = semic;
    }


    @Override
    public Kind kind() {
        return Kind.GROUP_TEMPLATE_DECLARATION;
    }

    @Override
    public void accept(DoubleDispatchVisitor visitor) {
        // Same enter, specific visit, leave order as the group declaration node.
        visitor.visitDeclaration(this);
        visitor.visitGroupTemplateDeclaration(this);
        visitor.leaveDeclaration(this);
    }

    @Override
    public IdentifierTree identifier() {
        // Wraps id in a fresh IdentifierTreeImpl on each call.
        return new IdentifierTreeImpl(id);
    }

    @Override
    public List<VhdlInternalSyntaxToken> entityClassEntryNameList() {
        // Collects the first token of each triplet into a new list in entry order, so index i here
        // matches index i of boxedList().
        List<VhdlInternalSyntaxToken> entityClassEntryNameList = new ArrayList<>();
        entityClassEntryList.forEach(o -> entityClassEntryNameList.add(o.first()));
        return entityClassEntryNameList;
    }

    @Override
    public List<Boolean> boxedList() {
        // True where an entry has its second token, false otherwise; for entries with the token,
        // without it, then with it, the result is [true, false, true]. The third token does not
        // affect the result.
        List<Boolean> boxedList = new ArrayList<>();
        entityClassEntryList.forEach(o -> boxedList.add(o.second().isPresent()));
        return boxedList;
    }

    @Override
    protected Iterable<VhdlTree> children() {

        // Emits each entry's first token, then its second and third if present, so a fully
        // populated entry adds three children and a bare one adds one.
        List<VhdlInternalSyntaxToken> concatEntityClassEntryList = new ArrayList<>();
        entityClassEntryList.forEach(o -> {
            concatEntityClassEntryList.add(o.first());
            if (o.second().isPresent()) {
                concatEntityClassEntryList.add(o.second().get());
            }
            if (o.third().isPresent()) {
                concatEntityClassEntryList.add(o.third().get());
            }
        });

        return Iterables.concat(
                Collections.singleton(groupKeyword),
                Collections.singleton(id),
                Collections.singleton(isKeyword),
                Collections.singleton(lpar),
                concatEntityClassEntryList,
                Collections.singleton(rpar),
                Collections.singleton(semic)
        );
    }

    @Override
    public String humanReadableKind() {
        return "group template";
    }
}
