package com.briratec.sonar.plugins.bugfinder.objects.clockdomain;

/**
 * Declares no methods; setCDCs takes its argument only through this type.
 */
public interface CDCsInterface {
}
