/*
 * Checked exception carrying the unsupported version string, readable through getVersion.
 */
package com.dordadex.common;

public class UnsupportedVersionException extends Exception {

	private static final long serialVersionUID = 1L;
	
	String version;
	
	public UnsupportedVersionException(String version) {
		this.version = version;
	}
	
	public String getVersion() {return version;}

}
