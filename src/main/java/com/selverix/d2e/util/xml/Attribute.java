package com.selverix.d2e.util.xml;

/**
 * This class provides standardization for attributes in an xml element,
 * as well as a method of normalizing output for comparing xml files.
 *
 */
public class Attribute
{
	/**
     * Constructs an Attribute from the name and value provided.
     * 
     * @param name
     *            String
     * @param value
     *            String
     */
    public Attribute(String name, String value)
    {
    	this.m_name = name;
    	
    	// Escapes the value once at construction, so toString can wrap it in double quotes; a null
    	// value is kept and prints as "null".
    	if (value != null) {
    		StringBuffer buffer = null;
    		int startPos = 0;  
    		char c;
    		char[] cArray = null;
    		
    		for (int i=0; i<value.length(); i++) {
    			c = value.charAt(i);
    			// &, < and " are escaped, plus anything above 255 as a hex reference, e.g.
    			// (char)1234 becomes "&#x4d2;"; > and ' are left as they are.
    			if (c == '&' || c == '<' || c == '"' || c > 255) {  
    				// The buffer is created only at the first character needing escape, so values
    				// with nothing to escape keep the original string.
    				if (buffer == null) {
    					buffer = new StringBuffer(value.length()+10);
    					cArray = value.toCharArray();
    				}
    				// Copies the unescaped run since the previous special character before writing
    				// its replacement.
    				if (startPos < i)
    		        	buffer.append(cArray,startPos,i-startPos);
    				startPos = i+1;
    				if (c == '&')
    		          buffer.append("&amp;");
    		        else if (c == '<')
    		          buffer.append("&lt;");
    		        else if (c == '"')
    		          buffer.append("&quot;");
    		        else {
    		        	buffer.append("&#x");
    		        	buffer.append(Integer.toHexString (c & 0xffff));
    		        	buffer.append(";");
    		        }
    			}
    		}
    		if (buffer != null) {
    			// Copies the tail after the last escaped character, e.g. "B&R" gives "B", then
    			// "&amp;", then "R".
    			if (startPos < value.length())
                  buffer.append(cArray,startPos,value.length()-startPos);
    		  value = buffer.toString();
    		}
    	} 
    	this.m_value = value;
    }

    /**
     * Constructs an Attribute from the name and value provided.
     * 
     * @param name
     *            String
     * @param value
     *            int
     */
    public Attribute(String name, int value)
    {
    	this.m_name = name;
    	this.m_value = Integer.toString(value);
    }
    
    /**
     * Constructs an Attribute from the name and value provided.
     * 
     * @param name
     *            String
     * @param value
     *            float
     */
    public Attribute(String name, float value)
    {
    	this.m_name = name;
    	this.m_value = Float.toString(value);
    }
    
    /**
     * String representation of the Attribute in the format name="value".
     * 
     * @return String
     */
    @Override
    public String toString()
    {
    	return m_name + "=\"" + m_value + "\"";
    }
    
    /**
     * Main routine that can be used for Attribute validation.
     * @param args String[]
     */
    public static void main(String[] args)
    {
		System.out.println(new Attribute("test1", "test1"));
		System.out.println(new Attribute("test1", ""));
		System.out.println(new Attribute("test1", "'&"));
		System.out.println(new Attribute("test1", "Hello\"" +
  		  "There\"'"));
		
		System.out.println(new Attribute("test1","B&R"));
		
		char [] ca = {(char)255,(char)256,(char)1234};
    
		System.out.println(new Attribute("test1","Hello" + new String(ca) +"There"));

		
	}

    private String m_name;
    private String m_value;
}
