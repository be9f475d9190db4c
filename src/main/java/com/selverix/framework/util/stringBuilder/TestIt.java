/*
 * Runs the same conversions through each factory, prints the strings, whether equal inputs came
 * back as the same object, and the factory's counters.
 */
package com.selverix.framework.util.stringBuilder;

public class TestIt
{
    private static String helloThereString = "HelloThere";
    private static byte[] helloThereBytes = helloThereString.getBytes();
    private static char[] helloThereChars = helloThereString.toCharArray();
    private static String thereHelloString = "ThereHello";
    private static byte[] thereHelloBytes = thereHelloString.getBytes();

    /**
     * On a cached factory with an empty table, s1 to s4 miss and s5 and s6 hit s1 and s2, so both
     * identity checks print true with 6 requested and 2 reused; the other factories build new
     * strings, so both print false.
     */
    public static void doTest(StringFactory sb)
    {
        String s1 = sb.newString(helloThereBytes);
        String s2 = sb.newString(helloThereBytes, 5, 5);
        String s3 = sb.newString(thereHelloBytes);
        String s4 = sb.newString(thereHelloBytes, 5, 5);
        String s5 = sb.newString(helloThereChars);
        String s6 = sb.newString(helloThereChars, 5, 5);

        System.out.println(s1);
        System.out.println(s2);
        System.out.println(s3);
        System.out.println(s4);
        System.out.println(s5);
        System.out.println(s6);
        System.out.println("s1 == s5 -> "+(s1 == s5));
        System.out.println("s2 == s6 -> "+(s2 == s6));
        System.out.println(sb.toString());
        saywait();
    }

    /**
     * Only prints; it does not pause.
     */
    public static void saywait()
    {
        System.out.println("Wait...");
    }

    public static void main (String[] args)
    {
        {
            SimpleStringFactory ssb = new SimpleStringFactory();  // get basic
            SharedStringFactory shared = new SharedStringFactory();  // get basic
            CachedStringFactory cached = new CachedStringFactory();  // get cached
            SynchedStringFactory cachedSync = new SynchedStringFactory(cached);  // get cached; THIS DOES NOT TEST SYNCHRONIZATION!!!
            saywait();
            doTest(ssb);
            doTest(shared);
            doTest(cached);
            // Emptying the table makes the next run miss again; cachedSync then wraps this same
            // instance, whose table is already filled.
            cached.clear();
            doTest(cached);
            doTest(cachedSync);
        }
    }
}
