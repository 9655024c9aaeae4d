package com.briratec.yosys.objects;

import com.briratec.yosys.interfaces.YosysObject;

public class YosysHref implements YosysObject {
	private final String href;
			
	public YosysHref(String href) {
		this.href = href;
	}
	
	
	public String vscodeHref() {
		// Get the source file path
		String path = this.href.split(":")[0];
		
		// Drop a leading '.' or prepend '/', then get the line
		path = path.startsWith(".") ? path.substring(1) : "/"+path;
		// For "dir/a.v:12.3-14.5" this yields "12"; an href without ':' throws
		// ArrayIndexOutOfBoundsException.
		String line = this.href.split(":")[1].split("\\.")[0];
		
		return String.format("href=\"%s#%s\"", path, line);
	}
}
