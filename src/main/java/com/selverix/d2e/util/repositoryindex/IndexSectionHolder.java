package com.selverix.d2e.util.repositoryindex;

/**
 * This class hold a set of long[]s. One element of the arrays represents a Section.
 * The element contains a [lo; hi] index value which defines the starting
 * position (lo) and ending position (hi) within a repository file. Also the
 * <i>pages</i> property represents the amount of pages defined by the section.
 */
public class IndexSectionHolder implements Cloneable
{
	private long	los[];

	private long	his[];
	private int pages[];
	private int		count;

	/**
	 * The constructor.
	 * @param initialCapacity The initial capacity.
	 */
	public IndexSectionHolder(int initialCapacity){
		// A non-positive capacity becomes 1 so that doubling in checkSize can never stay at zero.
		if (initialCapacity <= 0){
			initialCapacity	= 1;
		}
		los	= new long[initialCapacity];
		his	= new long[initialCapacity];
		pages	= new int[initialCapacity];
	}

	/**
	 * Adds a new section definition start and end.
	 * @param lo The starting position of the section.
	 * @param hi The end position of the section.
	 */
	public void addSection(long lo, long hi){
		addSection(lo, hi, 0); /*default*/
	}

	/**
	 * Adds a new section definition start and end.
	 * @param lo The starting position of the section.
	 * @param hi The end position of the section.
	 * @param pageCount The number of pages of the section
	 */
	public void addSection(long lo, long hi, int pageCount){
		checkSize();
		los[count]	= lo;
		his[count]	= hi;
		pages[count]	= pageCount;
		this.count++;
	}

	/**
	 * Clears this holder by resetting the "count" property to zero
	 */
	public void clear(){
		this.count	= 0;
	}


	/**
	 * This method ensures that there is room for one more element;
	 * if the holder is full, the arrays (low and high bounds and pages) will be resized having the
	 * new capacity given by <code>count * 2</code>
	 */
	public void checkSize(){
		if (this.count == los.length){
			int		newCount;
			// Doubling, e.g. 10 becomes 20; count equals capacity here, so it is at least 1.
			newCount	= this.count << 1;
			los	= realloc(los, newCount);
			his	= realloc(his, newCount);
			pages	= realloc(pages, newCount);
		}
	} // checkSize


	/**
	 * Reallocates the given long array with the new given length and returns the new array
	 * @param a The long array for reallocation.
	 * @param newCount The new array capacity.
	 * @return The resized long[] array.
	 */
	public long[] realloc(long[] a, int newCount){
		int		n;
		long[]	na	= null;
		// Assumes newCount is at least a.length; a smaller value makes the copy throw.
		for (n = 0, na = new long[newCount]; n < a.length; n++){
			na[n]	= a[n];
		}
		return na;
	}

	/**
	 * Reallocates the given int array with the new given length and returns the new array
	 * @param a The int array for reallocation.
	 * @param newCount The new array capacity.
	 * @return The resized int[] array.
	 */
	public int[] realloc(int[] a, int newCount){
		int		n;
		int[]	na	= null;
		for (n = 0, na = new int[newCount]; n < a.length; n++){
			na[n]	= a[n];
		}
		return na;
	}


	/**
	 * Indicates the number of section definitions.
	 */
	public int size(){
		return count;
	}

	/**
	 * @param index The index to get from the lower bound array
	 * @return The [low] bound from the given <code>index</code>
	 */
	public long getLo(int index){
		return los[index];
	}

	/**
	 * @param index The index to get from the higher bound array
	 * @return The [high] bound from the given <code>index</code>
	 */
	public long getHi(int index){
		return his[index];
	}

	/**
	 * @param index The index to get from the pages array
	 * @return The [pages] count from the given <code>index</code>
	 */
	public int getPages(int index){
		return pages[index];	
	}

