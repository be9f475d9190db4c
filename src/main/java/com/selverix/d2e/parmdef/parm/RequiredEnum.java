/*
 * Models the Required setting as a closed set of two shared instances, NO and YES, each with a
 * numeric id and a lower-case name. readResolve keeps that set closed across serialization, so
 * instances can be compared with ==.
 */
package com.selverix.d2e.parmdef.parm;

import com.selverix.d2e.parm.ParmException;
import com.selverix.d2e.parm.ParmMessage;
import com.selverix.d2e.parm.ParmMessageID;
import com.selverix.d2e.util.debug.Debug;
import com.selverix.d2e.util.debug.DebugContext;

import java.io.Serializable;

public class RequiredEnum
	implements Serializable
{
	private int m_id;
	private String m_name;

	private static final DebugContext m_dcParseString =
		Debug.getDC(
			"com.selverix.d2e.parmdef.parm.RequiredEnum.parseString"
			);
	private static final DebugContext m_dcEquals =
			Debug.getDC(
				"com.selverix.d2e.parmdef.parm.RequiredEnum.equals"
				);
	public static final RequiredEnum NO = new RequiredEnum(	1, "no");
	public static final RequiredEnum YES = new RequiredEnum(	2, "yes");
	
	private RequiredEnum(int id, String name)
	{
		m_id = id;
		m_name = name;
	}
	
	public final int getId()
	{
		return m_id;
	}
	
	/**
	 * Matching ignores case, so "Yes" and "YES" both give YES. Any other text raises a
	 * ParmException tagged INVALID_ENUM, carrying the property name "Required" and the rejected
	 * text.
	 */
	public static RequiredEnum parseString(String name)
		throws ParmException
	{
		m_dcParseString.entry();
		
		if (name.equalsIgnoreCase("no"))
		{
			return NO;
		}
		if (name.equalsIgnoreCase("yes"))
		{
			return YES;
		}
		ParmException pe = new ParmException(
					new ParmMessage(
							ParmMessageID.INVALID_ENUM,
							"Required",
							name
							));
		m_dcParseString.exception(pe);
		throw pe;
	}

	/**
	 * This overload compares case-sensitively against the stored name, so "no" matches NO but "No"
	 * does not, unlike parseString.
	 */
	public boolean equals(String other)
	{
		m_dcEquals.entry();
		boolean result = other.equals(m_name);
		m_dcEquals.exit(result);
		return result;
	}

	public String toString()
	{
		return m_name;
	}

	private Object readResolve()
	{
		// A deserialized instance is replaced by the constant of the same name.
		try
		{
			return parseString(m_name);
		}
		catch (ParmException pe)
		{
			return this;
		}
	}
}
