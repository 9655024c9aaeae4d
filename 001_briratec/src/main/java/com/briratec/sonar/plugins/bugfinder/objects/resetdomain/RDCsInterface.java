package com.briratec.sonar.plugins.bugfinder.objects.resetdomain;

/**
 * Declares no methods; setRDCs takes its argument only through this type.
 */
public interface RDCsInterface {
}
