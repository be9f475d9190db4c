/*
 * Builds layered D2E input and output streams from a file definition list. Each entry's location
 * and directives are resolved through the job variable properties, and entries are tried in order
 * until one opens. createInputStream and createOutputStream get a base stream from
 * getInputStreamFor or getOutputStreamFor, which return the chosen definition, stream, location,
 * handler factory and directives in a five-slot array. They then stack filter, record and
 * translator streams on it and pass the reversed stack to D2EInputStream or D2EOutputStream. The
 * passback, job variables, IO caches, parm and named translate tables must be set before streams
 * are created, and registered trackers are told of each stream built.
 */
package com.selverix.d2e.io;

import com.selverix.d2e.exceptions.ExceptionUtil;
import com.selverix.d2e.exceptions.SelverixException;
import com.selverix.d2e.exceptions.SelverixIOException;
import com.selverix.d2e.exceptions.SelverixRuntimeException;
import com.selverix.d2e.io.parm.IoLibraryEnum;
import com.selverix.d2e.io.parm.IoUtilityParm;
import com.selverix.d2e.mail.messages.Message;
import com.selverix.d2e.mail.messages.SystemMessageID;
import com.selverix.d2e.parm.FileDef;
import com.selverix.d2e.parm.FileDefList;
import com.selverix.d2e.parm.ParmException;
import com.selverix.d2e.system.PropertyFormat;
import com.selverix.d2e.system.parm.IoCacheGlobalParm;
import com.selverix.d2e.util.StringUtil;
import com.selverix.d2e.util.debug.Debug;
import com.selverix.d2e.util.debug.DebugContext;
import com.selverix.d2e.util.translate.Translate;
import com.selverix.d2e.util.translate.Translate.Trantab;
import com.selverix.framework.util.message.ISelverixLogger;
import com.selverix.framework.util.message.NullLogger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Properties;
import java.util.Vector;
import java.util.regex.Pattern;

/*
 *  Description: IoUtility builds the input and output streams used for
 *  I/O processing in D2E.
 */

public class IoUtility {
    
    private static DebugContext m_dc = Debug.getDC(IoUtility.class.getName());

    /**
     * Each method-specific debug context is named after the class plus the method, so tracing for
     * findFile, getInputStreamFor, getOutputStreamFor or checkFileExists can be enabled on its
     * own.
     */
    private static DebugContext m_dcFindFile = Debug.getDC(IoUtility.class.getName() + ".findFile");
    private static DebugContext m_dcGetInputStreamFor = Debug.getDC(IoUtility.class.getName() + ".getInputStreamFor");
    private static DebugContext m_dcGetOutputStreamFor = Debug.getDC(IoUtility.class.getName() + ".getOutputStreamFor");
    private static DebugContext m_dcCheckFileExists = Debug.getDC(IoUtility.class.getName() + ".checkFileExists");
    
    /**
     * Record stream classes are loaded by name from this prefix, a format prefix from getPrefixFor
     * and one of the base names below, so moving or renaming such a class breaks the reflective
     * lookup in the create methods.
     */
    private final static String PACKAGE_NAME = "com.selverix.d2e.io.";
    private final static String RECORD_INPUT_BASE_NAME = "RecordInputStream";
    private final static String RECORD_OUTPUT_BASE_NAME = "RecordOutputStream";
    /**
     * Passed to File.createTempFile in createTempOutputStream, which gives names of the form
     * io-<digits>.tmp inside the temp directory.
     */
    private final static String TMPPREFIX = "io-";
    private final static String TMPEXT = ".tmp";
    
    /// instance vars
    /////////////////
    private Trantab m_asciiToEbcdicTable = Translate.A2E;
    /**
     * The default tables come from Translate and are what translateAsciiToEbcdic2 and
     * translateEbcdicToAscii2 apply; the setters replace them for this instance only.
     */
    private Trantab m_ebcdicToAsciiTable = Translate.E2A;
    /**
     * Job variables read by fixLocation, fixDirective and resolveVariables on each call; while
     * null, locations and directives pass through without substitution.
     */
    private Properties m_jobVariableProperties = null;
    /**
     * Set once in the constructor; when true it turns off drive-label stripping and backslash
     * conversion in fixLocation and the case-variant retries in findFile and checkFileExists.
     */
    private boolean m_isWindows;
    private String m_fileSeparator;
    
    /**
     * Filled by registerEventTracker; every tracker is called in registration order after each
     * successful stream build.
     */
    private Vector m_eventTrackers = new Vector();

    /**
     * Source of the job IO override, handler factories and IoRes factories. It is null after the
     * no-argument constructor, and then all of those lookups are skipped.
     */
    IIoHandlerFactoryPassback m_ioHandlerFactoryPassback;
    
    /**
     * Created lazily by addNamedTranstab together with m_isValidTrantabs, so the two maps are both
     * null or both present and hold the same keys.
     */
    private HashMap m_namedTrantabs;
    private HashMap m_isValidTrantabs;

    /**
     * Never null: setLogger swaps a null argument for the NullLogger instance, so createParentDirs
     * can log without checks.
     */
    private ISelverixLogger m_logger = NullLogger.getInstance();
    private IoUtilityParm m_parm;
    /**
     * Both caches start null and are read only by computeIOCacheBufferSize, where a null cache
     * simply drops out of the precedence order.
     */
    private IoCacheGlobalParm m_systemIoCache = null;
    private IoCacheGlobalParm m_jobIoCache = null;
    
    /**
     * Instantiates a new IoUtility starting point.
     */
    public IoUtility() {
        // The flag is true when the OS name has at least seven characters and starts with
        // "Windows" in any case; a name such as "Linux" gives false.
        String os = System.getProperty("os.name");
        if ((os.length() >= 7) &&
        (os.substring(0, 7).equalsIgnoreCase("Windows"))) {
            this.m_isWindows = true;
        } else {
            this.m_isWindows = false;
        }
        // Used by fixLocation to turn backslashes into the local separator and by findFile to
        // rebuild case-variant paths.
        m_fileSeparator = System.getProperty("file.separator");
    }

    /**
     * Sets the ioHandlerFactoryPassback.
     * @param ioHandlerFactoryPassback The ioHandlerFactoryPassback to set
     */
    public IoUtility(IIoHandlerFactoryPassback ioHandlerFactoryPassback) {
        // The default constructor runs first, so the OS flags are set before the passback is
        // stored.
        this();
        this.m_ioHandlerFactoryPassback = ioHandlerFactoryPassback;
    }
    
    /**
     * Sets the logger.
     * @param logger the logger to set
     */
    public void setLogger(ISelverixLogger logger) {
        // A null logger is replaced rather than stored, which keeps m_logger usable without null
        // checks.
        if (logger == null) {
            logger = NullLogger.getInstance();
        }
        this.m_logger = logger;
    }
    
    /**
     * Gets the logger.
     * @return logger
     */
    public ISelverixLogger getLogger() {
        return m_logger;
    }

    /**
     * Sets the systemIOCache.
     * @param cache The systemIOCache to set
     */
    public void setSystemIOCache(IoCacheGlobalParm cache) {
        // Read when file streams are opened, so it must be set before createInputStream or
        // createOutputStream for it to size those streams' buffers.
        this.m_systemIoCache = cache;
    }
    
    /**
     * Gets the systemIOCache.
     * @return IOCache
     */
    public IoCacheGlobalParm getSystemIOCache() {
        return m_systemIoCache;
    }

    /**
     * Sets the jobIOCache.
     * @param cache The jobIOCache to set
     */
    public void setJobIOCache(IoCacheGlobalParm cache) {
        // Same timing rule as the system cache; an overriding job cache wins only when the system
        // cache does not override.
        this.m_jobIoCache= cache;
    }
    
    /**
     * Gets the jobIOCache.
     * @return IOCache
     */
    public IoCacheGlobalParm getJobIOCache() {
        return m_jobIoCache;
    }

    /**
     * add the trantab
     */
    public void addNamedTranstab(String name, Trantab trantab, Boolean isValidTanstab){
    	// The first call creates both maps; adding a name again replaces its earlier table and
    	// validity flag.
    	if( this.m_namedTrantabs== null) {
    		this.m_namedTrantabs= new HashMap();
    		this.m_isValidTrantabs= new HashMap();
    	}  	    	
    	this.m_namedTrantabs.put(name, trantab );    	
		this.m_isValidTrantabs.put(name, isValidTanstab );    	
    }
    /**
     * Unboxes the flag stored by addNamedTranstab; getNamedTranstab calls it only after finding a
     * non-null table under the same name.
     */
    private final boolean isValidTanstab(String name){
    	return  ( (Boolean)this.m_isValidTrantabs.get(name) ).booleanValue();
    }
    /**
     * Looks the name up and then checks its validity flag. Both an unknown name and a table
     * flagged invalid raise SelverixRuntimeException instead of returning null.
     */
    public Trantab getNamedTranstab(String name){
    	Trantab result= null;
    	if(this.m_namedTrantabs != null)
    		result= (Trantab)this.m_namedTrantabs.get(name);    	
    	// Covers an empty registry, where the map was never created, as well as a name missing
    	// from it.
    	if(result == null)
    		throw new SelverixRuntimeException( new Message(SystemMessageID.GENERIC_ERROR,
                			"No transtab called {" + name + "} could be found. Check the directive and /or the MFCT."));

    	if( !isValidTanstab(name) )
    		throw new SelverixRuntimeException( new Message(SystemMessageID.GENERIC_ERROR,
        			"transtab called {" + name + "} has been loaded with error!the entries should be 256 and the value should be in(0,255) in the MFCT."));
    	
    	return result;
    }

    /**
     * Creates a D2EInputStream without directives.
     * @param ddName the file definition name
     * @param location is the IO location
     * @param inputStream if not null it is used instead of opening the location
     * @return a fully constructed InputStream ready for use.
     * @throws SelverixIOException
     */
    public D2EInputStream createInputStream(String ddName, String location, InputStream inputStream) throws SelverixIOException{
    	// Passes an empty string rather than null, so the four-argument overload takes the
    	// substitution route and "{0}" in a substitutable location is replaced by "".
    	return createInputStream(ddName, location, "", inputStream );
    }
    
    /**
     * Creates an input stream for reading. This method assumes that there are no
     * variable substitutions to make in the source file definitions.
     *  
     * @param fdName the name of the file definition for use in debugging.
     * @param input the fully qualified file name (if it uses forward or
     *        back slashes then they must be escaped). Zos file names is supported
     * @param directives the string containing the directives
     * @return a fully constructed InputStream ready for use.
     * @throws SelverixIOException if the file definition can not be satisfied
     *         for any reason.
     */
    public D2EInputStream createInputStream(String fdName, String input, String directives) throws SelverixIOException {
        // A null ioarea means the location itself will be opened.
        return createInputStream(fdName, input,  directives, null);
    }

