package com.selverix.framework.license.parm;

/**
 * Parm definition of the dates of a SelverixLicenseParm.
 */
public class DateParm extends DateParmHandler
{
}
