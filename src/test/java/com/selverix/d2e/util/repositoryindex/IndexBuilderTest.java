/*
 * Drives IndexBuilder from a parm file written by the test, then checks the data and index files
 * it produces and how a bad parm value is reported. build writes the XML, loads it into an
 * IndexBuilderParm through ParmObjectReader and hands it to the builder together with the parm
 * file's folder. The index files are read back with Index50Storage to compare names, values, topic
 * counts and section bounds. The second test reads a faulty parm through a logger whose output is
 * captured.
 */
package com.selverix.d2e.util.repositoryindex;

import static org.junit.jupiter.api.Assertions.*;

import com.selverix.d2e.util.repositoryindex.parm.IndexBuilderParm;
import com.selverix.framework.util.message.SystemOutLogger;
import com.selverix.framework.util.parmobject.ParmObjectReader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class IndexBuilderTest {
	/**
	 * Package prefix for the po-class attributes, which name the parm class that each property
	 * element is read into.
	 */
	private static final String P = "com.selverix.d2e.util.repositoryindex.parm.";

	@TempDir
	File dir;

	/** Reads the parm file and runs the builder the way IndexBuilder.main does. */
	private IndexBuilder build(String parmXml) throws Exception {
		File parmFile = new File(dir, "IndexBuilderParm.txt");
		Files.writeString(parmFile.toPath(), parmXml);
		IndexBuilderParm parm = new IndexBuilderParm();
		ParmObjectReader.importParmObject(parmFile, parm, null);
		IndexBuilder builder = new IndexBuilder();
		// The parm file's folder is passed so that a relative outputPath such as out lands beside
		// it; the test later lists dir/out.
		builder.setParm(parm, parmFile.getParentFile());
		return builder;
	}

	@Test
	void writesDataAndIndexFilesWithTheCountsOfTheParm() throws Exception {
		File names = new File(dir, "names.csv");
		// The last name is a quoted field that holds a comma.
		Files.writeString(names.toPath(), "first,last\nAnn,Smith\nBob,Jones\nCy,\"Miller, Jr\"\n");
		build("<IndexBuilder numberOfSections='2' numberOfFilesPerSection='3' numberOfDocPerFile='4'"
			+ " pagesPerSection='2' pagesPerDoc='1-4,3;5,1' pageCountIndexName='Pages'"
			+ " filenamePattern='S${Section}_F${FileNo}.dat' outputPath='out'>"
			+ "<fileProperties po-class='" + P + "ListParm' name='Section' resetable='false'><value>A</value><value>B</value></fileProperties>"
			+ "<fileProperties po-class='" + P + "CounterParm' name='FileNo' start='1'/>"
			+ "<fileProperties po-class='" + P + "PropertyDefParm' name='Note'/>"
			+ "<docProperties po-class='" + P + "CounterParm' name='DocNo' start='100'/>"
			+ "<docProperties po-class='" + P + "ListParm' name='Type'><value>Bill</value><value>Memo</value>"
			+ "<weight>3</weight><weight>1</weight></docProperties>"
			+ "<docProperties po-class='" + P + "NumberParm' name='Amount' decimal='2'><value>100-500</value></docProperties>"
			+ "<docProperties po-class='" + P + "NameParm' name='Customer' csvFileOfNames='" + names.getAbsolutePath() + "'/>"
			+ "<docProperties po-class='" + P + "WeightedFormulaParm' name='Lines' formula='2*3+4,1;10-20,2'/>"
			+ "<docProperties po-class='" + P + "PropertyDefParm' name='Plain'/>"
			+ "</IndexBuilder>").doit();

		// Two sections times three files per section give six data files, each with an .index
		// beside it; Section takes A then B, and FileNo counts 1 to 3 again within each section.
		String[] files = new File(dir, "out").list();
		Arrays.sort(files);
		assertArrayEquals(new String[] { "SA_F1.dat", "SA_F1.dat.index", "SA_F2.dat", "SA_F2.dat.index",
			"SA_F3.dat", "SA_F3.dat.index", "SB_F1.dat", "SB_F1.dat.index", "SB_F2.dat", "SB_F2.dat.index",
			"SB_F3.dat", "SB_F3.dat.index" }, files);

		Index50Storage idx = new Index50Storage();
		try (InputStream in = new FileInputStream(new File(dir, "out/SB_F2.dat.index"))) {
			idx.loadIndex(in);
		}
		// Note is declared with no values and shows up with an empty file value.
		assertArrayEquals(new String[] { "Section", "FileNo", "Note" }, idx.getFileIndexNames());
		assertArrayEquals(new String[] { "B", "2", "" }, idx.getFileIndexValues());
		// The doc index names follow the parm order, with the page count name Pages added last.
		assertEquals("DocNo,Type,Amount,Customer,Lines,Plain,Pages", String.join(",", idx.getDocIndexNames()));
		assertEquals(4, idx.getTopicCount());
		int sections = 0;
		// Four topics, one per document, since numberOfDocPerFile is 4.
		for (int t = 0; t < 4; t++) {
			String[] v = idx.getTopic(t).getValues();
			// DocNo restarts with each section and runs on across its files: SB_F1 has 100..103
			assertEquals(String.valueOf(104 + t), v[0]);
			// v[6] is the Pages value, the last of the doc index names.
			int pages = Integer.parseInt(v[6]);
			assertTrue(pages >= 1 && pages <= 4, "pages " + pages);
			// two pages per section
			assertEquals((pages + 1) / 2, idx.getTopic(t).getSectionCount());
			sections += idx.getTopic(t).getSectionCount();
		}
		// The topics' section counts add up to the section count of the whole index.
		assertEquals(sections, idx.getSectionCount());
		// the last section ends where the data file ends, before its trailing form feed
		long dataLength = new File(dir, "out/SB_F2.dat").length();
		assertEquals(dataLength - 1, idx.getSectionHolder().getHi(sections - 1));
	}

	@Test
	void badWeightedFormulaIsReportedThroughTheParmMessages() throws Exception {
		// A minimal parm whose second weight, heavy, is not a number.
		File parmFile = new File(dir, "IndexBuilderParm.txt");
		Files.writeString(parmFile.toPath(), "<IndexBuilder outputPath='out'>\n"
			+ "<docProperties po-class='" + P + "WeightedFormulaParm' name='Lines'>\n"
			+ "<formula>2,1;5-9,heavy</formula></docProperties></IndexBuilder>");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The logger prints into a buffer so that the reader's messages can be checked.
		SystemOutLogger logger = new SystemOutLogger();
		logger.setOverridePrintStream(new PrintStream(out, true));
		IndexBuilderParm parm = new IndexBuilderParm();
		ParmObjectReader.importParmObject(parmFile, parm, logger);

		String log = out.toString();
		assertTrue(log.contains("parameter Formula") && log.contains(P + "WeightedFormulaParm")
			&& log.contains("line 3"), log);
		// the refused formula is not kept
		assertEquals("1", ((com.selverix.d2e.util.repositoryindex.parm.WeightedFormulaParm) parm.getDocProperties(0)).getFormula());
	}
}
