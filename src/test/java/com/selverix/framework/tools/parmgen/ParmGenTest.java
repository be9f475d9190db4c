/*
 * Writes a parmdef file, runs ParmGen on it once, compiles the generated sources and loads them
 * through a class loader whose parent is the test's loader. read passes that loader to
 * ParmObjectReader so the reader can find the class named by po-class. The tests read XML parm
 * files into the generated class and check the values, rejected values and required properties it
 * reports. They also write an object back and read it again. The last test runs ParmGen on a
 * folder and on a faulty definition and checks its log and exit code.
 */
package com.selverix.framework.tools.parmgen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selverix.d2e.parm.ParmException;
import com.selverix.d2e.parm.ParmHandler;
import com.selverix.framework.util.message.SystemOutLogger;
import com.selverix.framework.util.parmobject.ParmObjectReader;
import com.selverix.framework.util.parmobject.ParmObjectWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.tools.ToolProvider;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Generates the classes of a small parmdef once, compiles and loads them, then reads and writes
 * parm files with them.
 */
class ParmGenTest
{
	/**
	 * Sample has a required int count limited to 1 to 10 with default 5, plus a string, a boolean,
	 * an enum with three items, one nested Inner object and a vector of Inner objects.
	 * folderFormAndParmdefErrors reuses this text with the package name replaced.
	 */
	private static final String DEF = String.join("\n",
		"<parmdef>",
		" <class name='gen.sample.Sample' description='A sample.'>",
		"  <property name='count' required='yes'><int min='1' max='10' default='5'/></property>",
		"  <property name='title'><string default='none'/></property>",
		"  <property name='enabled'><boolean default='false'/></property>",
		"  <property name='color'><enum default='red'><item value='red'/><item value='green'/><item value='blue'/></enum></property>",
		"  <property name='inner'><object class='gen.sample.Inner'/></property>",
		"  <property name='entry' multiple='vector'><object class='gen.sample.Inner'/></property>",
		" </class>",
		" <class name='gen.sample.Inner'>",
		"  <property name='name'><string/></property>",
		" </class>",
		"</parmdef>");

	/**
	 * Because the field is static, JUnit creates this folder once and all tests share it: the
	 * definition, sources, classes and every parm file written by read.
	 */
	@TempDir
	static Path s_dir;

	private static ClassLoader s_loader;

