/*
 * Wraps a hierarchical instance node. It names the instance by its instance-name declaration and
 * matches it against Yosys module-instantiation objects by source position.
 */
package com.briratec.slang.trees;

import com.briratec.slang.helpers.Identified;
import com.briratec.slang.helpers.SyntaxKinds;
import com.briratec.slang.helpers.SyntaxNode;
import com.briratec.slang.helpers.Tree;
import com.briratec.slang.helpers.YosysMatch;
import com.briratec.slang.syntax.HierarchicalInstanceSyntax;
import com.briratec.slang.syntax.InstanceNameSyntax;
import com.briratec.utils.FileUtils;
import com.briratec.yosys.interfaces.YosysObject;
import com.briratec.yosys.objects.YosysModuleInstantiation;

import java.util.List;

public class HierarchicalInstance extends Tree implements Identified, YosysMatch {
    public HierarchicalInstance(SyntaxNode node) {
        super(node);
    }

    public static List<HierarchicalInstance> search(SyntaxNode node) {
        return node.search(SyntaxKinds.HierarchicalInstance, HierarchicalInstance::new);
    }

    @Override
    public SyntaxNode identifier() {
        // Null when the instance has no name declaration; matchesYosysObject then returns false.
        InstanceNameSyntax decl = new HierarchicalInstanceSyntax(node()).decl();
        if (decl == null) {
            return null;
        }

        return decl.name();
    }

    @Override
    public boolean matchesYosysObject(YosysObject yosysModuleInstantiation) {
        return yosysModuleInstantiation instanceof YosysModuleInstantiation i &&
                i.cell() != null && i.cell().location() != null && identifier() != null &&
                FileUtils.equals(node().location().file(), i.cell().location().file()) && identifier().location().line() == i.cell().location()
                .beginLine() && identifier().location().column() == i.cell().location().beginColumn();
    }
}
