package com.selverix.d2e.io;

import com.ibm.recordio.Directory;
import com.ibm.recordio.FileOutputRecordStream;
import com.ibm.recordio.IConstants;
import com.ibm.recordio.IDirectory;
import com.ibm.recordio.IFileOutputRecordStream;
import com.ibm.recordio.IRecordFile;
import com.ibm.recordio.RecordFile;
import com.selverix.d2e.exceptions.SelverixIOException;
import com.selverix.d2e.util.debug.Debug;
import com.selverix.d2e.util.debug.DebugContext;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Hashtable;

/**
 * An <code>OutputStream</code> for writing MVS records, using the Java Recordio
 * toolkit.
 * 
 */
public class JrioOutputStream extends OutputStream implements
		IConstants, IJrioOutputStream {

	/**
	 * Debug contexts are static and shared by every instance; the sub-contexts below inherit from
	 * m_dc so one switch enables them all.
	 */
	private static final DebugContext m_dc = Debug
			.getDC("com.selverix.d2e.io.JrioOutputStream");
	private static final DebugContext m_dcClose = Debug.getDC(m_dc, "close");
	private static final DebugContext m_dcWrite = Debug.getDC(m_dc, "write");
	private static final DebugContext m_dcHasSameRecordFormant = Debug.getDC(
			m_dc, "hasSameRecordLengthAndFormant");

	/**
	 * Set once by a constructor; m_fors is the only handle written to and closed.
	 */
	private IRecordFile m_recordFile;
	private IFileOutputRecordStream m_fors;
	private int m_recordLength;
	private String m_recordFormat;
	/**
	 * Derived from the first letter of m_recordFormat after a constructor succeeds; write uses it
	 * to reserve room for the record descriptor word.
	 */
	private boolean m_isVariable;

	/**
	 * Constructor, given DSN name, open an existing MVS file. <br>
	 * 
	 * @param dsn -
	 *            a dataset name.
	 * @exception com.selverix.d2e.exceptions.SelverixIOException
	 *                due to open JavaRecordIO Exceptions
	 */
	public JrioOutputStream(String dsn) throws SelverixIOException {
		m_dc.entry();
		if (m_dc.isEnabled(9)) {
			m_dc.log(9, "JrioOutputStream parameters:");
			m_dc.log(9, " DSN name = " + dsn);
		}
		try {
			String recordFileName = null;
			// A "//DD:" name is turned into a DSN-style absolute path first, so RecordFile sees
			// the dataset name rather than the DD reference.
			recordFileName = filterDDName(dsn);
			m_recordFile = new RecordFile(recordFileName);
			String error = null;
			m_recordLength = m_recordFile.getRecordLength();
			m_recordFormat = m_recordFile.getRecordFormat();
			// getInstanceOf may return null instead of throwing; that case is turned into a
			// SelverixIOException below, after logging.
			m_fors = FileOutputRecordStream.getInstanceOf(m_recordFile, false);
			if (m_fors == null) {
				error = "Cannot create FileOutputRecordStream for"
						+ m_recordFile + "!";
			}
			if (m_dc.isEnabled(9)) {
				m_dc.log(9, " record length = " + m_recordLength);
				m_dc.log(9, " record format = " + m_recordFormat);
			}

			if (error != null) {
				throw new SelverixIOException(null, error);
			}
		} catch (SecurityException e) {
			throw new SelverixIOException(e,
					"throw SecurityException in constuctor ");
		} catch (FileNotFoundException e) {
			throw new SelverixIOException(e,
					"throw FileNotFoundException in constuctor");
		} catch (IOException e) {
			throw new SelverixIOException(e, "throw IOException in constuctor");
		}
		// Runs only when no exception was thrown, so m_recordFormat is set; an empty format string
		// would throw StringIndexOutOfBoundsException here.
		m_isVariable = m_recordFormat.charAt(0) == 'V';

	}

	/**
	 * Constructs a <code>JrioOutputStream</code> to a MVS dataset. If the
	 * dataset does not exist, it will be created using the specified
	 * <code>recordLength</code> and <code>recordFormat</code>. If it does
	 * exist, its record length and record format must match the specified
	 * ones, otherwise a <code>SelverixIOException</code> is thrown.
	 * 
	 * @param dsn
	 *            the dataset name.
	 * @param recordLength
	 *            the record length of the dataset.
	 * @param recordFormat
	 *            the record format of the dataset.
	 * @exception com.selverix.d2e.exceptions.SelverixIOException
	 *                due to open JavaRecordIO Exceptions
	 */
	public JrioOutputStream(String dsn, int recordLength, int recordFormat)
			throws SelverixIOException {
		m_dc.entry();
		if (m_dc.isEnabled(9)) {
			m_dc.log(9, "JrioOutputStream parameters:");
			m_dc.log(9, "  dataset name = " + dsn);
			m_dc.log(9, "  Specified record length = "
					+ recordLength);
			m_dc.log(9, "Specified record format= " + recordFormat);
		}
		try {
			// first, test if the file already exists
			String error = null;
			IRecordFile rf = null;
			// A null result means no RecordFile could be built; the error is thrown after the
			// whole branch finishes.
			rf = RecordFile.getInstanceOf(dsn);
			if (rf == null) {
				error = "RecordFile cannot be created for " + dsn + " (len="
						+ recordLength + ",recfm=" + recordFormat + ")";
			} else if (rf.exists()) {
				// An existing dataset is never reshaped: both length and format must match, or
				// construction fails rather than appending mismatched records.
				if (rf.getRecordLength() != recordLength
						|| (!hasSameRecordFormant(rf.getRecordFormat(),
								recordFormat))) {
					error = "Dataset already exists but record length/record format ("
							+ rf.getRecordLength()
							+ "/"
							+ rf.getRecordFormat()
							+ ") does not match requested "
							+ recordLength
							+ "/"
							+ JrioFormat.getFormatString(recordFormat);
				} else {
					// just open stream
					m_recordLength = rf.getRecordLength();
					m_recordFormat = rf.getRecordFormat();
					// Unlike the one-argument constructor, this uses the FileOutputRecordStream
					// constructor directly, so the null check below guards against nothing it can
					// return.
					m_fors = new FileOutputRecordStream(rf);

					if (m_fors != null) {
						if (m_dc.isEnabled(9)) {
							m_dc.log(9, "---find the specified dataset:"
									+ dsn);
							m_dc.log(9, " record length = " + m_recordLength);
							m_dc.log(9, " record format = " + m_recordFormat);
							m_dc.log(9, " absolute name ="
									+ rf.getAbsolutePath());
						
						}
                   } else {
						error = "Cannot create FileOutputRecordStream " + dsn;
					}
				}
			} else {
				// create the dataset
				rf = RecordFile.getInstanceOf(dsn, recordLength,
						JrioFormat.getFormatString(recordFormat));
				int bs = rf.getBlockSize();

				// Formats 3 and 4 are variable (see hasSameRecordFormant); 1 and 2 are fixed.
				if (recordFormat >= 3) {
					// variable V format
					if (recordLength + 8 > bs) {
						// A variable block needs 8 bytes beyond the record, 4 for the block
						// descriptor and 4 for the record descriptor; for example recordLength 100
						// needs a block of at least 108.
						bs = recordLength + 8;
						rf.setBlockSize(bs);
					}
				} else {
					// fix F format
					if (recordLength > bs) {
						bs = recordLength;
						rf.setBlockSize(bs);
					} else if (recordLength < bs) {
						// A fixed block must hold a whole number of records; for example bs 6000
						// and recordLength 80 gives factor 75 and block size 6000, and bs 6050 is
						// trimmed to 6000.
						int blockfactor = bs / recordLength;
						// The factor is always at least 1 here because recordLength < bs, so the
						// else branch is not reached.
						if (blockfactor > 0) {
							bs = blockfactor * recordLength;
						} else {
							bs = recordLength;
						}
						rf.setBlockSize(bs);
					}
				}

				// return actually value

				m_recordLength = rf.getRecordLength();
				m_recordFormat = rf.getRecordFormat();

				if (m_dc.isEnabled(9)) {
					m_dc.log(9, "create new dataset:" + dsn);
					m_dc.log(9, " record length = " + m_recordLength);

					m_dc.log(9, " block size = " + bs);
					m_dc.log(9, " record format = " + m_recordFormat);
				}
				m_fors = new FileOutputRecordStream(rf);
			}

			if (error != null) {
				throw new SelverixIOException(null, error);
			}
		} catch (IllegalArgumentException e) {
			throw new SelverixIOException(e,
					"Error create JrioOutPutStream:IllegalArgumentException Throws ");
		} catch (FileNotFoundException e) {
			throw new SelverixIOException(e,
					"FileNotFoundException");
		} catch (IOException e) {
			throw new SelverixIOException(e,
					"IOException Throws:");
		}
		// Same rule as the other constructor: a format beginning with 'V' is variable.
		m_isVariable = m_recordFormat.charAt(0) == 'V';
	}

	/*
	 * Compares the existing MvsRecordFile's record format and the
	 * recordFormant from project directives. For updating.
	 */
	private final boolean hasSameRecordFormant(String recordFormatInDataset,
			int recordFromatFromProject) {
		m_dcHasSameRecordFormant.entry();
		if (m_dcHasSameRecordFormant.isEnabled(9)) {
			m_dcHasSameRecordFormant.log(9,
					"recordFormatInDataset -->" + recordFormatInDataset);
			m_dcHasSameRecordFormant.log(9,
					"recordFromat from project setting -->"
							+ recordFromatFromProject);
		}
		boolean rtn = false;
		// Only FB and VB datasets can match; project format 1 or 2 matches FB, and 3 or 4 matches
		// VB. Anything else, such as unblocked F or V, fails the check.
		if ((recordFormatInDataset.equalsIgnoreCase("FB") && recordFromatFromProject == 1)
				|| (recordFormatInDataset.equalsIgnoreCase("FB") && recordFromatFromProject == 2)
				|| (recordFormatInDataset.equalsIgnoreCase("VB") && recordFromatFromProject == 3)
				|| (recordFormatInDataset.equalsIgnoreCase("VB") && recordFromatFromProject == 4)) {
			rtn = true;
		}
		return rtn;
	}

	/**
	 * Get the record format of this stream.
	 * 
	 * @return recordFormat the current record format for this stream.
	 */
	public String getRecordFormat() {
		return m_recordFormat;
	}

	/**
	 * Get the record length for this stream.
	 * 
	 * @return recordLength the current record length for this stream.
	 */
	public int getRecordLength() {
		return m_recordLength;
	}

	/**
	 * Close a file. Closes the file represented by this
	 * <code>JrioOutputStream</code>.
	 * 
	 * @exception java.io.IOException -
	 *                if an IO error occurs.
	 */

	public void close() throws java.io.IOException {
		m_dcClose.entry();
		// m_fors is null only if a constructor threw, so close is safe to call on a half-built
		// stream.
		if (m_fors != null) {
			if (m_dcClose.isEnabled(5)) {
				m_dcClose.log(5, "Closing m_fors!");
			}
			m_fors.close();
		}
		m_dcClose.exit();
	}

	/**
	 * Writes one byte directly to the record stream.
	 * 
	 * @param b -
	 *            the <code>byte</code>. or unsigned <code>int</code>
	 * @exception java.io.IOException -
	 *                if a file write operation fails.
	 */
	public void write(int b) throws java.io.IOException {
		m_dcWrite.entry();
		// Each single-byte call goes to the record stream on its own and becomes a one-byte write,
		// with no buffering.
		byte[] bytes = new byte[1];
		bytes[0] = (byte) b;
		m_fors.write(bytes);
		if (m_dcWrite.isEnabled(9)) {
			m_dcWrite.log(9, "write one byte-->" + bytes[0]);

		}
		m_dcWrite.exit();
	}

	/**
	 * Writes <code>b.length</code> bytes, same as
	 * <code>write(b, 0, b.length)</code>.
	 * 
	 * @param b -
	 *            bytes to be written.
	 * @exception java.io.IOException -
	 *                if a file write operation fails.
	 */
	public void write(byte[] b) throws java.io.IOException {
		m_dcWrite.entry();
		write(b, 0, b.length);
		m_dcWrite.exit();
	}

	/**
	 * Writes <code>len</code> bytes, from <code>b</code> starting at
	 * <code>offset</code>, to the record stream in pieces of at most the
	 * record length (less 4 bytes for variable record formats).
	 * 
	 * @param b -
	 *            buffer to be written.
	 * @param offset -
	 *            start of range to write.
	 * @param len -
	 *            number of bytes to be written.
	 * @exception java.io.IOException -
	 *                if a file write operation fails.
	 */
	public void write(byte[] b, int offset, int len) throws java.io.IOException {

		m_dcWrite.entry();
		// The payload limit per record: for a variable format, 4 bytes are kept for the record
		// descriptor word. For example LRECL 84 in VB allows 80 data bytes.
		int writeLen = m_recordLength;
		if (m_isVariable) {
			writeLen -= 4;
		}

		if (m_dcWrite.isEnabled(9)) {
			m_dcWrite.log(9, "BEGIN write --->");
			m_dcWrite.log(9, "Total bytes need to write:" + len);
			m_dcWrite.log(9, "MVS data maxium record length:"
					+ writeLen);
		}

		// Try to write it all
		int leftLen = len;
		int copyCurrentPos = offset;
		// Strictly greater, so a buffer exactly one record long goes out in a single write below.
		// For example len 200 with writeLen 80 gives writes of 80, 80 and 40.
		while (leftLen > writeLen) {
			m_fors.write(b, copyCurrentPos, writeLen);
			leftLen = leftLen - writeLen;
			if (m_dcWrite.isEnabled(9)) {
				m_dcWrite.log(9, "write bytes out");
				m_dcWrite.log(9, " start at:" + copyCurrentPos);
				m_dcWrite.log(9, " wrote length:" + writeLen);
				m_dcWrite.log(9, "Left bytes :" + leftLen);
				Debug.dump("write bytes ", 0L, b, copyCurrentPos, writeLen);
			}
			copyCurrentPos = copyCurrentPos + writeLen;
		}
		// write the remaining bytes
		if (leftLen > 0) {
			m_fors.write(b, copyCurrentPos, leftLen);
			if (m_dcWrite.isEnabled(9)) {
				m_dcWrite.log(9, "write last bytes out");
				m_dcWrite.log(9, " wrote length:" + leftLen);
				Debug.dump("write bytes ", 0L, b, copyCurrentPos, leftLen);
				m_dcWrite.log(9, "END write <---");
			}

		}

		m_dcWrite.exit();
	}

	/**
	 * Get string representation of this (output) record stream object.
	 * 
	 * @return a string representation of this object.
	 */
	public String toString() {
		// Builds its output by reflection over this class's own fields only; inaccessible fields
		// are skipped silently. Hashtable cannot store null values, hence the "null" string.
		Hashtable h = new Hashtable();
		Class cls = getClass();
		Field[] fields = cls.getDeclaredFields();
		for (int i = 0; i < fields.length; i++) {
			try {
				if (fields[i].get(this) == null) {
					h.put(fields[i].getName(), "null");
				} else {
					h.put(fields[i].getName(), fields[i].get(this));
				}
			} catch (IllegalAccessException e) {
			}
		}
		return (cls.getName() + h);
	}

	// Converts a DD name to a DSN name, if it is not one already
	private final String filterDDName(String ddName) {
		String newName = ddName;
		// The prefix check ignores case, but the name itself is only upper-cased in the PDS-member
		// branch.
		if (ddName.toUpperCase().startsWith("//DD:")) {
			int posA = ddName.indexOf('(');
			// Inside a "//DD:" name, '(' can never sit at index 0, so any '(' found marks a member
			// reference such as "//DD:NAME(MEMBER)".
			if (posA > 0) {
				// this ddName is really a PDSMember DSN
				String pdsName = ddName.substring(0, posA).toUpperCase();

				if (m_dc.isEnabled(9)) {
					m_dc.log(9, "pdsName--> " + pdsName);
				}
				IDirectory pdsDirectory = Directory.getInstanceOf(pdsName);
				// The member part keeps its parentheses and is appended straight after the
				// directory's absolute path.
				String memberName = ddName.substring(posA).toUpperCase();
				if (m_dc.isEnabled(9)) {
					m_dc.log(9, "memberName-->" + memberName);
				}
				newName = pdsDirectory.getAbsolutePath() + memberName;
				if (m_dc.isEnabled(9)) {
					m_dc.log(9, "Using DSN-style name of '" + newName
							+ "' instead of '" + ddName + "'");
				}
			} else {
				// this ddName represents a sequential file.
				// we simply get the absolute path of the file.
				IRecordFile rf = RecordFile.getInstanceOf(ddName);
				String ddn = rf.getAbsolutePath();
				// A path of two characters or fewer is not used, and the DD name is kept.
				if (ddn.length() > 2) {
					newName = ddn;
				}
				if (m_dc.isEnabled(9)) {
					m_dc.log(9, "Using DSN-style name of '" + newName
							+ "' instead of '" + ddName + "'");
				}
			}
		}
		return newName;
	}

}
