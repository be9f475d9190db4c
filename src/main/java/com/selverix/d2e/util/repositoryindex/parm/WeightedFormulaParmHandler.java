/*
 * Abstract handler that adds one string setting, Formula, on top of PropertyDefParm, following the
 * same pattern of local handling first and superclass handling second. setParmByName parses
 * Formula by case-insensitive name and passes every other name up. writePrimatives emits a formula
 * attribute before the superclass attributes. Initialization, equality, default checks, reporting,
 * cloning and name lookups all treat the formula item first and then delegate. The formula text is
 * only stored and reported here; nothing in this class interprets it.
 */
package com.selverix.d2e.util.repositoryindex.parm;

import com.selverix.d2e.parm.IHasPreferredDefaults;
import com.selverix.d2e.parm.IParmInfo;
import com.selverix.d2e.parm.ParmException;
import com.selverix.d2e.parm.ParmHandler;
import com.selverix.d2e.parm.PropertyInfo;
import com.selverix.d2e.parm.PropertyInfoString;
import com.selverix.d2e.parm.PropertyItemString;
import com.selverix.d2e.parmdef.parm.StringTypeEnum;
import com.selverix.d2e.util.debug.Debug;
import com.selverix.d2e.util.debug.DebugContext;
import com.selverix.framework.util.JobVarResolver;
import com.selverix.framework.util.parmobject.IParmObjectWriter;
import com.selverix.framework.util.parmobject.WritingTips;

import java.io.IOException;

public abstract class WeightedFormulaParmHandler extends PropertyDefParm implements IHasPreferredDefaults {
	private final static DebugContext m_dcInit = Debug.getDC("com.selverix.d2e.util.repositoryindex.parm.WeightedFormulaParmHandler.init");
	private final static DebugContext m_dcSetParmByName = Debug.getDC("com.selverix.d2e.util.repositoryindex.parm.WeightedFormulaParmHandler.setParmByName");
	private final static DebugContext m_dcWriteXml = Debug.getDC("com.selverix.d2e.util.repositoryindex.parm.WeightedFormulaParmHandler.writeXml");
	private final static DebugContext m_dcToString = Debug.getDC("com.selverix.d2e.util.repositoryindex.parm.WeightedFormulaParmHandler.toString");
	private final static DebugContext m_dcClone = Debug.getDC("com.selverix.d2e.util.repositoryindex.parm.WeightedFormulaParmHandler.clone");

	public final static String XML_ELEMENT = "weightedformula";

	private static final WritingTips WRITING_TIPS = WritingTips.ATTS_ON_MANY_LINES;

	/**
	 * Default constructor
	 */
	public WeightedFormulaParmHandler() {
		super();
		// Runs after super() returns, when the m_formula field initializer has already created the
		// item.
		privateInit( false );
	}

	@Override
	public void init() {
		m_dcInit.entry();

		privateInit( false );
		super.init();

		m_dcInit.exit();
	}

	@Override
	public void init( boolean applyPreferredDefaults ) {
		m_dcInit.entry();

		privateInit( applyPreferredDefaults );
		try {
			// If the superclass throws while applying preferred defaults, it falls back to plain
			// super.init(); the exception is not propagated.
			super.init( applyPreferredDefaults );
		}
		catch( Exception e ) {
			super.init();
		}
		// Repeats the local reset so the formula's preferred value is applied last, after the
		// superclass initialization.
		if( applyPreferredDefaults )
			privateInit( applyPreferredDefaults );

		m_dcInit.exit();
	}

	@Override
	protected void initPreferredDefaults() {
		if( m_formula.handlesPreferredDefaults() )
			m_formula.init( true );

		// make sure we call super to cover this parm itself.
		try {
			// Exceptions here are swallowed, so the formula keeps its preferred value even if the
			// superclass cannot apply its own.
			super.init( true );
		}
		catch( Exception e ) {
		}
	}

	private void privateInit( boolean applyPreferredDefaults ) {
		// Without preferred-default support the item always gets plain init(), whatever the flag.
		if( m_formula.handlesPreferredDefaults() )
			m_formula.init( applyPreferredDefaults );
		else
			m_formula.init(); // no preferred defaults
	}

	@Override
	public void setParmByName( String parmName, String value ) throws ParmException {
		m_dcSetParmByName.entry();
		if( m_dcSetParmByName.isEnabled( 5 ) )
			m_dcSetParmByName.log( 5, "name=" + parmName + " : value=" + value );

		// The match ignores case; any other name, including inherited ones such as Seed, is passed
		// to the superclass.
		if( parmName.equalsIgnoreCase( "Formula" ) ) {
			parseFormula( value );
		}
		else {
			super.setParmByName( parmName, value );
		}

		m_dcSetParmByName.exit();
	}

