/*
 * Adds an end label to the begin label view; endLabel() may return null.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import org.jspecify.annotations.Nullable;

public interface BeginEndLabelTree extends BeginLabelTree {

    @Nullable
    IdentifierTree endLabel();
}
