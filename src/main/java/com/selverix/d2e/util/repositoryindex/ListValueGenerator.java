package com.selverix.d2e.util.repositoryindex;

/**
 * Generates a value from the values list,
 * optionally with a matching weights list which
 * has the same length.
 * The match is set by the sequence numbers.
 * For example:
 * values="a,b,c" and weights="10,20,30" would return
 * "a", "b" and "c" in a random ratio of 10:20:30.
 * Without weights the values are returned in sequence.
 */
public class ListValueGenerator
	extends AbstractValueGenerator
{
	private int		index;		// runs from 0 to values.length-1
	private String[]	values;
	private int[]		weights;
	private int		totalWeight;

	public ListValueGenerator(String[] values, long seed)
	{
		this(values, null, seed);
	}

	public ListValueGenerator(String[] values, int[] weights, long seed)
	{
		super(seed);
		this.values	= values;
		this.weights	= weights;
		this.totalWeight	= 0;
		this.index	= 0;

		// A negative weight still counts in the sum and can let the loop end without a match.
		if (weights != null)
		{
			// if the weights sum up to zero or are absent then use sequential reading
			for (int i = 0; i < weights.length; i++)
			{
				totalWeight	+= this.weights[i];
			}
		}
	}

	/**
	 * Generates the next value from the list.
	 */
	public String next()
	{
		// Stays as "?" only if the weighted loop finds no match.
		String	x	= "?";

		// use weights if there are any and the sum of weights are not zero
		if (totalWeight > 0)
		{
			// A value falls in [0;totalWeight), e.g. weights 10,20,30 map 0..9 to the first value,
			// 10..29 to the second and 30..59 to the third.
			int				rnd	= random(totalWeight);
			int				srw	= 0;

			for (int i = 0; i < weights.length; i++)
			{
				srw	+= weights[i];
				if (rnd < srw)
				{
					return values[i];
				}
			}
		}
		else // no weights
		{
			// Sequential mode wraps round to the first value after the last one; an empty values
			// array throws here.
			x	= values[index++];
			if (index == values.length){
				index	= 0;
			}
		}
		return x;
	}
	public void reset()
	{
		super.reset();
		// Restarts the sequential position as well as the base generator state.
		index	= 0;
	}
}