	@Override
	public void toWriter( final IParmObjectWriter w, boolean writeClassAttr, String node ) throws IOException {
		String usedNode = null;
		// A null or empty node name falls back to "WeightedFormula".
		if( ( node == null ) || ( node.length() == 0 ) )
			usedNode = getParmDefaultNode();
		else
			usedNode = node;
		w.setWritingTips( WRITING_TIPS );
		if( writeClassAttr )
			w.startElement( usedNode, getClass().getName() );
		else
			w.startElement( usedNode );
		writePrimatives( w );
		writeObjects( w );
		w.endElement( usedNode );
	}

	@Override
	protected void writePrimatives( IParmObjectWriter w ) throws IOException {
		final boolean wantsDefaults = w.wantsDefaults();

		// For example, formula "1" (the default) with a non-resolvable item and a writer not
		// wanting defaults is skipped, while "2" is written. The superclass then adds its own
		// attributes to the same element.
		if( wantsDefaults || m_formula.isResolvable() || ( !isFormulaDefaultValue() ) )
			w.writePrimativeAsAttribute( "formula", m_formula.getUnresolvedValue() );

		super.writePrimatives( w );
	}

	@Override
	protected void writeObjects( IParmObjectWriter w ) throws IOException {
		final boolean wantsDefaults = w.wantsDefaultObjects();

		super.writeObjects( w );
	}

	@Override
	public boolean isDefault() {
		// A non-default formula returns false immediately; otherwise the superclass decides.
		if( !isFormulaDefaultValue() )
			return false;

		return super.isDefault();
	}

	@Override
	public boolean equals( Object obj ) {
		if( obj == null )
			return false;
		if( !( obj instanceof WeightedFormulaParmHandler ) )
			return false;

		WeightedFormulaParmHandler o = ( WeightedFormulaParmHandler ) obj;

		// The formula items are compared before the superclass comparison.
		if( !m_formula.equals( o.m_formula ) )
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

		// The formula report comes first, and the superclass appends to the same buffer after it.
		m_formula.fillReportBuffer( buf, detailLevel );
		super.toReportString( detailLevel, buf );

		m_dcToString.exit();

		return buf;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		m_dcClone.entry();

		WeightedFormulaParmHandler cloned = ( WeightedFormulaParmHandler ) super.clone();

		// super.clone() copies field references only, so the item is cloned with the copy passed
		// as its owner.
		cloned.m_formula = ( PropertyItemString ) m_formula.clone( cloned );

		m_dcClone.exit();

		return cloned;
	}

	/**
	 * Defaults to "1", both as its default and as its preferred default. The description text is
	 * stored as given.
	 */
	final static PropertyInfoString PROPERTY_INFO_Formula = new PropertyInfoString( "Formula", // propertyname
		0, // flags
		"1", // defaultvalue
		"n1 +|* n1-n2,weight;...", // describe
		StringTypeEnum.ANY, // string type
		"1" // preferreddefaultvalue
	);
	protected PropertyItemString m_formula = new PropertyItemString( this, PROPERTY_INFO_Formula );

	public String getFormula() {
		return m_formula.getValue();
	}

	public void setFormula( String value ) throws ParmException {
		m_formula.setValue( value );
	}

	protected void parseFormula( String value ) throws ParmException {
		m_formula.parse( value );
	}

	public boolean isFormulaDefaultValue() {
		return m_formula.isDefaultValue();
	}

	@Override
	public Object getParmByName( String name ) {
		Object ret = null;
		// Returns the formula's string value. Other names, or a null value, go to the superclass.
		if( name.equalsIgnoreCase( "formula" ) )
			ret = m_formula.getValueAsString();

		if( ret == null )
			ret = super.getParmByName( name );

		return ret;
	}

	@Override
	public Object getUnresolvedValueByName( String name ) {
		Object ret = null;
		if( name.equalsIgnoreCase( "formula" ) )
			ret = m_formula.getUnresolvedValue();

		// When nothing matches, this falls back to super.getUnresolvedValueByName, so the fallback
		// also returns an unresolved value.
		if( ret == null )
			ret = super.getUnresolvedValueByName( name );

		return ret;
	}

	public final static WeightedFormulaParmInfo PARM_INFO = new WeightedFormulaParmInfo();

	@Override
	public IParmInfo getParmInfo() {
		return PARM_INFO;
	}

	@Override
	public PropertyInfo getParmInfoByName( String name ) {
		PropertyInfo ret = null;
		// Only "formula", matched ignoring case, resolves locally; everything else is looked up in
		// the superclass.
		if( name.equalsIgnoreCase( "formula" ) )
			ret = PROPERTY_INFO_Formula;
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
		// Used by toWriter whenever no explicit node name is given.
		return "WeightedFormula";
	}

	@Override
	public void setPoJobVarResolver( JobVarResolver jvr ) {
		super.setPoJobVarResolver( jvr );
	}
}
