package com.selverix.framework.util.parmobject;

import java.lang.reflect.Method;

/**
 * Base class for scanners of parameter objects. If file names
 * need to be reset, the file info can be captured here and changed to something else.
 */
public abstract class AbstractParmScanner {


	public static final String TOK = ".";
	public static final Class[] EMPTY_CLASS_ARRAY = {};
	public static final Object[] EMPTY_OBJECT_ARRAY = {};

	/**
	 * 
	 * @param method Method
	 * @param callingObj Object
	 * @param args Object[]
	 * @return Object
	 */
	public static Object invokeMethod(Method method, Object callingObj,
			Object[] args) {
		// Any exception from the call is printed and swallowed, so a null return may mean a failed
		// call as well as a real null result.
		Object retObj = null;

		try {
			retObj = method.invoke(callingObj, args);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return retObj;
	}

}
