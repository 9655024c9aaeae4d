/*
 * Marker type with no members, handed to visitors through setClockDomains.
 */
package com.briratec.sonar.plugins.bugfinder.objects.clockdomain;

public interface ClockDomainsInterface {
}
