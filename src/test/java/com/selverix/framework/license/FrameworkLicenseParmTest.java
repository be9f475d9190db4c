/*
 * Reads license XML through ParmObjectReader into FrameworkLicenseParm and checks which features
 * are kept. It then writes the parm with ParmObjectWriter and reads it back. The tests expect
 * transport features to be kept only for a terminalONE license, whether they come before or after
 * the type, and the written file to read back to an equal object.
 */
package com.selverix.framework.license;

import static org.junit.jupiter.api.Assertions.*;

import com.selverix.framework.util.parmobject.ParmObjectReader;
import com.selverix.framework.util.parmobject.ParmObjectWriter;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FrameworkLicenseParmTest {

	private static FrameworkLicenseParm read(File f) throws Exception {
		FrameworkLicenseParm p = new FrameworkLicenseParm();
		ParmObjectReader.importParmObject(f, p, null);
		return p;
	}

	@Test
	void transportFeaturesAreDroppedUnlessTerminalOneAndTheFileWritesBack(@TempDir File dir) throws Exception {
		File in = new File(dir, "license.xml");
		// features before and after the type: both are dropped
		Files.writeString(in.toPath(), "<License customerName='ACME' customerKey='K-1'>"
			+ "<transportFeatures>ftp</transportFeatures>"
			+ "<licenseType>GoXML_Transform</licenseType>"
			+ "<transformFeatures>xslt</transformFeatures>"
			+ "<transportFeatures>mq</transportFeatures>"
			+ "<Date day='1' month='2' year='2030'/></License>");
		// GoXML_Transform maps to GOXML_TRANSFORM; both transport features are dropped while the
		// transform feature is kept.
		FrameworkLicenseParm p = read(in);
		assertSame(LicenseTypeEnum.GOXML_TRANSFORM, p.getLicenseType());
		assertEquals(0, p.getTransportFeaturesCount());
		assertEquals(1, p.getTransformFeaturesCount());
		assertEquals(2030, p.getDate().getYear());

		File out = new File(dir, "license2.xml");
		// The copy is compared with equals, so every kept field, the date included, must survive
		// the write and the read.
		ParmObjectWriter.export(p, out, false, false);
		FrameworkLicenseParm back = read(out);
		assertEquals(p, back);
		assertEquals("ACME", back.getCustomerName());
		assertEquals(2, back.getDate().getMonth());

		// Here the type is an attribute in mixed case, terminalONE, and the transport feature is
		// kept.
		Files.writeString(in.toPath(), "<License licenseType='terminalONE'>"
			+ "<transportFeatures>ftp</transportFeatures></License>");
		assertEquals("ftp", read(in).getTransportFeatures(0));
	}
}
