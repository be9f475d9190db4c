package com.selverix.framework.util;

import java.io.InputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.Properties;
import java.util.StringTokenizer;

//------------------------------------------------------------------------

public class VersionInfo 
{

    // intended as central point of function and communica tion for version info.
	// Pulls together both build and runtime specific info to ensure codebase is solid
	 
	
    public static final String PROPERTY_COMPONENT_NAME = "componentName" ; 
    public static final String PROPERTY_COMPONENT_GROUP = "componentGroup" ; 
    public static final String PROPERTY_CODE_BASE = "codeBase" ; 
    public static final String PROPERTY_SOURCE_LABEL = "sourceLabel" ; 
    public static final String PROPERTY_SOURCE_REVISION = "sourceRevision" ; 
    public static final String PROPERTY_BUILD_MACHINE = "buildMachine" ; 
    public static final String PROPERTY_BUILD_DATE = "buildDate" ; 
    public static final String PROPERTY_VERSION = "ver.rel" ; 
    public static final String PROPERTY_MOD = "mod" ; 
    public static final String PROPERTY_DEPENDANCIES = "dependancies" ; 

    /**
     * Shared by every caller and keyed by prefix; reads and writes happen only inside the
     * synchronized static methods, so a new access path must hold the class lock too.
     */
    private static HashMap m_allVersionInfos = new HashMap();

    /**
     * Only these keys are printed by toString, in this order; "dependancies" and "sourceRevision"
     * are left out even when present.
     */
    private static String FIXED_PROPERTIES[] = 
        {
            PROPERTY_COMPONENT_NAME,
            PROPERTY_COMPONENT_GROUP,
            PROPERTY_CODE_BASE,
            PROPERTY_SOURCE_LABEL,
            PROPERTY_BUILD_MACHINE,
            PROPERTY_BUILD_DATE,
            PROPERTY_VERSION,
            PROPERTY_MOD
        };

	/**
	 * Status codes; a successful load never assigns one, so m_statusCode keeps its default 0,
	 * which equals STATUS_OKAY.
	 */
	public static final int STATUS_OKAY      = 0 ;
	public static final int STATUS_NOT_FOUND = 1 ;
	public static final int STATUS_LOAD_ERROR = 2 ;
	public static final int STATUS_INVALID = 3 ;

    // compatibility code representing two VI's compatibility status
    public static final int COMPATIBILITY_YES = 1 ;                 // true, compatible
    public static final int COMPATIBILITY_NO = 2 ;                  //  false, incompatible
    public static final int COMPATIBILITY_UNKNOWN = 3 ;

    private String m_name ;
	private Properties m_props = null ;
	
	private String m_statusMessage = "";
	private int    m_statusCode ;

    // message describing why compatabilty score is toward compatible or incompatible .. if not aproperate, will contain an empty string
    private String m_compatibilityMessage = "" ;  
    private int m_compatibilityCode ;

    private Dependancy m_allDeps[] = null ; 
   
    //--------
    /**
     * Get existing or create new VersionInfo for prefix. <p>
     * 
     * This will search for a resource on the class path of format:
     * <code><i>prefix</i>_versionInfo.properties</code> and wrap the resulting
     * properties file has a version info object.
     *
     *  @param prefix to prepent resource properties name to get full name. has format 
     *            of &quot;<code><i>prefix</i>_versionInfo.properties</code>&quot; 
     *
     */
    public static synchronized VersionInfo getVersionInfoFor( String prefix )
    {   
        // The first lookup for a prefix builds the object and caches it, including failed loads,
        // so a missing resource is not searched for again.
        VersionInfo returnVI = (VersionInfo)m_allVersionInfos.get( prefix ) ;
        if ( returnVI == null )
        {
            returnVI = new VersionInfo( prefix ) ;
            m_allVersionInfos.put( prefix, returnVI ) ;
        }
        return returnVI ;
    } 

    //--------

    public static synchronized VersionInfo [] getAllKnownInfo()
    {
        Collection allVi = m_allVersionInfos.values() ;
	    // Returns a snapshot array, so callers may hold it while other threads register new
	    // prefixes.
	    return (VersionInfo[])(VersionInfo[])allVi.toArray( new VersionInfo[allVi.size()]) ;
	}
			 
