/*
 * Empty marker type through which enable-domain data is passed to visitors.
 */
package com.briratec.sonar.plugins.bugfinder.objects;

public interface EnableDomainsInterface {
}
