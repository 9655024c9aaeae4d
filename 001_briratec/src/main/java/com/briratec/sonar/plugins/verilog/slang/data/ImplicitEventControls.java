/*
 * Setter contract for handing ImplicitEventControl trees, as one list, to an implementer.
 */
package com.briratec.sonar.plugins.verilog.slang.data;

import com.briratec.slang.trees.ImplicitEventControl;

import java.util.List;

public interface ImplicitEventControls extends SlangData {

    void setImplicitEventControls(List<ImplicitEventControl> implicitEventControls);

}
