/*
 * Models the ResourceSub setting as a closed set of three shared instances, ALLOW, YES and NO,
 * each with a numeric id and a lower-case name. Text becomes one of them through parseString, and
 * readResolve keeps the set closed across serialization, so == comparisons hold.
 */
package com.selverix.d2e.parmdef.parm;

import com.selverix.d2e.parm.ParmException;
import com.selverix.d2e.parm.ParmMessage;
import com.selverix.d2e.parm.ParmMessageID;
import com.selverix.d2e.util.debug.Debug;
import com.selverix.d2e.util.debug.DebugContext;

import java.io.Serializable;

public class ResourceSubEnum
	implements Serializable
{
	private int m_id;
	private String m_name;

	private static final DebugContext m_dcParseString =
		Debug.getDC(
			"com.selverix.d2e.parmdef.parm.ResourceSubEnum.parseString"
			);
	private static final DebugContext m_dcEquals =
			Debug.getDC(
				"com.selverix.d2e.parmdef.parm.ResourceSubEnum.equals"
				);
	/**
	 * The ids run 1 to 3 in declaration order, and getId returns them unchanged.
	 */
	public static final ResourceSubEnum ALLOW = new ResourceSubEnum(	1, "allow");
	public static final ResourceSubEnum YES = new ResourceSubEnum(	2, "yes");
	public static final ResourceSubEnum NO = new ResourceSubEnum(	3, "no");
	
	private ResourceSubEnum(int id, String name)
	{
		m_id = id;
		m_name = name;
	}
	
	public final int getId()
	{
		return m_id;
	}
	
	/**
	 * The candidates are checked in the order allow, yes, no, ignoring case. Any other text, such
	 * as "maybe", raises a ParmException tagged INVALID_ENUM, carrying the property name
	 * "ResourceSub" and the rejected text.
	 */
	public static ResourceSubEnum parseString(String name)
		throws ParmException
	{
		m_dcParseString.entry();
		
		if (name.equalsIgnoreCase("allow"))
		{
			return ALLOW;
		}
		if (name.equalsIgnoreCase("yes"))
		{
			return YES;
		}
		if (name.equalsIgnoreCase("no"))
		{
			return NO;
		}
		ParmException pe = new ParmException(
					new ParmMessage(
							ParmMessageID.INVALID_ENUM,
							"ResourceSub",
							name
							));
		m_dcParseString.exception(pe);
		throw pe;
	}

	/**
	 * This overload compares case-sensitively against the stored name, so "allow" matches ALLOW
	 * but "Allow" does not.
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