    /**
     * Wraps the single location in a one-entry FileDefList named fdName. The string called
     * directives is handed on as the single MessageFormat substitution value rather than parsed;
     * when it is null, no substitution takes place.
     */
    public D2EInputStream createInputStream(String fdName, String input, String directives, InputStream ioarea ) throws SelverixIOException {        
        FileDefList fdl = new FileDefList();
        try {
            FileDef fd;
            // The third argument is a fixed "job" string; a ParmException from building the
            // definition is rethrown as SelverixIOException.
            fd = new FileDef(input, fdName, "job");
            fdl.addEntry(fd);
        } catch (ParmException e) {
            throw new SelverixIOException( e );
        }
        // A supplied stream is stored on the list, and getInputStreamFor prefers it over opening
        // the location.
        if(ioarea != null)
        	fdl.setOverrideInputStream(ioarea);
        if(directives == null)
            return createInputStream(fdl);
        else
        	return createInputStream(fdl, directives);
    }

    /** Creates an input stream for reading. This method assumes that there are no
     * variable substitutions to make in the source file definitions.
     *  @return a fully constructed InputStream ready for use.
     */
    public D2EInputStream createInputStream(FileDefList fdl) throws SelverixIOException {
        // The cast selects the String[] overload; null there means no location substitution at
        // all.
        return createInputStream(fdl, (String[]) null);
    }
    
    /**
     * Creates an input stream for reading. This method makes use of the
     * MessageFormat class to substitute a variable value into the fully
     * qualified file name of the file definition.
     * @return a fully constructed InputStream ready for use.
     */
    public D2EInputStream createInputStream(FileDefList fdl, String substitutionValue) throws SelverixIOException {
        // Wraps one value as an array. Even a null value gives a one-element array, so
        // substitutable locations are still run through MessageFormat.
        String[] substitutionValues = new String[] {substitutionValue};
        return createInputStream(fdl, substitutionValues);
    }
    
    /**
     * Creates an input stream for reading. This method makes use of the
     * MessageFormat class to substitute a variable value into the fully
     * qualified file name of the file definition.
     * 
     * @return a fully constructed InputStream ready for use.
     */
    public D2EInputStream createInputStream(FileDefList fdl, String[] substitutionValues) throws SelverixIOException {
        // Builds the stream in layers, each wrapping the previous head: a base stream, an optional
        // directive filter class, handler-factory filters, a record reader, a record filter and a
        // translator. IOExceptions become SelverixIOException, while reflection failures are
        // thrown as SelverixRuntimeException.
        try {
            InputStream origStream = null;
            Directives directives = null;
            String locationName = null;
            // Collects every layer from the base upward; after reversal it reaches D2EInputStream
            // with the outermost layer first.
            Vector streamPieces = new Vector();
            FileDef usedFileDef = null;
            InputStream ios = null;
            InputStream head = null;
            
            // Fetched once here because both the FDINPUT check and every factory-supplied layer
            // below need it.
            IJobIoOverride jobIoOverride= null;
            AbstractIoHandlerFactory ioHandlerFactory= null;
            
            if(m_ioHandlerFactoryPassback!=null){
            	jobIoOverride= m_ioHandlerFactoryPassback.getJobIoOverride();
            }      
      
            // Only the FDINPUT file definition takes its input stream
            // from the job IO override.
            if (fdl.getName().toUpperCase().equals("FDINPUT"))       
            {            
                // The list name is upper-cased before the compare, so "fdinput" also matches. When
                // the override has no stream, ios stays null and getInputStreamFor falls back to
                // the list's own override or its entries.
                InputStream jobIoOvrIs = null;
                if (jobIoOverride != null)
                    jobIoOvrIs = jobIoOverride.getInputStream();
                //
                if (jobIoOvrIs != null)
                { 
                    fdl.getEntry(0);
                    ios = (InputStream) jobIoOvrIs;
                }           
            }
            
            ////////////////////////////////////////////////
            //
            //    Stage 1:  pre-processing of variables 
            //              and returning the stream
            //
            ////////////////////////////////////////////////
            Object[] objArray = getInputStreamFor(fdl, substitutionValues, ios);

            // The array holds the definition that opened, the base stream, the location name, the
            // handler factory (possibly null) and the resolved directive string, in that order.
            usedFileDef = (FileDef)objArray[0];
            origStream  = (InputStream)objArray[1];
            locationName= (String)objArray[2];        
            ioHandlerFactory= (AbstractIoHandlerFactory)objArray[3];
            // Directives are parsed from the string of the definition that actually opened,
            // together with the list name.
            directives  = new Directives(this, (String)objArray[4], fdl.getName() );  
            
            // The base stream goes in first, so after reversal it is the last element of the
            // stack.
            streamPieces.add(origStream);
            head = origStream;

            // the pieces are wrapped from the original stream upwards,
            // so their order is reversed at the end
            
            ////////////////////////////////////////////////
            //
            //    Stage 2: filter class named by the directives
            //
            ////////////////////////////////////////////////
            String filterClass = directives.getFilterClass();
            
            // A filter class named in the directives is loaded from this package: a name X becomes
            // com.selverix.d2e.io.X. It needs a public no-argument constructor and must be
            // castable to D2EFilterInputStream.
            if (filterClass!=null){
                
            	String filterClassToUse = PACKAGE_NAME + filterClass;
                
                try{
                    D2EFilterInputStream is =
                        (D2EFilterInputStream)Class.forName(filterClassToUse).newInstance();                
                    
                    is.setIoUtility(this);
                    is.init(head);
                    //
                    streamPieces.add(is);
                    head = is;
                    
                }catch(Exception ex){
                    // Any failure here, such as a missing class, a wrong type or an error in init,
                    // is rethrown unchecked with the full class name.
                    throw new SelverixRuntimeException(ex, new Message(SystemMessageID.GENERIC_ERROR,
                        "Error creating data filter class:" + filterClassToUse));
                }
                
            }
            
            //////  Stackable D2EFilterInputStream  ////////////
            if (ioHandlerFactory != null && jobIoOverride != null
                    && ioHandlerFactory.hasInputDataFilter()){
                
                // Added only when the base stream came with a handler factory and a job IO
                // override exists. It wraps the current head, which is the base stream or the
                // directive filter.
                D2EFilterInputStream is=
                    ioHandlerFactory.getInputDataFilter(jobIoOverride, usedFileDef );
                
                is.setIoUtility(this);
                is.init(head);
                //
                streamPieces.add(is);                
                head = is;                
            }
            
            // A factory record handler takes the place of the directive-driven record reader, so
            // the two are never both stacked.
            if (ioHandlerFactory != null && jobIoOverride != null
                    && ioHandlerFactory.hasInputRecordHandler()){
                
                D2EFilterInputStream is=
                    ioHandlerFactory.getInputRecordHandler(jobIoOverride, usedFileDef );
                
                is.init(head);
                is.setIoUtility(this);
                //
                streamPieces.add(is);                
                head = is;                
                
            }else{
                
                // Otherwise the directives' record format picks a reader class, and format N adds
                // none. getPrefixFor is called outside the try below, so an unknown format reaches
                // the caller as its SelverixIOException.
                int rf = directives.getRecordFormat().getFormat();
                if (rf != Format.N) {
                    String prefix = getPrefixFor(rf);
                    // Example: format 1 gives the prefix "FB", so the class loaded is
                    // com.selverix.d2e.io.FBRecordInputStream.
                    String isClassName = PACKAGE_NAME + prefix + RECORD_INPUT_BASE_NAME;
                    
                    try{
                        // Loaded reflectively and initialised with the directives and the current
                        // head; a format with no matching class ends up as
                        // SelverixRuntimeException.
                        InputStream is =
                            (InputStream)Class.forName(isClassName).newInstance();
                        
                        ((RecordInputStream) is).init(directives, head);
                        //
                        streamPieces.add(is);
                        head = is;
                        
                    }catch(Exception ex){
                        throw new SelverixRuntimeException(ex, new Message(SystemMessageID.GENERIC_ERROR,
                            "Error creating input record class:" + isClassName));
                    }
                }
            }
            
            //////  Stackable record filter  ////////////
    		if (ioHandlerFactory != null && ioHandlerFactory.hasInputRecordFilter()){
    			
    			// Unlike the other factory layers, this one needs only a handler factory, so the
    			// job IO override passed to it may be null.
    			D2EFilterInputStream is=
    				ioHandlerFactory.getInputRecordFilter(jobIoOverride, 
    					usedFileDef);
    			
    			is.setIoUtility(this);
    			is.init(head);
    			//
    			streamPieces.add(is);				
    			head = is;				
    		}
            
            ////////////////////////////////////////////////
            //
            //    Stage 3: Translation
            //
            ////////////////////////////////////////////////
            if(directives.isTranslateRequested() &&
               directives.getRecordFormat().getFormat() != 7){
                
                // The translator wraps everything else, so callers read translated data. It is
                // skipped when translation is not requested or the record format is 7.
                TranslatorInputStream tis = new TranslatorInputStream();
                
                tis.init(directives, head);
                //
                streamPieces.add(tis);
                head = tis;
            }        
            
            // Reversal puts the current head first and the base stream last; for example, base, FB
            // reader and translator are stored as translator, FB reader, base.
            Collections.reverse(streamPieces);
            
            // Trackers hear of the creation only after every layer has been built, so a failed
            // build sends no event.
            if(this.hasEventTrackers()){
                IoEvent ioEvent = new IoEvent();
                ioEvent.setEventType( IoEvent.TYPE_CREATE_INPUTSTREAM );
                ioEvent.setLocation( locationName );
                ioEvent.setSourceFdList(fdl);
                notifyEventTrackers(ioEvent);            
            }
            //
            return new D2EInputStream(directives, streamPieces.toArray(),  usedFileDef, 
                                          fdl.getName(), locationName);
        } catch (IOException ex) {
            // Only IOExceptions are wrapped here; SelverixRuntimeException from reflection passes
            // through unchanged.
            throw new SelverixIOException( ex );
        }
    }

    /** Get an output stream which can be written to.
     * @return a fully constructed OutputStream ready for use.
     * @throws SelverixIOException if there is trouble opening one or more
     *         of the streams for read or write or if errors occur 
     *         attaching the filter streams.
     */
    public D2EOutputStream createOutputStream(FileDefList fdl) throws SelverixIOException {
        // The cast selects the String[] overload, where null means no location substitution.
        return createOutputStream(fdl,(String[]) null);
    }
    
    /** Get an output stream which can be written to.
     *  @return a fully constructed OutputStream ready for use.
     *  @throws SelverixIOException if there is trouble opening one or more
     *          of the streams for read or write or if errors occur 
     *          attaching the filter streams.
     */
    public D2EOutputStream createOutputStream(FileDefList fdl, String substitutionValue) throws SelverixIOException {
        // A null value still yields a one-element array, so substitutable locations are still
        // formatted.
        String[] substitutionValues = new String[] {substitutionValue};
        return createOutputStream(fdl, substitutionValues);
    }

