package com.selverix.framework.license;

import com.selverix.d2e.parm.ParmException;

/** 
 *  Standard License Parm.
 *  
 *  This parm class extends the generated flavor to restrict transport features while
 *  the license is for anything but the terminalONE product.
 **/
public class FrameworkLicenseParm extends FrameworkLicenseParmHandler
{
	/**
	 * Prefix for license load errors; the caller appends the name of the license being loaded.
	 */
	public final static String LICENSE_ERR_MSG = "Error loading license for ";
	public final static String END_OF_SUPPORT_LIC_MSG = "rgeXbs14bN83jUfPEWFOaVmiQWEaalrUT5vYLPjvsVtitbOqLQ+qO3GTB+lVJHOMsTKJR8S+/2+ZVaGYyZ/WEtEEsLKx0OIZ8AP1ixSBKXUgdW/Nj/j+goUKkFieBK+aGoRIi2rQDCltnAG9K9JtwE/7KhP2R+oKvCfrgFDW7D57Hle6D45h0W1cba89A4rRxvP6ErlK0Z/YCvo7zJE/qyt0OvS89mLyj3bbWxE9mD6+zYKPUzsw4Dndvaw4gIATYfIR1w/++mf27VB594KKEJNkds1VPArtZfCj9LqEoKYs4T8jXqhLsRcGVh2+qJWMZBqqmLuIBMHPQapX9eu68HfJKbKXPTBPrsDzTBAJopklWmMWxQb3UPQgIpc4cYqY";
	public final static String WARN_END_OF_SUPPORT_LIC_MSG= "rgeXbs14bN8IPVkrWkSY4VH0Wh3IPkQC2B1BgLN6XuXxJnJ7kqO12H/8XLp00CtWUDg/wf6+J5VxkwfpVSRzjDmBquf2KPKLRfFXAi/UelmHY64B8cj7WATm/+Nm4gllp0qkxhf9bjevzLGbKPrPQXroS8vAuPJ6M5d8VBVr43hwp7xWsLxUwckpmqB9QkgRrptmr0hDR8bu04foJs6sJRACMoGt2isIPh2r7BAAh4+hV0Dh8DF64ci6gYHXNFMctibD0a3gQjRxPL41/QBV/A0VqmWw1r+Hhu64qrkgk+22HikmQsA1cB5bWSIgeOXNK3lFxVSEelNHsFqHj7OVVbe41qlZ9jBGPq7Fxc0JVeuB6C+0eJZV6Q==";
	public final static String END_OF_SUPPORT_LIC_DATE="Lsp4QWqntUfGijHxWC9ksqd6iLQn3fkm";

	/**
	 *  Returns whether the current LicenseType is of TERMINALONE
	 **/
	public boolean isTerminalOne()
	{
		return (getLicenseType() == LicenseTypeEnum.TERMINALONE);
	}
	 
	/**
	 *  Sets the license type and removes all transport features unless it is TERMINALONE.
	 **/
	@Override
	public void setLicenseType( LicenseTypeEnum value ) throws ParmException
	{
		// The type must be stored first, because isTerminalOne reads it back to decide whether the
		// features stay.
		super.setLicenseType( value );
		// Switching to any other type drops features already added, so no transport feature
		// survives on a license that is not terminalONE.
		if ( !isTerminalOne() )
		{
			super.removeAllTransportFeatures();
		}
	}
	
	/**
	 *  Parses the license type and removes all transport features unless it is TERMINALONE.
	 **/
	@Override
	protected void parseLicenseType( String value ) throws ParmException
	{
		// Same rule as setLicenseType for values read from text: parse first, then strip.
		super.parseLicenseType( value );
		if ( !isTerminalOne() )
		{
			super.removeAllTransportFeatures();
		}
	}
	
	/**
	 *  Adds transport features only for a TERMINALONE license.
	 **/
	@Override
	public void addTransportFeatures( String value ) throws ParmException
	{
		// Calls for any other license type are ignored silently rather than rejected, so no
		// exception reaches the caller.
		if ( isTerminalOne() )
			super.addTransportFeatures( value );
	}
	
	/**
	 *  Modifies transport features only for a TERMINALONE license.
	 **/
	@Override
	public void modifyTransportFeatures( int index, String value ) throws ParmException
	{
		// Writes to m_transportFeatures directly instead of going through the superclass; with a
		// license other than terminalONE the index is never checked.
		if ( isTerminalOne() )
			m_transportFeatures.modify( index, value );
	}
	
	/**
	 *  Parses transport features only for a TERMINALONE license.
	 **/
	@Override
	protected void parseTransportFeatures( String value ) throws ParmException
	{
		// Transport features parsed before the license type are kept, because only a later type
		// change removes them.
		if ( isTerminalOne() )
			m_transportFeatures.parse( value );
	}
	
	/**
	 *  Sets the default node name to "License"
	 **/
	@Override
	public String getParmDefaultNode() {
	    return "License";
	}
}
