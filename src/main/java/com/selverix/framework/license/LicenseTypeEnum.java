/*
 * Defines a closed set of five license types as singleton constants, each pairing a numeric id
 * with a display name. parseString maps a name to its constant and toString gives the name back,
 * so the two round-trip: "terminalONE" parses to TERMINALONE, which prints as "terminalONE".
 * FrameworkLicenseParm compares types with ==, which works because parseString only ever returns
 * these constants.
 */
package com.selverix.framework.license;

import com.selverix.d2e.parm.ParmException;
import com.selverix.d2e.parm.ParmMessage;
import com.selverix.d2e.parm.ParmMessageID;
import com.selverix.d2e.util.debug.Debug;
import com.selverix.d2e.util.debug.DebugContext;

import java.io.Serializable;

/**
 *  Enumerated class that indicates the valid license types.
 **/
public class LicenseTypeEnum implements Serializable
{
	private static final DebugContext parseStringDebugContext = Debug.getDC("com.selverix.framework.license.LicenseTypeEnum.parseString");
	private static final DebugContext equalsDebugContext = Debug.getDC("com.selverix.framework.license.LicenseTypeEnum.equals");
	
	public final static LicenseTypeEnum GOXML_EVAL = new LicenseTypeEnum( 1, "GoXML_Eval" );
	public final static LicenseTypeEnum GOXML_LITE = new LicenseTypeEnum( 2, "GoXML_Lite" );
	public final static LicenseTypeEnum GOXML_SMALLBUSINESS = new LicenseTypeEnum( 3, "GoXML_SmallBusiness" );
	public final static LicenseTypeEnum GOXML_TRANSFORM = new LicenseTypeEnum( 4, "GoXML_Transform" );
	public final static LicenseTypeEnum TERMINALONE = new LicenseTypeEnum( 5, "terminalONE" );
	
	private int licenseId;
	private String licenseName;
	
    private LicenseTypeEnum( int Id, String name )
    {
        licenseId = Id;
        licenseName = name;
    }
    
    public final int getId()
    {
        return licenseId;
    }

    /**
     * Checks the name against each constant's name in declaration order using equalsIgnoreCase, so
     * "TERMINALONE" and "terminalone" both return TERMINALONE. A null name throws
     * NullPointerException at the first comparison. Any other text throws a ParmException with
     * INVALID_ENUM, carrying the property name LicenseType and the rejected value.
     */
    public static LicenseTypeEnum parseString( String name ) throws ParmException
    {
    	parseStringDebugContext.entry();
    	
    	if( name.equalsIgnoreCase( "GoXML_Eval" ) )
    	{
    		return GOXML_EVAL;
    	}
    	else if( name.equalsIgnoreCase( "GoXML_Lite" ) )
    	{
    		return GOXML_LITE;
    	}
    	else if( name.equalsIgnoreCase( "GoXML_SmallBusiness" ) )
    	{
    		return GOXML_SMALLBUSINESS;
    	}
    	else if( name.equalsIgnoreCase( "GoXML_Transform" ) )
    	{
    		return GOXML_TRANSFORM;
    	}
    	else if( name.equalsIgnoreCase( "terminalONE" ) )
    	{
    		return TERMINALONE;
    	}
    	else
    	{
    		ParmException e = new ParmException( new ParmMessage( ParmMessageID.INVALID_ENUM, "LicenseType", name ) );
    		// The exception is logged to the debug context before it is thrown, so the failure
    		// shows in the trace.
    		parseStringDebugContext.exception( e );
    		throw e;
    	}
    }

    /**
     * Unlike parseString, this comparison is case-sensitive, so TERMINALONE.equals("terminalone")
     * is false. It overloads rather than overrides Object.equals, so comparing two instances still
     * goes by identity.
     */
    public boolean equals( String name )
    {
    	equalsDebugContext.entry();
    	
    	boolean bReturn = name.equals( licenseName );
    	
    	equalsDebugContext.exit( bReturn );
    	
        return bReturn;
    }

    @Override
    public String toString()
    {
        return licenseName;
    }
}
