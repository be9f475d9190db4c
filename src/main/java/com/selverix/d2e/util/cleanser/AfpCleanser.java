/*
 * Masks the text in AFP print files by reading each input file record by record, replacing letters
 * with Y or y and digits with 9 in the text-bearing parts, and writing every other byte unchanged
 * to an output file named from a pattern. main parses arguments into the setters and then calls
 * processFiles, which expands the input into files, picks an io directive per file and drives a
 * record loop. Presentation text outside a BPT/EPT section is cleaned in place through
 * cleanPtxRecords. Records inside a section are buffered and handed to writeBufferedRecords when
 * EPT arrives, so the section's text is parsed as one stream. CleanDataRecord does the byte
 * replacement and reads the outer isEbcdic flag.
 */
package com.selverix.d2e.util.cleanser;

import com.selverix.d2e.io.D2EInputStream;
import com.selverix.d2e.io.D2EOutputStream;
import com.selverix.d2e.io.IoUtility;
import com.selverix.d2e.util.ByteArrayRange;
import com.selverix.d2e.util.DataRecord;
import com.selverix.d2e.util.debug.Debug;
import com.selverix.d2e.util.debug.DebugContext;
import com.selverix.d2e.util.translate.Translate;
import com.selverix.framework.util.FileUtil;
import com.selverix.framework.util.MainHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Vector;

/**
 * The AfpCleanser finds strings in a Afp file and obfuscates them with different characters.
 *
 */
public class AfpCleanser extends MainHelper
{
    /**
    * The DebugContext for the AfpCleanser class.
    */
    DebugContext debugContext = Debug.getDC("com.selverix.d2e.util.cleanser.AfpCleanser");

    /**
     * Argument definitions handed to MainHelper and read by parseArgs in main; each name matches a
     * setter below, for example Output with setOutput and StripImages with setStripImages.
     */
    private static ArgDef[] argDefs =
    {
        new ArgDef("Output", ARG_TYPE_STRING, AfpCleanser.class),
        new ArgDef("Input", ARG_TYPE_STRING, AfpCleanser.class),
        new ArgDef("OutputIoDir", ARG_TYPE_STRING, AfpCleanser.class),
        new ArgDef("InputIoDir", ARG_TYPE_STRING, AfpCleanser.class),
        new ArgDef("IsEbcdic", ARG_TYPE_BOOLEAN, AfpCleanser.class),
        new ArgDef("StripImages", ARG_TYPE_BOOLEAN, AfpCleanser.class),
    };

    private String input = "input.afp";
    /**
     * MessageFormat pattern for each output file, where {0} is the input name before its first dot
     * and {1} is the rest after it.
     */
    private String output = "./cleansed/{0}.{1}";
    private String inputIoDir;
    private String outputIoDir;
    private boolean isEbcdic;
    private boolean stripImages;

    /**
     * Creates the cleanser with its default settings.
     */
    public AfpCleanser()
    {
        // The constructor then assigns every field explicitly, so the defaults do not depend on
        // the field initializers above.
        super("AfpCleanser", argDefs, 0);

        // An empty input directive makes processFiles sniff each file's layout with
        // detectIoDirective instead of using a fixed one.
        this.inputIoDir = "";
        this.outputIoDir = "{nocrlf}";
        this.input = "input.afp";
        this.output = "./cleansed/{0}.{1}";
        // Input is treated as EBCDIC unless the IsEbcdic argument turns it off.
        this.isEbcdic = true;
        this.stripImages = false;
    }

     /**
     * Input file setter.
     */
    public void setInput(String input)
    {
        this.input = input;
    }

    /**
     * Output filePattern setter.
     */
    public void setOutput(String output)
    {
        this.output = output;
    }

    /**
     * Input ioDirective setter.
     */
    public void setInputIoDir(String inputIoDir)
    {
        this.inputIoDir = inputIoDir;
    }

    /**
     * Output ioDirective setter.
     */
    public void setOutputIoDir(String outputIoDir)
    {
        this.outputIoDir = outputIoDir;
    }

