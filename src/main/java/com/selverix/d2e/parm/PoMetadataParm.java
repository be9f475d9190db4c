package com.selverix.d2e.parm;

/**
 * The metadata of a parm object: its annotations and metadata entries.
 */
public class PoMetadataParm extends PoMetadataParmHandler {
}
