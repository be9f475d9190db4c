package com.selverix.framework.util.parser;

public class SWIFTParser
{

    /**
     * A swift is a combination of different blocks, each of with is enclosed by braces, each block
     * has a number and the blocks ({, }) balance out, so on each opening { is a closing } At the
     * end, the swift should always be balanced.
     * 
     * @return true if the given text is a swift, false otherwise
     */
    public static boolean isSWIFT(String text)
    {
        int openingBracket = 0;
        int closingBracket = 0;
        // Only text starting with "{1" counts; a null text throws NullPointerException.
        if (text.startsWith("{1"))
        {
            for (int i = 0; i < text.length(); i++)
            {
                char c = text.charAt(i);
                switch (c)
                {
                    case '}':
                        closingBracket++;
                        break;
                    case '{':
                        // Falls through into the default branch, which only breaks, so the count
                        // is still correct.
                        openingBracket++;
                    default:
                        break;
                }
            }
            // Only the totals are compared, so "{1}}{" also passes.
            if (openingBracket == closingBracket)
            {
                return true;
            }
        }
        return false;
    }

}