    /**
     * Creates a D2EOutputStream without directives.
     * @param ddName the file definition name
     * @param location is the IO location
     * @param outputStream if not null it is used instead of opening the location
     * @return a fully constructed OutputStream ready for use.
     * @throws SelverixIOException
     */
    public D2EOutputStream createOutputStream(String ddName, String location, OutputStream outputStream) throws SelverixIOException{
    	// Passes "" as the substitution value, so "{0}" in a substitutable location becomes an
    	// empty string.
    	return createOutputStream(ddName, location, "", outputStream );
    }

    /*
     * Creates a D2EOutputStream.
     * @param ddName the file definition name
     * @param ddLoc is the IO location
     * @param directives is the directives
     * @return
     * @throws SelverixIOException
     */

    public D2EOutputStream createOutputStream(String ddName, String ddLoc, String directives) throws SelverixIOException{
        // A null ioarea means the location itself will be opened; the directives argument again
        // acts as the substitution value.
        return createOutputStream( ddName, ddLoc,  directives, null );
    }
    
    /*
     * Creates a D2EOutputStream.
     * @param fdName the file definition name
     * @param output is the IO location
     * @param directives is the directives
     * @param ioarea if not null it is used instead of opening the location
     * @return
     * @throws SelverixIOException
     */
    public D2EOutputStream createOutputStream(String fdName, String output,
        String directives, OutputStream ioarea) throws SelverixIOException {        
        // Same single-entry wrapping as on the input side. The string named directives becomes the
        // single substitution value, and a null one means no substitution.
        FileDefList fdl = new FileDefList();
        try {
            FileDef fd;
            fd = new FileDef(output, fdName, "job");
            fdl.addEntry(fd);
        } catch (ParmException e) {
            throw new SelverixIOException( e );
        }
        //
        if(ioarea != null)
        	fdl.setOverrideOutputStream(ioarea);
        if(directives == null)
        	return createOutputStream(fdl);
        else
        	return createOutputStream(fdl, directives);
    }
    /*
     * Creates an output stream, applying the IO cache size.
     */
    public D2EOutputStream createOutputStream(FileDefList fdl, String[] substitutionValues) throws SelverixIOException {
        // Delegates with applyCacheSize true, so file outputs get the buffer size from
        // computeIOCacheBufferSize.
        return createOutputStream( fdl,  substitutionValues, true);
    }
    
    /** 
     *  Creates an OutputStream
     * 
     * @param  fdl FileDefList
     * @param  substitutionValues []
     * @param  applyCacheSize determines if to use cache size
     * 
     * @return a fully constructed OutputStream ready for use.
     * @throws SelverixIOException if there is trouble opening one or more
     *         of the streams for read or write or if errors occur 
     *         attaching the filter streams.
     */
    public D2EOutputStream createOutputStream(FileDefList fdl, String[] substitutionValues, boolean applyCacheSize) throws SelverixIOException {        
        // Builds the output stack in the same way as the input side: base stream, factory data
        // filter, factory record handler or reflectively loaded record writer, factory record
        // filter, then translator. Every exception, including wrapped reflection failures, leaves
        // as SelverixIOException.
        try {
            FileDef fd = null;
            Directives outputDirectives = null;
            Vector streamPieces = new Vector();
            OutputStream origStream = null;
            OutputStream streamHead = null;
            String locationName = null;
            // Stays null on the FDOUTPUT override path, so none of the factory layers are added
            // there.
            AbstractIoHandlerFactory ioHandlerFactory= null;
            //
            IJobIoOverride jobIoOverride= null;
            
            if(m_ioHandlerFactoryPassback!=null){
            	jobIoOverride= m_ioHandlerFactoryPassback.getJobIoOverride();
            }
            
            // Only the FDOUTPUT file definition takes its output stream
            // from the job IO override.
            if (fdl.getName().toUpperCase().equals("FDOUTPUT")) {
                // When the job override supplies a stream, the first definition's directives are
                // resolved here and getOutputStreamFor is skipped. The location name therefore
                // stays null in the event and in the returned stream.
                OutputStream jobIoOverrideOs = null;
                if(jobIoOverride != null){
                    jobIoOverrideOs = jobIoOverride.getOutputStream();
                }
                if(jobIoOverrideOs != null){
                	fd= fdl.getEntry(0);
                    streamHead = origStream = (OutputStream)jobIoOverrideOs;
                    outputDirectives = new Directives(this, fixDirective(fd.getDirectives()));
                }
            }
        
            ////////////////////////////////////////////////
            //
            //    Stage 1:  pre-processing of variables and returning the stream
            //
            ////////////////////////////////////////////////
            if(origStream == null){
            	// The slot order differs from the input side: here slot 3 holds parsed Directives
            	// and slot 4 the handler factory.
            	Object[] objArray = getOutputStreamFor(fdl, substitutionValues, applyCacheSize);

        		fd          = (FileDef)objArray[0];
        		origStream  = (OutputStream)objArray[1];
        		streamHead  = origStream;
        		locationName= (String)objArray[2];        
        		outputDirectives  = (Directives)objArray[3];
        		ioHandlerFactory  = (AbstractIoHandlerFactory)objArray[4];
            }
            // The base stream goes in first and ends up last after the reversal.
            streamPieces.add(origStream);

            //////  Stackable D2EFilterOutputStream  ////////////
            if (ioHandlerFactory != null && jobIoOverride != null
                    && ioHandlerFactory.hasOutputDataFilter()){
                
                // Added only for a factory returned with the base stream and only when a job IO
                // override exists.
                D2EFilterOutputStream os=
                	ioHandlerFactory.getOutputDataFilter(jobIoOverride, fd );
                os.init(streamHead);
                //
                streamPieces.add(os);                    
                streamHead = os;
            }
                
            // A factory record handler replaces the reflectively loaded record writer.
            if (ioHandlerFactory != null && jobIoOverride != null
                    && ioHandlerFactory.hasOutputRecordHandler()){
                
                D2EFilterOutputStream os=
                	ioHandlerFactory.getOutputRecordHandler(jobIoOverride, fd );
                os.init(streamHead);
                //
                streamPieces.add(os);                    
                streamHead = os;
                
            }else{
                // The record format in the directives picks the writer class; format N writes
                // straight through with no record layer.
                int rf = outputDirectives.getRecordFormat().getFormat();
                
                if (rf != Format.N) {
                    
                    // getPrefixFor is called on every path, including the stream-based one, so an
                    // unknown format throws before any class is loaded.
                    String prefix = PACKAGE_NAME;
                    String osBaseName = RECORD_OUTPUT_BASE_NAME;
                    String osClassName = null;
                    
                    // Class-name derivation. A stream-based format 3 gives
                    // com.selverix.d2e.io.SVRecordOutputStream, while a stream-based format 1 drops
                    // its prefix and gives SRecordOutputStream. A non-stream MVS dataset with
                    // format 1 gives MFBRecordOutputStream. Any other format 1 gives
                    // FBRecordOutputStream.
                    if (outputDirectives.isStreamBased()) { 
                        prefix += "S";
                        // stream based variable formats keep their V or VB prefix
                        if(getPrefixFor(rf).equalsIgnoreCase("V") ||
                        getPrefixFor(rf).equalsIgnoreCase("VB")) {
                            prefix += getPrefixFor(rf);
                        }
                        osClassName = prefix + osBaseName;
                    }else{
                        if (outputDirectives.isMvsDataset() &&
                            !outputDirectives.isStreamBased()) {
                            prefix += "M";
                            prefix += getPrefixFor(rf);
                            osClassName = prefix + osBaseName;
                        }else{
                            prefix += getPrefixFor(rf);
                            osClassName = prefix + osBaseName;
                        }
                    }

                    // The writer class needs a public no-argument constructor and must be castable
                    // to RecordOutputStream.
                    try{
                        OutputStream os =
                            (OutputStream)Class.forName(osClassName).newInstance();
                        
                        ((RecordOutputStream) os).init(outputDirectives, streamHead);
                        //
                        streamPieces.add(os);                        
                        streamHead = os;
                        
                        
                    } catch (Exception ex) {
                        // The message quotes the directives and the definition because the class
                        // name is derived entirely from those directives.
                        String errorMessage = "Could not locate class: " + osClassName + "; " +
                            "The Directives " + fd.getDirectives() + " specified in fileDef \"" +
                            fdl.getName() + " = " + fd.toString() + "\" may be invalid.";
                        
                        throw new SelverixRuntimeException(ex, new Message(SystemMessageID.GENERIC_ERROR,
                            errorMessage));
                    }
                }             
            }
            
            //////  Stackable record filter  ////////////
    		if (ioHandlerFactory != null && jobIoOverride != null ){
    			
    			// On the output side the record filter needs both a factory and a job IO override,
    			// unlike the input side.
    			if(ioHandlerFactory.hasOutputRecordFilter()){                    
    				
    				D2EFilterOutputStream os=
    					ioHandlerFactory.getOutputRecordFilter(jobIoOverride, 
    						fd );
    				os.init(streamHead);
    				//
    				streamPieces.add(os);				
    				streamHead = os;
    				
    			}
    			
    		}
            
            ////////////////////////////////////////////////
            //
            //    Stage 3: Translation
            //
            ////////////////////////////////////////////////
            if(outputDirectives.isTranslateRequested()){  
                // The translator is outermost, so bytes written by the caller are translated
                // before any record layer sees them; there is no format-7 exception here, unlike
                // input.
                TranslatorOutputStream tos = new TranslatorOutputStream();
                tos.init(outputDirectives, streamHead);
                //
                streamPieces.add(tos);                
                streamHead = tos;                
                //
            }        
            //
            Collections.reverse(streamPieces);
            //
            if(this.hasEventTrackers()){
                // Sent only after the whole stack is built, with the location name resolved by
                // getOutputStreamFor.
                IoEvent ioEvent = new IoEvent();
                ioEvent.setEventType( IoEvent.TYPE_CREATE_OUTPUTSTREAM );
                ioEvent.setLocation( locationName );
                ioEvent.setSourceFdList(fdl);
                notifyEventTrackers(ioEvent);  
            }
            return new D2EOutputStream(outputDirectives, streamPieces.toArray(), 
                                           fd, fdl.getName(), locationName);
            
        } catch (Exception ex) {
            // Catches every Exception, so runtime failures such as reflection errors are also
            // wrapped as SelverixIOException.
            throw new SelverixIOException( ex );
        }
    }
        
    public Trantab getAsciiToEbcdicTable() {
        return m_asciiToEbcdicTable;
    }
    public Trantab getEbcdicToAsciiTable() {
        return m_ebcdicToAsciiTable;
    }

    /**
     * Replaces the table used by translateAsciiToEbcdic2 for this instance only.
     */
    public void setAsciiToEbcdicTable(Trantab ATET) {
        m_asciiToEbcdicTable = ATET;
    }

    public void setEbcdicToAsciiTable(Trantab ETAT) {
        m_ebcdicToAsciiTable = ETAT;
    }
    
