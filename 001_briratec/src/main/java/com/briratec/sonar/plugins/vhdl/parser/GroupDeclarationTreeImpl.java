/*
 * Concrete syntax-tree node for a group declaration: keyword, identifier, colon, a name, and a
 * parenthesised list of constituent names, each optionally followed by a token. The constituents
 * are kept as pairs so that children() can replay every token in source order, while boxedList()
 * drops the extra tokens and returns only the names. accept() places the group-specific visitor
 * callback between the generic declaration enter and leave callbacks, and identifier() wraps the
 * raw id token on each call.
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
import java.util.stream.Collectors;

public class GroupDeclarationTreeImpl extends TreeImpl implements GroupDeclarationTree, SingleDeclarationTree {

    VhdlInternalSyntaxToken groupKeyword;

    VhdlInternalSyntaxToken id;

    VhdlInternalSyntaxToken colon;

    NameTree name;

    VhdlInternalSyntaxToken lpar;

    /**
     * Each tuple pairs a constituent name with an optional token that follows it in the source.
     */
    List<TreeFactory.Tuple<NameTree, Optional<VhdlInternalSyntaxToken>>> groupConstituentList;

    VhdlInternalSyntaxToken rpar;

    VhdlInternalSyntaxToken semic;

    public GroupDeclarationTreeImpl(VhdlInternalSyntaxToken groupKeyword, VhdlInternalSyntaxToken id, VhdlInternalSyntaxToken colon, NameTree name, VhdlInternalSyntaxToken lpar, List<TreeFactory.Tuple<NameTree, Optional<VhdlInternalSyntaxToken>>> groupConstituentList, VhdlInternalSyntaxToken rpar, VhdlInternalSyntaxToken semic) {
        super(Kind.GROUP_DECLARATION);
        this.groupKeyword = groupKeyword;
        this.id = id;
        this.colon = colon;
        this.name = name;
        this.lpar = lpar;
        this.groupConstituentList = groupConstituentList;
        this.rpar = rpar;
        this.semic = semic;
    }

    @Override
    public void accept(DoubleDispatchVisitor visitor) {
        // Order matters: visitDeclaration, then the group-specific visit, then leaveDeclaration,
        // so declaration-level visitors see enter and leave around the specific callback.
        visitor.visitDeclaration(this);
        visitor.visitGroupDeclaration(this);
        visitor.leaveDeclaration(this);
    }

    @Override
    public Kind kind() {
        return Kind.GROUP_DECLARATION;
    }

    @Override
    public IdentifierTree identifier() {
        // A new IdentifierTreeImpl is built on every call, so two calls return distinct objects
        // wrapping the same token.
        return new IdentifierTreeImpl(id);
    }

    @Override
    public NameTree name() {
        return name;
    }

    @Override
    public List<NameTree> boxedList() {
        // Keeps only the first element of each tuple; for constituents a, b and c the result is
        // [a, b, c] with the paired tokens dropped. A new list is built on each call.
        return groupConstituentList.stream().map(TreeFactory.Tuple::first).collect(Collectors.toList());
    }

    @Override
    protected Iterable<VhdlTree> children() {
        // Flattens the tuples into name, token, name, token and so on, so the children follow
        // source order; an absent optional token is simply skipped.
        List<VhdlTree> concatGroupConstituentList = new ArrayList<>();
        groupConstituentList.forEach(o -> {
            concatGroupConstituentList.add(o.first());
            if (o.second().isPresent()) {
                concatGroupConstituentList.add(o.second().get());
            }
        });

        return Iterables.concat(
                Collections.singleton(groupKeyword),
                Collections.singleton(id),
                Collections.singleton(colon),
                Collections.singleton(name),
                Collections.singleton(lpar),
                concatGroupConstituentList,
                Collections.singleton(rpar),
                Collections.singleton(semic)
        );
    }

    @Override
    public String humanReadableKind() {
        return "group";
    }
}
