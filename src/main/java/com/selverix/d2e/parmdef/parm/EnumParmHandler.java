package com.selverix.d2e.parmdef.parm;

import com.selverix.d2e.parm.IHasPreferredDefaults;
import com.selverix.d2e.parm.IParmInfo;
import com.selverix.d2e.parm.ParmException;
import com.selverix.d2e.parm.ParmHandler;
import com.selverix.d2e.parm.PropertyInfo;
import com.selverix.d2e.parm.PropertyInfoString;
import com.selverix.d2e.parm.PropertyItemString;
import com.selverix.d2e.util.debug.Debug;
import com.selverix.d2e.util.debug.DebugContext;
import com.selverix.framework.util.JobVarResolver;
import com.selverix.framework.util.parmobject.IParmObjectWriter;
import com.selverix.framework.util.parmobject.WritingTips;

import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

public abstract class EnumParmHandler extends ParmHandler implements IHasPreferredDefaults
{
	/*=============================================*/
	/*  DEBUG SUPPORT								 */
	/*=============================================*/
	private static final DebugContext m_dcInit = Debug.getDC("com.selverix.d2e.parmdef.parm.EnumParmHandler.init");
	private static final DebugContext m_dcSetParmByName = Debug.getDC("com.selverix.d2e.parmdef.parm.EnumParmHandler.setParmByName");
	private static final DebugContext m_dcWriteXml = Debug.getDC("com.selverix.d2e.parmdef.parm.EnumParmHandler.writeXml");
	private static final DebugContext m_dcToString = Debug.getDC("com.selverix.d2e.parmdef.parm.EnumParmHandler.toString");
	private static final DebugContext m_dcClone = Debug.getDC("com.selverix.d2e.parmdef.parm.EnumParmHandler.clone");
    private static final DebugContext m_dcGetItemCount = Debug.getDC("com.selverix.d2e.parmdef.parm.EnumParmHandler.getItemCount");
    private static final DebugContext m_dcGetItem = Debug.getDC("com.selverix.d2e.parmdef.parm.EnumParmHandler.getItem");
    private static final DebugContext m_dcAddItem = Debug.getDC("com.selverix.d2e.parmdef.parm.EnumParmHandler.addItem");
    private static final DebugContext m_dcRemoveItem = Debug.getDC("com.selverix.d2e.parmdef.parm.EnumParmHandler.removeItem");
    private static final DebugContext m_dcRemoveAllItem = Debug.getDC("com.selverix.d2e.parmdef.parm.EnumParmHandler.removeAllItem");
    /*=============================================*/
    /*  XML SUPPORT                                */
    /*=============================================*/
    /**
     * the name of the xml element expected for this node
     */
    public static final String XML_ELEMENT="enum";

    /**
     * the writing tips to use for writing
     */
    private static final WritingTips WRITING_TIPS = WritingTips.ATTS_ON_MANY_LINES;

	/**
	 * New instance.
	 */
	public EnumParmHandler()
	{
		//ensure initialized.
		privateInit(false);
	}

	/*=============================================*/
	/*  INIT                                       */
	/*=============================================*/
	/**
	 * initialize the object with the default or dummy values
	 */
	public void init()
	{
		DebugContext dc = m_dcInit;
		dc.entry();

		privateInit(false);
		super.init();

		dc.exit();
	}

	/**
	 * initialize the object, if preferredDefaults is set to true
	 * then preferred defaults (if available) will be used,
	 * otherwise the normal defaults will be applied.
	 * @param preferredDefaults to use.
	 */
	public void init(boolean preferredDefaults)
	{
		DebugContext dc = m_dcInit;
		dc.entry();

		privateInit(preferredDefaults);
		// If the parent cannot apply preferred defaults, it falls back to the plain init so the
		// parent state is still reset.
		try{super.init(preferredDefaults);}
		catch(Exception e){super.init();}

		// This runs after privateInit and the parent init, so preferred defaults on items and
		// properties override whatever the plain reset left behind.
		if(preferredDefaults){initPreferredDefaults();}

		dc.exit();
	}

