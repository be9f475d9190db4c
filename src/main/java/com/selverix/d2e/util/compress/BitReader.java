package com.selverix.d2e.util.compress;

/**
 * Reads a byte buffer as a stream of bits, most significant bit of each byte first. Bit
 * positions count from the start offset given to the constructor; bits past the end read as 0
 * (white), so a code peeked near the end is padded with zeros. The position never moves outside
 * 0 to getMaxBitPos().
 */
public class BitReader {

	private final byte[] m_buffer;
	private final int m_offset;
	private final int m_maxBitPos;
	private int m_curBitPos = 0;

	/**
	 * @param buffer the bytes to read
	 * @param off index of the first byte to read
	 * @param len number of bytes to read
	 */
	public BitReader(byte[] buffer, int off, int len) {
		m_buffer = buffer;
		m_offset = off;
		// Positions run from 0 to len * 8. Reads past that give 0 rather than throwing.
		m_maxBitPos = len * 8;
	}

	/**
	 * Returns the whole underlying buffer (not a copy).
	 */
	public byte[] getBuffer() {
		return m_buffer;
	}

	/**
	 * Returns the next nBits bits (0 to 32) left-aligned in an int: the first bit read is bit 31.
	 * The position does not move.
	 */
	public int read(int nBits) {
		int ret = 0;
		// More than 32 bits would shift past bit 0, so the count is capped at 32. Example: bits
		// 1,0,1 with nBits 3 give 0xA0000000.
		for (int i = 0; i < nBits && i < 32; i++) {
			if (bitAt(m_curBitPos + i) != 0) {
				ret |= 1 << (31 - i);
			}
		}
		return ret;
	}

	/**
	 * Same as read, then moves the position past the bits read.
	 */
	public int readAndInc(int nBits) {
		int ret = read(nBits);
		// Moves by nBits even beyond 32, clamped at the end of the stream.
		incrementBitPos(nBits);
		return ret;
	}

	public int getCurBitPos() {
		return m_curBitPos;
	}

	public void setCurBitPos(int pos) {
		// A jump past either end stops at 0 or getMaxBitPos.
		m_curBitPos = Math.max(0, Math.min(pos, m_maxBitPos));
	}

	public void incrementBitPos(int nBits) {
		setCurBitPos(m_curBitPos + nBits);
	}

	/**
	 * Returns the number of bits in the stream.
	 */
	public int getMaxBitPos() {
		return m_maxBitPos;
	}

	/**
	 * Counts the 0 (white) bits from the current position up to the next 1 bit or the end, and
	 * moves past them.
	 */
	public int findZeroRun() {
		return findRun(0);
	}

	/**
	 * Counts the 1 (black) bits from the current position up to the next 0 bit or the end, and
	 * moves past them.
	 */
	public int findOneRun() {
		return findRun(1);
	}

	private int findRun(int bit) {
		int start = m_curBitPos;
		// Stops at the end, so a run that reaches it counts only real bits.
		while (m_curBitPos < m_maxBitPos && bitAt(m_curBitPos) == bit) {
			m_curBitPos++;
		}
		return m_curBitPos - start;
	}

	/**
	 * Reads one row of cols pixels from the current position (the start of a row) into the
	 * changing elements of changes, then moves the position on by stride bytes to the next row.
	 * Positions count from 1 for the first pixel, with an imaginary white pixel at 0; a changing
	 * element is a pixel whose colour differs from the pixel before it, and its colour is its own
	 * (0 white, 1 black). The row's elements are followed by two sentinels at cols + 1, of
	 * alternating colours, the first opposite to the row's last pixel.
	 */
	public void updateChangeling(int cols, Changeling changes, int stride) {
		int rowStart = m_curBitPos;
		int n = 0;
		// Starts white, as the imaginary pixel 0, so a row starting black gets an element at
		// position 1.
		int color = 0;
		for (int col = 0; col < cols; col++) {
			int pixel = bitAt(rowStart + col);
			if (pixel != color) {
				changes.m_pos[n] = col + 1;
				changes.m_color[n] = pixel;
				n++;
				color = pixel;
			}
		}
		// changes needs room for cols + 2 elements: up to cols changes when every pixel
		// alternates, plus two sentinels.
		changes.m_pos[n] = cols + 1;
		changes.m_color[n] = 1 - color;
		changes.m_pos[n + 1] = cols + 1;
		changes.m_color[n + 1] = color;
		// Moves from the row start, not from where reading stopped, so stride may cover padding
		// bytes after the row's bits.
		setCurBitPos(rowStart + stride * 8);
	}

	private int bitAt(int pos) {
		if (pos < 0 || pos >= m_maxBitPos) {
			return 0;
		}
		// pos >> 3 picks the byte, and 7 - (pos & 7) picks the bit, most significant first. pos 10
		// is bit 5 of byte 1.
		return (m_buffer[m_offset + (pos >> 3)] >> (7 - (pos & 7))) & 1;
	}
}