	@BeforeAll
	static void generateCompileLoad() throws Exception
	{
		// the project's classes are added for launchers that load them apart from java.class.path
		String classPath = System.getProperty("java.class.path") + File.pathSeparator
			+ new File(ParmGen.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		Path def = s_dir.resolve("sample.parmdef");
		Files.writeString(def, DEF);
		// The two arguments are the definition file and the root folder for the generated sources.
		ParmGen.main(new String[] {def.toString(), s_dir.resolve("src").toString()});

		List<String> args = new ArrayList<>(List.of("-proc:none", "-nowarn", "-cp", classPath,
			"-d", s_dir.resolve("classes").toString()));
		try (Stream<Path> files = Files.walk(s_dir.resolve("src")))
		{
			args.addAll(files.filter(p -> p.toString().endsWith(".java")).map(Path::toString).collect(Collectors.toList()));
		}
		// A result of 0 from the system compiler means every generated source compiled.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, args.toArray(new String[0])));
		// With the test's loader as parent, the generated classes share the ParmHandler type that
		// the tests cast to.
		s_loader = new URLClassLoader(new URL[] {s_dir.resolve("classes").toUri().toURL()}, ParmGenTest.class.getClassLoader());
	}

	/** Reads a parm file of the generated class; what the reader and the class report goes to log. */
	private static ParmHandler read(String xml, ByteArrayOutputStream log) throws Exception
	{
		// Each call writes to a new temporary file, so files from earlier reads are never
		// overwritten.
		Path file = Files.writeString(Files.createTempFile(s_dir, "parm", ".xml"), xml);
		SystemOutLogger logger = new SystemOutLogger();
		logger.setOverridePrintStream(new PrintStream(log, true));
		PrintStream out = System.out;
		// System.out is redirected as well as the logger, so that the reports described above also
		// land in log.
		System.setOut(new PrintStream(log, true));
		try
		{
			// Passing s_loader lets the reader load the generated class named in po-class.
			// System.out is restored in finally even if the import throws.
			return ParmObjectReader.importParmObject(file.toString(), null, logger, s_loader);
		}
		finally
		{
			System.setOut(out);
		}
	}

	private static ParmHandler newSample() throws Exception
	{
		// The public no-argument constructor gives an object holding only default values.
		return (ParmHandler) Class.forName("gen.sample.SampleParm", true, s_loader).getConstructor().newInstance();
	}

	@Test
	void generatedClassReadsRejectsAndWritesBack() throws Exception
	{
		Path pkg = s_dir.resolve("src/gen/sample");
		// These five sources must come out of the Sample definition in the gen/sample package
		// folder.
		for (String name : new String[] {"SampleParm", "SampleParmHandler", "SampleParmInfo", "ColorEnum", "InnerParmHandler"})
		{
			assertTrue(Files.exists(pkg.resolve(name + ".java")), name);
		}

		ByteArrayOutputStream log = new ByteArrayOutputStream();
		ParmHandler po = read("<sample po-class='gen.sample.SampleParm' count='7' title='Hello' enabled='true' color='green'>"
			+ "<inner name='first'/><entry name='a'/><entry name='b'/></sample>", log);
		// Every value in this input is valid, so neither the reader nor the class reports
		// anything.
		assertEquals("", log.toString());
		// getParmByName gives scalar values as strings, the nested object as a ParmHandler and the
		// vector as a List.
		assertEquals("7", po.getParmByName("count"));
		assertEquals("Hello", po.getParmByName("title"));
		assertEquals("true", po.getParmByName("enabled"));
		assertEquals("green", po.getParmByName("color"));
		assertEquals("first", ((ParmHandler) po.getParmByName("inner")).getParmByName("name"));
		assertEquals(2, ((List<?>) po.getParmByName("entry")).size());

		Path copy = s_dir.resolve("copy.xml");
		// Round trip: the exported file, read again, must equal the original, and so must a clone.
		ParmObjectWriter.export(po, copy.toString(), false, false);
		ParmHandler again = ParmObjectReader.importParmObject(copy.toString(), null, null, s_loader);
		assertEquals(po, again);
		assertEquals(po, po.clone());

		// 11 is above the maximum of 10. The reader reports it and count keeps its default of 5,
		// so bad differs from po.
		ParmHandler bad = read("<sample po-class='gen.sample.SampleParm' count='11' title='t'/>", log);
		assertTrue(log.toString().contains("The value '11' for parameter count is not recognized"), log.toString());
		assertEquals("5", bad.getParmByName("count"));
		assertNotEquals(po, bad);
	}

	@Test
	void minMaxRequiredAndEnumItemsRules() throws Exception
	{
		ParmHandler po = newSample();
		// min and max are inclusive; outside them the ValueOutOfRange message tells the range
		po.setParmByName("count", "1");
		// Property names match regardless of case, so COUNT sets count.
		po.setParmByName("COUNT", "10");
		assertEquals("10", po.getParmByName("count"));
		for (String value : new String[] {"0", "11"})
		{
			// Both 0 and 11 lie just outside the inclusive range and are rejected. The message
			// names the property as Count, and the stored value stays 10.
			ParmException e = assertThrows(ParmException.class, () -> po.setParmByName("count", value));
			assertEquals("The value " + value + " for property Count is not within the value range: 1 - 10", e.getLocalizedMessage());
		}
		assertEquals("10", po.getParmByName("count"));

		// an enum takes its items in any case, and nothing else
		po.setParmByName("color", "BLUE");
		// Whatever case is given, the item is stored in the case it has in the definition.
		assertEquals("blue", po.getParmByName("color"));
		assertThrows(ParmException.class, () -> po.setParmByName("color", "purple"));
		// parseString also accepts mixed case and returns the same constant as the BLUE field.
		Object blue = Class.forName("gen.sample.ColorEnum", true, s_loader).getMethod("parseString", String.class).invoke(null, "Blue");
		assertEquals(Class.forName("gen.sample.ColorEnum", true, s_loader).getField("BLUE").get(null), blue);

		// a required property left at its default is reported when the object is read
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		// Only title is given, so count stays at its default and is reported as missing.
		read("<sample po-class='gen.sample.SampleParm' title='x'/>", log);
		assertTrue(log.toString().contains("A value is required for the parameter Count"), log.toString());
		log.reset();
		// title is not required, so leaving it out reports nothing.
		read("<sample po-class='gen.sample.SampleParm' count='3'/>", log);
		assertEquals("", log.toString());
		// A name that is not a property is rejected with ParmException.
		assertThrows(ParmException.class, () -> po.setParmByName("colour", "red"));
	}

	@Test
	void folderFormAndParmdefErrors() throws Exception
	{
		Path folder = Files.createDirectory(s_dir.resolve("defs"));
		// Rewriting the package to gen.a and gen.b keeps the two outputs in separate folders.
		// notes.txt has another extension and must not be counted.
		Files.writeString(folder.resolve("a.parmdef"), DEF.replace("gen.sample", "gen.a"));
		Files.writeString(folder.resolve("b.parmdef"), DEF.replace("gen.sample", "gen.b"));
		Files.writeString(folder.resolve("notes.txt"), "not a parmdef");
		// date is not a property type the reader knows, so the property is left with no type.
		Path bad = Files.writeString(s_dir.resolve("bad.parmdef"),
			"<parmdef><class name='gen.bad.Bad'><property name='when'><date/></property></class></parmdef>");
		Path out = s_dir.resolve("out");

		ByteArrayOutputStream log = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		System.setOut(new PrintStream(log, true));
		try
		{
			// The argument is the folder path, with separators turned to forward slashes, followed
			// by /&parmdef. With it, ParmGen processes the two .parmdef files, and the log check
			// below shows notes.txt is not counted.
			ParmGen.main(new String[] {folder.toString().replace(File.separatorChar, '/') + "/&parmdef", out.toString()});
			ParmGen.main(new String[] {bad.toString(), out.toString()});
		}
		finally
		{
			System.setOut(stdout);
		}
		assertTrue(log.toString().contains("Processed 2 parmdef files"), log.toString());
		assertTrue(Files.exists(out.resolve("gen/a/SampleParmHandler.java")));
		assertTrue(Files.exists(out.resolve("gen/b/ColorEnum.java")));
		// the unknown type is reported by the reader, then the property without a type by ParmGen
		assertTrue(log.toString().contains("The parameter date is not recognized"), log.toString());
		assertTrue(log.toString().contains("There must be 1 and only 1 type of property defined for gen.bad.Bad(when)"), log.toString());
		// No handler is generated for a class whose definition has errors.
		assertFalse(Files.exists(out.resolve("gen/bad/BadParmHandler.java")));

		// wrong arguments end the program with code 100
		Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").toString(), "-cp",
			System.getProperty("java.class.path") + File.pathSeparator
				+ new File(ParmGen.class.getProtectionDomain().getCodeSource().getLocation().toURI()),
			ParmGen.class.getName()).redirectErrorStream(true).start();
		// The merged output is read completely before waitFor, so the child cannot block on a full
		// pipe.
		String text = new String(p.getInputStream().readAllBytes());
		assertEquals(100, p.waitFor());
		assertTrue(text.contains("arguments not correct - ParmGen aborting"), text);
	}
}
