/*
 * Holds an enumeration element: one string attribute, ref, kept in a property item, and an ordered
 * list of ItemParm children kept in a Vector. During parsing, setParmByName takes ref, and
 * getParmObjectByName hands out a fresh ItemParm for each nested item, which applyParmObjectByName
 * then appends through addItem. toWriter writes ref as an attribute and the items as an array of
 * child elements in list order. The job variable resolver is given to each item when it is added
 * and again whenever setPoJobVarResolver is called, so the children follow the parent's resolver.
 */
package com.selverix.framework.tools.messagegen.parm;

import com.selverix.d2e.parm.IParmInfo;
import com.selverix.d2e.parm.ParmException;
import com.selverix.d2e.parm.ParmHandler;
import com.selverix.d2e.parm.PropertyInfo;
import com.selverix.d2e.parm.PropertyInfoString;
import com.selverix.d2e.parm.PropertyItemString;
import com.selverix.d2e.parmdef.parm.StringTypeEnum;
import com.selverix.d2e.util.debug.Debug;
import com.selverix.d2e.util.debug.DebugContext;
import com.selverix.framework.util.parmobject.IParmObjectWriter;
import com.selverix.framework.util.parmobject.WritingTips;

import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

 /** Definition of enumeration object.*/

public abstract class EnumParmHandler
extends ParmHandler
{
    private static final DebugContext m_dcInit = Debug.getDC( "com.selverix.framework.tools.messagegen.parm.EnumParmHandler.init" );
    private static final DebugContext m_dcSetParmByName = Debug.getDC( "com.selverix.framework.tools.messagegen.parm.EnumParmHandler.setParmByName" );
    private static final DebugContext m_dcWriteXml = Debug.getDC( "com.selverix.framework.tools.messagegen.parm.EnumParmHandler.writeXml" );
    private static final DebugContext m_dcToString = Debug.getDC( "com.selverix.framework.tools.messagegen.parm.EnumParmHandler.toString" );
    private static final DebugContext m_dcClone = Debug.getDC( "com.selverix.framework.tools.messagegen.parm.EnumParmHandler.clone" );
    private static final DebugContext m_dcGetItemCount = Debug.getDC( "com.selverix.framework.tools.messagegen.parm.EnumParmHandler.getItemCount" );
    private static final DebugContext m_dcGetItem = Debug.getDC( "com.selverix.framework.tools.messagegen.parm.EnumParmHandler.getItem" );
    private static final DebugContext m_dcAddItem = Debug.getDC( "com.selverix.framework.tools.messagegen.parm.EnumParmHandler.addItem" );
    private static final DebugContext m_dcRemoveItem = Debug.getDC( "com.selverix.framework.tools.messagegen.parm.EnumParmHandler.removeItem" );
    private static final DebugContext m_dcRemoveAllItem = Debug.getDC( "com.selverix.framework.tools.messagegen.parm.EnumParmHandler.removeAllItem" );

    public static final String XML_ELEMENT = "enum";

    private static final WritingTips WRITING_TIPS = WritingTips.ATTS_ON_MANY_LINES;

    public EnumParmHandler()
    {
        super();
        // m_ref and m_itemVector are already initialized at this point, so privateInit can reset
        // and clear them.
        privateInit();

    }

    /**
     * Resets ref and empties the item list, then lets the superclass reset its own state.
     */
    public void init()
    {
        m_dcInit.entry();
        privateInit();
        super.init();
        m_dcInit.exit();
    }

    private void privateInit()
    {
        m_ref.init();
    m_itemVector.clear();    }

    public void setParmByName( String p_name, String p_value )
    throws ParmException
    {
        m_dcSetParmByName.entry();
        if (m_dcSetParmByName.isEnabled( 5 )) m_dcSetParmByName.log( 5, "name=" + p_name + " : value=" + p_value );
        // Only "Ref" is matched here, ignoring case; items arrive as objects rather than as
        // name/value text, and every other name goes to ParmHandler.
        if ( p_name.equalsIgnoreCase( "Ref" ) )
        {
            parseRef( p_value );
        }
        else
            super.setParmByName( p_name, p_value );
        m_dcSetParmByName.exit();
    }

    public void toWriter( IParmObjectWriter p_objWriter, boolean p_withClassName, String p_elName )
    throws IOException
    {
        // A null or empty element name falls back to "Enum".
        String l_elName = (p_elName != null && p_elName.length() != 0) ? p_elName : getParmDefaultNode();
        p_objWriter.setWritingTips( WRITING_TIPS );
        if (p_withClassName) p_objWriter.startElement( l_elName, getClass().getName() );
        else p_objWriter.startElement( l_elName );
        writePrimatives( p_objWriter );
        writeObjects( p_objWriter );
        p_objWriter.endElement( l_elName );
    }

    protected void writePrimatives( IParmObjectWriter p_objWriter )
    throws IOException
    {
        // ref is written if the writer wants defaults, if it is resolvable, or if it is not at its
        // default; the unresolved text is what is written.
        if (p_objWriter.wantsDefaults() || m_ref.isResolvable() || !isRefDefaultValue()) p_objWriter.writePrimativeAsAttribute( "ref" , m_ref.getUnresolvedValue() );
        super.writePrimatives( p_objWriter );
    }

    protected void writeObjects( IParmObjectWriter p_objWriter )
    throws IOException
    {
        p_objWriter.wantsDefaultObjects();
		// Items are written as one array sized by the current count, in list order, each under the
		// element name "item" and without a class name. An empty list still produces a begin and
		// end array pair with a count of 0.
		Iterator l_itemIter = m_itemVector.iterator();
		p_objWriter.beginArray( getItemCount() );
		while (l_itemIter.hasNext())
		{
			writeObject( p_objWriter, (ItemParm) l_itemIter.next(), false, "item" );
			// Puts this handler's tips back on the writer after each child, so the next item and
			// the superclass objects are written with this element's tips.
			p_objWriter.setWritingTips( WRITING_TIPS );
		}
		p_objWriter.endArray();
		
        super.writeObjects( p_objWriter );
    }

    public boolean isDefault()
    {
        if (!isRefDefaultValue()) return false;
        // Any item at all, whatever its own state, makes the whole object non-default.
        if (getItemCount() > 0) return false;
        return super.isDefault();
	}

    /** Compare objects and return true iff objects have same values.
        Comparison is done against values themselves.
    */
    public boolean equals( Object p_obj )
    {
        if (p_obj == null) return  false;
        if( !(p_obj instanceof EnumParmHandler) ) return  false;
        EnumParmHandler l_obj = (EnumParmHandler) p_obj;
        if (!m_ref.equals( l_obj.m_ref )) return false;
        // Vector equality compares items pair by pair and in order, so the same items in a
        // different order, such as [a, b] against [b, a], are not equal.
        if (!m_itemVector.equals( l_obj.m_itemVector )) return false;
        return super.equals( p_obj );
    }

    public String toReportString( int p_indent )
    {
        return toReportString( p_indent, new StringBuffer() ).toString();
    }

    /**
     * Writes the ref report and a separator. If there are no items it then writes the single line
     * "Item...0 items."; otherwise, for each item, it writes a header "Item[i]..." at p_indent
     * followed by the item's report at p_indent+4. With p_indent 2, headers sit at 2 and item
     * content at 6. The superclass then appends to the same buffer.
     */
    public StringBuffer toReportString( int p_indent, StringBuffer p_buffer )
    {
        m_dcToString.entry();
        m_ref.fillReportBuffer( p_buffer, p_indent );
        p_buffer.append( LINE_SEPARATOR );
        if (getItemCount() == 0)
        {
            fillWithIndentation( p_buffer, p_indent );
            p_buffer.append( "Item...0 items." );
        }
        else
        for( int i=0; i<getItemCount(); i++ )
        {
            // The separator goes only between items, so the first header comes straight after the
            // separator that follows ref.
            if (i != 0) p_buffer.append( LINE_SEPARATOR );
            fillWithIndentation( p_buffer, p_indent );
            p_buffer.append( "Item[" );
            p_buffer.append( i );
            p_buffer.append( "]..." );
            p_buffer.append( LINE_SEPARATOR );
            getItem(i).toReportString( p_indent+4, p_buffer );
        }
        super.toReportString( p_indent, p_buffer );
        m_dcToString.exit();
        return p_buffer;
    }

    public Object clone()
    throws CloneNotSupportedException
    {
        m_dcClone.entry();
        EnumParmHandler l_obj = (EnumParmHandler) super.clone();
        l_obj.m_ref = (PropertyItemString) m_ref.clone( l_obj );
    // super.clone leaves the copy pointing at this handler's Vector, so a new Vector holding a
    // clone of each item is built; adding or removing items in one object then does not change the
    // other.
    l_obj.m_itemVector = new Vector();    for( int i=0; i<m_itemVector.size(); i++ )
    {
        l_obj.m_itemVector.addElement( ((ItemParm)m_itemVector.elementAt(i)).clone() );    }        m_dcClone.exit();
        return l_obj;
    }

    static final PropertyInfoString PROPERTY_INFO_Ref = new PropertyInfoString(
    "Ref", 0, "", "",
        StringTypeEnum.ANY
    );
    protected PropertyItemString m_ref = new PropertyItemString( this, PROPERTY_INFO_Ref );

    /** Property resolver for ref.
        (PropertyPrimativeString)
    */
    public String getRef()
    {
        return( m_ref.getValue() );
    }

    /** Property setter for ref.
        (PropertyPrimativeString)
    */
    public void setRef( String p_ref )
    throws ParmException
    {
        m_ref.setValue( p_ref );
    }

    /** Property parser for ref.
        (PropertyPrimativeString)
    */
    protected void parseRef( String p_ref )
    throws ParmException
    {
        m_ref.parse( p_ref );
    }

    /** Checks if current value is default.
        (PropertyPrimativeString)
    */
    private boolean isRefDefaultValue()
    {
        return m_ref.isDefaultValue();
    }

    /**
     * Describes the repeated Item child, naming ItemParm as its class; getParmInfoByName returns
     * it for "item".
     */
    static final PropertyInfo PROPERTY_INFO_Item = PropertyInfo.newObject(
        "Item",
        1,
        "com.selverix.framework.tools.messagegen.parm.ItemParm",
        ""

    );
    /**
     * Ordered list of ItemParm held in a raw Vector, so elements are cast to ItemParm when read.
     */
    protected Vector m_itemVector = new Vector();
    /** Property resolver for item.
        (ParmHandler)
    */
    public int getItemCount()
    {
        m_dcGetItemCount.entry();
        int l_value = m_itemVector.size();
        m_dcGetItemCount.exit( l_value );
        return( l_value );
    }

    /** Property resolver for item.
        (ParmHandler)
    */
    public ItemParm getItem( int p_index )
    {
        m_dcGetItem.entry();
        // elementAt throws ArrayIndexOutOfBoundsException for an index below 0 or not less than
        // getItemCount().
        ItemParm l_value = (ItemParm) m_itemVector.elementAt( p_index );
        m_dcGetItem.exit( l_value );
        return( l_value );
    }

    /** Property setter for item.
        (ParmHandler)
    */
    public void addItem( ItemParm p_value )
    throws ParmException
    {
        m_dcAddItem.entry();
        // The item takes this handler's current resolver before it is stored. Duplicates are kept
        // in insertion order, and a null p_value throws NullPointerException before anything is
        // added.
        p_value.setPoJobVarResolver( getPoJobVarResolver() );        m_itemVector.addElement( p_value );
        m_dcAddItem.exit();
    }

    /** Property removal for item.
        (ParmHandler)
    */
    public void removeItem( int p_index )
    {
        m_dcRemoveItem.entry();
        // Later items shift down by one, so every index past p_index now points to a different
        // item.
        m_itemVector.removeElementAt( p_index );
        m_dcRemoveItem.exit();
    }

    /** Property removal for item.
        (ParmHandler)
    */
    public void removeAllItem()
    {
        m_dcRemoveAllItem.entry();
        m_itemVector.removeAllElements();
        m_dcRemoveAllItem.exit();
    }

    public Object getParmByName( String p_name )
    {
        Object l_value = null;
        if ( p_name.equalsIgnoreCase( "ref" ) )
        {
            l_value = m_ref.getValueAsString();
        }
        else if ( p_name.equalsIgnoreCase( "item" ) )
        {
            // Returns the live Vector rather than a copy, so changes made through it change this
            // handler's items.
            l_value = m_itemVector;
        }
        if (l_value == null) l_value = super.getParmByName( p_name );
        return l_value;
    }

    public Object getUnresolvedValueByName( String p_name )
    {
        Object l_value = null;
        if ( p_name.equalsIgnoreCase( "ref" ) )
        {
            l_value = m_ref.getUnresolvedValue();
        }
        else if ( p_name.equalsIgnoreCase( "item" ) )
        {
            l_value = m_itemVector;
        }
        // Only ref and item are recognised here; other names give null.
        return l_value;
    }

    public static final EnumParmInfo PARM_INFO = new EnumParmInfo();

    public IParmInfo getParmInfo()
    {
        return PARM_INFO;
    }

    public PropertyInfo getParmInfoByName( String p_name )
    {
        PropertyInfo l_pInfo = null;

        // Matching ignores case; "item" maps to the object descriptor and unknown names go to the
        // superclass.
        if ( p_name.equalsIgnoreCase( "ref" ) )
        {
            l_pInfo = PROPERTY_INFO_Ref;
        }
        else if ( p_name.equalsIgnoreCase( "item" ) )
        {
            l_pInfo = PROPERTY_INFO_Item;
        }
        else if ( p_name.equalsIgnoreCase( "item" ) )
        {
            l_pInfo = PROPERTY_INFO_Item;
        }
        if ( l_pInfo == null ) l_pInfo = super.getParmInfoByName( p_name );
        return l_pInfo;
	}

    public boolean isStandardStyle()
    {
        return false;
    }
    
    public ParmHandler getParmObjectByName( String p_name )
    {
        ParmHandler l_object = null;
        if ( p_name.equalsIgnoreCase( "item" ) )
        {
            // Gives out a new, empty ItemParm that already carries this handler's resolver; the
            // "item" branch of applyParmObjectByName appends such an object through addItem.
            l_object = new ItemParm();              l_object.setPoJobVarResolver( getPoJobVarResolver() );        }
        if ( l_object == null ) l_object = super.getParmObjectByName( p_name );
        return l_object;
    }

    public void applyParmObjectByName( String p_name, ParmHandler p_parmHandler )
    throws ParmException
    {
        if ( p_name.equalsIgnoreCase( "item" ) )
        {
            // An "item" handler that is not an ItemParm fails the cast with ClassCastException.
            addItem( (ItemParm) p_parmHandler );
        }
        else
            super.applyParmObjectByName( p_name, p_parmHandler );
    }

    public String getParmDefaultNode()
    {
        return "Enum";
    }

    public void setPoJobVarResolver( com.selverix.framework.util.JobVarResolver p_jobVarResolver )
    {
        super.setPoJobVarResolver( p_jobVarResolver );
    // Items added before this call would otherwise keep the old resolver; items added later
    // receive it through addItem.
    for( int i=0; i<m_itemVector.size(); i++ )    {
        getItem(i).setPoJobVarResolver( p_jobVarResolver );    }
    }
}