	/**
	 * perform a initPreferredDefault operation on all contained objects
	 * and all property items.
	 */
	protected void initPreferredDefaults()
	{
		//init Item items
		if(getItemCount()!=0)
		 {
         // The items are walked by index and re-read with getItem on each step. Only items that
         // report handlesPreferredDefaults are re-initialised; the others keep their state.
         for(int i=0;i<getItemCount();i++)
           {if(getItem(i).handlesPreferredDefaults()){getItem(i).init(true);}}

		 }

		//init direct property items.
		if(m_default.handlesPreferredDefaults()){m_default.init(true);}
		if(m_preferredDefault.handlesPreferredDefaults()){m_preferredDefault.init(true);}

		//initialize parent parmHandler; failures are ignored.
		try{super.init(true);}	catch(Exception e){}
	}

	private void privateInit(boolean preferredDefaults)
	{
		// Instance field initializers run before the constructor body, so m_itemVector, m_default
		// and m_preferredDefault already exist when the constructor calls this method.
		m_itemVector.clear();
		// A property that does not handle preferred defaults always gets the plain init, whatever
		// the flag says.
		if(m_default.handlesPreferredDefaults()){m_default.init(preferredDefaults);}	else{m_default.init();}
		if(m_preferredDefault.handlesPreferredDefaults()){m_preferredDefault.init(preferredDefaults);}	else{m_preferredDefault.init();}
	}

	/*=============================================*/
	/*  setParmByName                              */
	/*=============================================*/
	/**
	 * set a parameters value by name.
	 * @param name the parm name
	 * @param val the value used for the name.
	 * @see ParmHandler#getParmByName(String)
	 */
	public void setParmByName(String name,String val) throws ParmException
	{
		DebugContext dc = m_dcSetParmByName; dc.entry();if(dc.isEnabled(5)){dc.log(5,"name="+name+" : value="+val);}

		// Names are matched ignoring case, so "default" and "DEFAULT" both reach parseDefault.
		// Unknown names go to the parent, which may throw ParmException. A null name throws
		// NullPointerException here.
		if(name.equalsIgnoreCase("Default")){parseDefault(val);}
		else if(name.equalsIgnoreCase("PreferredDefault")){parsePreferredDefault(val);}
		else{super.setParmByName(name,val);}

		dc.exit();
	}

	/*=============================================*/
	/*  XML SUPPORT                                */
	/*=============================================*/
	/**
	 * write this object to the writer.
	 * @param writer the target of the elements
	 * @param cls if true, the class name is written with the element.
	 * @param node the element name. if null or "", the default element name
	 * is used.
	 * @throws IOException
	 */

	public void toWriter(IParmObjectWriter writer,boolean cls,String node) throws IOException
	{
		// A null or empty node falls back to "Enum", the capitalised name from getParmDefaultNode.
		// It is not XML_ELEMENT.
		if(node==null||node.length()==0){node = getParmDefaultNode();}

		// The writing tips are set before the start element so that the attributes written by
		// writePrimatives use this layout.
		writer.setWritingTips(WRITING_TIPS);
		if(cls){writer.startElement(node,this.getClass().getName());}
		else{writer.startElement(node);}
		writePrimatives(writer);
		writeObjects(writer);
		writer.endElement(node);
	}

	protected void writePrimatives(IParmObjectWriter writer) throws IOException
	{
		boolean isWritingDefaults = writer.wantsDefaults();

		// The attribute is written when the writer asks for defaults, when the value is
		// resolvable, or when it differs from its default. Otherwise an untouched default is left
		// out of the output.
		if(isWritingDefaults||m_default.isResolvable()||!isDefaultDefaultValue())
		 {
		   String name = "default";
		   // The unresolved value is written so that a resolvable value keeps its unresolved form
		   // when read back.
		   writer.writePrimativeAsAttribute(name,m_default.getUnresolvedValue());
		 }//end if

		if(isWritingDefaults||m_preferredDefault.isResolvable()||!isPreferredDefaultDefaultValue())
		 {
		   String name = "preferredDefault";
		   writer.writePrimativeAsAttribute(name,m_preferredDefault.getUnresolvedValue());
       }//end if

      super.writePrimatives(writer);
	}

	protected void writeObjects(IParmObjectWriter writer) throws IOException
	{
      // The return value is ignored: the items array is always written, even when it is empty.
      writer.wantsDefaultObjects();

		//items
      Iterator it = m_itemVector.iterator();
      writer.beginArray(getItemCount());
      // writeObject may change the writer's tips, so they are restored after each item to keep the
      // layout of later output.
      while(it.hasNext()){writeObject(writer,(ItemParm)it.next(),false,"item");writer.setWritingTips(WRITING_TIPS);}
      writer.endArray();

      super.writeObjects(writer);
	}

