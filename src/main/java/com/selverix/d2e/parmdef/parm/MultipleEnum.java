/*
 * Type-safe enumeration with three shared instances, SINGLE, VECTOR and HASHTABLE, each an id plus
 * a lowercase name. parseString converts text ignoring case and throws ParmException labelled
 * "Multiple" for anything else, toString returns the name, and readResolve swaps deserialized
 * copies for the shared instances.
 */
package com.selverix.d2e.parmdef.parm;

import com.selverix.d2e.parm.ParmException;
import com.selverix.d2e.parm.ParmMessage;
import com.selverix.d2e.parm.ParmMessageID;
import com.selverix.d2e.util.debug.Debug;
import com.selverix.d2e.util.debug.DebugContext;

import java.io.Serializable;

public class MultipleEnum
	implements Serializable
{
	private static final DebugContext m_dcParseString	= Debug.getDC("com.selverix.d2e.parmdef.parm.MultipleEnum.parseString");
	private static final DebugContext m_dcEquals		= Debug.getDC("com.selverix.d2e.parmdef.parm.MultipleEnum.equals");

	public static final MultipleEnum
		SINGLE				= new MultipleEnum( 1,"single"),
		VECTOR				= new MultipleEnum( 2,"vector"),
		HASHTABLE			= new MultipleEnum( 3,"hashtable");

	private int m_id;
	private String	m_name;


	private MultipleEnum(int id,String name)
	{
		m_id		= id;
		m_name		= name;
	}

	public final int getId()
	{
		return m_id;
	}

	/**
	 * Each comparison is on the whole string, so "vec" or "vectors" match nothing and end in the
	 * exception branch.
	 */
	public static MultipleEnum parseString(String item)
		throws ParmException
	{
		m_dcParseString.entry();
		MultipleEnum value;
		if(item.equalsIgnoreCase("single"))value=SINGLE;
		else
		if(item.equalsIgnoreCase("vector"))value=VECTOR;
		else
		if(item.equalsIgnoreCase("hashtable"))value=HASHTABLE;
		else
		{
			ParmException pe = new ParmException(
					new ParmMessage(ParmMessageID.INVALID_ENUM,"Multiple",item));
			m_dcParseString.exception(pe);
			throw pe;
		}
		return value;
	}

	public boolean equals(String item)
	{
		m_dcEquals.entry();
		// Case-sensitive, so HASHTABLE.equals("HashTable") is false even though parseString
		// accepts that text.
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
		// Ids not in 1 to 3 fall out of the switch to return this, leaving an unshared copy.
		switch(m_id)
		{
			case 1: return SINGLE;
			case 2: return VECTOR;
			case 3: return HASHTABLE;
		}
		return this;
	}
}