    /**
     * Flags the data as EBCDIC or not.
     *
     * This field is ignored if we are not cleansing text.
     */
    public void setIsEbcdic(boolean isEbcdic)
    {
        this.isEbcdic = isEbcdic;
    }

    /**
     * When true, image objects are dropped from the output entirely rather than copied through.
     */
    public void setStripImages(boolean stripImages)
    {
        this.stripImages = stripImages;
    }

    private static File[] expandInputFiles(String inputArgFileName)
    {
        File[] files = null;
        int offset = inputArgFileName.indexOf("*.");

        if(offset == -1)
        {
            files = new File[]{new File(inputArgFileName)};
        }
        else
        {
            // offset points at the '*', so the mask keeps the dot and the path keeps everything
            // before the star.
            String fileMask = inputArgFileName.substring(offset+1);
            String path = inputArgFileName.substring(0, offset);
            files = FileUtil.listFiles(new File(path), fileMask);
        }

        return files;
    }

    /**
     * Runs the record loop once per input file; a failure in one file is printed and the loop
     * moves on to the next file, so one bad file does not stop the batch.
     */
    private final void processFiles()
        throws Exception
    {
        IoUtility ioUtil;
     	File[] files = expandInputFiles(this.input);
        String name;
        int offset;
        D2EInputStream inputStream = null;
        D2EOutputStream outputStream = null;
        byte[] buffer;
        int len;
        long recordsSkipped;
        long recordsCounted;
        long startTime;
        long fileSize;
        String inputIo;
        String outputFileName;
        String[] refArray = new String[2];
        CleanDataRecord rec;
        byte[] outRec;
        boolean isPtx;
        boolean writeRecord;
        int sfid;
        boolean isImgSkip;
        int sfidEnd;
        boolean inPtxSection;
        Vector ptxSectionRecList;
        Vector ptxRecSectFlags;

        log("Processing " + files.length + " AFP files from " + this.input);

        for(int idx=0; idx<files.length; idx++)
        {
            startTime = System.currentTimeMillis();
            fileSize = 0;

            try
            {
                File afpFile = files[idx];
                name = afpFile.getName();
                ioUtil = new IoUtility();

                // Directories and missing paths are logged and skipped before any stream is
                // opened, so no output file is created for them.
                if(afpFile.isFile() == false)
                {
                    log("Error: '" + name + "' is not a file.  Skipping.");
                    continue;
                }

                if(afpFile.exists() == false)
                {
                    log("Error: '" + name + "' does not exist.  Skipping.");
                    continue;
                }

                fileSize = afpFile.length();

                inputIo = this.inputIoDir;

                // A directive given on the command line wins; only an empty one triggers detection
                // from the file's first eight bytes.
                if(inputIo.length() == 0)
                {
                    inputIo = detectIoDirective(afpFile);
                }

                log("Processing " + name + " [ " + fileSize + " bytes] with io directive " + inputIo);

                inputStream = ioUtil.createInputStream(inputIo, afpFile.getAbsolutePath(), "");

                // Splits at the first dot, so "report.v2.afp" gives {0}="report" and {1}="v2.afp",
                // and the default pattern yields ./cleansed/report.v2.afp; a name with no dot
                // gives an empty {1}.
                offset = name.indexOf('.');

                if(offset == -1)
                {
                    refArray[0] = name;
                    refArray[1] = "";
                }
                else
                {
                    refArray[0] = name.substring(0, offset);
                    refArray[1] = name.substring(offset + 1);
                }

                outputFileName = MessageFormat.format(this.output, refArray);

                // Create any sub-directories specified in the output filename.
                new File(outputFileName).getAbsoluteFile().getParentFile().mkdirs();
                outputStream = ioUtil.createOutputStream(this.outputIoDir, outputFileName, "");

                // One 40000-byte buffer is reused for every read, so a record that must outlive
                // the next read has to be exported first.
                buffer = new byte[40000];
                recordsCounted = 0;
                recordsSkipped = 0;
                rec = new CleanDataRecord();
                inPtxSection = false;
                ptxSectionRecList = new Vector();
                ptxRecSectFlags = new Vector();
                isImgSkip = false;
                sfidEnd = 0;

                // Each pass handles the len bytes just read as one record, and the loop ends when
                // read returns -1.
                while((len = inputStream.read(buffer)) > -1)
                {
                    outRec = buffer;
                    isPtx = false;
                    writeRecord = true;

                    rec.setBytes(outRec, 0, len);
                    sfid = -1;

                    // A record not starting with 0x5A is not a structured field; its first 2 bytes
                    // are kept and the rest is cleaned wholesale before it is written and counted
                    // as skipped.
                    if(rec.getUByte(0) != 0x5A)
                    {
                        rec.incrementPosition(2);
                        rec.clean(rec.getBytesLeft());
                        recordsSkipped++;
                    }
                    else
                    {
                        // Records of 6 bytes or fewer are too short to carry the three-byte
                        // identifier read at offset 3, so they pass through unchanged.
                        if(len > 6)
                        {
                            sfid = rec.getMvsUInt3(3);

                            // While skipping an image, every record is dropped by the continue,
                            // including the matching end record that clears the flag.
                            if(isImgSkip) // Skip records until the end of the image object
                            {
                                if(sfid == sfidEnd)
                                {
                                    isImgSkip = false;
                                }

                                continue;
                            }

                            // Each begin identifier records its own end identifier in sfidEnd, so
                            // the skip stops only at the matching end field.
                            if(this.stripImages)
                            {
                                // Image objects are dropped from the output up to and
                                // including their matching end structured field.
                                if(sfid == 0xD3A87B)
                                {
                                    sfidEnd = 0xD3A97B;
                                    isImgSkip = true;
                                    continue;
                                }
                                else if (sfid == 0xD3A8FB)
                                {
                                    sfidEnd = 0xD3A9FB;
                                    isImgSkip = true;
                                    continue;
                                }
                            }

                            // recordsCounted counts pages only and is not used for any output.
                            if(sfid == 0xD3A8AF) // Begin Page
                            {
                                recordsCounted++;
                            }

                            // The BPT record itself is written straight away, because writeRecord
                            // stays true; only the records after it are buffered.
                            if(sfid == 0xD3A89B) // Begin Presentation Text
                            {
                                if(inPtxSection)
                                {
                                    throw new RuntimeException("BPT found after BPT");
                                }
                                else
                                {
                                    inPtxSection = true;
                                    isPtx = true;
                                }
                            }

                            // The buffered section is flushed before this EPT record is written,
                            // since inPtxSection is false again by the write check, which keeps
                            // the output in input order.
                            if(sfid == 0xD3A99B) // End Presentation Text
                            {
                                if(inPtxSection == false)
                                {
                                    throw new RuntimeException("EPT found without BPT");
                                }
                                else
                                {
                                    // Clean the buffered PTX records together and write the section
                                    writeBufferedRecords(ptxSectionRecList, ptxRecSectFlags, outputStream);
                                    ptxSectionRecList.clear();
                                    ptxRecSectFlags.clear();

                                    inPtxSection = false;
                                }
                            }
                            // A PTX record outside a section is cleaned at once; the 9 skipped
                            // bytes are the structured field introducer, which must stay intact.
                            if(sfid == 0xD3EE9B) // Presentation Text Data
                            {
                                isPtx = true;

                                if(inPtxSection) // If we are in a PTX cleaning section,
                                {                //  we cannot clean it yet and will do it later.
                                    // 1st) Capture the byte[] content of this rec INTO the Vector
                                    outRec = rec.exportToByteArray(0, len);
                                    // 2nd) Keep a parallel flag telling whether the record is a PTX
                                    ptxSectionRecList.add(outRec);
                                    // Both vectors grow together, so index i in the flags always
                                    // describes record i in the list.
                                    ptxRecSectFlags.add(Boolean.valueOf(true));
                                    writeRecord = false;

                                    // Buffer up PTX to be processed elsewhere.  So no outputStream.
                                }
                                else
                                {
                                    // Position moves past the introducer so cleanPtxRecords starts
                                    // at the first data byte; the cleaned record reaches the
                                    // output through the buffer write below.
                                    rec.incrementPosition(9);
                                    cleanPtxRecords(rec);
                                }
                            }
                        }
                    }

                    // Any non-PTX record met inside a section is buffered with a false flag, so
                    // writeBufferedRecords writes it in its place but does not clean it.
                    if(inPtxSection)
                    {
                        if(!isPtx)
                        {
                            System.out.println("Non-PTX found after BTX and before ETX - skipping; " +
                                                "sfid=" +  Integer.toHexString(sfid));
                            // 1st) Capture the byte[] content of this rec INTO the Vector
                            outRec = rec.exportToByteArray(0, len);
                            // 2nd) Keep a parallel flag telling whether the record is a PTX
                            ptxSectionRecList.add(outRec);
                            ptxRecSectFlags.add(Boolean.valueOf(false));
                            writeRecord = false;
                        }
                    }

                    // Records buffered for a PTX section are written when the section ends
                    if(writeRecord)
                    {
                        // Records that were not buffered or dropped go out here, after any
                        // cleaning done above.
                        outputStream.write(buffer, 0, len);
                    }
                }

                inputStream.close();

                if(outputStream != null)
                {
                    outputStream.close();
                }
            }
            catch(Exception e)
            {
                System.out.println("Error parsing " + files[idx].toString());
                e.printStackTrace(System.out);
            }

            long kPerMs = fileSize / ((System.currentTimeMillis() - startTime) + 1);
        }
    } //  processFile()