	/**
	 * check if this object represents a default parameter
	 * @return if true, the object is a default object
	 */
	public boolean isDefault()
	{
		//properties
		if(!isDefaultDefaultValue()){return false;}
		if(!isPreferredDefaultDefaultValue()){return false;}

		// Any item at all makes the handler non-default, even if every item is itself default.
		if(this.getItemCount()>0){return false;}

		return super.isDefault();
	}

	/**
	 * compare this object with another
	 * @param o the other object to compare with
	 * @return true if both object have the same properties.
	 */
   public boolean equals(Object o)
   {
	   if(o==null){return false;}
      // Subclasses compare equal across types as long as the fields held here match and the parent
      // agrees. No hashCode is defined in this class.
      if((o instanceof EnumParmHandler)==false){return false;}
      EnumParmHandler other = (EnumParmHandler)o;

		//item objects
      if(!m_itemVector.equals(other.m_itemVector)){return false;}
		//properties
      if(!m_default.equals(other.m_default)){return false;}
      if(!m_preferredDefault.equals(other.m_preferredDefault)){return false;}

	   return super.equals(o);
   }

	/*=============================================*/
	/*  REPORTING                                  */
	/*=============================================*/
	/**
	 * print a human readable report of this object.
	 * this method simple creates a StringBuffer and passes it into
	 * the str buffer expecting version.
	 * @param indentation the number of characters to indent
	 * for every line.
	 */
	public String toReportString(int indentation)
	{
		// The report is built in a fresh buffer and returned as a String.
		return toReportString(indentation,new StringBuffer()).toString();
	}

	/**
	 * print a human readable report of this object.
	 * @param indentation the number of characters to indent
	 * for every line.
	 * @param xmlText the buffer where the text will be placed.
	 */
	public StringBuffer toReportString(int indentation,StringBuffer xmlText)
	{
		DebugContext dc = m_dcToString; dc.entry();

      //items
		if(getItemCount()==0)
		 {
		   fillWithIndentation(xmlText,indentation);
		   xmlText.append("Item"+"...0 items.");
		 }//
		else
		 {
		   for(int i=0;i<getItemCount();i++)
           {
		     // A separator goes only between items, so the first item starts right after whatever
		     // the buffer already holds.
		     if(i!=0){xmlText.append(LINE_SEPARATOR);}
		     fillWithIndentation(xmlText,indentation);
		     xmlText.append("Item"+"[");
             xmlText.append(i);
             xmlText.append("]...");
             xmlText.append(LINE_SEPARATOR);
             // Nested item reports are indented 4 characters deeper than the item header.
             getItem(i).toReportString(indentation+4,xmlText);
		   }//
		 }//end else

      xmlText.append(LINE_SEPARATOR);		m_default.fillReportBuffer(xmlText,indentation);
      xmlText.append(LINE_SEPARATOR);		m_preferredDefault.fillReportBuffer(xmlText,indentation);

		super.toReportString(indentation,xmlText);

		dc.exit();
		return xmlText;
	}

	/*=============================================*/
	/*  OBJECT OVERRIDES                           */
	/*=============================================*/
	/**
	 * clone this object into a new instance
	 */
	public Object clone() throws CloneNotSupportedException
	{
		DebugContext dc = m_dcClone; dc.entry();

		// The shallow clone from the parent still shares the item vector and property objects.
		// They are replaced below so the copy and the original do not share mutable state.
		EnumParmHandler handler = (EnumParmHandler)super.clone();

		//array object
		handler.m_itemVector = new Vector();
		for(int i=0;i<m_itemVector.size();i++)
         {
			// Each item is cloned individually, so later edits to one tree's items do not show in
			// the other.
			handler.m_itemVector.addElement(((ItemParm)m_itemVector.elementAt(i)).clone());
		   }

		//property items
		handler.m_default =  (PropertyItemString)m_default.clone(handler);
		// Properties are cloned with the new handler as their owner, so they point at the copy
		// rather than the original.
		handler.m_preferredDefault =  (PropertyItemString)m_preferredDefault.clone(handler);

		dc.exit();
		return handler;
	}

	/*=============================================*/
	/*  ARRAY ITEM Properties                      */
	/*=============================================*/
	static final PropertyInfo PROPERTY_INFO_Item = PropertyInfo.newObject("Item",1,"com.selverix.d2e.parmdef.parm.ItemParm","");
    /**the item objects.*/
    protected Vector m_itemVector = new Vector();

