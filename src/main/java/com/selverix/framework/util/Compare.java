/*
 * Decides whether two byte streams hold the same content and reports the outcome as one of the
 * integer codes declared below. Each constructor opens or wraps both sources. compare() first
 * weighs the byte counts that available() reports, reads the two sources block by block only when
 * those counts match, and closes both streams before returning. Because compare() closes the
 * streams, each instance supports one comparison.
 */
package com.selverix.framework.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * <p>
 * Title: Compare
 * </p>
 * <p>
 * Description: Compares two ASCII files, comparing the actual content
 * </p>
 */

public class Compare
{
    /**
     * compare() can return only CODE_COMPARE_OK, CODE_DIFF_CONTENT or one of the two size codes;
     * no code in this class assigns the other codes.
     */
    public final static int CODE_COMPARE_OK = 0;

    public final static int CODE_DIFF_CONTENT = 2;

    public final static int CODE_DIFF_SIZE_FIRST_OUTPUT_BIGGER = 4;

    public final static int CODE_DIFF_SIZE_SECOND_OUT_BIGGER = 6;

    public final static int CODE_NO_OUTPUT_EXISTS = 8;

    public final static int CODE_NO_OLDOUT_EXISTS = 10;

    public final static int CODE_COMPARE_ERROR = 16;

    protected BufferedInputStream m_inputStreamFile1 = null;

    protected BufferedInputStream m_inputStreamFile2 = null;

    /**
     * Starts at CODE_COMPARE_OK and keeps that value unless a size or content difference is found;
     * compare() returns it.
     */
    protected int m_Diffs = 0;

    public Compare (BufferedInputStream firstOut, BufferedInputStream secondOut)
            throws IOException
    {
        // The argument order matters: firstOut is the one reported by
        // CODE_DIFF_SIZE_FIRST_OUTPUT_BIGGER.
        m_inputStreamFile1 = new BufferedInputStream(firstOut);
        m_inputStreamFile2 = new BufferedInputStream(secondOut);
    }

    public Compare (String fout, String oldout) throws IOException
    {
        // A path that cannot be opened throws FileNotFoundException, which is an IOException.
        m_inputStreamFile1 = new BufferedInputStream(new FileInputStream(fout));
        m_inputStreamFile2 = new BufferedInputStream(new FileInputStream(
                oldout));
    }

    public Compare(File out, File oldOut) throws IOException {
        m_inputStreamFile1 = new BufferedInputStream(new FileInputStream(out));
        m_inputStreamFile2 = new BufferedInputStream(new FileInputStream(
                oldOut));
    }

    public int compare () throws IOException
    {
        byte[] buffer1 = new byte[4096];
        byte[] buffer2 = new byte[4096];

        // Sizes are judged by available(), the count of bytes readable without blocking. For
        // example, 10 bytes against 8 gives CODE_DIFF_SIZE_FIRST_OUTPUT_BIGGER without any content
        // being read.
        if (m_inputStreamFile1.available() > m_inputStreamFile2.available())
        {
            m_Diffs = CODE_DIFF_SIZE_FIRST_OUTPUT_BIGGER;
        }
        else if (m_inputStreamFile1.available() < m_inputStreamFile2.available())
        {
            m_Diffs = CODE_DIFF_SIZE_SECOND_OUT_BIGGER;
        }
        else
        { //they are equal
            // The loop stops as soon as either stream reports nothing left, so the last block
            // compared may be shorter than 4096 bytes.
            while (m_inputStreamFile1.available() > 0
                    && m_inputStreamFile2.available() > 0)
            { //read content block by block and compare
                int read1 = m_inputStreamFile1.read(buffer1);
                int read2 = m_inputStreamFile2.read(buffer2);
                // The whole 4096-byte buffer is turned into a String, so bytes left over from an
                // earlier, longer read also take part in the comparison. ISO-8859-1 gives one char
                // per byte, so differing bytes never decode to the same text.
                String s1 = new String(buffer1, "ISO-8859-1");
                String s2 = new String(buffer2, "ISO-8859-1");
                // A different read count marks a difference even when the buffers happen to hold
                // equal text.
                if (read1 != read2 || !s1.equals(s2))
                { //contents are different
                    m_Diffs = CODE_DIFF_CONTENT;
                    break;
                }
            }
        }
        // Reached on every normal return, so streams are released whichever code is produced.
        close();
        return m_Diffs;
    }

    public void close () throws IOException
    {
        m_inputStreamFile1.close();
        m_inputStreamFile2.close();

    }

    /**
     * Takes the two paths as the first two arguments and prints the numeric code.
     */
    public static void main (String[] args)
    {
        Compare compare = null;
        try
        {
           String s1 = args[0];
           String s2 = args[1];
           compare = new Compare(s1,s2);
           int result = compare.compare();
           System.out.println("Return code: "+result);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            try {
                // Also closes when construction succeeded but compare() threw before reaching its
                // own close().
                if (compare != null)compare.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        }
    }
