package com.selverix.framework.tools.iores;

import com.selverix.d2e.exceptions.ExceptionUtil;
import com.selverix.d2e.exceptions.SelverixIOException;
import com.selverix.d2e.io.D2EOutputStream;
import com.selverix.d2e.io.D2ESeekableBufferedOutputStream;
import com.selverix.d2e.io.IoUtility;
import com.selverix.d2e.io.iores2.IoResEntry;
import com.selverix.d2e.io.iores2.IoResOutputStream;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Zip2IoRes converts a ZIP file into a IoRes file. Every file entry of the ZIP
 * is written to the IoRes archive under its name and folder path; directory
 * entries are skipped.
 * 
 * @see com.selverix.d2e.io.iores2.IoResOutputStream
 */

public class Zip2IoRes {

	private static String inputPath = null;
	private static String outputPath = null;
	private static IoUtility ioUtility;
	private static ZipFile zipFile;
	private static IoResOutputStream ioResOutput;

	/**
	 * Expects exactly two arguments, the input ZIP and the output path; otherwise the process
	 * exits with status 1.
	 */
	public static void main(String[] args) {
		try {
			parseArgs(args);
			convertZipToIoRes();

		} catch (IOException e) {
			// Failures are printed to the console; main still returns normally.
			console(e.getLocalizedMessage());
		} catch (SelverixIOException e) {
			console(ExceptionUtil.getRootCauseDescription(e));
		}
	}

	/**
	 * Converts a ZIP file into a IoRes archive.
	 * 
	 * @throws IOException
	 * @throws SelverixIOException
	 * 
	 */

	private static void convertZipToIoRes() throws IOException, SelverixIOException {
		int pathIndex = -1;

		ioUtility = new IoUtility();
		openZipFile();
		initOutputStream();

		// Grab the entries from the ZIP file.
		Enumeration entries = zipFile.entries();

		// Cycle through all zip entries...
		while (entries.hasMoreElements()) {
			ZipEntry zipEntry = (ZipEntry) entries.nextElement();

			// skip if entry is a directory.
			if (zipEntry.isDirectory()) {
				// Directory entries have no data; their folders are still recorded through the
				// paths of the files inside them.
				continue;
			}

			InputStream entryIS = zipFile.getInputStream(zipEntry);

			// The file path of the IoRes file must be seperated from the file
			// name.
			String zipEntryName = zipEntry.getName();
			// Splits at the last slash: "a/b/c.txt" gives name "c.txt" and path "a/b"; an entry
			// with no slash gets an empty path.
			pathIndex = zipEntryName.lastIndexOf((int) '/');

			String ioResName;
			String ioResPath;

			// Check if the zip entry is in the root directory or a folder. If
			// there is a '/' in the Zip entry, it is in a folder.
			if (pathIndex != -1) {
				ioResName = zipEntryName.substring(pathIndex + 1);
				ioResPath = zipEntryName.substring(0, pathIndex);

			} else {
				ioResName = zipEntryName;
				ioResPath = "";
			}

			// Create a new IoResEntry from the name and path.
			IoResEntry ioResEntry = new IoResEntry(ioResName, ioResPath);

			// write our converted IoRes entry.
			ioResOutput.writeEntry(ioResEntry, entryIS);
		}

		// close open streams.
		zipFile.close();
		// The output is only closed after every entry is written; an exception earlier leaves both
		// files open.
		ioResOutput.close();
	}

	private static void openZipFile() throws IOException {
		zipFile = new ZipFile(inputPath);
	}

	private static void initOutputStream() throws SelverixIOException {
		D2EOutputStream os0 = ioUtility.createOutputStream("", outputPath, "");
		D2ESeekableBufferedOutputStream os1 = new D2ESeekableBufferedOutputStream(os0, ioUtility);
		// The plain and the seekable buffered stream over it are both passed to the IoRes stream.
		ioResOutput = new IoResOutputStream(os0, os1);
		ioResOutput.setCompression(ZipEntry.DEFLATED);
	}

	private static void parseArgs(String[] args) {
		if (args.length == 2) {
			inputPath = args[0];
			outputPath = args[1];
		} else {
			printUsage();
			System.exit(1);
		}
	}

	private static void printUsage() {
		console("Usage: java Zip2IoRes <input ZIP file> <output IORES file>");
	}

	public static void console(String aMessage) {
		System.out.println(aMessage);
	}

}
