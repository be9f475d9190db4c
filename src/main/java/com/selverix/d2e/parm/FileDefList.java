package com.selverix.d2e.parm;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ListIterator;

/**
 * A named, ordered list of file definitions. A stream is made from the first entry that can be
 * opened; an override stream, when set, is used in place of opening the entries.
 */
public class FileDefList extends FileDefListParmHandler {
	private String m_name;
	private FiledefInfo m_info;
	private InputStream m_overrideInputStream;
	private OutputStream m_overrideOutputStream;

	public FileDefList() {
		// The default list has an empty name and no info.
		this("", null);
	}

	public FileDefList(String name, FiledefInfo info) {
		super();
		m_name = name;
		m_info = info;
	}

	public String getName() {
		return m_name;
	}

	public FiledefInfo getInfo() {
		return m_info;
	}

	public void addEntry(FileDef entry) throws ParmException {
		// Adds through the handler's adder, which may throw ParmException.
		addEntries(entry);
	}

	public FileDef getEntry(int index) {
		return getEntries(index);
	}

	public ListIterator listIterator() {
		// Vector iterators are live, so removing or setting through this iterator changes the list
		// itself.
		return m_entriesVector.listIterator();
	}

	public InputStream getOverrideInputStream() {
		return m_overrideInputStream;
	}

	public void setOverrideInputStream(InputStream stream) {
		// The stream is only stored here. When set, it is used in place of opening the entries.
		m_overrideInputStream = stream;
	}

	public OutputStream getOverrideOutputStream() {
		return m_overrideOutputStream;
	}

	public void setOverrideOutputStream(OutputStream stream) {
		m_overrideOutputStream = stream;
	}
}
