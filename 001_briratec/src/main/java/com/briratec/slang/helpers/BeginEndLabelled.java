/*
 * Adds an end label accessor to identifier and end-keyword access.
 */
package com.briratec.slang.helpers;

public interface BeginEndLabelled extends Identified, EndKeyword {
    SyntaxNode endLabel();
}
