/*
 * Static helpers for obtaining a File handle and reading back one Java-serialized object; main
 * pairs it with Writer for a round trip.
 */
package com.selverix.framework.util.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.HashMap;

public class Reader {

  /**
   * Only builds the File; nothing checks that it exists, despite the declared exception.
   */
  public static File getFile(String filePath) throws FileNotFoundException {
    File theFile = new File(filePath);
    return theFile;
  }

  /**
   * Reads a single object from the start of the file; the caller casts it, and its class must be
   * loadable or ClassNotFoundException follows.
   */
  public static Object getObject(String filePath) throws IOException, FileNotFoundException,
      ClassNotFoundException {
    FileInputStream fis = new FileInputStream(new File(filePath));
    ObjectInputStream oos = new ObjectInputStream(fis);
    Object object = oos.readObject();

    oos.close();
    fis.close();
    return object;
  }

  public static void main(String[] args) throws Exception {
    Writer writer = new Writer();

    HashMap theMap = new HashMap();
    theMap.put("test", new String("This is the object in the Map"));
    System.out.println("Map before write to file: " + theMap);
    writer.writeObject("c:\\testObjectOut.txt", theMap);
    new Reader();

    HashMap theInMap = (HashMap) Reader.getObject("c:\\testObjectOut.txt");
    System.out.println("Map after read from file: " + theInMap);
  }
}
