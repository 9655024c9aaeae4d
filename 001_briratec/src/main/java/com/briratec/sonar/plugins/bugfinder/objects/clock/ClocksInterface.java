package com.briratec.sonar.plugins.bugfinder.objects.clock;

/**
 * Declares no methods; setClocks takes its argument only through this type.
 */
public interface ClocksInterface {
}
