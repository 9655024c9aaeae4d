/*
 * Exposes a non-null YosysModule associated with the implementing object.
 */
package com.briratec.yosys.interfaces;

import com.briratec.yosys.objects.YosysModule;

public interface YosysModuleInterface {

    YosysModule module();
}
