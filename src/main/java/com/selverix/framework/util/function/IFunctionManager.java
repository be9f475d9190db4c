package com.selverix.framework.util.function;

import java.util.List;

/**
 * Executes the functions named in @function(arguments) references. FunctionResolver hands it the
 * function name, the resolved arguments and its user context.
 */
public interface IFunctionManager {

    public Object execute(String functionName, List arguments, Object userContext);
}
