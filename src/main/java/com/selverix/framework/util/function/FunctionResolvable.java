/*
 * Parses a call expression shaped as name(arg,arg,...) into a function name and an array of Arg
 * values, each marked literal, variable or function. parse first checks the text with validate and
 * returns null if it fails. It then walks the text between the first '(' and the last ')' from
 * left to right, each pass taking either a comma, a quoted literal or an unquoted token that runs
 * to the next comma outside brackets. Tokens holding brackets are parsed again as nested calls,
 * and unquoted tokens that read as numbers become literals in addArgument. The array handed out is
 * filled once, when parsing ends.
 */
package com.selverix.framework.util.function;

import java.util.ArrayList;
import java.util.List;

public class FunctionResolvable {

    private static final String VAR_TYPE = "variable";
    private static final String LITERAL_TYPE = "literal";
    private static final String FUNCTION_TYPE = "function";

    public static final char quota = '"';
    public static final char openBracket = '(';
    public static final char closeBracket = ')';
    public static final char comma = ',';

    private final String m_expression;
    private String m_functionName;
    /**
     * Collects arguments in the order found while parsing; m_allArgs is the array copy made from
     * it at the end.
     */
    private List m_list = new ArrayList();
    private Arg[] m_allArgs;

    public static FunctionResolvable parse(String exp) {
        FunctionResolvable res = null;
        if (validate(exp)) {
            // First '(' and last ')' so nested brackets stay inside args: "f(a,g(b))" gives name
            // "f" and args "a,g(b)".
            int start = exp.indexOf(openBracket);
            int end = exp.lastIndexOf(closeBracket);

            String name = exp.substring(0, start);
            String args = exp.substring(start + 1, end);
            res = new FunctionResolvable(exp, name);
            // Each pass removes either one leading comma or one argument; an empty slot as in
            // "a,,b" just loses its comma and adds no Arg.
            while (args.length() > 0) {
                StringBuffer buffer = new StringBuffer();
                if (args.charAt(0) == comma) {
                    args = args.substring(1);
                } else {
                    if (args.charAt(0) == quota) {
                        // quoted literal; a doubled quote stands for one quote
                        int len = args.length();
                        char c;
                        int i = 1;
                        // Trace `"""_cd"`: at i=1 the doubled quote adds one quote and skips to
                        // i=3, then "_cd" is appended, and the quote at i=6 is last, so the
                        // literal `"_cd` is added and args becomes empty.
                        for (; i < len; i++) {
                            c = args.charAt(i);
                            if (c == quota) {
                                if (i + 1 < len && args.charAt(i + 1) == quota) {
                                    buffer.append(c);
                                    i += 1;
                                } else if (i + 1 < len && args.charAt(i + 1) == comma || i + 1 >= len) {
                                    res.addArgument(buffer.toString(), buffer.toString(), LITERAL_TYPE);
                                    i += 1;
                                    break;
                                } else {
                                    buffer.append(c);
                                }
                            } else {
                                buffer.append(c);
                            }
                        }
                        // Leaves the comma after the literal in place for the next pass to remove.
                        args = args.substring(i);
                    } else {
                        // variable, number or nested call up to the next top-level comma
                        int end_bracket = 0;
                        // Quotes toggle in_quote so brackets inside a quoted part are not counted;
                        // the comma test does not look at in_quote.
                        boolean in_quote = false;
                        int start_bracket = 0;
                        int len = args.length();
                        char c;
                        int i = 0;
                        for (; i < len; i++) {
                            c = args.charAt(i);
                            if (c == quota) {
                                in_quote = !in_quote;
                            }
                            if (c == openBracket && !in_quote) {
                                start_bracket++;
                                buffer.append(c);
                            } else if (c == closeBracket && !in_quote) {
                                end_bracket++;
                                buffer.append(c);
                            } else if (c == comma && start_bracket == end_bracket) {
                                // Any bracket in the token makes it a nested call, stored as the
                                // FunctionResolvable that parse returns for that text.
                                if (start_bracket > 0) {
                                    res.addArgument(parse(buffer.toString()), buffer.toString(), FUNCTION_TYPE);
                                } else {
                                    res.addArgument(buffer.toString(), buffer.toString(), VAR_TYPE);
                                }
                                break;
                            } else {
                                buffer.append(c);
                            }
                        }
                        // When a comma stopped the loop, args now starts with it; when the loop
                        // ran out, args is empty and the last token is still unsaved.
                        args = args.substring(i);
                        if (args.length() == 0) {
                            // The final argument has no trailing comma, so it is added here; if
                            // its brackets don't balance it falls back to a variable.
                            if (start_bracket > 0 && start_bracket == end_bracket) {
                                res.addArgument(parse(buffer.toString()), buffer.toString(), FUNCTION_TYPE);
                                break;
                            } else {
                                res.addArgument(buffer.toString(), buffer.toString(), VAR_TYPE);
                            }
                        }
                    }
                }

            }
            res.m_allArgs = new Arg[res.m_list.size()];
            res.m_list.toArray(res.m_allArgs);
        }
        return res;
    }

