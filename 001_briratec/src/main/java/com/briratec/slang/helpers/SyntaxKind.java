/*
 * Holds a kind's display string and compares kinds by object identity.
 */
package com.briratec.slang.helpers;

public class SyntaxKind {
    private int ref;
    private String string;

    @Override
    public String toString() {
        return this.string;
    }

    /**
     * This overloads Object.equals rather than overriding it, so only calls typed as SyntaxKind
     * reach it.
     */
    public boolean equals(SyntaxKind obj) {
        return this == obj;
    }
}
