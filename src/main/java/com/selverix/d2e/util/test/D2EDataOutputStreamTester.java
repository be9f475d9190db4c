/*
 * Exercises D2EDataOutputStream end to end and times it against two other byte streams. runTest
 * writes a fixed sequence of strings and integers and exports the bytes. It saves them to
 * tempData.binary under the base path, then walks the same bytes with a DataRecord in the order
 * they were written and prints selected values beside the originals. The read side skips exactly
 * the width it assumes each write took, so the write and read sequences must change together. The
 * three performance methods fill a stream with the same workload and print elapsed milliseconds;
 * main runs the functional test once, then the timings in rounds.
 */
package com.selverix.d2e.util.test;

import com.selverix.d2e.util.D2EDataOutputStream;
import com.selverix.d2e.util.D2eByteArrayOutputStream;
import com.selverix.d2e.util.DataRecord;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;

/**
 * This class provides a basic tester for the D2eDataOutputStream class.
 *
 */
public class D2EDataOutputStreamTester {
  /**
   * Joined directly to the file name with no separator added, so it must end with its own path
   * separator; the default "c:\\" gives c:\tempData.binary.
   */
  private String basePath = "";

  /**
   * The constructor for D2EDataOutputStreamTester.
   */
  public D2EDataOutputStreamTester(String inBasePath) {
    basePath = inBasePath;
  }

  /**
   * Writes two ints and a double with putEbcdicReal, each followed by an advance of 100. It then
   * reads three 100-wide EBCDIC strings at the same steps and prints them.
   */
  private final void testEbcdicReals() {
    int intValue01 = 1234567;
    int intValue02 = -4560000;
    double doubleValue03 = -7.654321;

    D2EDataOutputStream out = new D2EDataOutputStream("Test");

    out.putEbcdicReal(0, intValue01, 4);
    out.incrementPosition(100);
    out.putEbcdicReal(0, intValue02, 9);
    out.incrementPosition(100);
    out.putEbcdicReal(0, doubleValue03, 7);
    out.incrementPosition(100);

    byte[] b = out.exportAllData();

    DataRecord aRecord = new DataRecord(b, 0, b.length);

    String s = aRecord.getEbcdicString(0, 100, true);
    aRecord.incrementPosition(100);
    System.out.println("Value is: " + s);

    s = aRecord.getEbcdicString(0, 100, true);
    aRecord.incrementPosition(100);
    System.out.println("Value is: " + s);

    s = aRecord.getEbcdicString(0, 100, true);
    aRecord.incrementPosition(100);
    System.out.println("Value is: " + s);

  }

  public void runTest() {
    String eString01 =
        "EbcdicString01 - This is an ebcdic string for testing purposes...blahblah";
    String eString02 =
        "EbcdicString02 - `1234567890-=qwertyuiop[]\\asdfghjkl;'zxcvbnm,./ ";
    String eString03 =
        "EbcdicString03 - ~!@#$%^&*()_+QWERTYUIOP{}|ASDFGHJKL:\"zXCVBNM,./ ";
    String aString01 =
        "AsciiString01 - This is an ascii string for testing purposes...blahblah";
    String aString02 =
        "AsciiString02 - `1234567890-=qwertyuiop[]\\asdfghjkl;'zxcvbnm,./ ";
    String aString03 =
        "AsciiString03 - ~!@#$%^&*()_+QWERTYUIOP{}|ASDFGHJKL:\"zXCVBNM,./ ";
    int mInt401 = 123456789;
    int mInt402 = -12345;
    int mInt403 = 123;
    int mInt301 = 123456789;
    int mInt302 = -12345;
    int mInt303 = 123;
    int mSInt401 = 123456789;
    int mSInt402 = -12345;
    int mSInt403 = 123;
    int mSInt301 = 123456789;
    int mSInt302 = -12345;
    int mSInt303 = 123;
    int mLInt401 = 123456789;
    int mLInt402 = -12345;
    int mLInt403 = 123;
    int mLInt301 = 123456789;
    int mLInt302 = -12345;
    int mLInt303 = 123;

    D2EDataOutputStream out = new D2EDataOutputStream("Test");
    // One width shared by all six string writes and by the matching reads and skips below;
    // changing it on one side only shifts every later field.
    int len = 200;

    out.writeEbcdicString(eString01, len);
    out.writeEbcdicString(eString02, len);
    out.writeEbcdicString(eString03, len);
    out.writeAsciiString(aString01, len);
    out.writeAsciiString(aString02, len);
    out.writeAsciiString(aString03, len);
    out.writeMvsInt4(mInt401);
    out.writeMvsInt4(mInt402);
    out.writeMvsInt4(mInt403);
    out.writeMvsInt3(mInt301);
    out.writeMvsInt3(mInt302);
    out.writeMvsInt3(mInt303);

    byte[] b = out.exportAllData();

    // A failed file write is only printed; the in-memory read-back below still runs on b.
    try {
      FileOutputStream fos = new FileOutputStream(basePath + "tempData.binary");
      fos.write(b);
      fos.close();
    } catch (Exception e) {
      System.out.println(e);
    }

    // Every read below passes offset 0 and is followed by incrementPosition by that field's width,
    // so the position walks the record; with len 200 the first MvsInt4 is reached after 6 × 200 =
    // 1200.
    DataRecord aRecord = new DataRecord(b, 0, b.length);

    String eIn01 = aRecord.getEbcdicString(0, len, true);
    aRecord.incrementPosition(len);
    aRecord.getEbcdicString(0, len, true);
    aRecord.incrementPosition(len);
    aRecord.getEbcdicString(0, len, true);
    aRecord.incrementPosition(len);
    // Skip the three ascii strings.
    aRecord.incrementPosition(len);
    aRecord.incrementPosition(len);
    aRecord.incrementPosition(len);
    // Read through the unsigned accessor and narrowed to int, so it can be printed beside the int
    // that was written.
    int mIn401 = (int) aRecord.getMvsUInt4(0);
    aRecord.incrementPosition(4);
    int mIn402 = (int) aRecord.getMvsUInt4(0);
    aRecord.incrementPosition(4);
    int mIn403 = (int) aRecord.getMvsUInt4(0);
    aRecord.incrementPosition(4);
    // The three 3-byte fields advance by 3 each, so the walk covers 1200 + 3 × 4 + 3 × 3 = 1221
    // positions in all.
    aRecord.getMvsUInt3(0);
    aRecord.incrementPosition(3);
    aRecord.getMvsUInt3(0);
    aRecord.incrementPosition(3);
    aRecord.getMvsUInt3(0);
    aRecord.incrementPosition(3);

    System.out.println("Ebcdic strings:");
    System.out.println("01-In:  " + eIn01);
    System.out.println("01-Out: " + eString01);
    // Only the first EBCDIC string is compared, using exact String equality.
    if (eIn01.equals(eString01))
      System.out.println(" Equal!");
    else
      System.out.println(" Not equal!");

    System.out.println("\nMvsInt4's:");
    System.out.println("01-In:  " + mIn401);
    System.out.println("01-Out: " + mInt401);
    System.out.println("02-In:  " + mIn402);
    System.out.println("02-Out: " + mInt402);

  }