	//--------
	
	private VersionInfo(String name)
	{
	    m_name = name ;
	    
		try
		{
		    // The resource name is the prefix plus "_versionInfo.properties", resolved by this
		    // class's loader; a null stream means not found and is not treated as an error.
		    InputStream propsInputStream 
    			= VersionInfo.class.getClassLoader().getResourceAsStream(name+"_versionInfo.properties");
    		if ( propsInputStream != null )
    		{
    		    m_props = new Properties() ;
    		    m_props.load(propsInputStream) ;
    		    // Dependencies are parsed before checkProps; if the load throws first, m_allDeps
    		    // stays null and getDependencies returns null rather than an empty array.
    		    checkDependancies() ;
    		    checkProps() ;
    		}
    		else
    		{
    		    m_statusCode = STATUS_NOT_FOUND ;
    		}
		} 
		catch ( Exception ex )
		{
			// Any failure during load or parsing ends up here; m_props may already be set but only
			// partly filled.
			m_statusCode = STATUS_LOAD_ERROR ;
			m_statusMessage = ex.toString() ;
		}
	}
	
	//-------
	
	 public String toString()
	 {
	     StringBuffer sb = new StringBuffer() ;
	     sb.append("Version Info for ");
	     sb.append(m_name);
	     // With nothing loaded, only the name line is printed and the fixed keys are skipped.
	     if ( m_props != null )
	     {
	         for ( int i = 0; i < FIXED_PROPERTIES.length; i++ )
	         {
	             String prop = FIXED_PROPERTIES[i] ;
	             sb.append("\n");
	             sb.append(prop);
	             sb.append(" = ");
	             sb.append(getProperty(prop));
	         }
	     }
	     sb.append("\n");
	     return sb.toString();
	 }
	 //-------
    /**
     * returns the dependencies of this VersionInfo as an Array of Dependencies
    */
   public Dependancy [] getDependencies() { return m_allDeps ; } 
   
	//-------
	public String getProperty(String name )
	{
		String prop = null ;

		// Never returns null; missing data gives a placeholder string, so callers cannot tell a
		// placeholder from a real value.
		if ( m_props == null )
		    prop = "<No Properties Were Loaded>" ;
		else
		    prop = m_props.getProperty(name,"<no value>") ;  // attempt to get value
		
		return prop ;
	}
	
	//-------
	private final void checkProps()
	{
	}
   //-------
   // Reads the name/version pairs of the dependancies property.
   private final void checkDependancies()
   {
       // The value is whitespace-separated name/version pairs, e.g. "a 1.0 b 2.1" gives two
       // entries.
       String dependancies = m_props.getProperty(PROPERTY_DEPENDANCIES);
       if ( dependancies == null || dependancies.length() == 0)
       {
           m_allDeps = new Dependancy[0] ;
       }
       else
       {
           StringTokenizer st = new StringTokenizer(dependancies) ;   // space delimited
           // Rounds up, so an odd token count keeps a trailing name with no version; 5 tokens
           // gives (5+1)/2 = 3 slots.
           m_allDeps = new Dependancy[(st.countTokens()+1)/2];
           int i = 0 ;
           while ( st.hasMoreTokens() )
           {
              String name = st.nextToken() ;  // get name
              String ver = "" ;
              
              // A trailing name with no version gets an empty version string instead of failing.
              if ( st.hasMoreTokens() )  // expecting a version
                  ver = st.nextToken() ;    // for this
              
              Dependancy dep = new Dependancy(name, ver) ;
              m_allDeps[i++] = dep ;  // put dependencies in the array
          }
         
      }
   }
	
	
	//-------
   
   public static void main(String args[])
   {
       VersionInfo vi = getVersionInfoFor("Selverix-framework-gui");
       System.out.println(vi.toString());
       vi = getVersionInfoFor("Selverix-framework-util");
       System.out.println(vi.toString());
   }

    }

//-------------------------------------------------------------------------
