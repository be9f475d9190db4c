package com.selverix.framework.util.parser;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads one logical CSV record per call, joining physical lines while a quoted value is still
 * open, and splits it at the delimiter without removing quotes.
 */
public class CSVParser
{
    private char delimiter = ',';
    BufferedReader br;

    public CSVParser(BufferedReader br)
    {
        this.br = br;
    }

    public List parseLine() throws IOException
    {
        String line = null;
        StringBuffer sb = new StringBuffer(1024);
        boolean lineEndReached = true;
        // When the reader is already at end of input the loop never runs and an empty list is
        // returned.
        while ((line = br.readLine()) != null)
        {
            // A line with an even quote count ends the record when nothing is pending; while a
            // record is open, an odd count closes it. An empty line never ends a record, and one
            // outside a quoted value is skipped.
            if (line.length() > 0
                    && (lineEndReached == true && isLineEnd(line) || lineEndReached == false
                            && !isLineEnd(line)))
            {
                sb.append(line);
                break;
            }
            else
            {
                if (line.length() == 0 && lineEndReached == true)
                {
                    continue;
                }
                lineEndReached = false;
                // The newline dropped by readLine is put back, so a quoted value spanning lines
                // keeps its line breaks.
                sb.append(line + '\n');
            }

        }
        return tokenizeLine(sb.toString());
    }

    /**
     * Checks if the number of quotes is even. That means the end of the line must be reached and
     * the values can be splitted.
     */
    private final boolean isLineEnd(String line)
    {

        int l = line.length();
        int counter = 0;
        // Counts every quote, escaped pairs included; a doubled quote adds two and leaves the
        // parity unchanged.
        for (int i = l - 1; i > -1; i--)
        {
            if (line.charAt(i) == '"')
            {
                counter++;
            }
        }
        if (counter % 2 == 0)
        {
            return true;
        }
        return false;
    }

    private final List tokenizeLine(String line)
    {
        List tokens = new ArrayList();
        StringBuffer valueStringBuffer = new StringBuffer(256);
        CSVParser.CSVTokenizer ct = new CSVParser.CSVTokenizer(line, delimiter);
        boolean lineEndReached = true;
        while (ct.hasMoreTokens())
        {
            String token = ct.nextToken();

            // Same parity rule as parseLine: a piece with an odd quote count opens or closes a
            // quoted value, so "a,b" split as two pieces is glued back into one token.
            if (lineEndReached == true && isLineEnd(token) || lineEndReached == false
                    && !isLineEnd(token))
            {
                valueStringBuffer.append(token);
                String v = valueStringBuffer.toString();
                tokens.add(v);
                valueStringBuffer = new StringBuffer(256);
                lineEndReached = true;
            }
            else
            {
                lineEndReached = false;
                // The delimiter removed by the tokenizer is restored inside the quoted value.
                valueStringBuffer.append(token + delimiter);
            }

        }
        return tokens;
    }

    /**
     * Splits a string at the separator. Unlike StringTokenizer, an empty last value is also
     * returned when the string ends with a separator.
     */

    private class CSVTokenizer
    {

        private int position = 0;
        private String input;
        private char separator;
        private String FAKED_TOKEN = "###FAKED_TOKEN###";

        /**
         * If the string ends with the separator, a placeholder token is appended so that the
         * empty last value is delivered as well.
         */
        public CSVTokenizer(String s, char delimiter)
        {
            // Example: "a,b," becomes "a,b,###FAKED_TOKEN###", yielding "a", "b" and "".
            if (s != null && s.endsWith(String.valueOf(delimiter)))
            {
                s = s + FAKED_TOKEN;
            }
            this.input = s;
            this.separator = delimiter;
        }

        /**
         * Tests if there are more tokens available from this tokenizer's string. If this method
         * returns true , then a subsequent call to nextToken with no argument will successfully
         * return a token.
         */
        public boolean hasMoreTokens()
        {
            // is used to test if we are on the last token
            if (input != null && (input.length() > 0) && (position < input.length()))
            {

                return true;
            }

            return false;
        }

        /**
         * Returns the next token from this string tokenizer.
         */
        public String nextToken()
        {
            StringBuffer value = new StringBuffer(64);

            if (input == null || input.length() == 0 || position >= input.length())
            {

                return null;
            }

            char c;
            while (position < input.length() && (c = input.charAt(position++)) != separator)
            {
                value.append(c);
            }

            // A value that literally equals the placeholder text is also returned as empty.
            if (FAKED_TOKEN.equals(value.toString()))
            {
                return "";
            }

            return value.toString();
        }

    }
}
