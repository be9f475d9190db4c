package com.selverix.d2e.util.compress;

/**
 * The changing elements of one row (see BitReader.updateChangeling): for each, its position and
 * the colour of the pixel there (0 white, 1 black).
 */
public class Changeling {

	public int[] m_pos;
	public int[] m_color;

	/**
	 * @param size the most elements the row can hold, sentinels included
	 */
	public Changeling(int size) {
		// Both arrays share one index: m_pos[i] and m_color[i] describe the same element.
		m_pos = new int[size];
		m_color = new int[size];
	}
}
