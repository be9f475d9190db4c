package com.selverix.d2e.io.parm;

/**
 * Parm definition for the ZosIoOptions settings.
 */
public class ZosIoOptionsParm extends ZosIoOptionsParmHandler {
}