    /**
     * Joins the data of every PTX-flagged record, after its 9-byte introducer, into one array and
     * cleans it as a single stream, so a control sequence split across records is still parsed
     * whole. It then copies the cleaned bytes back and writes all buffered records in their
     * original order. For example, PTX records of 20 and 15 bytes give totalLen 11+6=17, with
     * bytes 0-10 returning to the first record and 11-16 to the second.
     */
    private final void writeBufferedRecords(Vector ptxSectionBuffers, Vector ptxSectionFlags, D2EOutputStream outputStream)
            throws IOException
    {
        // Calc the total length (size) & offset
        int totalLen = 0;
        // Records flagged false add nothing to the joined length, because their bytes are never
        // cleaned.
        for (int i = 0; i < ptxSectionBuffers.size(); i++)
        {
            if (((Boolean) ptxSectionFlags.get(i)).booleanValue())
            {
                totalLen += ((byte[]) ptxSectionBuffers.get(i)).length - 9;
            }
        }

        byte[] buf = new byte[totalLen];
        int nextDestPos = 0;
        for (int i = 0; i < ptxSectionBuffers.size(); i++)
        {
            if (((Boolean) ptxSectionFlags.get(i)).booleanValue())
            {
                byte[] ba = (byte[]) ptxSectionBuffers.get(i);
                // Skip the 9 byte structured field introducer; only the data is cleaned
                System.arraycopy(ba, 9, buf, nextDestPos, ba.length-9);
                nextDestPos += (ba.length - 9);
            }
        }

        CleanDataRecord rec = new CleanDataRecord();
        rec.setBytes(buf, 0, nextDestPos);
        cleanPtxRecords(rec);

        // nextDestPos restarts at 0 so the copy-back walks buf in the same order and with the same
        // lengths used to fill it.
        nextDestPos = 0;
        for (int i = 0; i < ptxSectionBuffers.size(); i++)
        {
            byte[] ba = (byte[]) ptxSectionBuffers.get(i);
            // Copy the cleaned data back behind the structured field introducer
            if (((Boolean) ptxSectionFlags.get(i)).booleanValue())
            {
                System.arraycopy(buf, nextDestPos, ba, 9, ba.length - 9);
                nextDestPos += (ba.length - 9);
            }
            // Every buffered record is written, cleaned or not, so the section keeps its record
            // count and byte lengths.
            outputStream.write(ba, 0, ba.length);
        }
    }

