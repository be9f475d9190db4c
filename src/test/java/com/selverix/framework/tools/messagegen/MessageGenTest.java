/*
 * Writes a messagedef XML file to a temporary folder and runs MessageGen on it once, before any
 * test. The generated sources are then compiled with the system Java compiler and loaded through a
 * class loader whose parent is the test's own loader. The generated classes do not exist when the
 * test is compiled, so the tests reach them only by reflection, through call and color. Every test
 * depends on s_loader from that setup and on both the JVM default locale and the
 * ResourceBundleWrapper locale being English. Any test that switches locale puts English back in a
 * finally block, and restoreLocale brings back the original locale after all tests.
 */
package com.selverix.framework.tools.messagegen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selverix.framework.tools.messagegen.parm.MessageDefParm;
import com.selverix.framework.util.ResourceBundleWrapper;
import com.selverix.framework.util.message.BaseMessage;
import com.selverix.framework.util.message.SystemOutLogger;
import com.selverix.framework.util.parmobject.ParmObjectReader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.tools.ToolProvider;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Generates the classes of a small messagedef once, compiles and loads them, then uses them.
 */
class MessageGenTest
{
	/**
	 * Defines four messages: a warning with two arguments, an error with an enum argument, a
	 * checked exception and a runtime exception. It also defines one enum with two items. German
	 * text exists only for FileSkipped and for RED, and the fallback test depends on that. The
	 * &quot; entities become plain quotes when the XML is read, as the ReadFailed assertion shows.
	 */
	private static final String DEF = String.join("\n",
		"<messagedef>",
		" <messagegroup package='gen.demo' baseClass='Demo'>",
		"  <message name='FileSkipped' severity='WARNING'>",
		"   <locale text='File {0} skipped after {1} tries' help='The file could not be read.'/>",
		"   <locale languageCode='de' text='Datei {0} nach {1} Versuchen übersprungen'/>",
		"   <arg name='fileName' type='String'/>",
		"   <arg name='tries' type='int'/>",
		"  </message>",
		"  <message name='BadColor' severity='ERROR'>",
		"   <locale text='Color {0} is not allowed'/>",
		"   <arg name='color' type='ColorEnum'/>",
		"  </message>",
		"  <message name='ReadFailed' severity='EXCEPTION'>",
		"   <locale text='Reading &quot;{0}&quot; failed'/>",
		"   <arg name='fileName' type='String'/>",
		"  </message>",
		"  <message name='BadState' severity='EXCEPTION' isRuntime='true'>",
		"   <locale text='State {0} is invalid'/>",
		"   <arg name='state' type='int'/>",
		"  </message>",
		"  <enum ref='Color'>",
		"   <item name='RED'><locale text='red'/><locale languageCode='de' text='rot'/></item>",
		"   <item name='GREEN'><locale text='green'/></item>",
		"  </enum>",
		" </messagegroup>",
		"</messagedef>");

	/**
	 * Because the field is static, JUnit creates this folder once for the class and every test
	 * shares it. It holds the definition, the generated sources and the compiled classes.
	 */
	@TempDir
	static Path s_dir;

	/**
	 * Set in generateCompileLoad. Every reflective lookup goes through it, so names resolve
	 * against the compiled output folder.
	 */
	private static ClassLoader s_loader;
	// the project's classes are added for launchers that load them apart from java.class.path
	private static String s_classPath;
	/**
	 * Saved before the default locale is changed, so that restoreLocale can put it back.
	 */
	private static Locale s_defaultLocale;

