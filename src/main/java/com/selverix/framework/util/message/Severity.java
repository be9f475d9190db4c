package com.selverix.framework.util.message;

/**
 * A set of classified severities for any message.
 * 
 * There are currently nine supported levels of
 * message severity:<br>
 * <ul>
 * <li><b>DEBUG</b>- designated fine-grained informational events that are most useful to debug an application</li>
 * <li><b>INFO</b>- designate coarser-grained informational messages that highlights the progress of the application at a high-level </li>
 * <li><b>WARNING</b>- designates potentially harmful situations</li>
 * <li><b>ERROR</b>- designates error events that might still allow the application to continue running</li>
 * <li><b>FATAL</b>- indicates severe error events that will presumably lead the application to abort</li>
 * <li><b>CONFIG</b>- designates the loading of any configuration item or object into the framework</li>
 * <li><b>SUMMARY</b>- designates the output summary of a job or task.  Useful for end of job reports</li>
 * <li><b>EXCEPTION</b>- designates messages that were produced from an exception, regardless of severity.</li>
 * <li><b>HASH</b>- designates messages that were produced from text that was hashed, regardless of severity</li>
 * </ul>
 * @see com.selverix.framework.util.message.BaseMessage
 * @see com.selverix.framework.util.message.LocaleSensitiveMessage
 **/
public class Severity {
	
    /**
     * debug  This severity indicates the provided information is most useful for debugging
     */
    public static Severity DEBUG = new Severity("Debug",'I',"**    DEBUG    **");
    
    /**
     * info  This severity indicates the provided information highlights progress
     */
	public static Severity INFO = new Severity("Info",'I',"** INFORMATION **");
	
    /**
     * warning  This severity indicates the provided information is potentially harmful
     */
	public static Severity WARNING = new Severity("Warning",'W',"**   WARNING   **");
	
    /**
     * error  This severity indicates the provided information is an error condition
     */
	public static Severity ERROR = new Severity("Error",'E',"**    ERROR    **");
	
    /**
     * fatal  This severity indicates the provided information caused the application to abort
     */
	public static Severity FATAL = new Severity("Fatal",'E',"**    FATAL    **");
	
    /**
     * config  This severity indicates the provided information describes the process of loading an object or configuration item
     */
	public static Severity CONFIG = new Severity("Config",'I',"**   CONFIG    **");
	
    /**
     * summary  This severity indicates the provided information is a summary of a process.
     */
	public static Severity SUMMARY = new Severity("Summary",'I',"**   SUMMARY   **");
	
    /**
     * exception  This severity indicates the provided information is generated from an exception
     */
	public static Severity EXCEPTION = new Severity("Exception",'X',"**  EXCEPTION  **");
	
    /**
     * hash  This severity indicates the provided information is generated from a hash
     */
	public static Severity HASH = new Severity("Hash",'H',"**    HASH     **");
	
	/**
	 * These constants are public and not final, so reassigning one changes the severity for every
	 * user.
	 */
	private String m_name = null;
	private char m_code;
	private String m_header = null;


	/**
	 * The code is shared: DEBUG, INFO, CONFIG and SUMMARY all map to 'I', and ERROR and FATAL both
	 * map to 'E', so it cannot tell those severities apart.
	 */
	private Severity(String theName, char theCode, String theHeader) {
		m_name = theName;
		m_code = theCode;
		m_header = theHeader;
	}
	
	/**
	 * getName  Gets the name of this Severity description.
	 */
	public String getName() {
		return m_name;
	}
	
	/**
	 * getHeader  Returns the header that should appear when used in textual logs
	 */
	public String getHeader() {
		return m_header;
	}
	
	/**
	 * getCompatibilityCode  Gets the compatibility code for this severity.
	 */
	public char getCompatibilityCode() {
		return m_code;
	}


	/**
	 * @return  Returns the name field.
	 */
	public String toString() {
		return m_name;
	}

}
