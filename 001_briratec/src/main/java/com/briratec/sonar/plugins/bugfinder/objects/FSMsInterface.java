/*
 * Marker type with no members, handed to visitors through setFsms.
 */
package com.briratec.sonar.plugins.bugfinder.objects;

public interface FSMsInterface {
}
