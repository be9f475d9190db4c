/*
 * Checked exception that pairs a message with an integer error type, so callers can branch on
 * getErrType() instead of parsing text, and may also carry a list of root candidates. The int
 * constants name error types and the string constants hold message texts for several of them. The
 * constructors do not link a code to its text, so the caller passes both, for example new
 * SchemaException(TOO_MANY, TOO_MANY_STR).
 */
package com.selverix.framework.util.xml.schema;

import java.util.List;

public class  SchemaException extends Exception {
    public static final int NO_ROOT    	=1;
    public static final int TOO_MANY	=2;
    public static final int SCHEMA_ERR	=3;
    public static final int STRUCTURE_ERR=4;
    public static final int WRONG_ROOT  =5;
    public static final int SUB_ELE_NULL  =7;
    public static final int SUB_ELE_INVALID  =8;
    public static final int RECURSIVE   =9;

    public static final int NULLFILENAME  =20;
    public static final int NULLREADER    =21;
    public static final int NULLSCHEMA    =22;
    public static final int NULLQNAME     =23;
    public static final int NULLTEMPLATE  =30;

    public static final String NO_ROOT_STR  ="no root element" ;
    public static final String TOO_MANY_STR ="too many root elements" ;
    public static final String WRONG_ROOT_STR ="wrong root" ;
    public static final String STRUCTURE_ERR_STR ="wrong structure" ;
    public static final String RECURSIVE_STR   ="Contains cross references!" ;
    public static final String NULLFILENAME_STR = "file name is null";
    public static final String NULLREADER_STR   = "reader is null";
    public static final String NULLSCHEMA_STR   = "schema is null";
    public static final String NULLQNAME_STR    = "Qulified name cannot be null";
    public static final String NULLTEMPLATE_STR    = "Template Namespace cannot be null";
    public static final String SUB_ELE_NULL_STR    = "Substructure element could not not be null!";
    public static final String SUB_ELE_INVALID_STR    = "Invalid substructure element !";

    /**
     * Stays null unless the three-argument constructor or setRootCandidates supplies a list, which
     * is stored by reference as given.
     */
    private List rootCandidates = null;

    // Error type, one of the constants above or a user-defined value.
    private int errType=0;

    /**
     * Leaves rootCandidates null.
     */
    public SchemaException( int errorType, String msg ) {
        super( msg ) ;

        this.errType = errorType ;
    }

    public SchemaException( int errorType, String msg, List list ) {
        super( msg ) ;

        this.errType = errorType ;
        rootCandidates=list;
    }

    public int getErrType() {
        return errType ;
    }

    /**
     * Replaces any list given to the constructor; null is accepted.
     */
    public void setRootCandidates( List l ) {
        this.rootCandidates=l;
    }

    public List getRootCandidates(){
        return this.rootCandidates;
    }
}
