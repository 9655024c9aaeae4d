/*
 * Marker type with no members, handed to visitors through setResets.
 */
package com.briratec.sonar.plugins.bugfinder.objects.reset;

public interface ResetsInterface {
}