	/**
	 * get the count of the item objects.
	 * @return the count of the item objects.
	 */
	public int getItemCount()
	{
		DebugContext dc = m_dcGetItemCount; dc.entry();
       // A plain size read; the debug exit logs the returned count.
       int i = m_itemVector.size();
		dc.exit(i);
		return i;
	}

	/**
	 * get the specified item object.
	 * @return the specified item object.
	 */
	public ItemParm getItem(int index)
	{
		DebugContext dc = m_dcGetItem; dc.entry();
       // An index outside 0..getItemCount()-1 throws ArrayIndexOutOfBoundsException from Vector.
       ItemParm parm= (ItemParm)m_itemVector.elementAt(index);
		dc.exit(parm);
		return parm;
	}

	/**
	 * add the specified object to the vector of
	 * item objects.
	 */
	public void addItem(ItemParm parm) throws ParmException
	{
		DebugContext dc = m_dcAddItem; dc.entry();

		// The item gets this handler's resolver before it is stored, so it resolves job variables
		// the same way as its owner. A null parm throws here and is not added.
		parm.setPoJobVarResolver(getPoJobVarResolver());
		m_itemVector.addElement(parm);

		dc.exit();
	}

	/**
	 * remove the specified item.
	 * @param index the index of the item objects.
	 */
	public void removeItem(int index)
	{
		DebugContext dc = m_dcRemoveItem; dc.entry();
       // The index must be in 0..getItemCount()-1; otherwise Vector throws and nothing is removed.
       m_itemVector.removeElementAt(index);
		dc.exit();
	}
    /**
	 * remove all the item objects.
	 */
	public void removeAllItem()
	{
		DebugContext dc = m_dcRemoveAllItem; dc.entry();
       m_itemVector.removeAllElements();
		dc.exit();
	}

	/*=============================================*/
	/*  SINGLE PROPERTIES										   */
	/*=============================================*/
	/*  Default                                    */
	/*=============================================*/
	static final PropertyInfoString PROPERTY_INFO_Default = new PropertyInfoString
		(
		"Default",
		0,
		"",
		"",
		StringTypeEnum.ANY,
		""
		);
	protected PropertyItemString m_default = new PropertyItemString(this,PROPERTY_INFO_Default);

	/**
	 * get the value for the Default property.
	 * @return the value for the Default property.
	 */
	public String getDefault(){return m_default.getValue();}

	/**
	 * set the value for the Default property.
	 * @param val the value for the Default property.
	 */
	public void setDefault(String val) throws ParmException {m_default.setValue(val);}

	/**
	 * parse and set the the value for the Default property.
	 * @param val the value for the Default property.
	 */
	protected void parseDefault(String val) throws ParmException{m_default.parse(val);}

	/**
	 * determine if the Default property
	 * represents the default value it will be set
	 * to by standard, automatic initialization.
	 */
	public boolean isDefaultDefaultValue()
	{
		return m_default.isDefaultValue();
	}

	/*=============================================*/
	/*  PreferredDefault                           */
	/*=============================================*/
	static final PropertyInfoString PROPERTY_INFO_PreferredDefault = new PropertyInfoString
		(
		"PreferredDefault",
		0,
		"",
		"",
		StringTypeEnum.ANY,
		""
		);
	protected PropertyItemString m_preferredDefault = new PropertyItemString(this,PROPERTY_INFO_PreferredDefault);

	/**
	 * get the value for the PreferredDefault property.
	 * @return the value for the PreferredDefault property.
	 */
	public String getPreferredDefault(){return m_preferredDefault.getValue();}

	/**
	 * set the value for the PreferredDefault property.
	 * @param val the value for the PreferredDefault property.
	 */
	public void setPreferredDefault(String val) throws ParmException {m_preferredDefault.setValue(val);}

	/**
	 * parse and set the the value for the PreferredDefault property.
	 * @param val the value for the PreferredDefault property.
	 */
	protected void parsePreferredDefault(String val) throws ParmException{m_preferredDefault.parse(val);}

	/**
	 * determine if the PreferredDefault property
	 * represents the default value it will be set
	 * to by standard, automatic initialization.
	 */
	public boolean isPreferredDefaultDefaultValue()
	{
		return m_preferredDefault.isDefaultValue();
	}

