package com.selverix.d2e.parm;

import com.selverix.d2e.parmdef.parm.ModeEnum;
import com.selverix.d2e.parmdef.parm.ResourceSubEnum;

/**
 * Describes what a file definition property is for: whether its files are read, written or both,
 * whether a resource name is substituted for {0}, whether it holds a single entry, its default
 * I/O directory and its common extensions.
 */
public class FiledefInfo {
	private ModeEnum m_mode;
	private ResourceSubEnum m_resourceSub;
	private boolean m_isSingleEntry;
	private String m_defaultIoDir;
	private String[] m_commonExts;

	/**
	 * Values are stored as given. The extension array is kept, not copied, so later changes by the
	 * caller show here.
	 */
	public FiledefInfo(
		ModeEnum mode,
		ResourceSubEnum resourceSub,
		boolean isSingleEntry,
		String defaultIoDir,
		String[] commonExts) {
		m_mode = mode;
		m_resourceSub = resourceSub;
		m_isSingleEntry = isSingleEntry;
		m_defaultIoDir = defaultIoDir;
		m_commonExts = commonExts;
	}

	public ModeEnum getMode() {
		return m_mode;
	}
}
