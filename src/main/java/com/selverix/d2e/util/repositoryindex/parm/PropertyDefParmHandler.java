/*
 * Abstract parameter handler for a property definition with three settings: a string Name, an int
 * Seed and a boolean Resetable. Each setting lives in a property item owned by this handler. Text
 * settings arrive through setParmByName and are routed by case-insensitive name to the matching
 * item's parse; any other name goes to the superclass. toWriter emits one element whose attributes
 * come from writePrimatives and whose children come from writeObjects. Equality, default checks,
 * reporting, cloning and lookups by name all handle the three local items first and then defer to
 * ParmHandler.
 */
package com.selverix.d2e.util.repositoryindex.parm;

import com.selverix.d2e.parm.IHasPreferredDefaults;
import com.selverix.d2e.parm.IParmInfo;
import com.selverix.d2e.parm.ParmException;
import com.selverix.d2e.parm.ParmHandler;
import com.selverix.d2e.parm.PropertyInfo;
import com.selverix.d2e.parm.PropertyInfoBoolean;
import com.selverix.d2e.parm.PropertyInfoInt;
import com.selverix.d2e.parm.PropertyInfoString;
import com.selverix.d2e.parm.PropertyItemBoolean;
import com.selverix.d2e.parm.PropertyItemInt;
import com.selverix.d2e.parm.PropertyItemString;
import com.selverix.d2e.parmdef.parm.StringTypeEnum;
import com.selverix.d2e.util.debug.Debug;
import com.selverix.d2e.util.debug.DebugContext;
import com.selverix.framework.util.JobVarResolver;
import com.selverix.framework.util.parmobject.IParmObjectWriter;
import com.selverix.framework.util.parmobject.WritingTips;

import java.io.IOException;

public abstract class PropertyDefParmHandler extends ParmHandler implements IHasPreferredDefaults {
	/**
	 * One debug context per traced operation; each traced method brackets its work with entry()
	 * and exit().
	 */
	private final static DebugContext m_dcInit = Debug.getDC("com.selverix.d2e.util.repositoryindex.parm.PropertyDefParmHandler.init");
	private final static DebugContext m_dcSetParmByName = Debug.getDC("com.selverix.d2e.util.repositoryindex.parm.PropertyDefParmHandler.setParmByName");
	private final static DebugContext m_dcWriteXml = Debug.getDC("com.selverix.d2e.util.repositoryindex.parm.PropertyDefParmHandler.writeXml");
	private final static DebugContext m_dcToString = Debug.getDC("com.selverix.d2e.util.repositoryindex.parm.PropertyDefParmHandler.toString");
	private final static DebugContext m_dcClone = Debug.getDC("com.selverix.d2e.util.repositoryindex.parm.PropertyDefParmHandler.clone");

	public final static String XML_ELEMENT = "propertydef";

	/**
	 * Applied to the writer at the start of toWriter, before any element is started.
	 */
	private static final WritingTips WRITING_TIPS = WritingTips.ATTS_ON_MANY_LINES;

	/**
	 * Default constructor
	 */
	public PropertyDefParmHandler() {
		super();
		// Runs after super() returns, by which point the field initializers below have created the
		// three items that privateInit resets.
		privateInit( false );
	}

	@Override
	public void init() {
		m_dcInit.entry();

		// Local items are reset to their plain defaults before the superclass initializes its own
		// state.
		privateInit( false );
		super.init();

		m_dcInit.exit();
	}

	@Override
	public void init( boolean applyPreferredDefaults ) {
		m_dcInit.entry();

		privateInit( applyPreferredDefaults );
		// If the superclass cannot apply preferred defaults and throws, it falls back to plain
		// super.init(); this method then carries on instead of propagating the exception.
		try {
			super.init( applyPreferredDefaults );
		}
		catch( Exception e ) {
			super.init();
		}
		// Repeats the local reset so that the preferred values are applied last, after whatever
		// the superclass initialization did.
		if( applyPreferredDefaults )
			privateInit( applyPreferredDefaults );

		m_dcInit.exit();
	}

