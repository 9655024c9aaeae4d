/*
 * Empty marker type that declares no operations.
 */
package com.briratec.sonar.plugins.bugfinder.objects.fsm;

public interface FsmInterface {
}