    /**
     * Should be set before streams are created, because location and directive resolution read it
     * on every call and createTempOutputStream reads its "tempPath" key.
     */
    public void setJobVariableProperties(Properties jobVariableProperties) {
        this.m_jobVariableProperties = jobVariableProperties;
    }
    //
    public void translateAsciiToEbcdic2(byte[] data, int off, int len) {
        // Applies the current ASCII-to-EBCDIC table to len bytes of data starting at off.
        Translate.bytes(getAsciiToEbcdicTable(), data, off, len);
    }

    public void translateEbcdicToAscii2(byte[] data, int off, int len) {
        Translate.bytes(getEbcdicToAsciiTable(), data, off, len);
    }

    /**
     * Translate the character b into a new one according to the translation
     * table t. The byte returned is signed byte, not an unsigned byte. To
     * get the unsigned value, use the following trick:
     * "int x = b & 0xFF;" rather than "int x = b;".
     */
    final byte translate2(byte b, Trantab t) {
        // Masking keeps the index in 0..255: for b = (byte)0xC1, b is -63 and b & 0xFF is 193,
        // which is the position looked up; the result is narrowed back to a signed byte.
        return (byte) t.getCharAt((int) (b & 0xFF));
    }

    /**
     * Same as the bulk translators, but with a table chosen by the caller.
     */
    final void translate2(byte data[], int off, int len, Trantab t) {
        Translate.bytes(t, data, off, len);
    }

    /**
     * Gets a source object and its associated input stream. The source
     * object is a file or resource.
     *
     * @return - an array holding the file definition, the stream, the location,
     * the handler factory and the directives
     */
    private final Object[] getInputStreamFor(FileDefList fdl, String[] substitutionValues, InputStream ios)  throws SelverixIOException {

        // Walks the definitions in order and returns on the first that yields a stream, collecting
        // tried locations in uniqueLocations. When nothing opens, those locations form the
        // FileNotFoundException text, and both exception kinds leave as SelverixIOException.
        try {
            FileDef fd = null;
            ArrayList uniqueLocations = new ArrayList();
            String origLoc = "";
            String origDirs = "";
            // Location resolved with relative paths made absolute
            String locationName = null;

            // Slot 3 is filled only when a handler factory applies, so callers find null there
            // otherwise.
            Object[] obj = new Object[5];
            AbstractIoHandlerFactory ioHandlerFactory= null;
            //
            IJobIoOverride jobIoOverride= null;
            
            if (m_ioHandlerFactoryPassback !=null)
            {
            	jobIoOverride= m_ioHandlerFactoryPassback.getJobIoOverride();
            }
            
            // A stream passed in, such as the FDINPUT job override, takes precedence over the
            // list's own override stream.
            if (ios == null)
                ios = fdl.getOverrideInputStream();
            //
            ListIterator li = fdl.listIterator();

            // If an override stream does not exist then locate the file.
            // Otherwise, we will just use the input stream
            if (ios == null && !li.hasNext()) {
                // An empty list fails here only when there is no override. With an override and no
                // entries, the loop does not run and the not-found exception follows, because the
                // override is only returned together with an entry.
                String msg = "The file definition list '" + fdl.getName() +
                    "' requires at least one file definition";
                throw new IOException(msg);
            }
            //
            while (li.hasNext()) {
                fd = (FileDef) li.next();
                if (m_dcGetInputStreamFor.isEnabled(9))
                    m_dcGetInputStreamFor.log(9,"TRY Location -->"+fd.getLocation());
                // This first resolution keeps relative paths as given; it is the form used for
                // handler-factory and IoRes lookups, while the file branch resolves again with
                // absolute paths.
                origLoc = fixLocation(fd, false);

                // MessageFormat treats a single quote as quoting, so quotes are doubled first:
                // "it's_{0}.txt" with value "x" becomes "it''s_{0}.txt" and formats to
                // "it's_x.txt".
                if (substitutionValues != null && fd.isSubstitutable()) {
                    // Single escape the quotes
                    if (origLoc.indexOf('\'') != -1) {
                        origLoc = StringUtil.replaceAll(origLoc, "'",
                            "''", false);
                    }
                    origLoc = MessageFormat.format(origLoc, substitutionValues);
                }
                //
                origDirs = fixDirective(fd.getDirectives());
                
                // Directives are resolved for each entry, so every definition in the list can
                // carry its own options.
                Directives ddDirs = new Directives(this, origDirs, fdl.getName());

                if (m_ioHandlerFactoryPassback!=null){                    
                    // Resolve the handler factory named by the file definition
                    String ioHandlerFactoryInst = fd.getIoHandlerFactoryInstance();
                    
                    // A factory name of "null" in any case, or an empty one, counts as no factory.
                    if (ioHandlerFactoryInst!= null&&
                        !ioHandlerFactoryInst.equalsIgnoreCase("null")&&
                        ioHandlerFactoryInst.length() != 0 )
                    {                    
                        uniqueLocations.add(origLoc);                        
                        ioHandlerFactory= m_ioHandlerFactoryPassback.getIoHandlerFactory(ioHandlerFactoryInst);
                        
                        // A named factory that the passback cannot supply skips this entry
                        // entirely and moves on to the next definition.
                        if (ioHandlerFactory==null)
                        {
                        	continue;
                        }
                    }
                }
                // ioHandlerFactory is declared outside the loop, so a factory set for an earlier
                // entry stays in force for later entries that name none.
                if (ioHandlerFactory!=null)
                {
                	// With an input data handler the factory supplies the base stream, unless one
                	// was passed in; a null stream skips to the next entry.
                	if (jobIoOverride !=null && 
                		ioHandlerFactory.hasInputDataHandler()){
                
	                    if (ios==null)
	                        ios = ioHandlerFactory.getInputDataHandler(jobIoOverride, origLoc);
	                    //
	                    if (ios!=null){
	                        obj[0] = fd;
	                        obj[1] = ios;
	                        obj[2] = origLoc;
	                        obj[3] = ioHandlerFactory;
	                        obj[4] = origDirs;
	                        m_dcGetInputStreamFor.log(5,"Opened {0} for read",
	                        		origLoc);
	                        return obj;
	                    }
	                    continue;
                	}else if(ioHandlerFactory.hasInputDataFilter() ||
	                    ioHandlerFactory.hasInputRecordHandler() ||
	                    ioHandlerFactory.hasInputRecordFilter()	){
                    	// Otherwise the factory is only recorded so createInputStream can stack
                    	// its layers, and this entry continues to the IoRes or file lookup below.
                    	obj[3] = ioHandlerFactory;
                	}
           		}

				// With an input IoRes directive every input IoRes factory is tried in order; with
				// an output one only the single output factory is tried. For each entry, either
				// this branch or the file branch runs, never both.
				if ((m_ioHandlerFactoryPassback != null)
						&& (ddDirs.isIoResIn() || ddDirs.isIoResOut())) {

					ArrayList ioResFactoryList;

					if (ddDirs.isIoResIn()) {
						ioResFactoryList = m_ioHandlerFactoryPassback.getInputIoResFactories();
					} else if (ddDirs.isIoResOut()) {
						IoResFactory osFactory = m_ioHandlerFactoryPassback.getOutputIoResFactory();

						if (osFactory != null) {
							ioResFactoryList = new ArrayList();
							ioResFactoryList.add(m_ioHandlerFactoryPassback.getOutputIoResFactory());
						} else {
							ioResFactoryList = null;
						}

					} else {
						ioResFactoryList = null;
					}

					// A missing or empty factory list leaves this entry without a stream, and the
					// loop moves on without trying the location as a file.
					if (ioResFactoryList != null && ioResFactoryList.size() > 0) {
						uniqueLocations.add(origLoc);

						for (int i = 0; i < ioResFactoryList.size(); i++) {
							IoResFactory ioResFactory = (IoResFactory) ioResFactoryList.get(i);

							// An IOException from one factory just moves on to the next factory;
							// only a non-null stream ends the search.
							try {
								ios = ioResFactory.getInputStream(ddDirs, origLoc);

							} catch (IOException ioe) {
								ios = null;
							}

							if (ios != null) {
								obj[0] = fd;
								obj[1] = ios;
								obj[2] = origLoc;
								// No factory is set in slot 3 here, though it may already hold one
								// from the handler-factory step.
								obj[4] = origDirs;

								m_dcGetInputStreamFor.log(5,
										"Opened {0} for read", origLoc);

								return obj;
							}
						}
					}
				} else {
                    // Resolved again with relative paths made absolute against the working
                    // directory, so "data/in.txt" run from "/jobs" becomes "/jobs/data/in.txt";
                    // classpath locations stay unchanged.
                    locationName = fixLocation(fd, true); 
                    //
                    if (substitutionValues != null && fd.isSubstitutable()) {
                        // Single escape the quotes
                        if (locationName.indexOf('\'') != -1) {
                            locationName = StringUtil.replaceAll(locationName,
                                "'", "''", false);
                        }
                        locationName = MessageFormat.format(locationName,
                            substitutionValues);
                    }
                    //
                    String dirsFromFd = fixDirective(fd.getDirectives());
                    // The location is listed before anything is opened. A stream passed in or set
                    // on the list is then returned at once with this entry's location and
                    // directives instead of opening the location.
                    uniqueLocations.add(locationName);
                    //
                    if (ios != null) {
                        obj[0] = fd;
                        obj[1] = ios;
                        obj[2] = locationName;
                        obj[4] = dirsFromFd;
                        m_dcGetInputStreamFor.log(5,"Opened {0} for read using OverrideInputStream", locationName);
                        return obj;
                    }


                    m_dcGetInputStreamFor.log(10,
                    	"Attempt opening {0} for read", locationName);

                    // The location type picks how to open: 0 searches the file system, 4 uses a
                    // z/OS stream factory and 6 reads a classpath resource, while any other type
                    // skips the entry.
                    switch (fd.getLocationType()) {

                        case 0:

                            // findFile may try several spellings and records them in
                            // uniqueLocations, so the final error lists what was attempted.
                            File f = findFile(uniqueLocations, locationName);
                            if (f == null){
                                m_dcGetInputStreamFor.log(10,
                                	"findFile Failed to locate {0} for read", locationName);
                                continue;
                            }

                            SeekableFileInputStream seekableStream = new SeekableFileInputStream(f);

                            if(seekableStream != null){
                            	// The buffer size comes from the system, job and definition
                            	// caches. The canonical path is returned as the location, so
                            	// callers see the path with dots and symbolic links resolved.
                            	seekableStream.setIOCacheBufferSize( computeIOCacheBufferSize(fd) );
                            }
                            obj[0] = fd;
                            obj[1] = seekableStream;
                            obj[2] = f.getCanonicalPath();
                            obj[4] = dirsFromFd;

                            m_dcGetInputStreamFor.log(5, "Opened {0} for read", locationName);
                            return obj;

                        case 4:

                            try {
    							// JZOS is the default unless the parm's z/OS options name a
    							// library; JRIO selects the JRIO factory, and anything else uses
    							// the ZFile factory.
    							IoLibraryEnum ioLibraryEnum= IoLibraryEnum.JZOS;
    							
    							if (m_parm != null && m_parm.getZosIoOptions() != null)  
    								ioLibraryEnum= m_parm.getZosIoOptions().getIoLibrary();
    							
    							if( ioLibraryEnum == IoLibraryEnum.JRIO)
    								ios = JrioStreamFactory.createJrioInputStream(locationName);
    							else
    								ios = ZFileStreamFactory.createZFileInputStream(locationName);
    						
    						}catch (SelverixIOException e) {
    							// A failed open is logged at level 9 and the next definition is
    							// tried.
    							if (m_dcGetInputStreamFor.isEnabled(9)) {
    								m_dcGetInputStreamFor.log(9, "create Input Stream failed !");
    								m_dcGetInputStreamFor.log(9, e.getLocalizedMessage());
    								m_dcGetInputStreamFor.exception(e);
    							}
    							continue;
                            }
                            obj[0] = fd;
                            obj[1] = ios; 
                            obj[2] = locationName;
                            obj[4] = dirsFromFd;
                            
                            if (m_dcGetInputStreamFor.isEnabled())
                            	m_dcGetInputStreamFor.log(5, "Opened {0} for read", locationName);
                            
                            return obj;

                        case 6:
                            // Uses the current thread's context class loader, so the resource must
                            // be visible to the calling thread.
                            InputStream is = Thread.currentThread().
                                                 getContextClassLoader().
                                                 getResourceAsStream(locationName);

                            // A missing resource throws at once instead of moving on to later
                            // definitions.
                            if (is == null) {
                                throw new SelverixIOException(null,
                                    locationName + " was not found in the classpath");
                            }
                            obj[0] = fd;
                            obj[1] = is;
                            obj[2] = locationName;
                            obj[4] = dirsFromFd;
                            m_dcGetInputStreamFor.log(5, "Opened {0} for read", locationName);
                            return obj;

                        default:
                            continue;
                    }
                }
            }
            //
            StringBuffer sb = new StringBuffer();
            // Each tried location is put on its own tab-indented line under the heading.
            String n = System.getProperty("line.separator");
            sb.append("Could not obtain an input stream from any of the following:");
            Iterator iter = uniqueLocations.iterator();
            while (iter.hasNext()) {
                sb.append(n);
                sb.append('\t');
                sb.append((String)iter.next());
            }
            // Caught just below and wrapped as SelverixIOException.
            throw new FileNotFoundException(sb.toString());
        } catch (FileNotFoundException exFnf) {
            throw new SelverixIOException( exFnf );
        } catch (IOException ex) {
            throw new SelverixIOException( ex );
        }
    }