    private FunctionResolvable(String expression, String functionName) {

        m_expression = expression;
        m_functionName = functionName;
    }

    private static boolean validate(String expression) {
        boolean valid = false;
        // No '(' at all, or an expression starting with '(' (an empty name), is rejected.
        if ((expression != null) && (expression.length() > 2)) {
            int start = expression.indexOf(openBracket);
            if (start < 1) {
                return false;
            }
            String name = expression.substring(0, start);
            // The name must be an identifier by Unicode rules, so "my-fn(x)" fails because '-'
            // cannot be part of one.
            if (Character.isUnicodeIdentifierStart(name.charAt(0))) {
                for (int i = 0; i < name.length(); i++) {
                    if (!Character.isUnicodeIdentifierPart(name.charAt(i))) {
                        return false;
                    }
                }
            } else {
                return false;
            }
            int end = expression.lastIndexOf(closeBracket);
            char c;
            int count = 0;
            // Counts quotes from '(' up to the last ')'; a doubled quote adds two and keeps the
            // count even, while f("a) gives one and fails.
            for (int i = start; i < end; i++) {
                c = expression.charAt(i);
                if (c == quota) {
                    count++;
                }
            }
            // end > start needs a ')' after the first '('.
            if (start > 0 && end > start && count % 2 == 0) {
                valid = true;
            }
        }
        return valid;
    }

    public Arg[] getFunctionArgs() {
        return m_allArgs;
    }

    public String getFunctionName() {
        return m_functionName;
    }

    public String getFunctionExpression() {
        return m_expression;
    }

    private final void addArgument(Object argument, String argExp, String argType) {
        String newType = argType;
        // Unquoted tokens that Double.parseDouble accepts, such as "3.5", "1e3" or "NaN", become
        // literals but stay Strings.
        if (argType.equals(VAR_TYPE)) {
            try {
                Double.parseDouble((String) argument);
                newType = LITERAL_TYPE;
            } catch (NumberFormatException e) {}
        }
        Arg arg = new Arg(argument, argExp, newType);
        m_list.add(arg);
    }

    /**
     * An inner class, so each Arg belongs to the FunctionResolvable that made it; argument is a
     * String for literals and variables and a FunctionResolvable for functions.
     */
    public class Arg {
        Object argument = null;
        String argExp = "";
        String argType = "";

        public Arg(Object argument, String argExp, String argType) {
            this.argument = argument;
            this.argExp = argExp;
            this.argType = argType;
        }

        public boolean isLiteral() {
            return argType.equals(LITERAL_TYPE);
        }

        public boolean isVariable() {
            return argType.equals(VAR_TYPE);
        }

        public boolean isFunction() {
            return argType.equals(FUNCTION_TYPE);
        }

        public Object getArgument() {
            return argument;
        }

        public Object getType() {
            return argType;
        }

        @Override
        public String toString() {
            // Literals keep their unescaped text, so quotes are doubled again here: `"_cd` prints
            // as `""_cd`.
            return argExp.replaceAll("\"", "\"\"");
        }
    }

    /**
     * Parses a variable and a literal that starts with an escaped quote, printing arg 0 as var1
     * and arg 1 as ""_cd.
     */
    public static void main(String[] args) {
        String exp = "concat(var1,\"\"\"_cd\")";
        FunctionResolvable fr = FunctionResolvable.parse(exp);
        if (fr != null) {
            System.out.println("Name: " + fr.getFunctionName());
            System.out.println("Exp: " + fr.getFunctionExpression());
            Arg[] allArgs = fr.getFunctionArgs();
            for (int i = 0; i < allArgs.length; i++) {
                System.out.println("arg " + i + ": " + allArgs[i].toString());
            }
        }
    }
}
