/*
 * Checks the value generators that feed index data: a counter, lists with and without weights,
 * numeric ranges, fixed formulas and weighted formulas. Each test draws values through take and
 * compares them with exact strings, or with a range where the draw is random. Several tests also
 * call reset and expect the sequence to start again from its first value.
 */
package com.selverix.d2e.util.repositoryindex;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class GeneratorRulesTest {

	/**
	 * Calls next n times in order, so the array shows the generator's sequence and its state moves
	 * on by n draws.
	 */
	private static String[] take(AbstractValueGenerator g, int n) {
		String[] s = new String[n];
		for (int i = 0; i < n; i++)
			s[i] = g.next();
		return s;
	}

	@Test
	void counterStepsByOneAndResetsToItsStart() {
		CounterGenerator g = new CounterGenerator(5, 1);
		assertArrayEquals(new String[] { "5", "6", "7" }, take(g, 3));
		g.reset();
		assertEquals("5", g.next());
	}

	@Test
	void listIsSequentialWithoutWeightsAndFollowsTheWeightsOtherwise() {
		ListValueGenerator seq = new ListValueGenerator(new String[] { "a", "b", "c" }, 1);
		assertArrayEquals(new String[] { "a", "b", "c", "a" }, take(seq, 4));
		seq.reset();
		assertEquals("a", seq.next());
		// weights summing to zero read the list in sequence too
		ListValueGenerator zero = new ListValueGenerator(new String[] { "a", "b" }, new int[] { 0, 0 }, 1);
		assertArrayEquals(new String[] { "a", "b", "a" }, take(zero, 3));
		// Zero weights on a and c leave b as the only value with a share, so every draw is b.
		ListValueGenerator onlyB = new ListValueGenerator(new String[] { "a", "b", "c" }, new int[] { 0, 5, 0 }, 1);
		assertArrayEquals(new String[] { "b", "b", "b", "b" }, take(onlyB, 4));
		// Weights 1 and 3 give y about three quarters of the draws, around 300 of 400; the window
		// from 250 to 350 allows for random spread.
		ListValueGenerator w = new ListValueGenerator(new String[] { "x", "y" }, new int[] { 1, 3 }, 42);
		int ys = 0;
		for (String v : take(w, 400))
			ys += v.equals("y") ? 1 : 0;
		assertTrue(ys > 250 && ys < 350, "y drawn " + ys + " of 400");
	}

	@Test
	void numberRangesExcludeTheirUpperBoundAndFormatDecimalsAndPad() {
		// The expected 105 to 109 fits the ranges 5 to 9 and 100 to 100 added together, with the
		// upper 10 of the first range left out.
		NumberValueGenerator g = new NumberValueGenerator(new int[] { 5, 100 }, new int[] { 10, 100 }, 0, false, 0, 3);
		for (String v : take(g, 200)) {
			int n = Integer.parseInt(v);
			assertTrue(n >= 105 && n <= 109, v);
		}
		// 2*3 with two decimals padded to 5 digits
		NumberValueGenerator m = new NumberValueGenerator(new int[] { 2, 3 }, new int[] { 3, 4 }, 2, true, 5, 3);
		// The product 6 with two decimals reads 0.06, and the expected 00.06 is five characters
		// long, point included.
		assertEquals("00.06", m.next());
		NumberValueGenerator d = new NumberValueGenerator(new int[] { 1234 }, new int[] { 1234 }, 2, false, 0, 3);
		// A single value of 1234 with two decimals reads as hundredths, giving 12.34.
		assertEquals("12.34", d.next());
	}

	@Test
	void formulasApplyTermsLeftToRightAndRejectBadSyntax() {
		// Each a-b is a range, here of one value, so the formula reads 2*3+4 and yields 10.
		assertEquals("10", FormulaGenerator.getInstance("2-2*3-3+4-4", 1).next());
		assertEquals("1", FormulaGenerator.getInstance("1", 1).next());
		assertArrayEquals(new String[] { "7", "7", "7" }, take(FormulaGenerator.getInstance("7", 1), 3));
		// A range with no upper bound and a digit followed by a letter are both refused as soon as
		// the formula is parsed.
		assertThrows(RuntimeException.class, () -> FormulaGenerator.getInstance("1-", 1));
		assertThrows(RuntimeException.class, () -> FormulaGenerator.getInstance("2x", 1));
		// The text after a comma is a weight and must parse as an integer, so x fails with a
		// number format error.
		assertThrows(NumberFormatException.class, () -> WeightedFormulaGenerator.getInstance("1,x", 1));
	}

	@Test
	void weightedFormulaPicksByWeightAndRepeatsAfterReset() {
		// Terms are split by semicolons with an optional weight after a comma; 5-5 has weight 0,
		// so only 9 is drawn and lastInt gives it back as an int.
		WeightedFormulaGenerator only9 = WeightedFormulaGenerator.getInstance("5-5,0;9-9,2", 1);
		assertArrayEquals(new String[] { "9", "9", "9" }, take(only9, 3));
		assertEquals(9, only9.lastInt());
		// After reset the same 20 values come back, so draws repeat from the generator's start.
		WeightedFormulaGenerator g = WeightedFormulaGenerator.getInstance("1-50;100-200,3", 11);
		String[] first = take(g, 20);
		g.reset();
		assertArrayEquals(first, take(g, 20));
	}
}