	/**
	 * Only items that report handlesPreferredDefaults are touched. Any exception from
	 * super.init(true) is swallowed, so a superclass failure still leaves the local items holding
	 * their preferred values.
	 */
	@Override
	protected void initPreferredDefaults() {
		if( m_name.handlesPreferredDefaults() )
			m_name.init( true );
		if( m_seed.handlesPreferredDefaults() )
			m_seed.init( true );
		if( m_resetable.handlesPreferredDefaults() )
			m_resetable.init( true );

		// make sure we call super to cover this parm itself.
		try {
			super.init( true );
		}
		catch( Exception e ) {
		}
	}

	/**
	 * Items that support preferred defaults get init(flag); the others always get plain init().
	 * With flag false, every item therefore ends at its ordinary default.
	 */
	private void privateInit( boolean applyPreferredDefaults ) {
		if( m_name.handlesPreferredDefaults() )
			m_name.init( applyPreferredDefaults );
		else
			m_name.init(); // no preferred defaults
		if( m_seed.handlesPreferredDefaults() )
			m_seed.init( applyPreferredDefaults );
		else
			m_seed.init(); // no preferred defaults
		if( m_resetable.handlesPreferredDefaults() )
			m_resetable.init( applyPreferredDefaults );
		else
			m_resetable.init(); // no preferred defaults
	}

	@Override
	public void setParmByName( String parmName, String value ) throws ParmException {
		m_dcSetParmByName.entry();
		if( m_dcSetParmByName.isEnabled( 5 ) )
			m_dcSetParmByName.log( 5, "name=" + parmName + " : value=" + value );

		// The match ignores case, so "SEED" with "42" reaches parseSeed and stores 42. Names not
		// matched here are handed to the superclass, which decides how to handle them.
		if( parmName.equalsIgnoreCase( "Name" ) ) {
			parseName( value );
		}
		else if( parmName.equalsIgnoreCase( "Seed" ) ) {
			parseSeed( value );
		}
		else if( parmName.equalsIgnoreCase( "Resetable" ) ) {
			parseResetable( value );
		}
		else {
			super.setParmByName( parmName, value );
		}

		m_dcSetParmByName.exit();
	}

	@Override
	public void toWriter( final IParmObjectWriter w, boolean writeClassAttr, String node ) throws IOException {
		String usedNode = null;
		// A null or empty node name falls back to getParmDefaultNode(), which gives "PropertyDef".
		if( ( node == null ) || ( node.length() == 0 ) )
			usedNode = getParmDefaultNode();
		else
			usedNode = node;
		w.setWritingTips( WRITING_TIPS );
		if( writeClassAttr )
			w.startElement( usedNode, getClass().getName() );
		else
			w.startElement( usedNode );
		// Attributes are written before child objects because XML attributes belong to the start
		// tag, which must be complete before any child element begins.
		writePrimatives( w );
		writeObjects( w );
		w.endElement( usedNode );
	}

	@Override
	protected void writePrimatives( IParmObjectWriter w ) throws IOException {
		final boolean wantsDefaults = w.wantsDefaults();

		// An attribute is written when the writer wants defaults, when the item is resolvable, or
		// when the value differs from its default. For example, seed 1 (the default) with a
		// non-resolvable item and wantsDefaults false is skipped, while seed 7 is written as
		// seed="7". The unresolved form of the value is what gets written.
		if( wantsDefaults || m_name.isResolvable() || ( !isNameDefaultValue() ) )
			w.writePrimativeAsAttribute( "name", m_name.getUnresolvedValue() );
		if( wantsDefaults || m_seed.isResolvable() || ( !isSeedDefaultValue() ) )
			w.writePrimativeAsAttribute( "seed", m_seed.getUnresolvedValue() );
		if( wantsDefaults || m_resetable.isResolvable() || ( !isResetableDefaultValue() ) )
			w.writePrimativeAsAttribute( "resetable", m_resetable.getUnresolvedValue() );

		super.writePrimatives( w );
	}

