package com.selverix.framework.tools.javawriter;

/**
 * A piece of Java source that can write itself to a JavaWriter.
 */
public interface IJavaWritable {
	/** Writes this piece of source to the given writer. */
	public void writeTo(JavaWriter p);
}
