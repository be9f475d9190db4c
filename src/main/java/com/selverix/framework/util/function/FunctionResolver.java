/*
 * Evaluates function expressions on top of Resolver. parse strips spaces outside quotes and caches
 * one FunctionResolvable per normalized string. resolve turns each argument into a value: literals
 * as they are, variables through the inherited getValue, nested calls by recursion. It then passes
 * the name, the list of values and the user context to one static IFunctionManager. A shared
 * resolver holds system properties under "system", and resolvers built from Properties link to it
 * and add theirs under "job".
 */
package com.selverix.framework.util.function;

import com.selverix.framework.util.Resolver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

public class FunctionResolver extends Resolver {

    public static final String VAR_DELEMITER = ":";

    private HashMap m_resolvables = new HashMap();

    /**
     * Built during class initialization, before any caller can set a function manager.
     */
    private static FunctionResolver SYSTEM_RESOLVER = constructSystemResolver();

    private Object m_userContext;
    /**
     * Static, so every resolver calls the same manager; until one is set, resolve returns null.
     */
    private static IFunctionManager m_functionManager;

    private static FunctionResolver constructSystemResolver() {
        FunctionResolver res = new FunctionResolver();
        res.addNamedProperties("system", System.getProperties());
        return res;
    }

    private FunctionResolver() {}

    public FunctionResolver(Properties properties) {
        m_linkedResolver = FunctionResolver.getSharedSystemResolver();

        this.addNamedProperties("job", properties);
    }

    public FunctionResolver(Resolver linkedResolver, String name, Properties props) {
        m_linkedResolver = linkedResolver;
        addNamedProperties(name, props);
    }

    public static FunctionResolver getSharedSystemResolver() {
        return SYSTEM_RESOLVER;
    }

    public void setUserContext(Object userContext) {
        m_userContext = userContext;
    }

    public Object getUserContext() {
        return m_userContext;
    }

    public static void setFunctionManager(IFunctionManager fm) {
        m_functionManager = fm;
    }


    /**
     * An invalid expression caches null, and since get then returns null, it is parsed again on
     * every call.
     */
    public FunctionResolvable parse(String exp) {
        exp = normalize(exp);
        FunctionResolvable res = (FunctionResolvable) m_resolvables.get(exp);
        if (res == null) {
            res = FunctionResolvable.parse(exp);
            m_resolvables.put(exp, res);
        }
        return res;

    }

    // Removes spaces outside quoted literals.
    public static String normalize(String exp) {
        boolean inQuota = false;
        StringBuffer buffer = new StringBuffer();
        int len = exp.length();
        char c;
        int i = 0;
        int quota = '"';
        int space = ' ';
        for (; i < len; i++) {
            c = exp.charAt(i);
            if (c == quota) {
                if (!inQuota) {
                    inQuota = true;
                    buffer.append(c);
                } else if (inQuota && i + 1 < len && exp.charAt(i + 1) == quota) {
                    buffer.append(c);
                    buffer.append(exp.charAt(i + 1));
                    i += 1;

                } else {
                    inQuota = false;
                    buffer.append(c);
                }
            } else if (c == space && inQuota) {
                buffer.append(c);
            } else if (c != space) {
                buffer.append(c);
            }
        }

        return buffer.toString();
    }

    /**
     * Null input or no manager gives null; a value that cannot be resolved is added as null and
     * keeps its place in the list.
     */
    public Object resolve(FunctionResolvable fr) {
        Object result = null;
        List argList = new ArrayList();
        if (fr != null && m_functionManager != null) {
            FunctionResolvable.Arg[] allArgs = fr.getFunctionArgs();
            for (int i = 0; i < allArgs.length; i++) {
                FunctionResolvable.Arg arg = allArgs[i];
                Object objResult = null;
                if (arg.isLiteral()) {
                    objResult = arg.getArgument();
                } else if (arg.isVariable()) {
                    String name = (String) arg.getArgument();
                    objResult = getValue(null, name);
                    // Tried only after an unscoped lookup finds nothing: "job:path" is split at
                    // the first colon into scope "job" and name "path".
                    if (objResult == null && name.indexOf(VAR_DELEMITER) > -1) {
                        objResult = getValue(name.substring(0, name.indexOf(VAR_DELEMITER)), name.substring(name.indexOf(VAR_DELEMITER) + 1));
                    }
                } else if (arg.isFunction()) {
                    FunctionResolvable f = (FunctionResolvable) arg.getArgument();
                    objResult = resolve(f);
                }
                argList.add(objResult);
            }
            result = m_functionManager.execute(fr.getFunctionName(), argList, m_userContext);
        }
        return result;
    }

    public static void main(String[] args) throws Exception {

    }
}