    /**
     * Guesses the record layout from the first 8 bytes. Zero bytes 2 and 3 mean a 4-byte block
     * descriptor: {bdw} when bytes 6 and 7 are also zero, otherwise {rdw}. A first byte of 0x80
     * gives {mvsftp}, and anything else falls back to {afpline}.
     */
    private final String detectIoDirective(File afpFile)
        throws IOException
    {
        String ioDirective = "{afpline}";
    	FileInputStream fs = new FileInputStream(afpFile);
        int byte0;
        int byte2;
        int byte3;
        int byte6;
        int byte7;

    	// The buffer starts zeroed, so a file shorter than four bytes leaves bytes 2 and 3 at zero
    	// and is classed as {bdw} or {rdw}.
    	byte[] buffer = new byte[8];

        try
        {
    	    fs.read(buffer);
        }
        finally
        {
            fs.close();
        }

        byte0 = (buffer[0] & 0xFF);
        byte2 = (buffer[2] & 0xFF);
        byte3 = (buffer[3] & 0xFF);
        byte6 = (buffer[6] & 0xFF);
        byte7 = (buffer[7] & 0xFF);

    	if(byte2 == 0 && byte3 == 0)
    	{
    		if(byte6 == 0 && byte7 == 0)
    		{
    			ioDirective = "{bdw}"; // 4 byte bdw, 0 byte rdw
    		}
    		else
    		{
    			ioDirective = "{rdw}"; // 4 byte bdw, 4 byte rdw
    		}
    	}
        else if(byte0 == 0x80)
        {
            ioDirective = "{mvsftp}";
        }
        else if(byte0 == 0x5A)
        {
            ioDirective = "{afpline}";
        }

        return(ioDirective);
    } // detectIoDirective

