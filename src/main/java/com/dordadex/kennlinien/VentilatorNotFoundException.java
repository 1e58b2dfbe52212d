/*
 * Checked exception that carries the name of a fan that could not be found, readable through
 * getVentilatorName.
 */
package com.dordadex.kennlinien;

public class VentilatorNotFoundException extends Exception {

	private static final long serialVersionUID = 8133440525877723652L;

	String ventilatorName;
	
	public String getVentilatorName() {
		return ventilatorName;
	}
	
	public VentilatorNotFoundException(String ventilatorName) {
		this.ventilatorName = ventilatorName;		
	}

}
