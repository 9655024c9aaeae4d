/*
 * Names a custom graph; its file name prefixes the id with "custom_".
 */
package com.briratec.sonar.plugins.bugfinder;

public record CustomGraph(String id, String title, String command) {

	public String fileName() {
		return "custom_" + id;
	}

}