	/*=============================================*/
	/*  PARM HANDLER INTEGRATION                   */
	/*=============================================*/
	/**
	 * get parameter value by name.
	 * @param parmName the name associated with the parameter.
	 * @return object representing the value of the parameter.
	 * @see ParmHandler#getParmByName
	 */
	public Object getParmByName(String parmName)
	{
		Object o = null;

		// For "item" the live vector is returned rather than a copy, so changes made by the caller
		// affect this handler.
		if(parmName.equalsIgnoreCase("item")){o=m_itemVector;}
		else if(parmName.equalsIgnoreCase("default")){o=m_default.getValueAsString();}
		else if(parmName.equalsIgnoreCase("preferredDefault")){o=m_preferredDefault.getValueAsString();}

		// A known property whose string value is null also falls through to the parent lookup.
		if(o==null)o = super.getParmByName(parmName);

		return o;
	}

	/**
	 * get the unresolved value of a parm object
	 * works only for items and properties.
	 */
	public Object getUnresolvedValueByName(String name)
	{
		// Unlike getParmByName, unknown names return null here; there is no fallback to the
		// parent.
		Object o=null;

		if(name.equalsIgnoreCase("item")){o=m_itemVector;}
		else if(name.equalsIgnoreCase("default")){o=m_default.getUnresolvedValue();}
		else if(name.equalsIgnoreCase("preferredDefault")){o=m_preferredDefault.getUnresolvedValue();}

		return o;
	}

	/**
	 * static instance of parm info.
	 */
    public static final EnumParmInfo PARM_INFO = new EnumParmInfo();

	/**
	 * get parameter information
	 * @return parameter information
	 */
	public IParmInfo getParmInfo(){return PARM_INFO;}

	/**
	 * get parameter property information by named property name.
	 * @param parmName the name associated with the parameter.
	 * @return the property information of the parameter.
	 * @see ParmHandler#getParmInfoByName
	 */
	public PropertyInfo getParmInfoByName(String parmName)
	{
		PropertyInfo info = null;
		// Property names are matched ignoring case. The last "item" branch can never be reached
		// because the first branch already matches "item".
		if(parmName.equalsIgnoreCase("item"))    { info=PROPERTY_INFO_Item;}
		else if(parmName.equalsIgnoreCase("default")) { info=PROPERTY_INFO_Default;}
		else if(parmName.equalsIgnoreCase("preferredDefault")) { info=PROPERTY_INFO_PreferredDefault;}
		else if(parmName.equalsIgnoreCase("item"))    { info=PROPERTY_INFO_Item;}

		if(info==null) info = super.getParmInfoByName(parmName);

		return info;
	}

	/**
	* return if the Document style is standard or rendered.
	* @return true if the style is standard, false otherwise.
	*/
	public boolean isStandardStyle()
	{
		return false;
	}

	/**
	 * get a parameter object handler.
	 * @param parmName the parameter name.
	 * @return the parameter object.
	 */
	public ParmHandler getParmObjectByName(String parmName)
	 {
		ParmHandler h = null;

		// A new item inherits the current resolver. It is only stored once applyParmObjectByName
		// adds it.
		if(parmName.equalsIgnoreCase("item")){h = new ItemParm();h.setPoJobVarResolver(getPoJobVarResolver());}

		if(h==null) h = super.getParmObjectByName(parmName);

		return h;
	 }

	/**
	 * apply a parameter object handler.
	 * @param parmName the parameter name.
	 * @param h the parameter object.
	 */
	public void applyParmObjectByName(String parmName,ParmHandler h) throws ParmException
	{
		// The handler must be an ItemParm; any other type throws ClassCastException.
		if(parmName.equalsIgnoreCase("item")){addItem((ItemParm)h);}
		else{super.applyParmObjectByName(parmName,h);}
	}

    /**
     * get the default node name used when writing this parm
     *
     * @return the default node name
     */
    public String getParmDefaultNode()
    {
        return "Enum";
    }

    /**
     * The new resolver is passed on to every current item, so existing and later-added items all
     * use the same resolver.
     */
    public void setPoJobVarResolver(JobVarResolver jobVarResolver)
    {
        super.setPoJobVarResolver(jobVarResolver);

        for(int i = 0; i<m_itemVector.size();i++)
        {
            getItem(i).setPoJobVarResolver(jobVarResolver);

        }
    }
}
