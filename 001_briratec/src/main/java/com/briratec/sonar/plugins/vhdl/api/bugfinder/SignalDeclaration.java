/*
 * Pairs a signal's identifier tree and file with its full name, which may chain dotted parts and
 * bracketed ranges, and extracts the first and last part of that name. Equality and hashing both
 * use the tree file and the full name.
 */
package com.briratec.sonar.plugins.vhdl.api.bugfinder;

import com.briratec.sonar.plugins.vhdl.api.treefile.GenericTreeFile;
import com.briratec.sonar.plugins.vhdl.parser.IdentifierTree;

import java.io.File;

/**
 * A signal declaration can be declared as follows:
 *  - a.b.c: with a, b and c signals declared
 *  - a[1..0].b[2..0]: with a[1..0] and b[2..0] signals
 */
public record SignalDeclaration(GenericTreeFile<IdentifierTree> treeFile, String fullName) {

    public File file() {
        return treeFile.file();
    }

    public IdentifierTree tree() {
        return treeFile.tree();
    }

    /**
     * For a name ending in ']' it keeps the text after the last '[' minus the closing bracket, so
     * "a[1..0].b[2..0]" gives "2..0"; otherwise it keeps the part after the last dot, so "a.b.c"
     * gives "c".
     */
    public String farRightName() {
        if (fullName.endsWith("]")) {
            String[] splitName = fullName.split("\\[");
            String farRightNameWithClosingBrace = splitName[splitName.length - 1];
            return farRightNameWithClosingBrace.substring(0, farRightNameWithClosingBrace.length() - 1);
        }

        String[] splitName = fullName.split("\\.");
        return splitName[splitName.length - 1];
    }

    /**
     * Splits on either '[' or '.', so both "a.b.c" and "a[1..0].b" give "a".
     */
    public String farLeftName() {
        return fullName.split("[\\[.]")[0];
    }

    @Override
    public int hashCode() {
        int result = 17;
        result = 31 * result + treeFile.hashCode();
        result = 31 * result + fullName.hashCode();
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }

        if (o instanceof SignalDeclaration t) {
            return t.treeFile().equals(treeFile()) && t.fullName().equals(fullName());
        }

        return false;
    }
}
