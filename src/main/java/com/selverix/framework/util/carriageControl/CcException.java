/*
 * Checked exception thrown when carriage control amounts are out of range.
 */
package com.selverix.framework.util.carriageControl;

public class CcException extends Exception {
    public CcException() {
    }

    public CcException(String s) {
        super(s);
    }
}
