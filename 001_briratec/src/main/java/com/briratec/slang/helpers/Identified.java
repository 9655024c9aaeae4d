/*
 * Exposes the syntax node that holds a construct's identifier.
 */
package com.briratec.slang.helpers;

public interface Identified {
    SyntaxNode identifier();
}
