/*
 * Prints the package name and the specification and implementation attributes of the package
 * holding this class, one per line.
 */
package com.alravik;

public class ReadVersionInfo {
	public void print() {

	    // These attributes come from the JAR manifest, so without one the getters return null and
	    // "null" is printed.
	    Package p = ReadVersionInfo.class.getPackage();

	    System.out.println("Name:\t\t\t"+p.getName());

	    System.out.println("Specification-Version:\t"+p.getSpecificationVersion());
	    System.out.println("Specification-Title:\t"+p.getSpecificationTitle());

	    System.out.println("Implementation-Vendor:\t"+p.getImplementationVendor());
	    System.out.println("Implementation-Version:\t"+p.getImplementationVersion());
	    System.out.println("Implementation-Title:\t"+p.getImplementationTitle());

	}

	public static void main(String[] args) {

	    new ReadVersionInfo().print();

	}
}
