package com.selverix.d2e.io.i18n;

/**
 * Interface for delegates handling localized messages in a 
 * ResourceBundleWrapper for application: IoUtility.
 */
interface IIoUtilityRetriever {
    /**
     * Each method returns the text of one message, either its format text or its help text.
     */
    String retrieveFilePathCreatedMessageText();
    String retrieveFilePathCreatedMessageHelp();
    String retrieveErrorCreatingFilePathMessageText();
    String retrieveErrorCreatingFilePathMessageHelp();
}
