/*
 * Setter contract for passing BeginEndLabelled helper objects, as a list, to an implementer.
 */
package com.briratec.sonar.plugins.verilog.slang.data;

import com.briratec.slang.helpers.BeginEndLabelled;

import java.util.List;

public interface BeginEndLabels extends SlangData {

    void setBeginEndLabels(List<BeginEndLabelled> beginEndLabels);

}
