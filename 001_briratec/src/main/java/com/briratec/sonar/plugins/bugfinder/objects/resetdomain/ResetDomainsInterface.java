package com.briratec.sonar.plugins.bugfinder.objects.resetdomain;

/**
 * Declares no methods; setResetDomains takes its argument only through this type.
 */
public interface ResetDomainsInterface {
}