	/**
	 * There are no local child objects, so all object output comes from the superclass.
	 */
	@Override
	protected void writeObjects( IParmObjectWriter w ) throws IOException {
		final boolean wantsDefaults = w.wantsDefaultObjects();

		super.writeObjects( w );
	}

	@Override
	public boolean isDefault() {
		// Returns true only when all three local values are at their defaults and the superclass
		// also reports its state as default.
		if( !isNameDefaultValue() )
			return false;
		if( !isSeedDefaultValue() )
			return false;
		if( !isResetableDefaultValue() )
			return false;

		return super.isDefault();
	}

	@Override
	public boolean equals( Object obj ) {
		if( obj == null )
			return false;
		if( !( obj instanceof PropertyDefParmHandler ) )
			return false;

		PropertyDefParmHandler o = ( PropertyDefParmHandler ) obj;

		// Items are compared pairwise before the superclass comparison; the first mismatch returns
		// false.
		if( !m_name.equals( o.m_name ) )
			return false;
		if( !m_seed.equals( o.m_seed ) )
			return false;
		if( !m_resetable.equals( o.m_resetable ) )
			return false;

		return super.equals( obj );
	}

	@Override
	public String toReportString( int detailLevel ) {
		return toReportString( detailLevel, new StringBuffer() ).toString();
	}

	@Override
	public StringBuffer toReportString( int detailLevel, StringBuffer buf ) {
		m_dcToString.entry();

		m_name.fillReportBuffer( buf, detailLevel );
		buf.append( LINE_SEPARATOR );
		m_seed.fillReportBuffer( buf, detailLevel );
		buf.append( LINE_SEPARATOR );
		m_resetable.fillReportBuffer( buf, detailLevel );
		super.toReportString( detailLevel, buf );

		m_dcToString.exit();

		return buf;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		m_dcClone.entry();

		// super.clone() copies field references only. Each item is therefore cloned with the copy
		// passed as its owner, so the copy does not share items with the original.
		PropertyDefParmHandler cloned = ( PropertyDefParmHandler ) super.clone();

		cloned.m_name = ( PropertyItemString ) m_name.clone( cloned );
		cloned.m_seed = ( PropertyItemInt ) m_seed.clone( cloned );
		cloned.m_resetable = ( PropertyItemBoolean ) m_resetable.clone( cloned );

		m_dcClone.exit();

		return cloned;
	}

	/**
	 * Name defaults to an empty string, both as its default and as its preferred default, and
	 * accepts any string type.
	 */
	final static PropertyInfoString PROPERTY_INFO_Name = new PropertyInfoString( "Name", // propertyname
		0, // flags
		"", // defaultvalue
		"Using file index values as variables, build out the naming scheme for the files.", // describe
		StringTypeEnum.ANY, // string type
		"" // preferreddefaultvalue
	);
	protected PropertyItemString m_name = new PropertyItemString( this, PROPERTY_INFO_Name );

	public String getName() {
		return m_name.getValue();
	}

	public void setName( String value ) throws ParmException {
		m_name.setValue( value );
	}

	protected void parseName( String value ) throws ParmException {
		m_name.parse( value );
	}

	public boolean isNameDefaultValue() {
		return m_name.isDefaultValue();
	}

	/**
	 * The default is given both as text "1" and as the int 1, and likewise for the preferred
	 * default. The bounds span the whole int range, so any int value is within range.
	 */
	final static PropertyInfoInt PROPERTY_INFO_Seed = new PropertyInfoInt( "Seed", // propertyname
		0, // flags
		"1", // defaultvalue
		"Random number seed.", // describe
		1, // defaultvalue
		Integer.MIN_VALUE, // minvalue
		Integer.MAX_VALUE, // maxvalue
		"1", // preferredDefaultValue
		1 // preferredDefaultValue
	);
	protected PropertyItemInt m_seed = new PropertyItemInt( this, PROPERTY_INFO_Seed );

	public int getSeed() {
		return m_seed.getValue();
	}

