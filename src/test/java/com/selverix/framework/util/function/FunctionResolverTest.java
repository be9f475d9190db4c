/*
 * Checks that function calls written with @ in a job variable string are passed to the static
 * function manager, with the user context set on the resolver's FunctionResolver, and that their
 * results are joined with plain text and ${...} variables.
 */
package com.selverix.framework.util.function;

import static org.junit.jupiter.api.Assertions.*;

import com.selverix.framework.util.JobVarResolvable;
import com.selverix.framework.util.JobVarResolver;

import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.Test;

class FunctionResolverTest {

	@Test
	void functionsInAJobVarStringResolveThroughTheCallersManager() {
		Properties props = new Properties();
		props.setProperty("first", "Ada");
		JobVarResolver resolver = new JobVarResolver(props);
		resolver.getFunctionResolver().setUserContext("ctx");
		// The manager is static, shared by every resolver, so it is reset in the finally block; it
		// answers upper and concat and returns null for any other name.
		FunctionResolver.setFunctionManager((String name, List args, Object context) -> {
			assertEquals("ctx", context);
			if (name.equals("upper"))
				return ((String) args.get(0)).toUpperCase();
			if (name.equals("concat"))
				return args.get(0) + "" + args.get(1);
			return null;
		});
		try {
			// Traced: @upper(first) gets "Ada" and gives "ADA", ${first} gives "Ada", and concat
			// gets the quoted literal "x, " (its comma is not a separator) plus the nested
			// upper(job:first), giving "x, ADA".
			JobVarResolvable text = (JobVarResolvable) JobVarResolver.parse(
				"Hi @upper(first), ${first}: @concat(\"x, \",upper(job:first))!");
			assertEquals("Hi ADA, Ada: x, ADA!", resolver.resolve(text));
		} finally {
			FunctionResolver.setFunctionManager(null);
		}
	}
}
