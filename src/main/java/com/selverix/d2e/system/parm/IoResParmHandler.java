package com.selverix.d2e.system.parm;

import com.selverix.d2e.parm.IHasPreferredDefaults;
import com.selverix.d2e.parm.IParmInfo;
import com.selverix.d2e.parm.ParmException;
import com.selverix.d2e.parm.ParmHandler;
import com.selverix.d2e.parm.PropertyInfo;
import com.selverix.d2e.util.debug.Debug;
import com.selverix.d2e.util.debug.DebugContext;
import com.selverix.framework.util.JobVarResolver;
import com.selverix.framework.util.parmobject.IParmObjectWriter;
import com.selverix.framework.util.parmobject.WritingTips;

import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

/**
 * Parm handler holding a list of input collections and one output collection.
 */
public abstract class IoResParmHandler
    extends ParmHandler
    implements IHasPreferredDefaults
{
    private final static          DebugContext m_dcInit                  = Debug.getDC( "com.selverix.d2e.system.parm.IoResParmHandler.init" ); //NOI18N
    private final static          DebugContext m_dcSetParmByName         = Debug.getDC( "com.selverix.d2e.system.parm.IoResParmHandler.setParmByName" ); //NOI18N
    private final static          DebugContext m_dcWriteXml              = Debug.getDC( "com.selverix.d2e.system.parm.IoResParmHandler.writeXml" ); //NOI18N
    private final static          DebugContext m_dcToString              = Debug.getDC( "com.selverix.d2e.system.parm.IoResParmHandler.toString" ); //NOI18N
    private final static          DebugContext m_dcClone                 = Debug.getDC( "com.selverix.d2e.system.parm.IoResParmHandler.clone" ); //NOI18N
    private final static          DebugContext m_dcGetInputCollectionCount = Debug.getDC( "com.selverix.d2e.system.parm.IoResParmHandler.getInputCollectionCount" ); //NOI18N
    private final static          DebugContext m_dcGetInputCollection    = Debug.getDC( "com.selverix.d2e.system.parm.IoResParmHandler.getInputCollection" ); //NOI18N
    private final static          DebugContext m_dcAddInputCollection    = Debug.getDC( "com.selverix.d2e.system.parm.IoResParmHandler.addInputCollection" ); //NOI18N
    private final static          DebugContext m_dcRemoveInputCollection = Debug.getDC( "com.selverix.d2e.system.parm.IoResParmHandler.removeInputCollection" ); //NOI18N
    private final static          DebugContext m_dcRemoveAllInputCollection = Debug.getDC( "com.selverix.d2e.system.parm.IoResParmHandler.removeAllInputCollection" ); //NOI18N
    private final static          DebugContext m_dcGetOutputCollection   = Debug.getDC( "com.selverix.d2e.system.parm.IoResParmHandler.getOutputCollection" ); //NOI18N
    private final static          DebugContext m_dcSetOutputCollection   = Debug.getDC( "com.selverix.d2e.system.parm.IoResParmHandler.setOutputCollection" ); //NOI18N

    /**
     * How this object wants to be written. Set on the writer before this
     * object and after each written child object.
     */
    private final static WritingTips         WRITING_TIPS      = WritingTips.ATTS_ON_MANY_LINES;


    /**
     * Constructor
     *
     */
    public IoResParmHandler()
    {
        // Runs while the subclass is still being built, so a subclass override of anything called
        // from here would see uninitialised subclass fields; privateInit is private for that
        // reason.
        privateInit( false );
    } // end of IoResParmHandler()


    /**
     * Sets the object to a known valid state.
     */
    public void init()
    {
        // DC Start
        final DebugContext dc = m_dcInit;
        dc.entry();

        // initialize fields
        privateInit( false );

        // initialize super class
        super.init();

        // DC Exit
        dc.exit();
    } // end of init()


    /**
     * Sets the object to a known valid state. Optionally use preferred
     * defaults.
     *
     * @param    pPreferredDefaults  Set to <code>true</code> to use
     *   object's preferred defaults.
     */
    public void init( boolean pPreferredDefaults )
    {
        // DC Start
        final DebugContext dc = m_dcInit;
        dc.entry();

        // initialize fields
        privateInit( pPreferredDefaults );

        // initialize super class
        try
            {
            // The super class may reject preferred defaults with any exception; the fallback still
            // leaves it in its standard initial state rather than half-initialised.
            super.init( pPreferredDefaults );
            }
        catch( Exception ex )
            {
            // If any exceptions catch them and use standard init.
            super.init();
            }

        // privateInit has already cleared the input list, so on this path initPreferredDefaults
        // only reaches the output collection and the super class.
        if( pPreferredDefaults )
            {
            initPreferredDefaults();
            }
        // DC Exit
        dc.exit();
    } // end of init( pPreferredDefaults )


    /**
     * Initialize the preferred default parms of the child collections
     * that handle preferred defaults, then of the super class.
     */
    protected void initPreferredDefaults()
    {
        // inputCollection
        if( getInputCollectionCount() != 0 )
            {
            // The count is read on every pass, so a child init that changed the list size would be
            // seen; indexes run from 0 to count minus 1.
            for( int ndx = 0; ndx < getInputCollectionCount(); ndx++ )
                {
                // Only children that declare preferred-default support get init(true); the others
                // keep whatever state they already have.
                if( getInputCollection( ndx ).handlesPreferredDefaults() )
                    {
                    getInputCollection( ndx ).init( true );
                    } // end if
                } // end for
            } // end if

        // outputCollection
        if( m_outputCollection != null )
            {
            if( getOutputCollection().handlesPreferredDefaults() )
                {
                getOutputCollection().init( true );
                } // end if
            } // end if

        // Any failure of the super class to take preferred defaults is swallowed, so this method
        // never throws even if the super class cannot honour them.
        try
            {
            super.init( true );
            } // end try
        catch( Exception ex )
            {
            // ignored
            } // end catch
    } // end of initPreferredDefaults


    /**
     * private initialization
     *
     * @param    pPreferredDefaults  Set to <code>true</code> to use
     *   object's preferred defaults.
     */
    private void privateInit( boolean pPreferredDefaults )
    {
        // inputCollection
        m_inputCollectionVector.clear();

        // outputCollection
        if( m_outputCollection != null )
            {
            // The output collection object is reset in place and not replaced, so references
            // handed out by getOutputCollection or getParmObjectByName stay valid after init.
            if( m_outputCollection.handlesPreferredDefaults() )
                {
                m_outputCollection.init( pPreferredDefaults );
                } // end if
            else
                {
                m_outputCollection.init();
                } // end else
            } // end if

    } // end of privateInit()


    /**
     * Set a parameter by the name of the parameter, and a string value
     * that has not been resolved yet.
     *
     * @param pName Name of the parameter to set
     * @param pValue The string value of the parameter.
     * @throws ParmException When value of property could not be set.
     */
    public void setParmByName( String pName, String pValue )
        throws ParmException
    {
        final DebugContext dc = m_dcSetParmByName;
        dc.entry();
        // Building the log string costs a concatenation, so it is done only when level 5 is
        // enabled.
        if( dc.isEnabled( 5 ) )
            {
            dc.log( 5, "name=" + pName + " : value=" + pValue ); //NOI18N
            } // end if
        super.setParmByName( pName, pValue );
        dc.exit();
    } // end of setParmByName( pName, pValue )


    /**
     * Save this object to an IParmObejctWriter
     *
     * @param pWriter The IParmObejctWriter to write the object to.
     * @param pUseNodeType Set to true if the parm handler's full class
     *    name is to be written in an attribute. Otherwise false. If not
     *    used the parm type will be determined by the node name only. The
     *    type is used when reconstructing the data object on the
     *    receiving end.
     * @param pNodeName The node name to be used by the ParmObjectWriter
     *    to write out this object. If empty, getParmDefaultNode() will be
     *    used.
     * @throws IOException When an IO error occurs while writing.
     */
    public void toWriter( IParmObjectWriter pWriter, boolean pUseNodeType, String pNodeName )
        throws IOException
    {
        // name of the node of this parm object
        String nodeName = null;

        // Get node name to be used when writing to XML.
        if( pNodeName != null && pNodeName.length() != 0 )
            {
            // An empty name counts as absent: both null and "" fall back to getParmDefaultNode(),
            // which gives "IoRes" here.
            nodeName = pNodeName;
            } // end if
        else
            {
            nodeName = getParmDefaultNode();
            } // end else

        // Tips must be set before startElement so the opening tag of this node is laid out with
        // attributes on many lines.
        pWriter.setWritingTips( WRITING_TIPS );
        if( pUseNodeType )
            {
            // Write type attribute.
            pWriter.startElement( nodeName, this.getClass().getName() );
            } // end if
        else
            {
            // Don't use type attribute.
            pWriter.startElement( nodeName );
            } // end else

        // Write out the simple properties.
        writePrimatives( pWriter );

        // Write out the object properties.
        writeObjects( pWriter );

        // Close the node.
        pWriter.endElement( nodeName );
    } // end of toWriter( pWritert, pUseNodeType, nodeName )


    /**
     * Writes the simple properties. Call super class method last
     * to fallback to the next parm handler.
     *
     * @param pWriter The IParmObjectWriter to write out the XML to
     * @throws IOException when output fails
     */
    protected void writePrimatives( IParmObjectWriter pWriter )
        throws IOException
    {
        // The result is not used here; the super class decides what to write.
        pWriter.wantsDefaults();
        super.writePrimatives( pWriter );
    } // end of writePrimatives( pWriter )


    /**
     * Writes the input collections and, unless it is default and the
     * writer does not want default objects, the output collection. Call
     * super class method last to fallback to the next parm handler.
     *
     * @param pWriter The IParmObjectWriter to write out the XML to
     * @throws IOException when output fails
     */
    protected void writeObjects( IParmObjectWriter pWriter )
        throws IOException
    {
        // Read once up front; the same answer governs whether a default output collection is
        // skipped.
        final boolean saveDefaults = pWriter.wantsDefaultObjects();

        Iterator iter = null;
        iter = m_inputCollectionVector.iterator();

        // The array is announced with the element count, so the number of writeObject calls
        // between beginArray and endArray must match it; input collections are always written,
        // default or not.
        pWriter.beginArray( getInputCollectionCount() );

        // Write out each inputCollection parm.
        while( iter.hasNext() )
            {
            writeObject( pWriter, (InputCollectionParm) iter.next(), false, "inputCollection" ); //NOI18N
            // Writing a child can leave the writer with that child's tips, so this object's tips
            // are restored after each one.
            pWriter.setWritingTips( WRITING_TIPS );
            }
        pWriter.endArray();

        // outputCollection ( save only if defaults wanted or !isDefault )
        if( m_outputCollection != null )
            {
            // A default output collection is left out unless the writer asks for default objects;
            // reading it back then yields a fresh default one.
            if( saveDefaults || ( ! ( getOutputCollection().isDefault() ) ) )
                {
                writeObject( pWriter, getOutputCollection(), false, "outputCollection" ); //NOI18N
                pWriter.setWritingTips( WRITING_TIPS );
                } // end if
            } // end if

        // The super class writes its objects last, after this node's own children and before
        // endElement in toWriter.
        super.writeObjects( pWriter );
    } // end of writeObjects( pWriter )


    /**
     * Return true if ALL the parms are equal to their default value.
     *
     * @return True if this object is default.
     */
    public boolean isDefault()
    {
        /*
         * inputCollection
         */
        // If the count is greater than 0 it cannot be default.
        if( getInputCollectionCount() > 0 )
            {
            // Any input collection at all, even one whose own values are default, makes this
            // object non-default.
            return false;
            } // end if

        /*
         * outputCollection
         */
        // If not null and not default it cannot be default.
        if( m_outputCollection != null )
            {
            // A null output collection counts as default here.
            if( !getOutputCollection().isDefault() )
                {
                return false;
                } // end if
            } // end if

        return super.isDefault();
    } // end of isDefault()


    /**
     * Returns true if this ParmHandler is functionally equal to the one
     * supplied.
     *
     * @param pObj The object to be compared.
     * @return True if this object is equal to the one supplied.
     */
    public boolean equals( Object pObj )
    {
        // Cast the objects.
        if( pObj == null )
            {
            return false;
            } // end if

        if( !( pObj instanceof IoResParmHandler ) )
            {
            return false;
            } // end if

        // Vector.equals compares elements pairwise in order, so the same input collections in a
        // different order are unequal.
        IoResParmHandler ioResHandler = (IoResParmHandler) pObj;

        // Check whether input collection parm is not same
        if( !( m_inputCollectionVector.equals( ioResHandler.m_inputCollectionVector ) ) )
            {
            return false;
            } // end if

        // Check whether output collection parm is not same.
        if( m_outputCollection == null ? ioResHandler.m_outputCollection != null : !( m_outputCollection.equals( ioResHandler.m_outputCollection ) ) )
            {
            return false;
            } // end if

        // Let any parent classes determine there comparison value.
        return super.equals( pObj );
    } // end of equals( pObj )


    public String toReportString( int indent )
    {
        // Convenience form that starts a fresh buffer and returns its text.
        return ( toReportString( indent, new StringBuffer() ).toString() );
    } // end of toReportString( indent )


    public StringBuffer toReportString( int indent, StringBuffer buf )
    {
        final DebugContext dc = m_dcToString;
        dc.entry();

        // An empty list still writes one line so the report always shows the input section.
        if( getInputCollectionCount() == 0 )
            {
            fillWithIndentation( buf, indent );
            buf.append( "InputCollection...0 items." ); //NOI18N
            } // end if
        else
            {

            for( int idx = 0; idx < getInputCollectionCount(); idx++ )
                {
                // A separator goes before every item but the first, so no blank line precedes item
                // 0.
                if( idx != 0 )
                    {
                    buf.append( LINE_SEPARATOR );
                    } // end if

                fillWithIndentation( buf, indent );
                buf.append( "InputCollection[" ); //NOI18N
                buf.append( idx );
                buf.append( "]..." ); //NOI18N
                buf.append( ParmHandler.LINE_SEPARATOR );
                // Children are indented four more columns than this node, for example indent 2
                // gives children at 6.
                getInputCollection( idx ).toReportString( indent + 4, buf );
                } // end for
            } // end else
        // This separator always ends the input section, whether it had items or not.
        buf.append( ParmHandler.LINE_SEPARATOR );
        fillWithIndentation( buf, indent );

        if( m_outputCollection != null )
            {
            buf.append( "OutputCollection..." ); //NOI18N
            buf.append( ParmHandler.LINE_SEPARATOR );
            getOutputCollection().toReportString( indent + 4, buf );
            } // end if
        else
            {
            buf.append( "OutputCollection = null" ); //NOI18N
            } // end else
        // Super class properties are appended after this class's own lines into the same buffer.
        super.toReportString( indent, buf );
        dc.exit();
        return buf;
    } // end of toReportString( indent, buf )


    public Object clone()
        throws CloneNotSupportedException
    {
        final DebugContext dc = m_dcClone;
        dc.entry();
        // super.clone copies fields by reference, so both complex fields are replaced below to
        // keep the clone from sharing children with this object.
        IoResParmHandler handler = (IoResParmHandler) super.clone();

        // Complex properties need to be deep-copied as well.
        handler.m_inputCollectionVector = new Vector();

        for( int idx = 0; idx < m_inputCollectionVector.size(); idx++ )
            {
            // Each element is cloned on its own, keeping the original order.
            handler.m_inputCollectionVector.addElement( ( (InputCollectionParm) m_inputCollectionVector.elementAt( idx ) ).clone() );
            } // end for

        if( m_outputCollection == null )
            {
            // Null stays null in the clone, so no default output collection is made up here.
            handler.m_outputCollection = null;
            } // end if
        else
            {
            handler.m_outputCollection = (OutputCollectionParm) m_outputCollection.clone();
            } // end else

        dc.exit();
        return handler;
    } // end of clone()


    // ========================================================================
    // Start of List Property.
    // ========================================================================
    /**
     * Property metadata of the input collections.
     */
    final static PropertyInfo PROPERTY_INFO_InputCollection = PropertyInfo.newObject( "InputCollection", 1, "com.selverix.d2e.system.parm.InputCollectionParm", "An list of input IORES files." ); //NOI18N

    /**
     * List of InputCollectionParm objects.
     */
    protected Vector m_inputCollectionVector = new Vector();


    /**
     * Number of input IORES codes
     *
     * @return Number of input IORES codes in the container
     */
    public int getInputCollectionCount()
    {
        final DebugContext dc = m_dcGetInputCollectionCount;
        dc.entry();
        int result;
        // Vector.size never fails, so this is always 0 or more.
        result = m_inputCollectionVector.size();
        dc.exit( result );
        return ( result );
    } // end of getInputCollectionCount()


    /**
     * Return IORES code
     *
     * @return One of IORES code
     */
    public InputCollectionParm getInputCollection( int idx )
    {
        final DebugContext dc = m_dcGetInputCollection;
        dc.entry();
        InputCollectionParm result;
        // Vector.elementAt throws ArrayIndexOutOfBoundsException outside 0 to count minus 1.
        result = (InputCollectionParm) m_inputCollectionVector.elementAt( idx );
        dc.exit( result );
        return ( result );
    } // end of getInputCollection( idx )


    /**
     * Add new input code
     *
     * @param pInputCollectionParm InputCollectionParm set of input IORES files
     */
    public void addInputCollection( InputCollectionParm pInputCollectionParm )
        throws ParmException
    {
        final DebugContext dc = m_dcAddInputCollection;
        dc.entry();
        // A null argument fails here with NullPointerException before anything is added, so the
        // list never holds null from this method.
        pInputCollectionParm.setPoJobVarResolver( getPoJobVarResolver() );
        // Duplicates are allowed; the same object added twice appears twice and is written twice.
        m_inputCollectionVector.addElement( pInputCollectionParm );
        dc.exit();
    } // end of addInputCollection( pInputCollectionParm )


    /**
     * remove one of IORES code from the list
     *
     * @param idx The index of the element to remove.
     */
    public void removeInputCollection( int idx )
    {
        final DebugContext dc = m_dcRemoveInputCollection;
        dc.entry();
        // Later elements shift down by one, so indexes held by callers past idx become stale.
        m_inputCollectionVector.removeElementAt( idx );
        dc.exit();
    } // end of removeInputCollection( idx )


    /**
     * remove all IORES codes from the collection.
     */
    public void removeAllInputCollection()
    {
        final DebugContext dc = m_dcRemoveAllInputCollection;
        dc.entry();
        m_inputCollectionVector.removeAllElements();
        dc.exit();
    } // end of removeAllInputCollection()


    // ========================================================================
    // End of List Property.
    // ========================================================================

    // ========================================================================
    // Start of Object Property.
    // ========================================================================
    /**
     * Property metadata of the output collection.
     */
    final static  PropertyInfo PROPERTY_INFO_OutputCollection = PropertyInfo.newObject( "OutputCollection", 0, "com.selverix.d2e.system.parm.OutputCollectionParm", "The output IORES file." ); //NOI18N

    /**
     * The output collection.
     */
    protected OutputCollectionParm m_outputCollection  = new OutputCollectionParm();


    /**
     * Returns the OutputCollection property.
     *
     * @return OutputCollection
     */
    public OutputCollectionParm getOutputCollection()
    {
        final DebugContext dc = m_dcGetOutputCollection;
        dc.entry();

        OutputCollectionParm returnValue = m_outputCollection;
        dc.exit( returnValue );
        return returnValue;
    } // end of getOutputCollection()


    /**
     * Set the OutputCollection property to the value supplied.
     *
     * @param pOutputCollection The object value to set the
     * OutputCollection property to.
     */
    public void setOutputCollection( OutputCollectionParm pOutputCollection )
    {
        final DebugContext dc = m_dcSetOutputCollection;
        dc.entry();
        m_outputCollection = pOutputCollection;
        // Passing null clears the output collection.
        if( m_outputCollection != null ) m_outputCollection.setPoJobVarResolver( getPoJobVarResolver() );
        dc.exit( pOutputCollection );
    } // end of setOutputCollection( pOutputCollection )

    // ========================================================================
    // End of Object Property.
    // ========================================================================

    /**
     * Returns the value of a property by the property's name or null if
     * value not set.
     *
     * @param pPropName The name of the property to retreive.
     * @return Value of property or null if value not set.
     */
    public Object getParmByName( String pPropName )
    {
        Object returnValue = null;

        // Names match without regard to case, so "InputCollection" and "inputcollection" both hit.
        if( pPropName.equalsIgnoreCase( "inputCollection" ) ) //NOI18N
            {
            // The live list is returned, not a copy, so changes by the caller change this object.
            returnValue = m_inputCollectionVector;
            } // end if
        else if( pPropName.equalsIgnoreCase( "outputCollection" ) ) //NOI18N
            {
            returnValue = m_outputCollection;
            } // end if

        // Property name was not found so let the super class handle the request.
        // NOTE: Don't write DC entry or exit here.
        if( returnValue == null )
            {
            // A null output collection also falls through to the super class lookup.
            returnValue = super.getParmByName( pPropName );
            } // end if

        return returnValue;
    } // end of getParmByName( pPropName )


    /**
     * Returns the unresolved value of a property by the
     * property's name or null if value not set.
     *
     * @param pPropName The name of the property to retreive.
     * @return Value of property or null if value not set.
     */
    public Object getUnresolvedValueByName( String pPropName )
    {
        Object returnValue = null;

        if( pPropName.equalsIgnoreCase( "inputCollection" ) ) //NOI18N
            {
            // Unlike getParmByName, unknown names return null here and never reach the super
            // class.
            return ( m_inputCollectionVector );
            } // end if
        else if( pPropName.equalsIgnoreCase( "outputCollection" ) ) //NOI18N
            {
            return ( m_outputCollection );
            } // end if

        return ( returnValue );
    } // end of getUnresolvedValueByName( pPropName )


    public final static IoResParmInfo PARM_INFO = new IoResParmInfo();


    /**
     * Optimized access to global PropertyInfo
     * for a ParmHandler class.
     */
    public IParmInfo getParmInfo()
    {
        return PARM_INFO;
    } // end of getParmInfo()


    /**
     * Returns PropertyInfo for a parm by name. Unknown names are passed
     * to the super class.
     *
     * @param pPropName The name of the property to retrieve info for.
     * @return metadata about the property
     */
    public PropertyInfo getParmInfoByName( String pPropName )
    {
        PropertyInfo returnValue = null;

        if( pPropName.equalsIgnoreCase( "inputCollection" ) ) //NOI18N
            {
            returnValue = PROPERTY_INFO_InputCollection;
            } // end if
        else if( pPropName.equalsIgnoreCase( "outputCollection" ) ) //NOI18N
            {
            returnValue = PROPERTY_INFO_OutputCollection;
            } // end if

        // Property name was not found so let the super class handle the request.
        if( returnValue == null )
            {
            returnValue = super.getParmInfoByName( pPropName );
            } // end if

        return ( returnValue );
    } // end of getParmInfoByName( pPropName )


    /**
     * Returns true if this ParmHandler uses the standard multi-element style,
     * where child relationship is preserved.
     *
     * @return true if this class uses multi-element style
     */
    public boolean isStandardStyle()
    {
        return( true );
    } // end of isStandardStyle()


    /**
     * Return a reference to an object in the tree. For inputCollection a
     * new InputCollectionParm is returned.
     *
     * @return the object being edited which is a child of this one
     * @param pParmName the name of the property to retrieve from tree
     */
    public ParmHandler getParmObjectByName( String pParmName )
    {
        ParmHandler returnValue = null;
        if( pParmName.equalsIgnoreCase( "inputCollection" ) ) //NOI18N
            {
            // Each call hands out a new element that is not yet in the list; applyParmObjectByName
            // must be called with it for it to be added.
            returnValue = new InputCollectionParm();
            // The resolver is set up front so values filled in before the element is applied can
            // already be resolved.
            returnValue.setPoJobVarResolver( getPoJobVarResolver() );
            } // end if
        else if( pParmName.equalsIgnoreCase( "outputCollection" ) ) //NOI18N
            {
            // The existing output collection is returned, so edits go straight into this object.
            returnValue = m_outputCollection;
            } // end if

        // Property name was not found so let the super class handle the request.
        if( returnValue == null )
            {
            returnValue = super.getParmObjectByName( pParmName );
            } // end if

        return( returnValue );
    } // end of getParmObjectByName( pParmName )


    /**
     * Applies an object to a value specified by name of the object.
     *
     * @param pParmName the name of the property
     * @param pPropValue the ParmHandler object to use
     * @exception ParmException
     */
    public void applyParmObjectByName( String pParmName, ParmHandler pPropValue )
        throws ParmException
    {
        if( pParmName.equalsIgnoreCase( "inputCollection" ) ) //NOI18N
            {
            // The cast throws ClassCastException if the object was not an InputCollectionParm.
            InputCollectionParm pValue = (InputCollectionParm) pPropValue;
            addInputCollection( pValue );
            } // end if
        else if( pParmName.equalsIgnoreCase( "outputCollection" ) ) //NOI18N
            {
            OutputCollectionParm pValue = (OutputCollectionParm) pPropValue;
            setOutputCollection( pValue );
            } // end if
        else
            {
            super.applyParmObjectByName( pParmName, pPropValue );
            }
    } // end of applyParmObjectByName( pParmName, pParmValue )


    /**
     * Return the xml node name to be used when wrapping a parm.
     *
     * @return static node name to be used when wrapping a parm.
     */
    public String getParmDefaultNode()
    {
        // Used by toWriter when no node name is given; it is not the same string as the name in
        // IoResParmInfo.
        return "IoRes"; //NOI18N
    } // end of getParmDefaultNode()


    /**
     * Sets the job var resolver this instance is to use when
     * resolving job variables in user-specified event properties,
     * and passes it on to the input and output collections.
     *
     * @param poJobVarResolver The JobVarResolver object use to resolve
     *    job variables.
     */
    public void setPoJobVarResolver( JobVarResolver poJobVarResolver )
    {
        // The super class gets the resolver first, then each child, so later children always use
        // the same resolver as this object.
        super.setPoJobVarResolver( poJobVarResolver );

        // InputCollection
        for( int ndx = 0; ndx < m_inputCollectionVector.size(); ndx++ )
            {
            // Only children present now receive it; addInputCollection and setOutputCollection
            // pass it on to children added later.
            getInputCollection( ndx ).setPoJobVarResolver( poJobVarResolver );
            } // end for

        // OutputCollection
        if( m_outputCollection != null )
            {
            m_outputCollection.setPoJobVarResolver( poJobVarResolver );
            } // end if
    } // end of setPoJobVarResolver( poJobVarResolver )
} // end of Class IoResParmHandler
