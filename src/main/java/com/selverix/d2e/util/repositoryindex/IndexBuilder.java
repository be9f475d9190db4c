package com.selverix.d2e.util.repositoryindex;

import com.selverix.d2e.util.repositoryindex.parm.CounterParm;
import com.selverix.d2e.util.repositoryindex.parm.IndexBuilderParm;
import com.selverix.d2e.util.repositoryindex.parm.ListParm;
import com.selverix.d2e.util.repositoryindex.parm.NameParm;
import com.selverix.d2e.util.repositoryindex.parm.NumberParm;
import com.selverix.d2e.util.repositoryindex.parm.PropertyDefParm;
import com.selverix.d2e.util.repositoryindex.parm.WeightedFormulaParm;
import com.selverix.framework.util.FileUtil;
import com.selverix.framework.util.JobVarResolver;
import com.selverix.framework.util.parmobject.ParmObjectReader;

import java.io.File;
import java.util.Properties;

/**
 * Creates a number of test repositories from scratch.
 * 
 * Runs with a parameter definition file.
 */
public class IndexBuilder {
	private IndexBuilderParm					parm;
	private java.io.File						baseDir;
	private java.io.File						outputDir;
	private byte[]								binaryDocBytes;

	// these are passed to the Index50Storages
	private String[]							filePropertyNames, docPropertyNames;
	// value generators
	private AbstractValueGenerator[]			resetableFileGenerators;
	private AbstractValueGenerator[]			fixedFileGenerators;

	private String[]				fileValues, docValues;
	private AbstractValueGenerator[]			resetableDocGenerators;
	private AbstractValueGenerator[]			fixedDocGenerators;
	private WeightedFormulaGenerator			pagesPerDocGenerator	= null;
	private Properties												properties;
	private JobVarResolver		jobVarResolver;
	private JobVarResolver		spareJobVarResolver;

	private String	parmFileName	= "IndexBuilderParm.txt";

	public IndexBuilder() {
	}


