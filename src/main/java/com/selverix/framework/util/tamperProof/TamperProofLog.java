/*
 * Wraps a message in BEGIN and END marker lines named after a block and appends a SHA-1 hash of
 * that wrapped text, so a later reader can rebuild the same text and compare hashes.
 */
package com.selverix.framework.util.tamperProof;

import com.selverix.d2e.util.translate.Translate;

import java.security.MessageDigest;

public class TamperProofLog {

	private StringBuffer m_sb;
	
	public static final String BEGIN = "BEGIN";
	public static final String END = "END";

	/**
	 * For block "a" and message "x" the hashed text is "BEGIN:a\nx\nEND:a", and the result is that
	 * text followed by hash="<hex>"; the hash suffix itself is not hashed.
	 */
	public static String getHashedMessage(String blockName, String message) {
		final TamperProofLog tpl = new TamperProofLog();
		
		tpl.m_sb = new StringBuffer();
		
		final String begin = BEGIN + ":" + blockName + "\n";
		tpl.m_sb.append(begin);
		
		tpl.m_sb.append(message);
		
		final String end = "\n" + END + ":" + blockName;
		tpl.m_sb.append(end);
		
		final String cs = tpl.getCheckSum(tpl.m_sb);
		
		final String result = tpl.m_sb + " " + "hash" + "=" + "\"" + cs + "\"";
		
		return result;		
	}//getHashedMessage

	/**
	 * Same digest rules as Block.getCheckSum, so the hex written here and the hex computed on
	 * reading compare as equal strings.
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
}//TamperProofLog