	@BeforeAll
	static void generateCompileLoad() throws Exception
	{
		s_defaultLocale = Locale.getDefault();
		// ResourceBundle falls back to the default locale first; pin it so that fallback ends at
		// the default bundle.
		Locale.setDefault(Locale.ENGLISH);
		// ResourceBundleWrapper keeps a locale of its own, separate from the JVM default, so both
		// are pinned to English.
		ResourceBundleWrapper.resetLocale(Locale.ENGLISH);

		// Serves as the class path both for compiling the generated sources and for launching the
		// tool in a separate JVM.
		s_classPath = System.getProperty("java.class.path") + File.pathSeparator
			+ new File(MessageGen.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		Path def = s_dir.resolve("demo.messagedef");
		// Written as UTF-8 because the German text holds a non-ASCII character; the compiler is
		// given the same encoding below.
		Files.write(def, DEF.getBytes("UTF-8"));
		// The two arguments are the definition file and the root folder for the generated sources.
		MessageGen.main(new String[] {def.toString(), s_dir.resolve("src").toString()});

		// -proc:none keeps annotation processors from running over the generated sources.
		List<String> args = new ArrayList<>(List.of("-encoding", "UTF-8", "-proc:none", "-nowarn",
			"-cp", s_classPath, "-d", s_dir.resolve("classes").toString()));
		try (Stream<Path> files = Files.walk(s_dir.resolve("src")))
		{
			args.addAll(files.filter(p -> p.toString().endsWith(".java")).map(Path::toString).collect(Collectors.toList()));
		}
		// The fixed options take eight entries, so what remains is the source files. The
		// definition must yield exactly nine generated .java files.
		assertEquals(9, args.size() - 8, "generated files");
		// A result of 0 means the compile succeeded; the null streams leave the compiler's output
		// on the standard streams.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, args.toArray(new String[0])));
		// Using the test's loader as parent lets the generated classes see framework types such as
		// BaseMessage. It also makes the casts in the tests work against those same classes.
		s_loader = new URLClassLoader(new URL[] {s_dir.resolve("classes").toUri().toURL()}, MessageGenTest.class.getClassLoader());
	}

	@AfterAll
	static void restoreLocale()
	{
		Locale.setDefault(s_defaultLocale);
		ResourceBundleWrapper.resetLocale(s_defaultLocale);
	}

	/**
	 * Scans the public methods of the named generated class and invokes, as a static method, the
	 * first one whose name and argument count match. Boxed arguments such as 3 are unboxed to int
	 * by reflection. If nothing matches, NoSuchMethodException is thrown.
	 */
	private static Object call(String className, String method, Object... args) throws Exception
	{
		for (Method m : Class.forName(className, true, s_loader).getMethods())
		{
			if (m.getName().equals(method) && m.getParameterCount() == args.length)
			{
				return m.invoke(null, args);
			}
		}
		throw new NoSuchMethodException(method);
	}

	/**
	 * Reads the public static field of the generated ColorEnum named by item, which is the enum
	 * constant for that item.
	 */
	private static Object color(String item) throws Exception
	{
		return Class.forName("gen.demo.messages.ColorEnum", true, s_loader).getField(item).get(null);
	}

	@Test
	void generatedClassesIssueFormatAndThrow() throws Exception
	{
		SystemOutLogger logger = new SystemOutLogger();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The logger's output goes to a buffer. It is encoded as UTF-8 to match the decoding in
		// the assertion.
		logger.setOverridePrintStream(new PrintStream(out, true, "UTF-8"));
		// "a.txt" and 3 fill {0} and {1} of the English text.
		call("gen.demo.DemoMessages", "issueFileSkipped", logger, "a.txt", 3);
		assertEquals("File a.txt skipped after 3 tries", out.toString("UTF-8").trim());

		// The generated checked exception takes the message's single String argument and formats
		// the text into getMessage.
		Exception checked = (Exception) Class.forName("gen.demo.exceptions.ReadFailedException", true, s_loader)
			.getConstructor(String.class).newInstance("b.txt");
		assertEquals("Reading \"b.txt\" failed", checked.getMessage());
		// The runtime variant takes the int argument followed by a cause, and getCause returns
		// that cause.
		RuntimeException runtime = (RuntimeException) Class.forName("gen.demo.exceptions.BadStateRuntimeException", true, s_loader)
			.getConstructor(int.class, Throwable.class).newInstance(7, checked);
		assertEquals("State 7 is invalid", runtime.getMessage());
		assertEquals(checked, runtime.getCause());

		// With German selected, formatFileSkipped uses the de text. English is restored in finally
		// even if the assertion fails.
		ResourceBundleWrapper.resetLocale(Locale.GERMAN);
		try
		{
			assertEquals("Datei a.txt nach 3 Versuchen übersprungen", call("gen.demo.DemoMessages", "formatFileSkipped", "a.txt", 3));
		}
		finally
		{
			ResourceBundleWrapper.resetLocale(Locale.ENGLISH);
		}

		// read with no root object given, the messagedef element names its own parm class
		MessageDefParm read = (MessageDefParm) ParmObjectReader.importParmObject(s_dir.resolve("demo.messagedef").toFile(), null, null);
		// The group count, the package and the message count are joined into one string so a
		// single assertion checks all three: 1, gen.demo and 4.
		assertEquals("1 gen.demo 4", read.getMessagegroupCount() + " " + read.getMessagegroup(0).getPackage() + " " + read.getMessagegroup(0).getMessageCount());

		// wrong arguments end the tool with code 100
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		// Runs MessageGen's main in a separate JVM with no arguments. Only the exit code is
		// checked, so the output is discarded.
		Process p = new ProcessBuilder(java, "-cp", s_classPath, MessageGen.class.getName())
			.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		assertEquals(100, p.waitFor());
	}

	@Test
	void isEnabledForAsksTheLevelOfItsSeverityWithItsId() throws Exception
	{
		// Holds the level names the overriding logger reports as enabled; the test adds to it
		// between steps.
		Set<String> enabled = new HashSet<>();
		// Records each query together with the id passed in. The final assertion therefore checks
		// both the level asked and the id, which has the form name(baseClass).
		List<String> asked = new ArrayList<>();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		SystemOutLogger logger = new SystemOutLogger()
		{
			public boolean isWarningEnabled(String id)
			{
				asked.add("warning " + id);
				return enabled.contains("warning");
			}

			public boolean isErrorEnabled(String id)
			{
				asked.add("error " + id);
				return enabled.contains("error");
			}
		};
		logger.setOverridePrintStream(new PrintStream(out, true));
		BaseMessage warning = (BaseMessage) Class.forName("gen.demo.messages.FileSkippedMessage", true, s_loader)
			.getConstructor(String.class, int.class).newInstance("a", 1);
		BaseMessage error = (BaseMessage) Class.forName("gen.demo.messages.BadColorMessage", true, s_loader)
			.getConstructors()[0].newInstance(color("RED"));

		// With nothing enabled the query answers false and issueFileSkipped writes nothing, so the
		// buffer stays empty.
		assertFalse(warning.isEnabledFor(logger));
		call("gen.demo.DemoMessages", "issueFileSkipped", logger, "a", 1);
		assertEquals("", out.toString());
		enabled.add("warning");
		assertTrue(warning.isEnabledFor(logger));
		assertFalse(error.isEnabledFor(logger));
		call("gen.demo.DemoMessages", "issueBadColor", logger, color("RED"));
		assertEquals("", out.toString());
		enabled.add("error");
		call("gen.demo.DemoMessages", "issueBadColor", logger, color("RED"));
		assertEquals("Color red is not allowed", out.toString().trim());
		// The three warning queries come from isEnabledFor at 192, the issue call at 193 and
		// isEnabledFor at 196. The three error queries come from 197, 198 and 201, so each issue
		// call asks the logger exactly once.
		assertEquals(List.of("warning FileSkipped(Demo)", "warning FileSkipped(Demo)", "warning FileSkipped(Demo)",
			"error BadColor(Demo)", "error BadColor(Demo)", "error BadColor(Demo)"), asked);
	}

	@Test
	void textMissingInALocaleComesFromTheDefaultBundle() throws Exception
	{
		ResourceBundleWrapper.resetLocale(Locale.GERMAN);
		try
		{
			// BadColor has no German text, RED has one, GREEN has none
			assertEquals("Color rot is not allowed", call("gen.demo.DemoMessages", "formatBadColor", color("RED")));
			// GREEN has no German text, so both the sentence and the item come from the default
			// bundle. For RED, the German "rot" is placed into the English sentence.
			assertEquals("Color green is not allowed", call("gen.demo.DemoMessages", "formatBadColor", color("GREEN")));
			// a locale without a bundle of its own uses the default one
			ResourceBundleWrapper.resetLocale(Locale.JAPANESE);
			// Because the default locale was pinned to English at setup, the bundle fallback ends
			// at the default bundle and gives the English text.
			assertEquals("File x skipped after 2 tries", call("gen.demo.DemoMessages", "formatFileSkipped", "x", 2));
		}
		finally
		{
			ResourceBundleWrapper.resetLocale(Locale.ENGLISH);
		}
	}
}