    /**
     * Attempts to find a readable file. If the location can not be read it
     * tries the location without '.' and '..' entries; on a case sensitive
     * OS (not Windows) it then tries several case permutations of the location.
     * Every tried location is recorded in the locations list.
     */
    private final File findFile(ArrayList locations, String location) {

        // Entry and exit are traced; the first check uses the location exactly as given.
        m_dcFindFile.entry();

        // First attempt to find the file.
        File f = new File(location);
        if (f.canRead()) {
            m_dcFindFile.exit();
            return f;
        }

        // Replace the location by one carrying its file attributes
        String xLoc = location + getFileAttributes(f);
        // The failed location is swapped for a form carrying its attributes, such as "/data/in.txt
        // (parent dir exists, file does not exist)", so the final error explains why it failed.
        locations.remove(location);
        locations.add(xLoc);

        // Try removing any possible . or .. from the path
        String rLocs = null;
        // Dot removal is best effort: a ".." above the start throws, gets logged at level 9 and
        // leaves rLocs null.
        try{
            rLocs = removeDotsFromPath( location );
        }catch( SelverixException e ) {
            m_dcFindFile.log(9, e.getLocalizedMessage());
        }
        // Only a path that actually changed is tried. If it fails, f keeps the cleaned path, so
        // the case variants below are built from it.
        if(rLocs != null && !location.equals(rLocs)){
            f = new File(rLocs);
            if(f.canRead()){
                return f;
            }
            locations.add(rLocs + getFileAttributes(f));
        }

        // No case variants are tried on Windows.
        if (m_isWindows)
            return null;

        // Path is the parent directory (not including the file)
        String path = f.getParent();
        String filenameWithExt = f.getName();
        String filename = filenameWithExt;
        String ext = null;
        String fSep = m_fileSeparator;

        // Parse the filename into the file and extension.
        int dotPos = filenameWithExt.lastIndexOf('.');
        // The extension is cut at the last dot and keeps the dot: "Report.TXT" gives filename
        // "Report" and ext ".TXT", and a name without a dot leaves ext null.
        if (dotPos != -1) {
            ext = filenameWithExt.substring(dotPos);
            filename = filenameWithExt.substring(0, dotPos);
        }
        // extText carries the extension unchanged, or "" when there is none.
        String extText = (ext == null) ? "" : ext;

        // First try a lower case file name, then a lower case directory,
        // then a lower case extension. If none of these can be read the
        // same is tried with upper case.
        String lowerCaseFn   = null;
        // For "/Data/Report.TXT" the variants tried are "/Data/report.TXT", "/data/Report.TXT",
        // "/Data/Report.txt", then "/Data/REPORT.TXT", "/DATA/Report.TXT" and "/Data/Report.TXT";
        // the first readable one wins.
        String upperCaseFn   = null;
        // Fix file name
        lowerCaseFn  = (path == null ? filename :
                        path.concat(fSep+filename.toLowerCase()+extText));
        f = new File(lowerCaseFn);

        // Each failed variant resets lowerCaseFn to null so the next one is tried; a readable one
        // keeps it non-null and ends the chain.
        if( !f.canRead() ){
            locations.add(lowerCaseFn);
            lowerCaseFn = null;
            if (path != null) {
                lowerCaseFn  = 
                    path.toLowerCase().concat(fSep+filename+extText);
                f = new File(lowerCaseFn);
                if( !f.canRead() ){
                    locations.add(lowerCaseFn);
                    lowerCaseFn = null;
                }
            }

            //check again for extension case sensitivity
            if ( lowerCaseFn == null && ext != null) {
                lowerCaseFn= 
                    path.concat(fSep+filename+ext.toLowerCase());
                f = new File(lowerCaseFn);
                if( !f.canRead() ){
                    locations.add(lowerCaseFn);
                    lowerCaseFn = null;
                }
            }
        }

        // Upper-case variants are tried only when every lower-case one has failed.
        if ( lowerCaseFn == null){ 

            upperCaseFn = (path==null?filename:
                           path.concat(fSep+filename.toUpperCase()+extText));

            f = new File(upperCaseFn);

            if( !f.canRead() ){
                upperCaseFn = null;
                if (path != null) {
                    upperCaseFn  = 
                        path.toUpperCase().concat(fSep+filename+extText);
                    f = new File(upperCaseFn);
                    if( !f.canRead() ){
                        locations.add(upperCaseFn);
                        upperCaseFn = null;
                    }
                }

                if ( upperCaseFn == null && ext != null){
                    upperCaseFn= 
                        path.concat(fSep+filename+ext.toUpperCase());
                    f = new File(upperCaseFn);
                    if( !f.canRead() ){
                        locations.add(upperCaseFn);
                        upperCaseFn = null;
                    }
                }
            }
        }

        // The surviving name is rebuilt as a File; null tells getInputStreamFor to go on to the
        // next definition.
        if (lowerCaseFn != null) {
            f = new File(lowerCaseFn);
        } else if (upperCaseFn != null) {
            f = new File(upperCaseFn);
        } else {
            f = null;
        }

        m_dcFindFile.exit();
        return f;
    }