	/**
	 * Converts the given String into a section of this instance.
	 * @param s The string to get.
	 * @throws Exception will be thrown if the parameter is malformed or is not complete
	 * The String format must be:
	 * <b>lo index-hi index [[-number of pages]]</b>
	 * with hexadecimal lo and hi and a decimal number of pages.
	 * For example:
	 * <blockquote>
	 * <code>01234567-01299999-0200</code><br>
	 * <code>ff-ffff-10</code>
	 * </blockquote>
	 */
	public void fromString(String s)
		throws Exception
	{
		// 0123-04567-20
		int		pages	= 0;
		// lo and hi are hexadecimal; pages is decimal, e.g. "ff-ffff-10" gives [255;65535] with 10
		// pages.
		int		dash		= s.indexOf('-');
		// Without a separator, dash is -1 and substring(0, -1) throws; a third part is optional.
		int		dash1	= s.indexOf('-', dash + 1);
		if (dash1 == -1)
		{
			dash1	= s.length();
		}
		else
		{
			pages	= Integer.parseInt(s.substring(dash1 + 1));
		}
		String	StringLo		= s.substring(0, dash);
		String	StringHi		= s.substring(dash + 1, dash1);
		this.addSection(Long.parseLong(StringLo, 16), Long.parseLong(StringHi, 16), pages);
	}


	/**
	 * Converts the given String into a section of this instance.
	 * The parameter is passed to the {@link #fromReString(String, char)}
	 * method, the externalSep is defaulted to ';'
	 * @param s The string to get.
	 * @throws Exception will be thrown if the parameter is malformed or is not complete
	 * The String format will be:
	 * <b>lo index;hi index[[;number of pages]]</b>
	 * For example:
	 * <blockquote>
	 * <code>1234567;1299999;200</code><br>
	 * <code>255;16777215;65535</code>
	 * </blockquote>
	 */
	public void fromReString(String s)			throws Exception {
		fromReString(s, ';');
	}

	/**
	 * Converts the given String into a section of this instance.
	 * @param s The string to get.
	 * @param externalSep The character which represents the external separator from each 
	 * content of the line.
	 * @throws Exception will be thrown if the parameter is malformed or is not complete
	 * The String format will be:
	 * <b>lo index;hi index[[;number of pages]]</b>
	 * For example:
	 * <blockquote>
	 * <code>1234567;1299999;200</code><br>
	 * <code>255;16777215;65535</code>
	 * </blockquote>
	 */
	public void fromReString(String s, char externalSep)			throws Exception {
		// 012345;567890;20
		int		pages	= 0;
		// Same layout as fromString but with decimal lo and hi and a configurable separator.
		int		dash		= s.indexOf(externalSep);
		int		dash1	= s.indexOf(externalSep, dash + 1);
		if (dash1 == -1)
		{
			dash1	= s.length();
		}
		else
		{
			pages	= Integer.parseInt(s.substring(dash1 + 1));
		}
		String	StringLo		= s.substring(0, dash);
		String	StringHi		= s.substring(dash + 1, dash1);
		this.addSection(Long.parseLong(StringLo), Long.parseLong(StringHi), pages);
	}

	/**
	 * Returns the instance name, a semicolon and then the current size
	 */
	public String toString()
	{
		return "Index50SectionHolder;size=" + this.count;
	}

	/**
	 * Returns a clone of this holder with copies of all arrays.
	 */
	public Object clone()
		throws CloneNotSupportedException
	{
		// The shallow clone would share the arrays; each one is copied so that adding to the clone
		// does not change this holder.
		IndexSectionHolder		clone	= (IndexSectionHolder)super.clone();

		// clone all referent arrays one by one
		if (this.pages != null){
			clone.pages	= new int[pages.length];
			System.arraycopy(this.pages, 0, clone.pages, 0, this.pages.length);
		}
		if (this.his != null){
			clone.his	= new long[his.length];
			System.arraycopy(this.his, 0, clone.his, 0, this.his.length);
		}
		if (this.los != null){
			clone.los	= new long[los.length];
			System.arraycopy(this.los, 0, clone.los, 0, this.los.length);
		}
		return clone;
	} // clone
}
