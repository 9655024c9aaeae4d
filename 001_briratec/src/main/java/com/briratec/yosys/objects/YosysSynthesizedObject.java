/*
 * Builds a synthesized design object from a flat JSON record: its full name, its type looked up
 * from a string, and a location assembled from separate file and line/column fields. For entities,
 * the short name is trimmed to the base entity name.
 */
package com.briratec.yosys.objects;

import com.briratec.yosys.helpers.synthesized.SynthesizedObjectType;
import com.briratec.yosys.interfaces.YosysLocationInterface;
import com.briratec.yosys.interfaces.YosysObject;

import java.util.Map;

import org.jspecify.annotations.Nullable;

public class YosysSynthesizedObject implements YosysObject, YosysLocationInterface {
    private final String name;
    private final String shortName;
    private final SynthesizedObjectType type;
    private final @Nullable YosysLocation location;

    public YosysSynthesizedObject(final Map<String, Object> json, final String yosysBuildDir) {
        this.name = (String) json.get("name");
        this.type = SynthesizedObjectType.get((String) json.get("type"));
        // Entity names lose everything from "_default" and then from the first "(". For example,
        // "counter_default_x" becomes "counter" and "fifo(rtl)" becomes "fifo". Other types keep
        // the full name.
        if (type == SynthesizedObjectType.ENTITY) {
            this.shortName = this.name.split("_default")[0].split("\\(")[0];
        } else {
            this.shortName = this.name;
        }
        // All four position fields are unboxed from Integer, so a missing one throws here rather
        // than producing a partial location.
        this.location = new YosysLocation(
                (String) json.get("file_path"),
                (int) json.get("begin_line"),
                (int) json.get("begin_column"),
                (int) json.get("end_line"),
                (int) json.get("end_column"), yosysBuildDir);
    }

    public String name() {
        return name;
    }

    public String shortName() {
        return shortName;
    }

    public SynthesizedObjectType type() {
        return type;
    }

    @Override
    public YosysLocation location() {
        return location;
    }
}
