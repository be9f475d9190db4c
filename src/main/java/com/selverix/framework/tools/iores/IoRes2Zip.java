/*
 * Command-line tool that takes an IORES input path and a Zip output path and copies every entry's
 * bytes into a deflated Zip entry. State is passed through static fields: parseArgs sets the
 * paths, and convertToZip creates ioUtility before openInput and openOutput, which both use it.
 * Checked failures of the three declared kinds are printed to the console instead of being
 * rethrown.
 */
package com.selverix.framework.tools.iores;

import com.selverix.d2e.exceptions.ExceptionUtil;
import com.selverix.d2e.exceptions.SelverixIOException;
import com.selverix.d2e.io.D2EInputStream;
import com.selverix.d2e.io.D2EOutputStream;
import com.selverix.d2e.io.IoResException;
import com.selverix.d2e.io.IoUtility;
import com.selverix.d2e.io.iores2.IoResEntry;
import com.selverix.d2e.io.iores2.IoResFile;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 *
 *  Copies the entries of an IORES file into a new, deflated Zip archive.
 *
 */
public class IoRes2Zip {

	private static String outputPath = null;
	private static String inputPath = null;

	private static IoUtility ioUtility;
	private static IoResFile ioResFile;
	private static ZipOutputStream zipOutputStream;

	public static void main(String[] args) {

		try {

			parseArgs(args);
			convertToZip();

		} catch(IOException e) {

			console(e.getLocalizedMessage());

		} catch(IoResException e) {

			console(e.getLocalizedMessage());

		} catch(SelverixIOException e) {

			console(ExceptionUtil.getRootCauseDescription(e));

		}

	}

	private static void convertToZip() throws IOException, IoResException, SelverixIOException {

		ioUtility = new IoUtility();
		openInput();
		openOutput();

		// One 64 KiB buffer is reused to copy every entry.
		byte[] buffer = new byte[1024 * 64];
		Enumeration entries = ioResFile.entries();

		while(entries.hasMoreElements()) {

			IoResEntry resEntry = (IoResEntry)entries.nextElement();
			InputStream in = ioResFile.getInputStream(resEntry);

			// The Zip entry name is the entry path followed directly by its name, with no
			// separator added here.
			String zipEntryName = resEntry.getPath() + resEntry.getName();
			ZipEntry zipEntry = new ZipEntry(zipEntryName);
			zipOutputStream.putNextEntry(zipEntry);

			int bytesRead = 0;
			// Copies until read returns -1, so an empty entry produces an empty Zip entry.
			while((bytesRead = in.read(buffer)) != -1) {

				zipOutputStream.write(buffer, 0, bytesRead);

			}

		}

		ioResFile.close();
		// Closing the Zip stream writes the archive's central directory, so the output is
		// incomplete if this call is not reached.
		zipOutputStream.close();

	}

	private static void openInput() throws IoResException, SelverixIOException {

		D2EInputStream inputStream = ioUtility.createInputStream("" , inputPath , "");
		ioResFile = new IoResFile(inputStream);

	}

	private static void openOutput() throws SelverixIOException {

		D2EOutputStream outputStream = ioUtility.createOutputStream("", outputPath, "");
		zipOutputStream = new ZipOutputStream(outputStream);
		// Deflated entries need no size or CRC ahead of time; the stored method would require both
		// on each ZipEntry.
		zipOutputStream.setMethod(ZipOutputStream.DEFLATED);

	}

	private static void parseArgs(String[] args) {

		// Any argument count other than two prints usage and exits with status 1.
		if(args.length == 2) {

			inputPath = args[0];
			outputPath = args[1];

		} else {

			printUsage();
			System.exit(1);

		}

	}

	private static void printUsage() {

		console("Usage: java IoRes2Zip <input IORES file> <output ZIP file>");

	}

	public static void console(String message) {

		System.out.println(message);

	}

}