    /**
     * Output counterpart of getInputStreamFor. It returns the definition, stream, location, parsed
     * Directives and handler factory for the first definition that opens; RuntimeExceptions are
     * logged and rethrown unchecked with the list name, and IOExceptions become
     * SelverixIOException.
     */
    private final Object[] getOutputStreamFor(
        FileDefList fdl, String[] substitutionValues, boolean applyIoCache) throws SelverixIOException {
        m_dcGetOutputStreamFor.entry();
        try {
            ArrayList uniqueLocations = new ArrayList();

            Object[] obj = new Object[5];
            String locationName = null;
            Directives outputDirs = null;
            FileDef fd = null;
            AbstractIoHandlerFactory ioHandlerFactory= null;
            //
            IJobIoOverride jobIoOverride= null;
            
            if (m_ioHandlerFactoryPassback !=null)
            {
            	jobIoOverride= m_ioHandlerFactoryPassback.getJobIoOverride();
            }
            
            // stream object to return if there is no attempt
            // to find a file or resource to match an entry in
            // the file def list.
            OutputStream ios = fdl.getOverrideOutputStream();
            ListIterator li = fdl.listIterator();
            
            // If an override stream does not exist then locate the file.
            // Otherwise, we will just use the output stream
            if (ios == null && !li.hasNext()) {
                // An empty list fails only without an override stream, as on the input side.
                String msg = "The file definition list '" + fdl.getName() +
                    "' requires at least one file definition";
                throw new IOException(msg);
            }
            //
            while (li.hasNext()) {
                fd = (FileDef) li.next();
                // Resolved without absolute paths first; this form is used for handler-factory and
                // IoRes lookups.
                locationName = fixLocation(fd, false);
                if (substitutionValues != null && fd.isSubstitutable()) {
                    // Single escape the quotes
                    if (locationName.indexOf('\'') != -1) {
                        locationName = StringUtil.replaceAll(locationName,
                            "'", "''", false);
                    }
                    locationName = MessageFormat.format(locationName,
                        substitutionValues);
                }
                // Parsed into Directives here, unlike the input side, which keeps the string; no
                // list name is passed.
                outputDirs = new Directives(this, fixDirective(fd.getDirectives()));
                //
                if(outputDirs.isNullOutputRequested())
                {
                	// A null-output directive ends the search at once, before any factory,
                	// override stream or file is considered. Slot 4 stays empty, so no factory
                	// layers follow.
                	OutputStream os = new NullOutputStream();
                    obj[0] = fd;
                    obj[1] = os;
                    obj[2] = locationName;
                    obj[3] = outputDirs;
                    
                    return obj;
                }
                //

                if (m_ioHandlerFactoryPassback!=null){                    
                    // Resolve the handler factory named by the file definition
                    String ioHandlerFactoryInst = fd.getIoHandlerFactoryInstance();
                    
                    // A factory name of "null" in any case, or an empty one, counts as no factory.
                    if (ioHandlerFactoryInst!= null&&
                        !ioHandlerFactoryInst.equalsIgnoreCase("null")&&
                        ioHandlerFactoryInst.length() != 0 )
                    {                    
                        uniqueLocations.add(locationName);                        
                        ioHandlerFactory= 
                        	m_ioHandlerFactoryPassback.getIoHandlerFactory(ioHandlerFactoryInst);                        
                        // A named factory that the passback cannot supply skips this entry.
                        if (ioHandlerFactory==null)
                        	continue;
                    }
                }
                // As on the input side, the factory variable persists across entries that name
                // none.
                if (ioHandlerFactory!=null)
                {
            		// The output data handler's stream replaces any override stream; a null result
            		// moves on to the next entry.
            		if (jobIoOverride != null &&
            			ioHandlerFactory.hasOutputDataHandler() ) {
            			
							ios = ioHandlerFactory.getOutputDataHandler(jobIoOverride, locationName);
							//
							if (ios != null) {
								obj[0] = fd;
								obj[1] = ios; 
								obj[2] = locationName;
								obj[3] = outputDirs;
								obj[4] = ioHandlerFactory;
								if (m_dcGetOutputStreamFor.isEnabled(1))
									m_dcGetOutputStreamFor.log(1,
											"Opened {0} for write", locationName);
								return obj;
							}
							continue;
						}else if( 	ioHandlerFactory.hasOutputDataFilter() ||
									ioHandlerFactory.hasOutputRecordHandler() ||
									ioHandlerFactory.hasOutputRecordFilter()) {
							obj[4] = ioHandlerFactory;
						}
                }
                
                // An output IoRes directive takes the IoRes route instead of the file branch. A
                // missing factory or a null stream leaves this entry without a stream, and the
                // loop continues.
                if(m_ioHandlerFactoryPassback != null && outputDirs.isIoResOut()) {
                	
                   IoResFactory outputIoResFactory = m_ioHandlerFactoryPassback.getOutputIoResFactory();
                   
                   if(outputIoResFactory != null) {
                       uniqueLocations.add(locationName);
                       
                       ios = outputIoResFactory.getOutputStream(outputDirs, locationName);
                       if(ios != null) {
                    	   obj[0] = fd;
                    	   obj[1] = ios;
                    	   obj[2] = locationName;
                    	   obj[3] = outputDirs;
                    	   
                    	   if(m_dcGetOutputStreamFor.isEnabled(1))
                    		   m_dcGetOutputStreamFor.log(1, "Opened {0} for write", locationName);
                    	   
                    	   m_dcGetOutputStreamFor.exit();
                    	   return obj;
                       }
                   }
                   
                }
                
                else{
                	// an FDOUTPUT location of "{0}" is not resolved to an absolute path
                	if (fdl.getName().toUpperCase().equals("FDOUTPUT")) {
                		// For FDOUTPUT a location of exactly "{0}" is not made absolute, so the
                		// substituted value is used as is rather than appended to the working
                		// directory.
                		if ((fd.getLocation()).equals("{0}")) {
                			locationName = fixLocation(fd, false);
                		}
                		else {
                			locationName = fixLocation(fd, true);
                		}
                	}
                	else {
                		locationName = fixLocation(fd, true);
                	}
                    if (substitutionValues != null && fd.isSubstitutable()) {
                        // Single escape the quotes
                        if (locationName.indexOf('\'') != -1) {
                            locationName = StringUtil.replaceAll(locationName,
                                "'", "''", false);
                        }
                        locationName = MessageFormat.format(locationName,
                            substitutionValues);
                    }
                    
                    uniqueLocations.add(locationName);
                    // An override stream is returned with this entry's location and directives
                    // rather than opening the location.
                    if (ios != null) {
                        obj[0] = fd;
                        obj[1] = ios; 
                        obj[2] = locationName;
                        obj[3] = outputDirs;
                        if (m_dcGetOutputStreamFor.isEnabled(1))
                            m_dcGetOutputStreamFor.log(1,
                            	"Opened {0} for write using OverrideOutputStream", locationName);
                        
                        m_dcGetOutputStreamFor.exit();
                        return obj;
                    }
                    if (m_dcGetOutputStreamFor.isEnabled(1))
                        m_dcGetOutputStreamFor.log(1,
                        	"Attempt opening {0} for write", locationName);
                    
					// JZOS is the default unless the parm's z/OS options name a library.
					IoLibraryEnum ioLibraryEnum= IoLibraryEnum.JZOS;
					
					if (m_parm != null && m_parm.getZosIoOptions() != null)  
						ioLibraryEnum= m_parm.getZosIoOptions().getIoLibrary();

                    switch (fd.getLocationType()) {
                        case 0:
                            // The type-0 case opens a local file with this location.
                            File f = new File(locationName);

                            // check if paths need to be created

                            if( fd.getCreateDirs() ){
                                // Directory creation failures are only logged; the open below then
                                // fails and the next definition is tried.
                                createParentDirs(fdl, f);
                            }

                            SeekableFileOutputStream seekableOs = null;
                            // Any exception while opening, such as a missing directory, is logged
                            // at level 1 and the next definition is tried.
                            try{
                                seekableOs 
                                    =new SeekableFileOutputStream(f,
                                        outputDirs.isAppendRequested());
                            }catch(Exception e){
                                if(m_dcGetOutputStreamFor.isEnabled(1)){
                                    m_dcGetOutputStreamFor.log(1,
                                    	"Got Exception while trying to open {0} for writing", locationName);
                                    m_dcGetOutputStreamFor.exception(e);
                                }
                                continue;
                            }
                            
                            if(seekableOs != null){                               
                            	
                            	// Cache sizing is skipped when applyCacheSize is false.
                            	if(applyIoCache)
                            		seekableOs.setIOCacheBufferSize( computeIOCacheBufferSize(fd) );
                            }

                            obj[0] = fd;
                            obj[1] = seekableOs;
                            obj[2] = locationName;
                            obj[3] = outputDirs;
                            if (m_dcGetOutputStreamFor.isEnabled(1))
                            	m_dcGetOutputStreamFor.log(1, "Opened {0} for write", locationName);

                            m_dcGetOutputStreamFor.exit();
                            return obj;
                        case 4:
                        	OutputStream os;
                        	// Length and format start from the directives; the branches below
                        	// differ in how much of them the stream factory receives.
                        	int locRecordLength= outputDirs.getRecordFormat().getLength();
                        	int recordFormat= outputDirs.getRecordFormat().getFormat();
                        	
                        	// Parentheses after at least one character mark the GDG case:
                        	// "PROD.SALES(+1)" has '(' at 10 and ')' at 13.
                        	int leftP= locationName.indexOf('(');
                            int rightP= locationName.indexOf(')');
                            // a GDG location takes its record length from the created stream
							if( (leftP > 0) && (rightP > leftP) ){
								// The stream is opened first, and its record length is written
								// back into the directives, so later record layers use the
								// dataset's own length.
								if (ioLibraryEnum == IoLibraryEnum.JRIO)
									os = JrioStreamFactory.createJrioOutputStream(locationName);
								else	
									os = ZFileStreamFactory.createZFileOutputStream(locationName);
								//
								if (ioLibraryEnum == IoLibraryEnum.JRIO)
									locRecordLength = ((IJrioOutputStream) os).getRecordLength();
								else
									locRecordLength = ((ZFileOutputStream)os).getRecordLength();
								//	
								outputDirs.getRecordFormat().setLength((int) locRecordLength);
								//
                        	} else if (recordFormat == 1
                        			|| recordFormat == 2
                        			|| recordFormat == 3
                        			|| recordFormat == 4
                        			){                        		
                        		// Formats 1 to 4 cap the length at 32760: a length of 40000
                        		// becomes 32760 both locally and in the directives. Only the JRIO
                        		// factory receives length and format; the ZFile factory gets the
                        		// location alone.
                        		if(locRecordLength >32760 )                        			
                        			outputDirs.getRecordFormat().setLength( (int)(locRecordLength=32760) );
                        			
                        		if (ioLibraryEnum == IoLibraryEnum.JRIO)
                        			os= JrioStreamFactory.createJrioOutputStream((locationName), 
                        																			locRecordLength, recordFormat);
								else
									os = ZFileStreamFactory.createZFileOutputStream(locationName);

                        		
                        	}else{    
                        		// Other formats open with the location alone.
                        		if (ioLibraryEnum == IoLibraryEnum.JRIO)
                        			os = JrioStreamFactory.createJrioOutputStream((locationName));
                        		else
                        			os = ZFileStreamFactory.createZFileOutputStream(locationName);
                        	}
								
                        	// Logs the chosen library, location, append flag, length and format at
                        	// level 1.
                        	if (m_dcGetOutputStreamFor.isEnabled()){
                        		String lib ;
								if (ioLibraryEnum == IoLibraryEnum.JRIO) lib ="JRIO"; else lib = "ZFile";
                        		if (m_dcGetOutputStreamFor.isEnabled(1)) {
                        			m_dcGetOutputStreamFor.log(1, "create new OutputStream using " +lib);
                        			m_dcGetOutputStreamFor.log(1, "location-->" +locationName);
                        			m_dcGetOutputStreamFor.log(1, "directives.isAppendRequested()-->" +outputDirs.isAppendRequested());
                        			m_dcGetOutputStreamFor.log(1, "length-->" +locRecordLength);
                        			m_dcGetOutputStreamFor.log(1, "recordFormat-->" +recordFormat);
                        		}
                        	}                        	
                            // Unlike the file case, open failures in this case are not caught per
                            // entry, so an exception ends the whole search.
                            obj[0] = fd;
                            
                            obj[1] = os;
                            obj[2] = locationName;
                            obj[3] = outputDirs;
                            if (m_dcGetOutputStreamFor.isEnabled()) 
                            	m_dcGetOutputStreamFor.log(1, "Opened {0} for write", locationName);
                            m_dcGetOutputStreamFor.exit();
                            return obj;
                        default:
                            continue;
                    }
                }
            }
            //
            StringBuffer sb = new StringBuffer();
            // Each tried location is put on its own tab-indented line under the heading.
            String n = System.getProperty("line.separator");
            sb.append("Could not obtain an output stream from any of the following:");
            Iterator iter = uniqueLocations.iterator();
            while (iter.hasNext()) {
                sb.append(n);
                sb.append('\t');
                sb.append((String)iter.next());
            }
            m_dcGetOutputStreamFor.exit();
            // Thrown as IOException and turned into SelverixIOException by the catch below.
            throw new IOException(sb.toString());
        } catch (FileNotFoundException fnfe) {
            throw new SelverixIOException( fnfe );
        } catch (IOException ioe) {
            throw new SelverixIOException( ioe );                                
        } catch( RuntimeException runtimeEx ) {
            // Unchecked failures are logged at level 10 with the list name and rethrown as
            // SelverixRuntimeException.
            String msg = "RuntimeException occurred getting output stream for " + fdl.getName();
            m_dcGetOutputStreamFor.log( 10, msg);
            m_dcGetOutputStreamFor.exception( runtimeEx );
            throw new SelverixRuntimeException( runtimeEx, msg );
        }
    }