	public static void main(String args[]) {
		try {
			IndexBuilder		builder;
			IndexBuilderParm	parm;
			builder	= new IndexBuilder();
			File	parmFile;
			parm	= new IndexBuilderParm();
			parmFile	= new File(builder.parmFileName);
			ParmObjectReader.importParmObject(parmFile, parm, null);
			builder.setParm(parm, parmFile.getParentFile());
			builder.doit();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println("Done!");
	}


	private int		pageCountIndex	= -1;

	/**
	 * Set the work parameters.
	 * 
	 */
	public void setParm(IndexBuilderParm parm, File basedir) {
		this.parm					= parm;
		//+++ resolve variables
		properties			= new Properties();
		// Two resolvers over the same Properties are kept so they can be swapped per file in
		// writeSection.
		jobVarResolver		= new JobVarResolver(this.parm.getPoJobVarResolver(), "job", properties);
		spareJobVarResolver	= new JobVarResolver(this.parm.getPoJobVarResolver(), "job", properties);
		this.parm.setPoJobVarResolver(jobVarResolver);
		this.baseDir	= basedir;
		this.outputDir	= new File(baseDir, this.parm.getOutputPath());
		this.outputDir.mkdirs();

		String binaryDocfile	= parm.getBinaryDocFile();
		// An empty name means no binary document; text pages are generated instead.
		if (binaryDocfile.length() > 0){
			// read it
			try {
				this.binaryDocBytes	= FileUtil.getFileBytes(new File(basedir, binaryDocfile));
			}
			catch (Exception e) {
				throw new RuntimeException("Cannot read binary doc file: " + binaryDocfile, e);
			}
		}

		//+++ set up numbers
		int							n;
		PropertyDefParm				pdp;
		AbstractValueGenerator		g;

		//+++ the file property definitions
		n = this.parm.getFilePropertiesCount();
		filePropertyNames		= new String[n];
		fileValues				= new String[n];
		java.util.Arrays.fill(fileValues, "");	// a slot without a generator stays empty
		resetableFileGenerators	= new AbstractValueGenerator[n];
		fixedFileGenerators		= new AbstractValueGenerator[n];
		for (int i = 0; i < n; i++)
		{
			pdp						= this.parm.getFileProperties(i);
			filePropertyNames[i]	= pdp.getName();
			g						= createGenerator(pdp);
			if (pdp.getResetable())
			{
				resetableFileGenerators[i]	= g;
			}
			else
			{
				fixedFileGenerators[i]	= g;
			}
		}

		//+++ the doc property definitions
		int		docPropertiesCount	= n		= this.parm.getDocPropertiesCount();
		// check the topic page index
		String	pii	= this.parm.getPageCountIndexName();
		pageCountIndex	= -1;
		// return a pagesPerDoc generator
		String	pagesPerDoc	= this.parm.getPagesPerDoc();
		if (pagesPerDoc.length() == 0)
		{
			pagesPerDoc	= "1";	// default
		}
		// Seed 0 gives the same page count sequence on every run.
		this.pagesPerDocGenerator	= WeightedFormulaGenerator.getInstance(pagesPerDoc, 0l);
		if (pii.length() > 0){
			n++;
			// The page count property takes the slot after all declared doc properties.
			pageCountIndex	= docPropertiesCount;
		}
		docPropertyNames		= new String[n];
		docValues				= new String[n];
		java.util.Arrays.fill(docValues, "");
		resetableDocGenerators	= new AbstractValueGenerator[n];
		fixedDocGenerators		= new AbstractValueGenerator[n];
		for (int i = 0; i < docPropertiesCount; i++)
		{
			pdp		= this.parm.getDocProperties(i);
			docPropertyNames[i]	= pdp.getName();
			g					= createGenerator(pdp);
			if (pdp.getResetable())
			{
				resetableDocGenerators[i]	= g;
			}
			else
			{
				fixedDocGenerators[i]	= g;
			}
		}
		if (pageCountIndex > -1){
			// put it in property names
			this.docPropertyNames[pageCountIndex]	= pii;
			// put it in the reset ones
			this.resetableDocGenerators[pageCountIndex]	= this.pagesPerDocGenerator;
		}
	}


	/**
	 * Run it.
	 */
	public void doit()
		throws Exception
	{
		/**
		 * how many sections, how many files per section?
		 */
		int		sectionCount		= parm.getNumberOfSections();
		int		fileCount			= parm.getNumberOfFilesPerSection();
		for (int i = 0; i < sectionCount; i++){
			writeSection(fileCount, i);
			// Resetable generators restart for each section, so every section repeats the same
			// sequence of file and doc values.
			resetGenerators(resetableFileGenerators);
			resetGenerators(resetableDocGenerators);
		}
	}


	/** this section writes a set of files,
	 * all using the same fixed generated values
	 */
	private final void writeSection(int fileCount, int sectionNumber)
		throws Exception
	{
		// generate the section constants
		generateValues(fixedFileGenerators, fileValues);

		JobVarResolver	swap;
		String			filenamePattern;
		for (int fi = 0; fi < fileCount; fi++){
			// generate the file variables and put into effective props
			// file field values need not be reconverted
			generateValues(resetableFileGenerators, fileValues);

			//*****************************************************
			// switch resolvers to silently overwrite previous run's
			// if necessary; then reset
			swap					= jobVarResolver;
			// The parm is switched to the other resolver before the filename pattern is read, so
			// values cached by the previous file's resolver are not reused.
			parm.setPoJobVarResolver(spareJobVarResolver);
			jobVarResolver			= spareJobVarResolver;
			spareJobVarResolver		= swap;
			//*****************************************************
			// resolve the filename
			filenamePattern		= parm.getFilenamePattern();
			System.out.println("Starting file " + filenamePattern);
			this.writeFilePair(filenamePattern, filenamePattern + ".index", parm.getNumberOfDocPerFile());
		}// file loop
	}


	/**
	* Creates a pair of output files (data, index) and writes them to the outputDir
	*/
	private final void writeFilePair(String docFileName, String indexFileName, int numberOfTopics)
		throws Exception
	{
		//+++ output streams
		java.io.OutputStream	fout;
		fout	= new java.io.BufferedOutputStream(new java.io.FileOutputStream(new java.io.File(outputDir, docFileName)), 60000);
		java.io.OutputStream	xout;
		xout	= new java.io.BufferedOutputStream(new java.io.FileOutputStream(new java.io.File(outputDir, indexFileName)), 60000);

		//+++ creates a storage for the Index50File
		Index50Storage			indexStorage;
		indexStorage	= new Index50Storage(numberOfTopics);
		String[]	fpn	= filePropertyNames;
		// A file index is set only when there are at least two file properties.
		if (fpn.length > 1)
			indexStorage.setFileIndex(filePropertyNames, fileValues);
		indexStorage.setDocIndexNames(this.docPropertyNames);

		long			lo, slo;
		lo				= 1;
		slo				= 0;
		int				si;
		/**
		 * 
		 * create the topic hits; a binary document is written as one section
		 */
		Index50Topic	topic;
		int				pageCount;
		long			bytelength;
		StringBuffer	sb;
		sb	= new StringBuffer(200);
		int		pagesPerSection	= parm.getPagesPerSection();
		String[]	topicValues;
		int		sectionNumber;
		for (si = 0, sectionNumber = 1; si < numberOfTopics; si++){
			// Cloning carries over the previous values of slots whose generators did not fire.
			topicValues	= this.docValues.clone();	// reset to last values
			generateValues(this.resetableDocGenerators, topicValues);
			generateValues(this.fixedDocGenerators, topicValues);

			topic	= new Index50Topic();
			topic.setValues(topicValues);
			int		sections	= 1;
			if (pageCountIndex != -1)
			{
				// use last topic page count
				pageCount	= pagesPerDocGenerator.lastInt();
			}
			else
			{
				pageCount	= pagesPerDocGenerator.nextInt();
			}
			if (this.binaryDocBytes != null){
				fout.write(binaryDocBytes);
				// keep lo <--> hi semantic
				topic.addSectionNumber(sectionNumber, sectionNumber);
				sectionNumber++;
				bytelength	= binaryDocBytes.length;
				// lo and hi are inclusive byte offsets, e.g. 100 bytes from lo=1 gives [1;100] and
				// the next lo is 101.
				indexStorage.addSection(lo, lo + bytelength - 1, pageCount);
				lo	= lo + bytelength;
			}
			else {
				// generate n pages worth
				int		sectionPageCount;
				sectionPageCount	= 0;
				for (int pi = 1; pi <= pageCount; pi++){
					// generate the contents
					if (sb.length() > 0){
						sb.append('\f');
					}
					// page
					sb.append("Hi, this is a test document, page=");
					sb.append(pi);
					sb.append(", section=").append(sectionNumber);
					sb.append("\n");
					// write the property names and values
					for (int pni = 0; pni < topicValues.length; pni++)
					{
						sb.append(docPropertyNames[pni]);
						sb.append(" = ");
						sb.append(topicValues[pni]);
						sb.append("\n");
					}
					sectionPageCount++;
					// A section is closed after pagesPerSection pages or at the last page, so 5
					// pages with 2 per section give sections of 2, 2 and 1.
					if (sectionPageCount == pagesPerSection || pi == pageCount){
						//write out the section
						byte[]	ba	= sb.toString().getBytes();
						fout.write(ba);
						// The trailing form feed is written after the section but lies outside
						// [lo;hi]; the +1 below skips over it.
						fout.write('\f');
						// closed ranges
						bytelength	= ba.length;
						topic.addSectionNumber(sectionNumber, sectionNumber);
						// defs the underlying layout of the section
						indexStorage.addSection(lo, lo + bytelength - 1, sectionPageCount);
						lo				= lo + bytelength + 1;
						sectionNumber++;
						sb.setLength(0);
						sectionPageCount	= 0;
					}
				}
			}
			indexStorage.addTopic(topic);
		}// topic loop
		indexStorage.saveIndexReFormat(xout);
		xout.close();
		fout.close();
	}


	/**
	* fill in the generated values 
	*/
	private final void generateValues(AbstractValueGenerator[] a, String[] ar){
		AbstractValueGenerator		g;
		int				fileGenerators;
		String			pn;

		//+++ file values are also published as properties
		fileGenerators	= (ar == fileValues) ? 1 : 0;
		for (int i = 0; i < a.length; i++)
		{
			g	= a[i];
			if (g != null)
			{
				// Null slots are left unchanged so fixed and resetable generators can share one
				// values array.
				ar[i]	= g.next();
				if (fileGenerators != 0)
				{
					// put into global file properties for resolution into file names
					pn	= filePropertyNames[i];
					properties.setProperty(pn, ar[i]);
				}
			}
		}
	}// generateValues


	/**
	* Resets all non-null generators of the given array.
	*/
	private final void resetGenerators(AbstractValueGenerator[] a){
		AbstractValueGenerator		g;
		for (int i = 0; i < a.length; i++){
			g	= a[i];
			if (g != null)
				g.reset();
		}
	}

	/**
	* Creates a value generator from a parameter definition.
	*/
	private final AbstractValueGenerator createGenerator(PropertyDefParm pd){
		AbstractValueGenerator		g;
		g	= null;
		if (pd instanceof CounterParm){
			CounterParm			cp;
			cp	= (CounterParm)pd;
			g	= new CounterGenerator(cp.getStart(), cp.getSeed());
		}
		// convert a ListParm into a ListValueGenerator
		else if (pd instanceof ListParm){
			ListParm			lp;
			lp	= (ListParm)pd;
			int								valcount, wgtcount, n;
			String[]					vals;
			int[]							wgts;

			valcount	= lp.getValueCount();
			vals		= new String[valcount];
			wgtcount	= lp.getWeightCount();
			// Weights are used only when their count matches the value count; otherwise the list
			// is read in sequence.
			if (wgtcount == valcount){
				wgts	= new int[wgtcount];
			}
			else {
				wgts	= null;
			}
			for (n = 0; n < valcount; n++)
			{
				vals[n]	= lp.getValue(n);
				if (wgts != null)
				{
					wgts[n]	= lp.getWeight(n);
				}
			}
			if (wgts != null){
				g	= new ListValueGenerator(vals, wgts, lp.getSeed());
			}
			else {
				g	= new ListValueGenerator(vals, lp.getSeed());
			}
		}
		else if (pd instanceof NumberParm){
			NumberParm			np;
			// each value is either "max" (min defaults to 1) or a range "min-max"
			String						sv;
			np	= (NumberParm)pd;
			int								n, vi, vl;
			int[]							maxs, mins;

			vl		= np.getValueCount();
			maxs	= new int[vl];
			mins	= new int[vl];
			for (vi = 0, n = 0; vi < vl; vi++){
				sv	= np.getValue(vi);
				n	= sv.indexOf('-');	// check for range
				// n > 0 keeps a leading '-' from being taken as a range, so "-5" is parsed as a
				// negative max with min 1.
				if (n > 0)
				{
					mins[vi]	= Integer.parseInt(sv.substring(0, n));
					maxs[vi]	= Integer.parseInt(sv.substring(n + 1));
				}
				else
				{
					mins[vi]	= 1;
					maxs[vi]	= Integer.parseInt(sv);
				}
			}
			g	= new NumberValueGenerator(mins, maxs, np.getDecimal(), np.getMultiply(), np.getPad(), np.getSeed());
		}
		else if (pd instanceof NameParm){
			NameParm			np;
			np	= (NameParm)pd;
			g	= new NameGenerator(new File(np.getCsvFileOfNames()), pd.getSeed());
		}
		else if (pd instanceof WeightedFormulaParm){
			WeightedFormulaParm		np	= (WeightedFormulaParm)pd;
			g			= WeightedFormulaGenerator.getInstance(np.getFormula(), pd.getSeed());
		}
		// Returns null for an unrecognized parm type; the slot then never generates a value.
		return g;
	}


}