    /**
     * Walks the record from its current position to the end, cleaning every run of bytes outside a
     * control sequence chain. Inside a chain it cleans only the text of the 0x6D and 0x77
     * sequences and skips the rest by their length bytes. Any second byte other than 0xD3 after
     * 0x2B ends with an exception. The returned flag is never set.
     */
    private final boolean cleanPtxRecords(CleanDataRecord rec)
    {
        boolean isPtx = false;
        int nextCc;
        int cc;
        int dataLen;
        boolean more;
        int len1;

        // Data outside control sequence chains is cleaned completely; inside a chain
        // only the text carried by the text control sequences is cleaned.
        while(rec.getBytesLeft() > 0)
        {
            if(rec.getUByte(0) != 0x2B)
            {
                // The gap up to the next 0x2B, or to the end of the record when there is none, is
                // cleaned as plain text.
                nextCc = rec.findByte(0, (byte) 0x2B);
                if(nextCc == -1)
                {
                    nextCc = rec.getBytesLeft();
                }

                rec.clean(nextCc);
                rec.incrementPosition(nextCc);
            }
            else
            {
                // A control sequence chain starts with the 2 byte escape 0x2BD3
                cc = rec.getUByte(1);

                if(cc != 0xD3)
                {
                    throw new RuntimeException("Invalid PTX [bytesLeft=" + rec.getBytesLeft() + "]");
                }
                else
                {
                    rec.incrementPosition(2); // increment past the escape sequence
                }

                more = true;

                // Each control sequence starts with its total length and a type byte; an odd type
                // means another sequence follows in the same chain.
                while(more && rec.getBytesLeft() > 0)
                {
                    len1 = rec.getUByte(0);
                    cc = rec.getUByte(1);
                    if((cc % 2) == 1)
                    {
                        more = true;
                    }
                    else
                    {
                        more = false;
                    }

                    // Dropping the chain bit and halving maps both forms to one value, for example
                    // 0xDB gives (0xDB-1)/2 = 0x6D and 0xDA gives 0xDA/2 = 0x6D.
                    cc = (cc - (cc % 2))/2;

                    // For bytes 05 DB C1 C2 C3, len1 is 5, so 2 bytes are skipped and C1 C2 C3 are
                    // cleaned, and the odd type keeps the chain going.
                    if(cc == 0x6D && len1 > 2) // Transparent Data
                    {
                        dataLen = len1 - 2;
                        // 1st byte - total len (n+2)
                        rec.incrementPosition(2); // skip data length and control type
                        rec.cleanAndIncrement(dataLen); // textdata
                    }
                    else if(cc == 0x77 && len1 > 4)
                    {
                        // Here the text starts after 4 bytes, so a length of 7 cleans 3 bytes.
                        dataLen = len1 - 4;
                        rec.incrementPosition(4); // skip data length, control type and 2 parameter bytes
                        rec.cleanAndIncrement(dataLen); // textdata
                    }
                    else
                    {
                        // A zero length would leave the position unchanged and loop forever, so it
                        // is rejected after the move.
                        rec.incrementPosition(len1); // the total len covers the data
                        if(len1 == 0)
                        {
                            throw new RuntimeException("Invalid PTX");
                        }
                    }
                }
            }
        }

        return(isPtx);
    }

