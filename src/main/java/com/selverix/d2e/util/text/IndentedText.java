/*
 * Builds a multi-line string in which a header line is followed by indented lines; nesting one
 * block's result inside another deepens the indent. parts holds alternating indent and text
 * buffers, starting with the prefix and a space. The first line added joins that header, later
 * lines get the indent, and complete joins each pair with the platform line separator.
 */
package com.selverix.d2e.util.text;

import java.util.Vector;

/** This class is useful in writing hierarchical data to a string.
  *
  */
public final class IndentedText {
  private final static String LINE_SEPARATOR =
      System.getProperty("line.separator");

  private int indentSize = 0;
  private String prefix = null;
  private StringBuffer indent = null;
  /**
   * Always of even length because every add is paired, which complete relies on when it reads
   * elements i and i+1.
   */
  private Vector parts = null;
  /**
   * True until the first line, or the first segment of a multi-line string, has been appended to
   * the header.
   */
  private boolean headerOpen = false;

  /**
   * @param p String
   * @param indSize int
   */
  public IndentedText(String p, int indSize) {
    prefix = p;
    indentSize = indSize;

    parts = new Vector();
    parts.add(new StringBuffer(prefix));
    parts.add(new StringBuffer(" "));
    headerOpen = true;

    indent = new StringBuffer();
    while (indSize > 0) {
      indent.append(" ");
      indSize--;
    }
  }

  /**
   * @param newLine String
   */
  public void addLine(String newLine) {
    int pos = 0;
    // Splits on the platform separator: with the header open, "a" + sep + "b" gives "prefix a" and
    // "  b". A trailing separator adds no empty line because pos then equals the length.
    int temp = newLine.indexOf(LINE_SEPARATOR);
    if (temp == -1) {
      if (headerOpen) {
        ((StringBuffer)parts.lastElement()).append(newLine);
        headerOpen = false;
      } else {
        // All lines share the one indent buffer, which is never changed after the constructor.
        parts.add(indent);
        parts.add(new StringBuffer(newLine));
      }
      return;
    } else {
      // Skip past the LINE_SEPARATOR.
      if (headerOpen) {
        ((StringBuffer)parts.lastElement()).append(
            newLine.substring(pos, temp));
        pos = temp+LINE_SEPARATOR.length();
        temp = newLine.indexOf(LINE_SEPARATOR, pos);
        headerOpen = false;
      }

      while (temp != -1) {
        parts.add(indent);
        parts.add(new StringBuffer(newLine.substring(pos, temp)));
        pos = temp+LINE_SEPARATOR.length();
        temp = newLine.indexOf(LINE_SEPARATOR, pos);
      }
      if (pos < newLine.length()) {
        parts.add(indent);
        parts.add(new StringBuffer(newLine.substring(pos)));
      }
    }
    return;
  }

  /**
   * @return String
   */
  public String complete() {
    StringBuffer buffer = new StringBuffer();
    int size = parts.size();
    for (int i=0; i<size; i+=2) {
      buffer.append((StringBuffer)parts.elementAt(i));
      buffer.append((StringBuffer)parts.elementAt(i+1));
      buffer.append(LINE_SEPARATOR);
    }
    return buffer.toString();
  }
}
