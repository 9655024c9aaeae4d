/*
 * Setter contract for handing Diagnostic helper objects, as one list, to an implementer.
 */
package com.briratec.sonar.plugins.verilog.slang.data;

import com.briratec.slang.helpers.Diagnostic;

import java.util.List;

public interface Diagnostics extends SlangData {

    void setDiagnostics(List<Diagnostic> diagnostics);

}