    /**
     * Declared as an inner class so that clean can read the enclosing cleanser's isEbcdic setting.
     */
    public class CleanDataRecord extends DataRecord
    {
        /**
         * Rewrites bytes2Process bytes from the current position within the backing array of the
         * range, without moving the position.
         */
        public void clean(int bytes2Process)
        {
            // Letters and digits are replaced in place so the record length never changes.
            // EBCDIC data is checked through the EBCDIC to ASCII table and gets EBCDIC replacements.
            ByteArrayRange findIt = this.getByteArrayRange(0,bytes2Process);
            byte[] fr = findIt.m_data;
            char x;
            int offset = findIt.m_offset;
            int range = findIt.m_length + offset;
            // In EBCDIC mode each byte is first mapped through the E2A table, so the letter and
            // digit tests are made on the ASCII form and all other bytes stay as they are.
            Translate.Trantab trantab = Translate.E2A;
            for(int i=offset; i<range; i++)
            {
                x = (char) (fr[i] & 0xff);

                if(isEbcdic)
                {
                    x = trantab.getCharAt(x);

                    if(x>='A' && x<='Z')
                    {
                        fr[i] = (byte) 232; // EBCDIC x"E8" ('Y')
                    }
                    else if(x>='a' && x<='z')
                    {
                        fr[i] = (byte) 168; // EBCDIC x"A8" ('y')
                    }
                    else if(x>='0' && x<='9')
                    {
                        fr[i] = (byte) 249; // EBCDIC x"F9" ('9')
                    }
                }
                else
                {
                    if(x>='A' && x<='Z')
                    {
                        fr[i] = 89; // 'Y'
                    }
                    else if(x>='a' && x<='z')
                    {
                        fr[i] = 121; // 'y'
                    }
                    else if(x>='0' && x<='9')
                    {
                        fr[i] = 57; // '9'
                    }
                }
            }
        }

        /**
         * Cleans bytes2Process bytes and then moves past them, so the next control sequence starts
         * at the new position.
         */
        public void cleanAndIncrement(int bytes2Process)
        {
            clean(bytes2Process);
            this.incrementPosition(bytes2Process);
        }
    }

    /**
     * Parses the command-line arguments into the setters and runs processFiles; any Throwable from
     * either step prints its stack trace and a usage summary.
     */
    public static void main(String[] args)
    {
        AfpCleanser ca = new AfpCleanser();

    	try
    	{
    		ca.parseArgs(args);
    		ca.processFiles();
    	}
    	catch(Throwable t)
    	{
    		log("AfpCleanser.main ending with an exception:");
    		log("");
            t.printStackTrace(System.out);
    		log("");
    		log("Usage:");
    		log("");
    		log("All arguments to AfpCleanser begin with a dash (-).");
    		log("");
    		log("Valid args are:");
    		log("");
    		log("    -argfile=file.txt (opens and reads an argfile and process each line as an arg (Use // for a comment).");
    		log("    -input=file (single AFP file or * for multiple files");
    		log("    -output=filePattern (defines the output files.  Use {0} and {1} for name/ext of input.  Default is ./cleansed/{0}.{1}");
    		log("    -log=file (single file to write log messages too.  Default will write to the screen");
    		log("");
    	}

    	// Printed on both paths, including after an exception has been reported.
    	log("AfpCleanser has completed.");
    }
    /**
     * All progress and error messages go to standard output.
     */
    private final static void log(String s)
    {
    	System.out.println(s);
    }
}
