/*
 * Empty marker interface with no methods; BugFinderCheck implements it.
 */
package com.briratec.sonar.plugins.hdl.visitors;

public interface LintyUltra {

}
