package com.selverix.d2e.parm;

/**
 * An annotation in the metadata of a parm object.
 */
public class PoAnnotationParm extends PoAnnotationParmHandler {
}