    /**
     * Attempts to create any parent directories.
     * 
     * @param fdl definition defining this file
     * @param file to create parent directory for
     */
    private final synchronized void createParentDirs(
            FileDefList fdl, 
            File file) {
        // Stays "unknown" until the canonical path is known, so a failure in getCanonicalPath
        // still produces a message.
        String fullPath= "unknown";
        try {
            // Made absolute first, because a bare name like "out.txt" has no parent until it is.
            File parentFile = file.getAbsoluteFile().getParentFile();
            fullPath= parentFile.getCanonicalPath();
            // Existing directories are left alone with no message. mkdirs creates the whole
            // missing chain, and a false result is reported with the reason "unknown.".
            if( !parentFile.exists() ){
                if( parentFile.mkdirs() ){
                    IoUtilityMessages.issueFilePathCreated(
                            m_logger,
                            fdl.getName(),
                            fullPath);
                }else{
                    IoUtilityMessages.issueErrorCreatingFilePath(
                            m_logger, 
                            fdl.getName(),
                            fullPath, 
                            "unknown.");
                }
            }
        }catch(Exception ex) {
            // Errors go to the logger with their root cause and are never thrown, so the caller's
            // open decides what happens next.
            IoUtilityMessages.issueErrorCreatingFilePath(
                m_logger, 
                fdl.getName(),
                fullPath, 
                ExceptionUtil.getRootCauseDescription(ex));
        }
    }

    /**
     * Maps a record format constant to a class-name prefix; Format.N and unknown values throw, so
     * callers check for N first.
     */
    private final String getPrefixFor(int rf) throws SelverixIOException {
        String prefix;
        switch (rf) {
            case Format.FB: prefix = "FB"; break;
            case Format.F: prefix = "F"; break;
            case Format.V: prefix = "V"; break;
            case Format.VB: prefix = "VB"; break;
            case Format.U: prefix = "U"; break;
            case Format.S1: prefix = "S1"; break;       
            case Format.S2: prefix = "S2"; break;
            case Format.SPUR: prefix = "Spur"; break;
            case Format.BAR: prefix = "Bar"; break;
            
            default: throw new SelverixIOException(null, "Invalid record format");
        }
        return prefix;
    }
    
    /**
     * Formats once, then repeats while a '{' remains, stopping when a pass changes nothing or
     * after 100 further passes. Without job variables the input comes back unchanged.
     */
    public String resolveVariables(String in) {
        String result = null;
        if (m_jobVariableProperties != null) {            
            String destLocation = PropertyFormat.format(m_jobVariableProperties, in);

            int numIter = 0;

            // Iterate until no more variables can be successfully resolved or
            // the number of iterations reaches the maximum.
            while (destLocation.indexOf('{') != -1) {
                ++numIter;
                String tempLoc = PropertyFormat.format(
                    m_jobVariableProperties, destLocation);

                // An unchanged pass means the remaining braces cannot be resolved, so the loop
                // stops instead of spinning.
                if (tempLoc.equals(destLocation)) {
                    destLocation = tempLoc;
                    break;
                }

                destLocation = tempLoc;

                // The cap bounds the work, for example for variables that refer to each other.
                if (numIter == 100) {
                    break;
                }
            }
            result = destLocation;
        } else {
            result = in;
        }
        return result;
    }

    /**
     * Convenience form that always makes relative file locations absolute.
     */
    public String fixLocation(FileDef fd) throws SelverixIOException {    
        return fixLocation(fd, true);
    }

    /**
     * Resolves job variables, then on non-Windows strips a drive label and converts backslashes,
     * and then optionally makes the path absolute. On Linux "C:\data\in.txt" becomes
     * "\data\in.txt" and then "/data/in.txt".
     */
    public String fixLocation(FileDef fd, boolean resolveRelativePath) throws SelverixIOException {

        String destLocation = fd.getLocation();
        String tempLoc;
        int numIter = 0;

        // classpath locations are used as they are
        if (fd.getLocationType() == 6) {
            return destLocation;
        }

        if (m_jobVariableProperties != null) {
            destLocation = PropertyFormat.format(m_jobVariableProperties, destLocation);

            // Iterate until no more variables can be successfully resolved or
            // the number of iterations reaches the maximum.
            while (destLocation.indexOf('{') != -1) {
                ++numIter;
                tempLoc = PropertyFormat.format(m_jobVariableProperties, destLocation);

                if (tempLoc.equals(destLocation)) {
                    destLocation = tempLoc;
                    break;
                }

                destLocation = tempLoc;

                if (numIter == 100) {
                    break;
                }
            }
        }

        if (!m_isWindows) {
            // if the path starts with a drive label then remove it.
            if (destLocation.length() > 2 && destLocation.charAt(1) == ':') {
                // The check needs more than two characters, so a bare "C:" is kept as is.
                destLocation = destLocation.substring(2);
            }
            // Only the first character of the separator property is used.
            destLocation = destLocation.replace('\\', m_fileSeparator.charAt(0));
        }

        // record and MVS locations are never made absolute
        if( resolveRelativePath
        		&& fd.getLocationType() != 4 
        		&& fd.getLocationType() != 5 ){
            // Relative paths resolve against the JVM working directory.
            File f = new File(destLocation);
            destLocation = f.getAbsolutePath();
        }
        return destLocation;
    }

    /**
     * Runs the same bounded substitution loop as resolveVariables on a directive string; with no
     * job variables the argument is returned as is, null included.
     */
    public String fixDirective(String dir) {

        String origDirs = dir;
        String directivesToUse = "";

        if (m_jobVariableProperties != null) {
            String strDest = PropertyFormat.format(m_jobVariableProperties, origDirs);

            int intCount = 0;

            // Iterate until no more variables can be successfully resolved or
            // the number of iterations reaches the maximum.
            while (strDest.indexOf('{') != -1) {
                ++intCount;
                String temp = PropertyFormat.format(m_jobVariableProperties, strDest);
                if (temp.equals(strDest)) {
                    strDest= temp;
                    break;
                }

                strDest= temp;

                if (intCount == 100) {
                    break;
                }
            }

            directivesToUse = strDest;
        } else {
            directivesToUse = origDirs;
        }

        return directivesToUse;
    }
    
    /**
     * Lets the create methods skip building an IoEvent when nobody is listening.
     */
    public boolean hasEventTrackers(){
        return this.m_eventTrackers.size()>0;        
    }
    
    /** 
     * Adds an event tracker. 
     * 
     * @param tracker the tracker to add
     */
    public void registerEventTracker(IIOEventTracker tracker){
        // Duplicates are not filtered, so a tracker added twice is notified twice.
        this.m_eventTrackers.add(tracker);
    }
    
    /**
     * Calls trackEvent in registered event trackers.
     * 
     * @param ioEvent the event to pass on
     */
    private final void notifyEventTrackers(IoEvent ioEvent){
        // Trackers run on the creating thread, one after another. An exception from one stops the
        // rest and escapes the create call; on the output side it is wrapped as
        // SelverixIOException.
        for(Iterator trackerVectorIter= m_eventTrackers.iterator() ; trackerVectorIter.hasNext();){
            IIOEventTracker aTracker= (IIOEventTracker) trackerVectorIter.next();
            aTracker.trackEvent(ioEvent);
        }
    }

    /**
     * Determines whether a file of the file definition list exists.
     * Record locations are assumed to exist.
     * 
     * @param  fdl file def list
     * @param  substitutionValue string to match
     * 
     * @return boolean value
     */
    public boolean checkFileExists(FileDefList fdl, String substitutionValue) {
    	//
   	   	DebugContext m_dcCheckFileExists= IoUtility.m_dcCheckFileExists;
   	   	
	 	// Walks the definitions in order and returns true at the first local file found or the
	 	// first type-4 location; any exception means false.
	 	File f= null;
	 	ArrayList uniqueLocations = new ArrayList();
		ListIterator li = fdl.listIterator();
		FileDef fd = null;
        String origLoc = "";
     
        // Always a one-element array, so every substitutable location is formatted, even for a
        // null value.
        String[] substitutionValues = {substitutionValue};

        try{
            while (li.hasNext()){
                fd = (FileDef) li.next();
                
                // Made absolute before substitution, as in the file branch of getInputStreamFor.
                origLoc = fixLocation(fd);
                
                if (substitutionValues != null && fd.isSubstitutable()) {
                    // Single escape the quotes
                    if (origLoc.indexOf('\'') != -1) {
                        origLoc = StringUtil.replaceAll(origLoc, "'",
                            "''", false);
                    }
                    origLoc = MessageFormat.format(origLoc, substitutionValues);
                }
 
                m_dcCheckFileExists.log(10, "Attempt checking {0} for existence", origLoc);
                //
                switch (fd.getLocationType()) {
                    case 0:
						// First attempt to find the file.
						f = new File(origLoc);
						//
                        if (!f.exists()){
                        	// No case variants are tried on Windows.
                        	if (m_isWindows) {
                        		continue;
                        	}

                        	// Path is the parent directory (not including the file)
                        	String path = f.getParent();
                        	// Uses a fixed '/' separator. The lower-case name includes the
                        	// extension, so "Report.TXT" becomes "report.txt"; if that fails, the
                        	// directory is lower-cased too.
                        	String fSep = "/";
                        	// Retry with a lower case file name
                        	String filename = f.getName().toLowerCase();
                        	String lowerCaseLoc = (path == null) ? filename : path.concat(fSep+filename);

                        	if (!new File(lowerCaseLoc).exists()) {
                        		if (path != null) {
                        			// Retry with a lower case directory as well
                        			lowerCaseLoc = path.toLowerCase().concat(fSep+filename);
                        			if (!new File(lowerCaseLoc).exists()) {
                        				continue;
                        			}
                        			return true;
                        		}
                        		continue;
                        	}
                        }
                        return true;
                    // Type-4 locations are reported present without any lookup.
                    case 4:
                    	// record locations are assumed to exist
                    	m_dcCheckFileExists.log(5, "Record {0} exists", origLoc);
                    	return true;
                    // Other location types are skipped.
                    default:
                    	continue;
                }
            }

            StringBuffer sb = new StringBuffer();
            String n = System.getProperty("line.separator");
            sb.append("Could not locate a file from any of the following:");
            Iterator iter = uniqueLocations.iterator();
            while (iter.hasNext()){
                sb.append(n);
                sb.append('\t');
                sb.append((String)iter.next());
            }
        }catch(Exception ex){
            // any failure counts as not found
        }
        // Reached when no definition matched or when an exception, such as one from fixLocation,
        // was caught.
        return false;
    }
    
    /**
     * Returns a D2EOutputStream or null.
     */
    public D2EOutputStream createTempOutputStream() throws SelverixIOException {        
        
        // The job's "tempPath" variable takes precedence over the JVM's java.io.tmpdir.
        String tempPath = null;
        if(m_jobVariableProperties != null)
            tempPath = m_jobVariableProperties.getProperty("tempPath");
        
        if(tempPath == null){
            tempPath = System.getProperty("java.io.tmpdir");
        }	
        
        File tempDir = new File(tempPath);
        D2EOutputStream os = null;
        
        // A directory that is missing, not a directory, or not both readable and writable gives
        // null instead of an exception.
        if(tempDir.exists() && tempDir.isDirectory() && tempDir.canRead() && tempDir.canWrite()){            
            try{                
                File tempFile = File.createTempFile(TMPPREFIX, TMPEXT, tempDir);
                // The file is removed when the JVM exits normally, not when the stream is closed.
                tempFile.deleteOnExit();
                // "{nocrlf}" goes in as the definition name and "" as the substitution value; the
                // temp path is already absolute.
                os  = createOutputStream("{nocrlf}", tempFile.getAbsolutePath(), "");
            }catch(IOException ex){
                throw new SelverixIOException(ex );
            }
        }
        return os;
    }

