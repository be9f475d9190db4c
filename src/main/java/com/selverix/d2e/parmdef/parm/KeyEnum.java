/*
 * Type-safe enumeration with two shared instances, NO and YES, each pairing an int id with a
 * lowercase name. parseString turns text into one of them, toString gives the name back, and
 * readResolve keeps deserialized copies mapped to the shared instances.
 */
package com.selverix.d2e.parmdef.parm;

import com.selverix.d2e.parm.ParmException;
import com.selverix.d2e.parm.ParmMessage;
import com.selverix.d2e.parm.ParmMessageID;
import com.selverix.d2e.util.debug.Debug;
import com.selverix.d2e.util.debug.DebugContext;

import java.io.Serializable;

public class KeyEnum
	implements Serializable
{
	private static final DebugContext m_dcParseString	= Debug.getDC("com.selverix.d2e.parmdef.parm.KeyEnum.parseString");
	private static final DebugContext m_dcEquals		= Debug.getDC("com.selverix.d2e.parmdef.parm.KeyEnum.equals");

	public static final KeyEnum
		NO					= new KeyEnum( 1,"no"),
		YES					= new KeyEnum( 2,"yes");

	private int m_id;
	private String	m_name;


	private KeyEnum(int id,String name)
	{
		m_id		= id;
		m_name		= name;
	}

	public final int getId()
	{
		return m_id;
	}

	/**
	 * Matching ignores case, so "Yes" and "YES" both give YES; any other text is logged on the
	 * debug context and thrown as ParmException, and a null item throws NullPointerException
	 * instead.
	 */
	public static KeyEnum parseString(String item)
		throws ParmException
	{
		m_dcParseString.entry();
		KeyEnum value;
		if(item.equalsIgnoreCase("no"))value=NO;
		else
		if(item.equalsIgnoreCase("yes"))value=YES;
		else
		{
			ParmException pe = new ParmException(
					new ParmMessage(ParmMessageID.INVALID_ENUM,"Key",item));
			m_dcParseString.exception(pe);
			throw pe;
		}
		return value;
	}

	public boolean equals(String item)
	{
		m_dcEquals.entry();
		// Case-sensitive, unlike parseString: YES.equals("Yes") is false.
		boolean ret = item.equals(m_name);
		m_dcEquals.exit(ret);
		return ret;
	}

	public String toString()
	{
		return m_name;
	}

	private Object readResolve()
	{
		// A deserialized copy carries only its id, so ids 1 and 2 are swapped back to NO and YES,
		// keeping == comparisons true after serialization.
		if(m_id == NO.m_id)return NO;
		if(m_id == YES.m_id)return YES;
		return this;
	}
}