  /**
   * @param args String[]
   */
  public static void main(String[] args) {
    String baseDir = null;
    if (args != null && args.length > 0) {
      baseDir = args[0];
    }
    // With no argument, the base directory falls back to the root of drive C.
    if (baseDir == null) {
      baseDir = "c:\\";
    }
    D2EDataOutputStreamTester tester = new D2EDataOutputStreamTester(baseDir);
    //Run the functional test first, then the performance tests
    tester.runTest();
    // Each of the five rounds runs the three timings in the order 3, 1, 2.
    for (int i = 0; i < 5; i++) {
      tester.runPerformanceTest3();
      tester.runPerformanceTest1();
      tester.runPerformanceTest2();
    }
    for (int i = 0; i < 5; i++) {

    }
    for (int i = 0; i < 5; i++) {

    }
  }

  /**
   * Times 999 passes over one D2EDataOutputStream created with size 32000. Each pass writes
   * writeAsciiReal(1) three times and the 14-character item 3999 times, then calls reset before
   * the next pass.
   */
  public void runPerformanceTest1() {
    D2EDataOutputStream testDos = new D2EDataOutputStream("Test", 32000);
    long startTime = System.currentTimeMillis();
    // The bounds start at 1, so i gives 999 passes, the inner z loop 3 writes and the later z loop
    // 3999 writes.
    for (int i = 1; i < 1000; i++) {
      for (int z = 1; z < 4; z++) {
        testDos.writeAsciiReal(1);
      }
      String item = new String("This is a test");
      byte[] itemBytes = item.getBytes();
      for (int z = 1; z < 4000; z++) {
        testDos.writeByteArray(itemBytes);
      }
      testDos.reset();
    }
    long endTime = System.currentTimeMillis();

    System.out.println("Total time to write D2eDataOutputStream is "
        + (endTime - startTime));
  }
  
  /**
   * Same workload on the JDK ByteArrayOutputStream as a baseline, with the reals replaced by the
   * text "1", "2" and "3". reset zeroes the count but keeps the grown buffer, so only the first
   * pass pays to grow past 32000 to about 3999 × 14 = 55,986 bytes.
   */
  public void runPerformanceTest2() {
    ByteArrayOutputStream testDos = new ByteArrayOutputStream(32000);
    long startTime = System.currentTimeMillis();
    try {
      for (int i = 1; i < 1000; i++) {
        for (int z = 1; z < 4; z++) {
          testDos.write(new Integer(z).toString().getBytes());
        }
        String item = new String("This is a test");
        byte[] itemBytes = item.getBytes();
        for (int z = 1; z < 4000; z++) {
          testDos.write(itemBytes);
        }
        testDos.reset();

      }
    } catch (Exception e) {
      System.out.println("Exception caugh??? - " + e.toString());
    }
    long endTime = System.currentTimeMillis();

    System.out
        .println("Total time to write ByteArrayDataOutputStream is "
            + (endTime - startTime));
  }

  /**
   * Same loop on D2eByteArrayOutputStream, whose write sits inside the try; an exception ends all
   * remaining passes, and the elapsed time is still printed.
   */
  public void runPerformanceTest3() {
    D2eByteArrayOutputStream testDos =
        new D2eByteArrayOutputStream("Test", 32000);
    long startTime = System.currentTimeMillis();
    try {
      for (int i = 1; i < 1000; i++) {
        for (int z = 1; z < 4; z++) {
          testDos.writeAsciiReal(1);
        }
        String item = new String("This is a test");
        byte[] itemBytes = item.getBytes();
        for (int z = 1; z < 4000; z++) {
          testDos.write(itemBytes);
        }
        testDos.reset();

      }
    } catch (Exception e) {
      System.out.println("Exception caught??? - ");
      e.printStackTrace();
    }
    long endTime = System.currentTimeMillis();

    System.out
        .println("Total time to write D2eByteArrayOutputStream is "
            + (endTime - startTime));
  }
}
