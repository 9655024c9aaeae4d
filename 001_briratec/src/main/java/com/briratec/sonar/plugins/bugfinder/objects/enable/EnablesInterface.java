/*
 * Marker type with no members, handed to visitors through setEnables.
 */
package com.briratec.sonar.plugins.bugfinder.objects.enable;

public interface EnablesInterface {
}
