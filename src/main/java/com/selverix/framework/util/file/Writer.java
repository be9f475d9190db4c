/*
 * Writes byte ranges, stream contents or a serialized object to files; its object output is what
 * Reader.getObject reads back.
 */
package com.selverix.framework.util.file;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;

public class Writer {
  public Writer() {
    super();
  }

  public void writeFile(String filePath, byte[] bytes, int start, int len, boolean append)
      throws IOException, FileNotFoundException {
    File theFile = new File(filePath);
    // append false truncates an existing file; true adds to its end.
    FileOutputStream fos = new FileOutputStream(theFile, append);
    fos.write(bytes, start, len);
    fos.close();
  }

  /**
   * Without append an existing file is deleted first, then each chunk of up to 1024 bytes is
   * appended by reopening the file, so an empty stream leaves no file at all. The stream is not
   * closed here.
   */
  public void writeFile(String filePath, InputStream in, boolean append) throws IOException,
      FileNotFoundException {
    File theFile = new File(filePath);
    byte[] b = new byte[1024];
    int len;
    if (theFile.exists()) {
      if (!append) {
        theFile.delete();
      }
    }
    while ((len = in.read(b)) > -1) {
      writeFile(filePath, b, 0, len, true);
    }
  }

  public void writeObject(String filePath, Object object) throws IOException,
      FileNotFoundException {
    File theFile = new File(filePath);
    FileOutputStream fos = new FileOutputStream(theFile);
    ObjectOutputStream oos = new ObjectOutputStream(fos);
    // The object and everything it references must be Serializable, otherwise writeObject throws
    // NotSerializableException.
    oos.writeObject(object);
    oos.close();
    fos.close();

  }
}
