/*
 * Type-safe enumeration of three shared access modes, READ_WRITE, READ and WRITE, each an id plus
 * a lowercase name. parseString maps text to an instance ignoring case and rejects anything else
 * with ParmException, toString returns the name, and readResolve returns the shared instance after
 * deserialization.
 */
package com.selverix.d2e.parmdef.parm;

import com.selverix.d2e.parm.ParmException;
import com.selverix.d2e.parm.ParmMessage;
import com.selverix.d2e.parm.ParmMessageID;
import com.selverix.d2e.util.debug.Debug;
import com.selverix.d2e.util.debug.DebugContext;

import java.io.ObjectStreamException;
import java.io.Serializable;

public class ModeEnum
	implements Serializable
{
	private static final DebugContext m_dcParseString	= Debug.getDC("com.selverix.d2e.parmdef.parm.ModeEnum.parseString");
	private static final DebugContext m_dcEquals		= Debug.getDC("com.selverix.d2e.parmdef.parm.ModeEnum.equals");

	public static final ModeEnum
		READ_WRITE			= new ModeEnum( 1,"read_write"),
		READ				= new ModeEnum( 2,"read"),
		WRITE				= new ModeEnum( 3,"write");

	private int m_id;
	private String	m_name;


	private ModeEnum(int id,String name)
	{
		m_id		= id;
		m_name		= name;
	}

	public final int getId()
	{
		return m_id;
	}

	/**
	 * "Read_Write" gives READ_WRITE; an unmatched item such as "rw" is logged on the debug context
	 * and thrown with the "Mode" label.
	 */
	public static ModeEnum parseString(String item)
		throws ParmException
	{
		m_dcParseString.entry();
		ModeEnum value;
		if(item.equalsIgnoreCase("read_write"))value=READ_WRITE;
		else
		if(item.equalsIgnoreCase("read"))value=READ;
		else
		if(item.equalsIgnoreCase("write"))value=WRITE;
		else
		{
			ParmException pe = new ParmException(
					new ParmMessage(ParmMessageID.INVALID_ENUM,"Mode",item));
			m_dcParseString.exception(pe);
			throw pe;
		}
		return value;
	}

	public boolean equals(String item)
	{
		m_dcEquals.entry();
		// Exact, case-sensitive comparison with the name, so READ.equals("READ") is false.
		boolean ret = item.equals(m_name);
		m_dcEquals.exit(ret);
		return ret;
	}

	public String toString()
	{
		return m_name;
	}

	private Object readResolve()
		throws ObjectStreamException
	{
		// The cases must track the constructor ids above: changing an id there without changing it
		// here leaves deserialized copies unequal by identity to the shared constants, and an
		// unknown id keeps the fresh copy.
		switch(m_id)
		{
			case 1: return READ_WRITE;
			case 2: return READ;
			case 3: return WRITE;
			default: return this;
		}
	}
}