    public D2eTempFile createD2eTempFile(String prefix, String extension) throws SelverixIOException{
        try{
            // Any construction failure is wrapped with the prefix and extension in the message.
            return new D2eTempFile(this, prefix, extension);
        }catch (Exception e) {
            throw new SelverixIOException(e, "Error creating D2eTempFile (prefix/suffix)=("
                                              + prefix + "/" + extension +")");
        }
    }

    public boolean delete(D2EInputStream dis) throws IOException{
        // Closes the stream first, so the file is not held open when it is deleted.
        dis.close();
        return delete(dis.getLocationName());        
    }

    public boolean delete(D2EOutputStream dos) throws IOException{
        dos.close();
        return delete(dos.getLocationName());
    }

    /**
     * Treats the location as a local path. A missing file gives false without error; otherwise the
     * result of File.delete is returned.
     */
    private final boolean delete(String locationName){
        boolean result = false;
        
        File f = new File(locationName);
        
        if(f.exists()){
            result = f.delete();
        }
        
        return result;
    }

    /**
     * Determines the IO cache buffer size. A system cache that overrides
     * wins, then a job cache that overrides; otherwise the file definition's
     * enabled cache, then the job's, then the system's is used.
     * Cache sizes are in kilobytes.
     * @param  fd
     * 
     * @return  the buffer size in bytes
     */
    private final int computeIOCacheBufferSize(FileDef fd){
    	// Example: a system cache enabled at 32, a job cache enabled at 64 and the definition's
    	// cache disabled leave 64, returned as 65536 bytes. An overriding cache that is disabled
    	// returns 0.
    	int kiloBytes = 0;
    	
    	// check if system cache overrides
    	if( m_systemIoCache != null && m_systemIoCache.getOverrides() ){
    		if( m_systemIoCache.getEnabled() ){
    			kiloBytes = m_systemIoCache.getCacheSize();
    		}
    		// Shifting left by 10 multiplies by 1024, so 8 KB becomes 8192 bytes.
    		return kiloBytes <<= 10;
    	}
    	// check if job cache overrides
    	if( m_jobIoCache != null && m_jobIoCache.getOverrides() ){
    		if( m_jobIoCache.getEnabled() ){
                kiloBytes = m_jobIoCache.getCacheSize();
            }
            return kiloBytes <<= 10;
    	}
    	
    	// system cache is enabled
    	if( m_systemIoCache != null && m_systemIoCache.getEnabled() ){
            kiloBytes = m_systemIoCache.getCacheSize();
        }
    	// job cache is enabled
    	if( m_jobIoCache != null && m_jobIoCache.getEnabled() ){
            kiloBytes = m_jobIoCache.getCacheSize();
    	}
    	// file definition cache is enabled
    	if( fd.getIoCache().getEnabled() ){
            // fd.getIoCache() must not be null here.
            kiloBytes = fd.getIoCache().getCacheSize();
        }
    	return kiloBytes <<= 10;
    }

    /**
     * Standalone test: reads the input, optionally copies it to the output,
     * and reports record, document and page counts.
     */
    public static void main(String[] args) {        
        D2EInputStream is;
        D2EOutputStream os = null;
		String[] tmpArgs;
        long start = System.currentTimeMillis();
        
        try{
			// Debug arguments are handled first, and the array returned is what gets counted
			// below.
			tmpArgs = com.selverix.d2e.util.debug.Debug.handleDebugArg(args);
            
            IoUtility iou = new IoUtility();
                        
            // Accepts 2, 4 or 6 remaining arguments: definition name and location for input,
            // optionally the same for output, optionally input and output buffer sizes in
            // kilobytes. Any other count exits with code 100.
            if(tmpArgs.length != 2 && 
               tmpArgs.length != 4 &&
               tmpArgs.length != 6){
                System.out.println("Arg Syntax: inputIoDir inputFile <outputIoDir outputFile> <-debug=configFile>");
                System.exit(100);
            }
            
            BufferedInputStream bis = null;
            BufferedOutputStream bos = null;
            
            
            // With six arguments the sizes are shifted by 10, so 64 becomes 65536 bytes, and the
            // files are opened directly and passed in as override streams.
            if(tmpArgs.length == 6){
                int inTot = Integer.parseInt(tmpArgs[4]);
                inTot = inTot << 10;
                bis = new BufferedInputStream(new FileInputStream(tmpArgs[1]), inTot);
                
                int outTot = Integer.parseInt(tmpArgs[5]);
                outTot = outTot << 10;
                bos = new BufferedOutputStream(new FileOutputStream(tmpArgs[3]), outTot);                
            }
            
            is = iou.createInputStream(tmpArgs[0], tmpArgs[1], bis);
            
            // Without six arguments bis and bos are null, so the locations are opened normally.
            if(tmpArgs.length >= 4){
                os = iou.createOutputStream(tmpArgs[2], tmpArgs[3], bos);                
            }            
            
            // One buffer of 40000 bytes is reused for every read.
            byte[] data = new byte[40000];
            int bytesRead = 0;
            int pageCount = 0;
            int otherThanGDX = 0;

            int segCount = 0;
            int pages = 0;
            long segRec = 0;
            boolean segment = false;
            while ((bytesRead = is.read(data)) > -1) {
            	// Counts reads whose first byte is not 0x5A and keeps the record count seen at the
            	// first such read.
            	if( data[0] != 0x5A ) {
            		if( segRec == 0 ) {
            			segRec = is.getRecordCount(); 
            		}
            		otherThanGDX++;
            	}
            	
				// Bytes 3 to 5 form a 24-bit big-endian value, so 0x01 0x02 0x03 gives 66051. It
				// is compared with three fixed values, and only for reads longer than six bytes.
				int spd =  (data[3] & 0xFF) << 16 | (data[4] & 0xFF) << 8 | (data[5] & 0xFF);

				// A start value opens a document and resets its page count. An end value prints
				// the document's pages and first file page, pageCount - pages + 1, so 5 pages
				// ending at file page 12 began at page 8.
				if( (bytesRead > 6) && (spd == 13871272) ) {
					segment = true;
            		segCount++;
            		pages = 0;
            	}
				
				if( (bytesRead > 6) && (spd == 13871528) ) {
					segment = false;
					System.out.println("Doc " + segCount + " had " + pages  + 
							" pages starting with file page " + ( pageCount - pages + 1 ) 
							);
            	}

				// Pages outside a document are still counted in the file total.
				if( (bytesRead > 6) && (spd == 13871279) ) {
            		pageCount++;
					if( segment ) {
						pages++;
						
					}
					else {
						System.out.println("Page found outside of doc, file page " + pageCount);
					}
            	}
                
                if (os != null) {
                    // Copies each read to the output unchanged when an output was given.
                    os.write(data, 0, bytesRead);
                }                
            }
            is.close();
            if (os != null) {
                os.close();
            }
            System.out.println("Total of " + is.getRecordCount() + " records were read");
            System.out.println("Total of " + segCount + " BDTs and " +
            		pageCount + " Pages were found");
            System.out.println("Total of " + otherThanGDX + " linedata records starting with record " + segRec);
            
        }catch(Exception ex){
            // Any failure prints the full exception text, and the elapsed time is printed either
            // way.
            System.out.println(ExceptionUtil.getFullString(ex));
        }
        //
        long elapsed = System.currentTimeMillis() - start;
        System.out.println("IoUtility took "+ elapsed + "ms");        
    }
    
    
    /**
     * Sets m_parm.
     * 
     * @param parms value set to m_parm
     */
	public void setIoUtilityParm(IoUtilityParm parms) {
        // Read when opening z/OS locations to choose the IO library; without it JZOS is used.
        this.m_parm = parms;
    }
    
    public IoUtilityParm getIoUtilityParm() {
        return this.m_parm;
    }

    /**
     * Returns existence status of the parent directory and of the specified file,
     * then reading permission attached to that file based on the parameter specified
     * 
     * @param  f File
     * 
     * @return String representation regarding status of the specified file and directory
     */    
    public String getFileAttributes(File f) {
        // Results look like " (parent dir does not exist)" or " (parent dir exists, file exists,
        // cannot read)"; the leading space lets findFile append the text directly to a location.
        StringBuffer sb = new StringBuffer();
        File dir = new File(f.getParent());
        //
        if( (dir) != null) {
            sb.append(" (");
            if( dir.exists() ) {
                sb.append("parent dir exists");
                if( f.exists() ) {
                    sb.append(", file exists");
                    if( !f.canRead() ) {
                        sb.append(", cannot read");
                    } else {
                        sb.append(", can read");
                    }
                } else {
                    sb.append(", file does not exist");
                }
            } else {
                sb.append("parent dir does not exist");
            }
            sb.append(")");
        }
        return sb.toString();
    }
    
    /**
     * Returns a string path without any '.' or '..' entries.
     * 
     * @param path string
     * 
     * @return String path without any '.' or '..' entries
     * 
     * @throws SelverixException if '..' would go above the start of the path
     */
    public String removeDotsFromPath(String path) throws SelverixException {
    	// The separator is quoted so that '\' on Windows is not read as a regex escape.
    	String[] pathExploded =
    		 path.split(Pattern.quote(System.getProperty("file.separator")));

    	// depth is the write index: a normal part is stored at depth and raises it, ".." lowers it
    	// and clears that slot, and "." clears the slot at the current depth.
    	String newPath[] = new String[pathExploded.length];

    	int depth = 0;
    	for(int i = 0; i < newPath.length; i++) {
    		if(pathExploded[i].equals("..")) {
    			depth--;
    			// A ".." with nothing left to remove throws, as in "../x".
    			if(depth < 0) {
    				throw new SelverixException(new Exception(), path + " is invalid");
    			}
    			newPath[depth] = null;
    		} else if(pathExploded[i].equals(".")) {
    			newPath[depth] = null;
    			continue;
    		} else {
    			// Every part but the last gets a trailing separator. "/a/./b/../c" splits into "",
    			// "a", ".", "b", "..", "c" and joins back as "/a/c", with the leading empty part
    			// becoming "/".
    			if( i < (newPath.length - 1) ) {
    				newPath[depth] = pathExploded[i] + File.separator;
    			} else {
    				newPath[depth] = pathExploded[i];
    			}
    			depth++;
    		}
    	}

    	StringBuffer buf = new StringBuffer();

    	// Null slots are skipped when joining.
    	for(int i = 0; i < newPath.length; i++) {
    		if(newPath[i] != null) {
    			buf.append(newPath[i]);
    		}
    	}

    	return( buf.toString() );
    }
}
