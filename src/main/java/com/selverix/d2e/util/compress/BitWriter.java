package com.selverix.d2e.util.compress;

import java.util.Arrays;

/**
 * Writes a stream of bits into a byte buffer, most significant bit of each byte first. The
 * buffer grows as needed; unwritten bits are 0.
 */
public class BitWriter {

	private byte[] m_buffer;
	private int m_curBitPos = 0;

	/**
	 * @param size initial buffer size in bytes
	 */
	public BitWriter(int size) {
		// At least one byte, so doubling in ensureAvailable always grows the buffer.
		m_buffer = new byte[Math.max(size, 1)];
	}

	/**
	 * Writes the top nBits bits (0 to 32) of value, bit 31 first.
	 */
	public void write(int value, int nBits) {
		ensureAvailable(nBits);
		// Writes at most 32 bits, though room was reserved for nBits.
		for (int i = 0; i < nBits && i < 32; i++) {
			putBit((value >>> (31 - i)) & 1);
		}
	}

	/**
	 * Writes n 1 (black) bits.
	 */
	public void writeOn(int n) {
		ensureAvailable(n);
		for (int i = 0; i < n; i++) {
			putBit(1);
		}
	}

	/**
	 * Writes n 0 (white) bits.
	 */
	public void writeOff(int n) {
		ensureAvailable(n);
		for (int i = 0; i < n; i++) {
			putBit(0);
		}
	}

	/**
	 * Makes room for nBits more bits after the current position.
	 */
	public void ensureAvailable(int nBits) {
		int needed = (m_curBitPos + Math.max(nBits, 0) + 7) >> 3;
		if (needed > m_buffer.length) {
			// Grows to at least double, so repeated small writes copy rarely. Example: 4 bytes
			// needing 5 become 8.
			m_buffer = Arrays.copyOf(m_buffer, Math.max(needed, m_buffer.length * 2));
		}
	}

	/**
	 * Returns the number of bits written.
	 */
	public int getCurBitPos() {
		return m_curBitPos;
	}

	/**
	 * Empties the writer: position 0 and every bit cleared.
	 */
	public void reset() {
		Arrays.fill(m_buffer, (byte) 0);
		m_curBitPos = 0;
	}

	/**
	 * Replaces the contents with buffer, of which the first bitLen bits count as written.
	 */
	public void setBuffer(byte[] buffer, int bitLen) {
		// The array is taken, not copied. bitLen must not exceed buffer.length * 8.
		m_buffer = buffer;
		m_curBitPos = bitLen;
	}

	/**
	 * Returns a copy of the bytes written so far; a last partial byte is padded with 0 bits.
	 */
	public byte[] getBufferClone() {
		// Adding 7 before the shift rounds up. For example, 9 bits give 2 bytes.
		return Arrays.copyOf(m_buffer, (m_curBitPos + 7) >> 3);
	}

	private void putBit(int bit) {
		int mask = 0x80 >> (m_curBitPos & 7);
		if (bit != 0) {
			m_buffer[m_curBitPos >> 3] |= mask;
		} else {
			// Clears as well as sets, so stale bits from setBuffer are overwritten.
			m_buffer[m_curBitPos >> 3] &= ~mask;
		}
		m_curBitPos++;
	}
}
