/*
 * Empty marker interface implemented by the object classes in this model.
 */
package com.briratec.yosys.interfaces;

public interface YosysObject {
}
