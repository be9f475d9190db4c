package com.ibm.jzos;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for IBM JZOS com.ibm.jzos.ZFile (z/OS only, served by no package registry), with only
 * the members this project calls.
 * <p>
 * A data set is a plain file named after its data set name in the folder that the system property
 * {@code zos.datasets.dir} names (default: {@code zos-datasets} under java.io.tmpdir); a
 * partitioned data set (PDS) is a folder of that name holding one file per member. RECFM, LRECL,
 * BLKSIZE and DSORG are kept beside it in {@code NAME.dcb}: written when it is allocated (bpxwdyn
 * ALLOC, or a first open for write, which like the C library creates a new sequential data set
 * from the recfm=/lrecl=/blksize= options, else VB, 1028, 0) and read back on open.
 * In record mode each read returns one record and each write writes one: a fixed format holds LRECL
 * bytes per record (a shorter record is padded with zeros), a variable format puts a 4-byte record
 * descriptor word before each record.
 * <p>
 * Names: {@code //'HLQ.NAME'} or {@code //HLQ.NAME} (there is no TSO prefix, so both are fully
 * qualified), with {@code (MEMBER)} for a PDS member, and {@code //DD:DDNAME[(MEMBER)]}. A DD name
 * is allocated by {@code bpxwdyn("ALLOC FI(DDNAME) DA(HLQ.NAME) SHR")} or, standing in for a JCL DD
 * statement, by the system property {@code zos.dd.DDNAME=HLQ.NAME}.
 */
public class ZFile {

	private static final Map<String, String> DD_NAMES = new HashMap<String, String>();
	private static final Pattern KEYWORD = Pattern.compile("(\\w+)(?:\\(('[^']*'|[^)]*)\\))?");
	private static final Pattern DSN = Pattern.compile("[A-Z#@$][A-Z0-9#@$-]{0,7}(\\.[A-Z#@$][A-Z0-9#@$-]{0,7})*");
	private static final Pattern MEMBER = Pattern.compile("[A-Z#@$][A-Z0-9#@$]{0,7}");

	private final String m_filename;
	private final String m_options;
	private final String m_actualFilename;
	private final Properties m_dcb;
	private final boolean m_variable;
	private final int m_lrecl;
	private DataInputStream m_in;
	private OutputStream m_out;

	/**
	 * Opens a data set or PDS member; options as for the C library's fopen, e.g.
	 * "rb,type=record,noseek" or "wb,type=record,recfm=fb,lrecl=80". Reading needs an existing data
	 * set (member); writing replaces it ("a" appends) and creates a missing sequential data set.
	 */
	public ZFile(String name, String options) throws ZFileException {
		m_filename = name;
		m_options = options;
		String[] dsnMember = resolve(name);
		String dsn = dsnMember[0];
		String member = dsnMember[1];
		boolean write = options.startsWith("w") || options.startsWith("a");
		if (!dcbFile(dsn).exists()) {
			if (!write || member != null) {
				throw new ZFileException(name + ": data set " + dsn + " not found");
			}
			allocate(dsn, option(options, "recfm", "VB"), option(options, "lrecl", "1028"),
					option(options, "blksize", "0"), false);
		}
		m_dcb = readDcb(dsn);
		m_variable = getRecfm().startsWith("V");
		m_lrecl = getLrecl();
		boolean pds = "PO".equals(m_dcb.getProperty("DSORG"));
		if (member != null && !pds) {
			throw new ZFileException(name + ": " + dsn + " is not a partitioned data set");
		}
		m_actualFilename = (member == null) ? dsn : dsn + "(" + member + ")";
		// A PDS opened without a member reads no records: its directory is not modelled.
		File file = !pds ? new File(root(), dsn) : (member == null) ? null : new File(new File(root(), dsn), member);
		try {
			if (write) {
				if (file == null) {
					throw new ZFileException(name + ": a partitioned data set is written by member");
				}
				m_out = new BufferedOutputStream(new FileOutputStream(file, options.startsWith("a")));
			} else if (file != null) {
				if (!file.isFile()) {
					throw new ZFileException(name + ": member " + member + " not found");
				}
				m_in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)));
			}
		} catch (IOException e) {
			throw new ZFileException(name + ": " + e.getMessage());
		}
	}

	/**
	 * True when the data set (and member, if one is named) exists; false for a null name, a name
	 * that is not a data set name and a DD name that is not allocated.
	 */
	public static boolean exists(String name) throws ZFileException {
		String[] dsnMember;
		try {
			if (name == null) {
				return false;
			}
			dsnMember = resolve(name);
		} catch (ZFileException e) {
			return false;
		}
		if (!dcbFile(dsnMember[0]).exists()) {
			return false;
		}
		return dsnMember[1] == null || new File(new File(root(), dsnMember[0]), dsnMember[1]).isFile();
	}

	/**
	 * "//'HLQ.NAME'", "'HLQ.NAME'" or "HLQ.NAME" gives "HLQ.NAME" (a member stays on as "(MEMBER)").
	 */
	public static String getFullyQualifiedDSN(String dsn) throws ZFileException {
		String[] dsnMember = resolve(dsn.startsWith("//") ? dsn : "//" + dsn);
		return (dsnMember[1] == null) ? dsnMember[0] : dsnMember[0] + "(" + dsnMember[1] + ")";
	}

	/**
	 * Dynamic allocation: "ALLOC DA(name) NEW [LRECL(n)] [RECFM(x)] [BLKSIZE(n)] [DIR(n)|DSORG(PO)]"
	 * creates a data set (a PDS with DIR or DSORG(PO)); "ALLOC FI(dd) DA(name) SHR|OLD|MOD" (or with
	 * NEW) allocates the DD name to it. Other keywords (CATALOG, SPACE, TRACKS, REUSE) are accepted.
	 */
	public static void bpxwdyn(String request) throws RcException {
		Map<String, String> keys = new HashMap<String, String>();
		Matcher m = KEYWORD.matcher(request.toUpperCase());
		while (m.find()) {
			keys.put(m.group(1), (m.group(2) == null) ? "" : m.group(2));
		}
		String da = keys.get("DA");
		// Only ALLOC with DA is handled. FREE, and ALLOC of SYSOUT without DA, throw here, whereas
		// BPXWDYN supports them.
		if (!keys.containsKey("ALLOC") || da == null || da.length() == 0) {
			throw new RcException("bpxwdyn: unsupported request: " + request);
		}
		String[] dsnMember;
		try {
			dsnMember = resolve(da.startsWith("'") ? "//" + da : "//'" + da + "'");
		} catch (ZFileException e) {
			throw new RcException("bpxwdyn: " + e.getMessage());
		}
		String dsn = dsnMember[0];
		if (keys.containsKey("NEW")) {
			if (dsnMember[1] != null || dcbFile(dsn).exists()) {
				throw new RcException("bpxwdyn: data set " + dsn + " cannot be allocated NEW: " + request);
			}
			String recfm = keys.get("RECFM");
			String lrecl = keys.get("LRECL");
			String blksize = keys.get("BLKSIZE");
			try {
				allocate(dsn, (recfm == null) ? "VB" : recfm, (lrecl == null) ? "1028" : lrecl,
						(blksize == null) ? "0" : blksize, keys.containsKey("DIR") || "PO".equals(keys.get("DSORG")));
			} catch (ZFileException e) {
				throw new RcException("bpxwdyn: " + e.getMessage());
			}
		} else if (!dcbFile(dsn).exists()) {
			throw new RcException("bpxwdyn: data set " + dsn + " not found: " + request);
		}
		if (keys.containsKey("FI")) {
			synchronized (DD_NAMES) {
				DD_NAMES.put(keys.get("FI"), (dsnMember[1] == null) ? dsn : dsn + "(" + dsnMember[1] + ")");
			}
		}
	}

	public String getRecfm() {
		return m_dcb.getProperty("RECFM");
	}

	public int getLrecl() {
		return Integer.parseInt(m_dcb.getProperty("LRECL"));
	}

	public int getBlksize() {
		return Integer.parseInt(m_dcb.getProperty("BLKSIZE"));
	}

	/**
	 * The data set name the file was opened on, e.g. "HLQ.NAME" or "HLQ.PDS(MEMBER)", also for a DD name.
	 */
	public String getActualFilename() throws ZFileException {
		return m_actualFilename;
	}

	public String getFilename() {
		return m_filename;
	}

	public String getOptions() {
		return m_options;
	}

	/**
	 * A stream whose read(byte[]) returns one record per call (cut to the array), -1 at the end.
	 */
	public InputStream getInputStream() {
		if (m_out != null) {
			throw new IllegalStateException(m_filename + " is not open for reading");
		}
		return new InputStream() {
			public int read() throws IOException {
				byte[] b = new byte[1];
				return (readRecord(b, 0, 1) <= 0) ? -1 : (b[0] & 0xFF);
			}

			public int read(byte[] b, int off, int len) throws IOException {
				return readRecord(b, off, len);
			}

			public void close() throws IOException {
				ZFile.this.close();
			}
		};
	}

	/**
	 * A stream whose write(byte[], int, int) writes one record per call; write(int) writes a
	 * one-byte record.
	 */
	public OutputStream getOutputStream() {
		if (m_out == null) {
			throw new IllegalStateException(m_filename + " is not open for writing");
		}
		return new OutputStream() {
			public void write(int b) throws IOException {
				writeRecord(new byte[] { (byte) b }, 0, 1);
			}

			public void write(byte[] b, int off, int len) throws IOException {
				writeRecord(b, off, len);
			}

			public void flush() throws IOException {
				m_out.flush();
			}

			public void close() throws IOException {
				ZFile.this.close();
			}
		};
	}

	public void close() throws ZFileException {
		try {
			if (m_in != null) {
				m_in.close();
			}
			if (m_out != null) {
				m_out.close();
			}
		} catch (IOException e) {
			throw new ZFileException(m_filename + ": " + e.getMessage());
		}
	}

	private int readRecord(byte[] b, int off, int len) throws IOException {
		if (m_in == null) {
			return -1;
		}
		int length = m_lrecl;
		if (m_variable) {
			try {
				length = (m_in.readInt() >>> 16) - 4;
			} catch (EOFException e) {
				return -1;
			}
		}
		byte[] record = new byte[length];
		int n = m_in.readNBytes(record, 0, length);
		if (n == 0 && !m_variable) {
			return -1;
		}
		if (n < length) {
			throw new ZFileException(m_filename + ": last record is short");
		}
		n = Math.min(len, length);
		System.arraycopy(record, 0, b, off, n);
		return n;
	}

	private void writeRecord(byte[] b, int off, int len) throws IOException {
		int max = m_variable ? m_lrecl - 4 : m_lrecl;
		if (len > max) {
			throw new ZFileException(m_filename + ": a record of " + len + " bytes is longer than " + max);
		}
		if (m_variable) {
			int rdw = (len + 4) << 16;
			m_out.write(new byte[] { (byte) (rdw >>> 24), (byte) (rdw >>> 16), 0, 0 });
		}
		m_out.write(b, off, len);
		if (!m_variable) {
			m_out.write(new byte[m_lrecl - len]);
		}
	}

	/**
	 * Gives {data set name, member or null} for a //'NAME', //NAME or //DD: name.
	 */
	private static String[] resolve(String name) throws ZFileException {
		// Names without // are rejected here; ZFile, like fopen, opens them as z/OS UNIX files.
		if (!name.startsWith("//")) {
			throw new ZFileException(name + ": not a data set name");
		}
		String work = name.substring(2).toUpperCase();
		if (work.startsWith("DD:")) {
			String dd = work.substring(3);
			String member = "";
			int p = dd.indexOf('(');
			if (p >= 0) {
				member = dd.substring(p);
				dd = dd.substring(0, p);
			}
			String dsn;
			synchronized (DD_NAMES) {
				dsn = DD_NAMES.get(dd);
			}
			if (dsn == null) {
				dsn = System.getProperty("zos.dd." + dd);
			}
			if (dsn == null) {
				throw new ZFileException(name + ": DD " + dd + " is not allocated");
			}
			work = dsn.toUpperCase() + member;
		}
		if (work.length() > 1 && work.startsWith("'") && work.endsWith("'")) {
			work = work.substring(1, work.length() - 1);
		}
		String member = null;
		int p = work.indexOf('(');
		if (p >= 0 && work.endsWith(")")) {
			member = work.substring(p + 1, work.length() - 1);
			work = work.substring(0, p);
		}
		if (work.length() > 44 || !DSN.matcher(work).matches() || (member != null && !MEMBER.matcher(member).matches())) {
			throw new ZFileException(name + ": not a valid data set name");
		}
		return new String[] { work, member };
	}

	private static File root() {
		return new File(System.getProperty("zos.datasets.dir",
				new File(System.getProperty("java.io.tmpdir"), "zos-datasets").getPath()));
	}

	private static File dcbFile(String dsn) {
		return new File(root(), dsn + ".dcb");
	}

	private static String option(String options, String key, String defaultValue) {
		Matcher m = Pattern.compile("(?:^|,)\\s*" + key + "=([^,]*)").matcher(options.toLowerCase());
		return (m.find() && !m.group(1).trim().equals("*")) ? m.group(1).trim() : defaultValue;
	}

	private static void allocate(String dsn, String recfm, String lrecl, String blksize, boolean pds)
			throws ZFileException {
		Properties dcb = new Properties();
		dcb.setProperty("RECFM", recfm.toUpperCase().replace(",", "").replace(" ", ""));
		dcb.setProperty("LRECL", String.valueOf(Integer.parseInt(lrecl.trim())));
		dcb.setProperty("BLKSIZE", String.valueOf(Integer.parseInt(blksize.trim())));
		dcb.setProperty("DSORG", pds ? "PO" : "PS");
		File root = root();
		root.mkdirs();
		try {
			if (pds) {
				new File(root, dsn).mkdir();
			} else {
				new FileOutputStream(new File(root, dsn)).close();
			}
			try (OutputStream out = new FileOutputStream(dcbFile(dsn))) {
				dcb.store(out, dsn);
			}
		} catch (IOException e) {
			throw new ZFileException(dsn + ": allocation failed: " + e.getMessage());
		}
	}

	private static Properties readDcb(String dsn) throws ZFileException {
		Properties dcb = new Properties();
		try (InputStream in = new FileInputStream(dcbFile(dsn))) {
			dcb.load(in);
		} catch (IOException e) {
			throw new ZFileException(dsn + ": " + e.getMessage());
		}
		return dcb;
	}
}
