/*
 * Holds a number-generation parameter with four properties (decimal digits, left padding, a
 * multiply flag and a list of value strings) and plugs them into the parameter framework of its
 * superclass. Each property lives in a PropertyItem built from a static PropertyInfo. Each
 * framework hook (name-based get and set, default checks, equality, reports, cloning, writing)
 * handles these four properties and defers to the superclass for the rest. Writing starts at
 * toWriter, which emits the scalar properties as attributes and the value list as an array of
 * CDATA entries under one element.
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
import com.selverix.d2e.parm.PropertyItemStringVector;
import com.selverix.d2e.parmdef.parm.StringTypeEnum;
import com.selverix.d2e.util.debug.Debug;
import com.selverix.d2e.util.debug.DebugContext;
import com.selverix.framework.util.JobVarResolver;
import com.selverix.framework.util.parmobject.IParmObjectWriter;
import com.selverix.framework.util.parmobject.WritingTips;

import java.io.IOException;

/**
 * Declared abstract although every method shown has a body, so only a subclass can be
 * instantiated.
 */
public abstract class NumberParmHandler extends PropertyDefParm implements IHasPreferredDefaults{
	/**
	 * Each traced method takes its own debug context, calling entry at its start and exit at its
	 * end.
	 */
	private static final DebugContext m_dcInit = Debug.getDC("com.selverix.d2e.util.repositoryindex.parm.NumberParmHandler.init");
	private static final DebugContext m_dcSetParmByName = Debug.getDC("com.selverix.d2e.util.repositoryindex.parm.NumberParmHandler.setParmByName");
	private static final DebugContext m_dcWriteXml = Debug.getDC("com.selverix.d2e.util.repositoryindex.parm.NumberParmHandler.writeXml");
	private static final DebugContext m_dcToString = Debug.getDC("com.selverix.d2e.util.repositoryindex.parm.NumberParmHandler.toString");
	private static final DebugContext m_dcClone = Debug.getDC("com.selverix.d2e.util.repositoryindex.parm.NumberParmHandler.clone");
	public static final String XML_ELEMENT = "number";
  /**
   * Layout hint handed to the writer at the start of toWriter, before the element is opened.
   */
  private static final WritingTips WRITING_TIPS = WritingTips.ATTS_ON_MANY_LINES;
	//----------------------------------------------------------------------------
	public NumberParmHandler() {
		super();
		// Field initializers have already run here, so all four property items exist and get their
		// plain, non-preferred defaults.
		privateInit(false);
	}
	//----------------------------------------------------------------------------
	public void init() {
		DebugContext dc = m_dcInit;
		dc.entry();
		privateInit(false);
		// The items are reset before the superclass init runs, so this class's properties and the
		// inherited ones both start from defaults.
		super.init();
		dc.exit();
	}
	/**
	 * The four items are initialised before the superclass init and, when preferred defaults are
	 * asked for, again after it, so the preferred values are the last ones applied to them.
	 */
	public void init(boolean preferredDefaults) {
		DebugContext dc = m_dcInit;
		dc.entry();
		privateInit(preferredDefaults);
		try {
			super.init(preferredDefaults);
		} catch (Exception e) {
			super.init();
		}
		if (preferredDefaults) {
			privateInit(preferredDefaults);
		}
		dc.exit();
	}
	/**
	 * Unlike privateInit, items that do not handle preferred defaults are left untouched rather
	 * than reset, and a failing superclass init is silently ignored.
	 */
	protected void initPreferredDefaults() {
		if (m_decimal.handlesPreferredDefaults()) {
			m_decimal.init(true);
		}
		if (m_pad.handlesPreferredDefaults()) {
			m_pad.init(true);
		}
		if (m_multiply.handlesPreferredDefaults()) {
			m_multiply.init(true);
		}
		if (m_value.handlesPreferredDefaults()) {
			m_value.init(true);
		}
		try {
			super.init(true);
		} catch (Exception ex) {}
	}
	/**
	 * Items that support preferred defaults get init with the flag; the others always get plain
	 * init, so passing true only affects items that opt in.
	 */
	private void privateInit(boolean preferredDefaults) {
		if (m_decimal.handlesPreferredDefaults()) {
			m_decimal.init(preferredDefaults);
		} else {
			m_decimal.init();
		}
		if (m_pad.handlesPreferredDefaults()) {
			m_pad.init(preferredDefaults);
		} else {
			m_pad.init();
		}
		if (m_multiply.handlesPreferredDefaults()) {
			m_multiply.init(preferredDefaults);
		} else {
			m_multiply.init();
		}
		if (m_value.handlesPreferredDefaults()) {
			m_value.init(preferredDefaults);
		} else {
			m_value.init();
		}
	}
	//----------------------------------------------------------------------------
	public void setParmByName(String name, String value) throws ParmException {
		DebugContext dc = m_dcSetParmByName;
		dc.entry();
		if (dc.isEnabled(5)) {
			dc.log(5, "name=" + name + " : value=" + value);
		}
		// Names match case-insensitively, so "decimal" and "DECIMAL" both reach parseDecimal; any
		// other name goes to the superclass, and a null name throws NullPointerException.
		if (name.equalsIgnoreCase("Decimal")) {
			parseDecimal(value);
		} else if (name.equalsIgnoreCase("Pad")) {
			parsePad(value);
		} else if (name.equalsIgnoreCase("Multiply")) {
			parseMultiply(value);
		} else if (name.equalsIgnoreCase("Value")) {
			parseValue(value);
		} else
			super.setParmByName(name, value);
		dc.exit();
	}
  /**
   * Write parameter handler into a tree and defer to the writer.
   */
  public void toWriter(IParmObjectWriter poWriter, boolean useFullName, String overideNode)
      throws IOException {
     // A null or empty override falls back to getParmDefaultNode, so by default the element is
     // named Number.
     String node = (overideNode != null && overideNode.length() != 0) ? 
         overideNode : getParmDefaultNode(); 
    poWriter.setWritingTips(WRITING_TIPS);
    // With useFullName the runtime class name is passed along with the element name; since this
    // class is abstract, that is always a subclass name.
    if (useFullName) {
      poWriter.startElement(node, this.getClass().getName());
    } else {
      poWriter.startElement(node);
    }
    // Attributes go out before nested content, and both must precede endElement for the same node.
    writePrimatives(poWriter);
    writeObjects(poWriter);
    poWriter.endElement(node);
  }
  protected void writePrimatives(IParmObjectWriter poWriter) throws IOException {
    // An attribute is written when the writer wants defaults, when the item is resolvable, or when
    // it differs from its default; for example, with defaults not wanted, a pad changed to 3 is
    // written while an untouched decimal is omitted.
    boolean want = poWriter.wantsDefaults(); 
    if (want || m_decimal.isResolvable() || 
        !(isDecimalDefaultValue())) {
       // The unresolved value is written, not the resolved one returned by getDecimal.
       poWriter.writePrimativeAsAttribute("decimal", m_decimal.getUnresolvedValue());
    }
    if (want || m_pad.isResolvable() || 
        !(isPadDefaultValue())) {
       poWriter.writePrimativeAsAttribute("pad", m_pad.getUnresolvedValue());
    }
    if (want || m_multiply.isResolvable() || 
        !(isMultiplyDefaultValue())) {
       poWriter.writePrimativeAsAttribute("multiply", m_multiply.getUnresolvedValue());
    }

    // Value is not written here because writeObjects writes it as an array; inherited attributes
    // follow these three.
    super.writePrimatives(poWriter);
  }
  protected void writeObjects(IParmObjectWriter poWriter) throws IOException {
    boolean wantDefaults = poWriter.wantsDefaultObjects();
    {
      int stringCount = getValueCount();
      // The array is opened even when there are no values, so an empty list still writes a begin
      // and end pair with a count of 0.
      poWriter.beginArray(stringCount);
      for (int index = 0; index < stringCount; ++index) {
        {
          // Each entry is written as CDATA under the name value, in list order, using its
          // unresolved text.
          poWriter.writePrimativeAsCData("value", m_value.getUnresolvedValue(index));
        }
      }
      poWriter.endArray();
    }
    super.writeObjects(poWriter);
  }
  //----------------------------------------------------------------------------
	public boolean isDefault() {
		if (!(isDecimalDefaultValue()))
			return false;
		if (!(isPadDefaultValue()))
			return false;
		if (!(isMultiplyDefaultValue()))
			return false;
		// Any value entry at all makes the handler non-default; the superclass decides only when
		// all four checks pass.
		if (getValueCount() > 0)
			return false;
		return super.isDefault();
	}
		//----------------------------------------------------------------------------
	public boolean equals(Object o) {
		if (o == null) return false;
		if (!(o instanceof NumberParmHandler)) return false;
		NumberParmHandler others = (NumberParmHandler)o;
		// Compares the four items against any NumberParmHandler, including a different subclass
		// that passes the instanceof test, then lets the superclass compare the inherited state.
		if (!this.m_decimal.equals(others.m_decimal)) return false;
		if (!this.m_pad.equals(others.m_pad)) return false;
		if (!this.m_multiply.equals(others.m_multiply)) return false;
		if (!this.m_value.equals(others.m_value)) return false;
		return super.equals(o);
	}
	//----------------------------------------------------------------------------
	public String toReportString(int indent) {
	  StringBuffer sb = toReportString(indent, new StringBuffer());
		return sb.toString();
	}
  public StringBuffer toReportString(int indent, StringBuffer buf) {
		DebugContext dc = m_dcToString;
		dc.entry();

		// Appends decimal, pad, multiply and value in that order with a line separator after each
		// but the last, so the superclass report starts right after value; the caller's buffer is
		// filled and returned.
		m_decimal.fillReportBuffer(buf, indent);
		buf.append(ParmHandler.LINE_SEPARATOR);
		m_pad.fillReportBuffer(buf, indent);
		buf.append(ParmHandler.LINE_SEPARATOR);
		m_multiply.fillReportBuffer(buf, indent);
		buf.append(ParmHandler.LINE_SEPARATOR);
		m_value.fillReportBuffer(buf, indent);
		super.toReportString(indent, buf);
		dc.exit();
		return buf;
	}
	//----------------------------------------------------------------------------
	public Object clone() throws CloneNotSupportedException {
		DebugContext dc = m_dcClone;
		dc.entry();
		// super.clone copies the item references, so each item is cloned with the new handler as
		// owner; without this the copy and the original would share and change the same items.
		NumberParmHandler parm = (NumberParmHandler)super.clone();
		parm.m_decimal = (PropertyItemInt)m_decimal.clone(parm);
		parm.m_pad = (PropertyItemInt)m_pad.clone(parm);
		parm.m_multiply = (PropertyItemBoolean)m_multiply.clone(parm);
		parm.m_value = (PropertyItemStringVector)m_value.clone(parm);
		dc.exit();
		return parm;
	}
	//----------------------------------------------------------------------------
	static final PropertyInfoInt PROPERTY_INFO_Decimal = new PropertyInfoInt("Decimal", 0, "0", "How many digits to the right of the decimal.  0 means whole (Integers) will be generated.", 0, 0, Integer.MAX_VALUE, "0", 0);
	protected PropertyItemInt m_decimal = new PropertyItemInt(this, PROPERTY_INFO_Decimal);
	public int getDecimal() {
		return m_decimal.getValue();
	}
	public void setDecimal(int decimal) throws ParmException {
		m_decimal.setValue(decimal);
	}
	/**
	 * Called by setParmByName for the name Decimal; validation and its errors come from the item's
	 * parse.
	 */
	protected void parseDecimal(String str) throws ParmException {
		m_decimal.parse(str);
	}
	public boolean isDecimalDefaultValue() {
		return m_decimal.isDefaultValue();
	}
	static final PropertyInfoInt PROPERTY_INFO_Pad = new PropertyInfoInt("Pad", 0, "0", "Number of zeros to pad on the left, forcing the value to contian this many digits.", 0, Integer.MIN_VALUE, Integer.MAX_VALUE, "0", 0);
	protected PropertyItemInt m_pad = new PropertyItemInt(this, PROPERTY_INFO_Pad);
	public int getPad() {
		return m_pad.getValue();
	}
	public void setPad(int pad) throws ParmException {
		m_pad.setValue(pad);
	}
	protected void parsePad(String str) throws ParmException {
		m_pad.parse(str);
	}
	public boolean isPadDefaultValue() {
		return m_pad.isDefaultValue();
	}
	static final PropertyInfoBoolean PROPERTY_INFO_Multiply = new PropertyInfoBoolean("Multiply", 0, "false", "Are the numbers in the list added or multiplied together", false, "false", false);
	protected PropertyItemBoolean m_multiply = new PropertyItemBoolean(this, PROPERTY_INFO_Multiply);
	public boolean getMultiply() {
		return m_multiply.getValue();
	}
	public void setMultiply(boolean multiply) throws ParmException {
		m_multiply.setValue(multiply);
	}
	protected void parseMultiply(String str) throws ParmException {
		m_multiply.parse(str);
	}
	public boolean isMultiplyDefaultValue() {
		return m_multiply.isDefaultValue();
	}
	/**
	 * Value is a list: each addValue appends one string, and getValueCount reports its size.
	 */
	static final PropertyInfoString PROPERTY_INFO_Value = new PropertyInfoString("Value", 1, "", "One number from which a random value is selected.  100 means a random value from 1 to 100 is used.  5-10 means a random number between 5 and 10 is used.", StringTypeEnum.ANY, "");
	protected PropertyItemStringVector m_value = new PropertyItemStringVector(this, PROPERTY_INFO_Value);
	public int getValueCount() {
		return m_value.size();
	}
	public String getValue(int index) {
		// The cast assumes each stored entry is a String; index is passed straight to the item
		// without a range check here.
		return (String)m_value.get(index);
	}
	public void addValue(String newValue) throws ParmException {
		m_value.add(newValue);
	}
	public void modifyValue(int index, String modifiedValue) throws ParmException {
		m_value.modify(index, modifiedValue);
	}
	public void modifyAsIsValue(int index, String modifiedValue) throws ParmException {
		m_value.modifyAsIs(index, modifiedValue);
	}
	public void removeValue(int index) {
		m_value.remove(index);
	}
  public void removeAllValue() {
    m_value.removeAll();
  }
	protected void parseValue(String str) throws ParmException {
		m_value.parse(str);
	}
	//----------------------------------------------------------------------------
	public Object getParmByName(String name){
  	// Scalars come back as strings and value comes back as a vector; a name that matches nothing,
  	// or whose item yields null, falls through to the superclass.
  	Object rc = null;
  	if (name.equalsIgnoreCase("decimal")) {
    	rc = m_decimal.getValueAsString();;
  	} else if (name.equalsIgnoreCase("pad")) {
    	rc = m_pad.getValueAsString();;
  	} else if (name.equalsIgnoreCase("multiply")) {
    	rc = m_multiply.getValueAsString();;
  	} else if (name.equalsIgnoreCase("value")) {
    	rc = m_value.getValuesAsVector();
  	}
  	if (rc == null) {
  		rc = super.getParmByName(name);
  	}
  	return rc;
  }
  public Object getUnresolvedValueByName(String name){
    Object rc = null;
    if (name.equalsIgnoreCase("decimal")) {
      rc = m_decimal.getUnresolvedValue();;
    } else if (name.equalsIgnoreCase("pad")) {
      rc = m_pad.getUnresolvedValue();;
    } else if (name.equalsIgnoreCase("multiply")) {
      rc = m_multiply.getUnresolvedValue();;
    } else if (name.equalsIgnoreCase("value")) {
      rc = m_value.getUnresolvedValuesAsVector();
    }
    if (rc == null) {
      // Unknown names fall back to super.getUnresolvedValueByName, so inherited properties also
      // come back unresolved.
      rc = super.getUnresolvedValueByName(name);
    }
    return rc;
  }
  /**
   * A single shared metadata instance, returned by getParmInfo for every handler.
   */
  public static final NumberParmInfo PARM_INFO = new NumberParmInfo();
  public IParmInfo getParmInfo() {
  	return PARM_INFO;
  }
  public PropertyInfo getParmInfoByName(String name){
  	PropertyInfo rc = null;
  	if (name.equalsIgnoreCase("decimal")) {
    	rc = PROPERTY_INFO_Decimal;
  	} else if (name.equalsIgnoreCase("pad")) {
    	rc = PROPERTY_INFO_Pad;
  	} else if (name.equalsIgnoreCase("multiply")) {
    	rc = PROPERTY_INFO_Multiply;
  	} else if (name.equalsIgnoreCase("value")) {
    	rc = PROPERTY_INFO_Value;
  	}
  	if (rc == null) {
  		rc = super.getParmInfoByName(name);
  	}
  	return rc;
  }
  //----------------------------------------------------------------------------
  public boolean isStandardStyle() {
  	return false;
  }
	//----------------------------------------------------------------------------
  public ParmHandler getParmObjectByName(String name){
    ParmHandler rc = null;
    // rc is always null at this check, so every name is delegated; this class holds no nested
    // parameter objects of its own.
    if (rc == null) {
    	rc = super.getParmObjectByName(name);
    }
    return rc;
  }
  public void applyParmObjectByName(String name, ParmHandler contained) throws ParmException {
		super.applyParmObjectByName(name, contained);
  }
	//----------------------------------------------------------------------------
  public String getParmDefaultNode() {
    // Element name used by toWriter when no override node is given.
    return "Number";
  }

  public void setPoJobVarResolver(JobVarResolver poResolver) {
    super.setPoJobVarResolver(poResolver);
  }

}