	public void setSeed( int value ) throws ParmException {
		m_seed.setValue( value );
	}

	protected void parseSeed( String value ) throws ParmException {
		m_seed.parse( value );
	}

	public boolean isSeedDefaultValue() {
		return m_seed.isDefaultValue();
	}

	/**
	 * Resetable defaults to true, given both as text and as a boolean, for the default and for the
	 * preferred default.
	 */
	final static PropertyInfoBoolean PROPERTY_INFO_Resetable = new PropertyInfoBoolean( "Resetable", // propertyname
		0, // flags
		"true", // defaultvalue
		"Does this property get 'reset' (start the random seed again) for each section of files.", // describe
		true, // defaultvalue
		"true", // preferredDefaultValue
		true // preferredDefaultValue
	);
	protected PropertyItemBoolean m_resetable = new PropertyItemBoolean( this, PROPERTY_INFO_Resetable );

	public boolean getResetable() {
		return m_resetable.getValue();
	}

	public void setResetable( boolean value ) throws ParmException {
		m_resetable.setValue( value );
	}

	protected void parseResetable( String value ) throws ParmException {
		m_resetable.parse( value );
	}

	public boolean isResetableDefaultValue() {
		return m_resetable.isDefaultValue();
	}

	@Override
	public Object getParmByName( String name ) {
		Object ret = null;
		// Returns the value as a string. The superclass is consulted when no local name matches,
		// and also when the matched item's string value is null.
		if( name.equalsIgnoreCase( "name" ) )
			ret = m_name.getValueAsString();
		else if( name.equalsIgnoreCase( "seed" ) )
			ret = m_seed.getValueAsString();
		else if( name.equalsIgnoreCase( "resetable" ) )
			ret = m_resetable.getValueAsString();

		if( ret == null )
			ret = super.getParmByName( name );

		return ret;
	}

	@Override
	public Object getUnresolvedValueByName( String name ) {
		// Returns the unresolved text for the three local names; any other name yields null.
		String ret = null;
		if( name.equalsIgnoreCase( "name" ) )
			ret = m_name.getUnresolvedValue();
		else if( name.equalsIgnoreCase( "seed" ) )
			ret = m_seed.getUnresolvedValue();
		else if( name.equalsIgnoreCase( "resetable" ) )
			ret = m_resetable.getUnresolvedValue();

		return ret;
	}

	/**
	 * A single shared metadata instance, returned by getParmInfo for every handler.
	 */
	public final static PropertyDefParmInfo PARM_INFO = new PropertyDefParmInfo();

	@Override
	public IParmInfo getParmInfo() {
		return PARM_INFO;
	}

	@Override
	public PropertyInfo getParmInfoByName( String name ) {
		PropertyInfo ret = null;
		// Maps a name, ignoring case, to its static descriptor; unmatched names are looked up in
		// the superclass.
		if( name.equalsIgnoreCase( "name" ) )
			ret = PROPERTY_INFO_Name;
		else if( name.equalsIgnoreCase( "seed" ) )
			ret = PROPERTY_INFO_Seed;
		else if( name.equalsIgnoreCase( "resetable" ) )
			ret = PROPERTY_INFO_Resetable;
		if( ret == null )
			ret = super.getParmInfoByName( name );
		return ret;
	}

	@Override
	public boolean isStandardStyle() {
		return false;
	}

	@Override
	public ParmHandler getParmObjectByName( String name ) {
		// There are no local child objects, so every lookup goes to the superclass.
		ParmHandler ret = null;

		if( ret == null )
			ret = super.getParmObjectByName( name );

		return ret;
	}

	@Override
	public void applyParmObjectByName( String parmName, ParmHandler parmObj ) throws ParmException {
		super.applyParmObjectByName( parmName, parmObj );
	}

	@Override
	public String getParmDefaultNode() {
		return "PropertyDef";
	}

	@Override
	public void setPoJobVarResolver( JobVarResolver jvr ) {
		super.setPoJobVarResolver( jvr );
	}
}
