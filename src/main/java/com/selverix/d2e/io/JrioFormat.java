/*
 * Translates integer record-format codes into record-format strings. getFormatString gives only
 * blocked forms, folding codes 1 and 2 into "FB" and codes 3 and 4 into "VB", and returns null for
 * any other code. ConvertFormatIntToString maps each of the four codes to its own name, such as 2
 * to "F", and any other code to "Undefined format".
 */
package com.selverix.d2e.io;

import com.selverix.d2e.util.debug.Debug;
import com.selverix.d2e.util.debug.DebugContext;

public class JrioFormat 
{
    private static final DebugContext m_dc = Debug.getDC("com.selverix.d2e.io.JrioFormat");
    private static final DebugContext m_dcGetFormatString = Debug.getDC(m_dc, "getFormatString");
    
    public static String getFormatString(int recfm)
    {
        m_dcGetFormatString.entry();
        String ReturnString;
        switch(recfm)
        {
        default:
            return null;

        case 1: // '\001'
            if(m_dcGetFormatString.isEnabled(9))
                m_dcGetFormatString.log(9, "the real block size may not equal to the size passed in project file !");
            ReturnString = "FB";
            break;

        case 2: // '\002'
            if(m_dcGetFormatString.isEnabled(9))
                m_dcGetFormatString.log(9, "jrio only support FB format, so convert F to FB");
            ReturnString = "FB";
            break;

        case 3: // '\003'
            if(m_dcGetFormatString.isEnabled(9))
                m_dcGetFormatString.log(9, "jrio only support V format, so convert V to VB");
            ReturnString = "VB";
            break;

        case 4: // '\004'
            ReturnString = "VB";
            break;
        }
        return ReturnString;
    }

    public static String ConvertFormatIntToString(int recfm)
    {
        // Shares the getFormatString debug context, so its entries are traced under that name.
        m_dcGetFormatString.entry();
        switch(recfm)
        {
        case 1: // '\001'
            return "FB";

        case 2: // '\002'
            return "F";

        case 3: // '\003'
            return "V";

        case 4: // '\004'
            return "VB";
        
        default:
        	return "Undefined format";
        }
    }
}
