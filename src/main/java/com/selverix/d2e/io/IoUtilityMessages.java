/*
 * Wraps two log messages: one at info level for a created file path and one at error level for a
 * failed creation. For each message, a test method asks the logger whether its id is enabled. The
 * issue methods build and log the message only when it is, optionally attaching a related
 * exception. A format method returns the text without logging.
 */
package com.selverix.d2e.io;

import com.selverix.d2e.io.messages.ErrorCreatingFilePathMessage;
import com.selverix.d2e.io.messages.FilePathCreatedMessage;
import com.selverix.framework.util.message.ISelverixLogger;

public final class IoUtilityMessages
{
    public static boolean testFilePathCreated(ISelverixLogger logger)
    {
        return logger.isInfoEnabled("FilePathCreated(IoUtility)");
    }
    
    public static void issueFilePathCreated(ISelverixLogger logger, String filePath, String type)
    {
        // Passes null, so no related exception is attached.
        issueFilePathCreated(logger, filePath, type, null);
    }
    
    public static void issueFilePathCreated(ISelverixLogger logger, String filePath, String type, Throwable relatedException)
    {
        if(testFilePathCreated(logger))
        {
            FilePathCreatedMessage msg = new FilePathCreatedMessage(filePath, type);
            if(relatedException != null)
                msg.setRelatedException(relatedException);
            logger.log(msg);
        }
    }
    
    public static String formatFilePathCreated(String filePath, String type)
    {
        return FilePathCreatedMessage.format(filePath, type);
    }
    
    public static boolean testErrorCreatingFilePath(ISelverixLogger logger)
    {
        return logger.isErrorEnabled("ErrorCreatingFilePath(IoUtility)");
    }
    
    public static void issueErrorCreatingFilePath(ISelverixLogger logger, String filePath, String type, String reason)
    {
        issueErrorCreatingFilePath(logger, filePath, type, reason, null);
    }
    
    public static void issueErrorCreatingFilePath(ISelverixLogger logger, String filePath, String type, String reason, Throwable relatedException)
    {
        // Checking first avoids building the message object when error logging for this id is off.
        if(testErrorCreatingFilePath(logger))
        {
            ErrorCreatingFilePathMessage msg = new ErrorCreatingFilePathMessage(filePath, type, reason);
            if(relatedException != null)
                msg.setRelatedException(relatedException);
            logger.log(msg);
        }
    }
    
    public static String formatErrorCreatingFilePath(String filePath, String type, String reason)
    {
        return ErrorCreatingFilePathMessage.format(filePath, type, reason);
    }
}
