/*
 * Exposes the syntax node that holds a construct's end keyword.
 */
package com.briratec.slang.helpers;

public interface EndKeyword {
    SyntaxNode endKeyword();
}
