/*
 * Holds one logged block's text together with the hash recorded for it, and checks integrity by
 * rehashing that text. A reader fills it through setSource, setBlockName, setLine and
 * setOriginalHashCode, then isVerified compares a fresh SHA-1 of the source with the recorded
 * value.
 */
package com.selverix.framework.util.tamperProof;

import com.selverix.d2e.util.translate.Translate;

import java.security.MessageDigest;

public class Block {
	private String m_originalHashCode;

	private String m_calculatedHashCode;

	private StringBuffer m_blockSB;

	private String m_blockName;

	private long m_lineNumber;

	private StringBuffer hashSB = new StringBuffer();

	public Block() {
		m_blockSB = new StringBuffer();
	}

	public long getLine() {
		return m_lineNumber;
	}

	public void setLine(long lineNumber) {
		m_lineNumber = lineNumber;
	}//setLine

	public int getOffset() {
		return m_blockSB.length();
	}//getOffset

	public String getOriginalHashCode() {
		return m_originalHashCode;
	}

	public void setOriginalHashCode(String originalHashCode) {
		this.m_originalHashCode = originalHashCode;
	}//setOriginalHashCode

	public String getSource() {
		return m_blockSB.toString();
	}

	/**
	 * Replaces any earlier text, so the hash covers only the last source set.
	 */
	public void setSource(String sourceText) {
		m_blockSB = new StringBuffer();
		m_blockSB.append(sourceText);
	}

	public String getBlockName() {
		return m_blockName;
	}//getBlockName

	public void setBlockName(String blockName) {
		this.m_blockName = blockName;
	}//setBlockName

	/**
	 * Recomputes and stores the checksum on each call; true only when it equals the recorded hash
	 * as a string, so the recorded hex must also be lowercase.
	 */
	public boolean isVerified() {
		m_calculatedHashCode = getCheckSum(m_blockSB);
		if (m_calculatedHashCode.equals(m_originalHashCode)) {
			return true;
		} else {
			return false;
		}//if
	}//isVerified

	/**
	 * SHA-1 over the UTF-8 bytes, rendered by Translate as lowercase hex with an empty set of
	 * starting characters; on any exception the stack trace is printed and null is returned.
	 */
	private final String getCheckSum(StringBuffer sb) {
		String checksum;
		try {
			MessageDigest messageDigest = MessageDigest.getInstance("SHA-1");
			byte[] bytes = messageDigest.digest(sb.toString().getBytes("UTF8"));
			Translate.HexFormatProperties p = new Translate.HexFormatProperties();
			p.setIsUpper(false);
			p.setStartingChars(new char[] { } );
			checksum = Translate.bytesToHexString(p, bytes);
		} catch (Exception e) {
			e.printStackTrace();
			checksum = null;
		}//try

		return checksum;
	}//getCheckSum

}//Block
