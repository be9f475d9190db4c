package com.selverix.framework.license;

import com.selverix.framework.license.parm.DateParmHandler;

/**
 * Parm definition of the date of a FrameworkLicenseParm.
 */
public class DateParm extends DateParmHandler
{
}
