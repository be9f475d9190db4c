/*
 * Holds a name and a version string, fixed by the constructor and exposed only through getters.
 */
package com.selverix.framework.util;

public class Dependancy {
	private String m_name;
	private String m_ver;

	public Dependancy(String name, String ver){
		this.m_name = name;
		this.m_ver = ver;
	}

	public String getName(){
		return m_name;
	}

	public String getVer(){
		return m_ver;
	}
}
