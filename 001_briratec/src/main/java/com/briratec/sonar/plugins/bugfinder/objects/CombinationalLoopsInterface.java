package com.briratec.sonar.plugins.bugfinder.objects;

/**
 * Declares no methods, so any implementation can be passed to setCombinationalLoops.
 */
public interface CombinationalLoopsInterface {
}
