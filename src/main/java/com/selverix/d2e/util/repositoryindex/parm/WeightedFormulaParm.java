package com.selverix.d2e.util.repositoryindex.parm;

import com.selverix.d2e.parm.ParmException;
import com.selverix.d2e.parm.ParmMessage;
import com.selverix.d2e.parm.ParmMessageID;
import com.selverix.d2e.parm.PropertyItemString;
import com.selverix.d2e.util.repositoryindex.WeightedFormulaGenerator;

/**
 * Parm definition for the WeightedFormula type of the IndexBuilder parm file.
 * A formula that WeightedFormulaGenerator cannot read is refused when it is parsed.
 */
public class WeightedFormulaParm
	extends WeightedFormulaParmHandler
{
	protected void parseFormula(String value) throws ParmException
	{
		super.parseFormula(value);
		// The check runs after the parent has parsed the value into m_formula and reads that item.
		checkFormula(m_formula, getParmDefaultNode());
	}

	/**
	 * Throws a ParmException (INVALID_GENERATOR) and puts the item back to its default when its
	 * literal value is not a weighted formula; values holding a job variable are checked when used.
	 */
	private static void checkFormula(PropertyItemString item, String parmType) throws ParmException
	{
		// A value holding a job variable is only known when it is used, so it is not checked here.
		if (item.isResolvable())
			return;
		String	formula	= item.getValue();
		try
		{
			// The generator built here is dropped. Only whether it throws a RuntimeException
			// matters.
			WeightedFormulaGenerator.getInstance(formula, 0l);
		}
		catch (RuntimeException e)
		{
			// The item is reset before throwing, so a rejected formula is not kept.
			item.init();
			throw new ParmException(new ParmMessage(ParmMessageID.INVALID_GENERATOR, parmType, formula));
		}
	}
}
