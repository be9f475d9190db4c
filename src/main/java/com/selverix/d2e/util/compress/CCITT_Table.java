package com.selverix.d2e.util.compress;

/**
 * One row of a CCITT code table: a code left-aligned in 16 bits, its length in bits, and the run
 * length or mode it stands for.
 */
public class CCITT_Table {

	public short m_code;
	public int m_bitLength;
	public int m_mode;

	public CCITT_Table(short code, int bitLength, int value) {
		m_code = code;
		m_bitLength = bitLength;
		m_mode = value;
	}

	@Override
	public String toString() {
		// The mask stops sign extension, so a code with its top bit set prints as four hex digits
		// rather than eight.
		return "code=0x" + Integer.toHexString(m_code & 0xFFFF) + " length=" + m_bitLength + " value=" + m_mode;
	}
}
