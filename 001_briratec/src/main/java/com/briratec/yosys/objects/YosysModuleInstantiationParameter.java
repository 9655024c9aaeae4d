/*
 * Holds one instantiation parameter as a key and value pair of strings, read from the "key" and
 * "value" entries of a parsed JSON map.
 */
package com.briratec.yosys.objects;

import com.briratec.yosys.interfaces.YosysObject;

import java.util.Map;

public class YosysModuleInstantiationParameter implements YosysObject
{
    private final String key;
    private final String value;


    public YosysModuleInstantiationParameter(Map<String, String> json)
    {
        this.key = json.get("key");
        this.value = json.get("value");
    }


    public String key()
    {
        return this.key;
    }

    public String value()
    {
        return this.value;
    }
}
