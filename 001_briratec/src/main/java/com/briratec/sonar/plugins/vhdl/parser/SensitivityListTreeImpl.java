/*
 * Holds a sensitivity list as two parallel lists, one of names and one of the comma tokens between
 * them, and reports itself to visitors as a sensitivity list. When children are requested it
 * rebuilds source order by interleaving the two lists.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import java.util.ArrayList;
import java.util.List;

public class SensitivityListTreeImpl extends TreeImpl implements SensitivityListTree {

    List<NameTree> nameList;
    /**
     * children() pairs comma i with name i, so commas beyond the number of names are never
     * emitted.
     */
    List<VhdlInternalSyntaxToken> commasList;

    public SensitivityListTreeImpl(List<NameTree> nameList, List<VhdlInternalSyntaxToken> commasList){
        super(Kind.SENSITIVITY_LIST);
        this.nameList = nameList;
        this.commasList = commasList;
    }

    @Override
    public void accept(DoubleDispatchVisitor visitor) {
        visitor.visitSensitivityList(this);
    }

    @Override
    public Kind kind() {
        return Kind.SENSITIVITY_LIST;
    }

    @Override
    public List<NameTree> nameList() {
        return nameList;
    }

    @Override
    protected Iterable<VhdlTree> children() {
        ArrayList<VhdlTree> result = new ArrayList<VhdlTree>();

        // Names interleaved with the commas separating them
        for (int i = 0; i < nameList.size(); i++) {
            result.add(nameList.get(i));
            // This guard covers the last name, which has no comma after it. With names a, b, c and
            // two commas the order is a , b , c, and no comma index past 1 is read.
            if(commasList.size() > i)
                result.add(commasList.get(i));
        }

        return result;
    }
    
}
