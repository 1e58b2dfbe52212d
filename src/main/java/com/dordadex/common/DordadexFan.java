/*
 * A serializable record of one fan: its hub and blade types plus eighteen double dimensions, each
 * with a getter and a setter that stores the value as given. toString names the fan by hub and
 * blade, so a list of fans shows entries such as "C162 Z20".
 */
package com.dordadex.common;

import java.io.Serializable;

/**
 * One fan of the fan table, with its hub and blade and the dimensions the drawing uses, all in
 * millimetres.
 */
public class DordadexFan implements Serializable {

	/**
	 * Kept fixed so that fans stored by Java serialization, as the older situation files hold
	 * them, still read back while the fields stay compatible; a changed value makes such files
	 * fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * DordadexReader turns the "hub" attribute back into a constant with valueOf, so renaming a
	 * constant makes situation files that name it fail to read.
	 */
	public enum DordadexFanHub {
		C120, C162, C200
	}

	/**
	 * Read back by name from the "blade" attribute in the same way as the hubs, so the same care
	 * applies when renaming.
	 */
	public enum DordadexFanBlade {
		Z16, Z20, Z25
	}

	private DordadexFanHub hubType;
	/**
	 * Holds the fan's DordadexFanBlade; getWingType and setWingType are its only accessors.
	 */
	private DordadexFanBlade wingType;
	/**
	 * Each dimension is 0.0 until its setter runs, and no setter checks a value against another
	 * one.
	 */
	private double a;
	private double b;
	private double c;
	private double d;
	private double e;
	private double f;
	private double g;
	private double h;
	private double i;
	private double j;
	private double k;
	private double l;
	private double m;
	private double maxDiameter;
	private double minDiameter;
	private double flangeA;
	private double flangeB;
	private double flangeC;

	public DordadexFanHub getHubType() { return hubType; }
	public void setHubType(DordadexFanHub hubType) { this.hubType = hubType; }

	public DordadexFanBlade getWingType() { return wingType; }
	public void setWingType(DordadexFanBlade wingType) { this.wingType = wingType; }

	public double getA() { return a; }
	public void setA(double a) { this.a = a; }

	public double getB() { return b; }
	public void setB(double b) { this.b = b; }

	public double getC() { return c; }
	public void setC(double c) { this.c = c; }

	public double getD() { return d; }
	public void setD(double d) { this.d = d; }

	public double getE() { return e; }
	public void setE(double e) { this.e = e; }

	public double getF() { return f; }
	public void setF(double f) { this.f = f; }

	public double getG() { return g; }
	public void setG(double g) { this.g = g; }

	public double getH() { return h; }
	public void setH(double h) { this.h = h; }

	public double getI() { return i; }
	public void setI(double i) { this.i = i; }

	public double getJ() { return j; }
	public void setJ(double j) { this.j = j; }

	public double getK() { return k; }
	public void setK(double k) { this.k = k; }

	public double getL() { return l; }
	public void setL(double l) { this.l = l; }

	public double getM() { return m; }
	public void setM(double m) { this.m = m; }

	public double getMaxDiameter() { return maxDiameter; }
	public void setMaxDiameter(double maxDiameter) { this.maxDiameter = maxDiameter; }

	public double getMinDiameter() { return minDiameter; }
	public void setMinDiameter(double minDiameter) { this.minDiameter = minDiameter; }

	public double getFlangeA() { return flangeA; }
	public void setFlangeA(double flangeA) { this.flangeA = flangeA; }

	public double getFlangeB() { return flangeB; }
	public void setFlangeB(double flangeB) { this.flangeB = flangeB; }

	public double getFlangeC() { return flangeC; }
	public void setFlangeC(double flangeC) { this.flangeC = flangeC; }

	@Override
	public String toString() {
		// A type that is still unset prints as "null" through string concatenation, for example
		// "null Z20".
		return hubType + " " + wingType;
	}
}
