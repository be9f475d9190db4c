package com.selverix.d2e.util.hash;

public class HashUtil
{
    /**
     * Hashes the characters of the string, so a String and a StringBuffer with the same content
     * give the same code.
     */
    public static long generateHashCode(String value)
    {
        HashValue hash = new HashValue(value);
        return hash.getHashCode();
    }

    /**
     * The buffer is read and not changed. Its current content decides the result, so later edits
     * to it change the code.
     */
    public static long generateHashCode(StringBuffer value)
    {
        HashValue hash = new HashValue(value);
        return hash.getHashCode();
    }

    /**
     * A simple test program that will generate the hash code for each object
     * two times to make sure that it is a deterministic function and then
     * prints them out to the console.
     */
    public static void main(String args[])
    {
	    StringBuffer test1 = new StringBuffer("qwertyuiopasdfghjklzxcvbnm");
        String testS = "hjgkasjdfa osijfd asldfj3094uq0ut qrgdfvaD ";
        StringBuffer test2 = new StringBuffer("qwertyuiopasdfghjklzxcvbnm1234567890!@#$%^&*()_+[];',./");
        
        System.out.println("Test string buffer 1 = ");
        System.out.println(test1);
        System.out.println("Hash code 1 = " + HashUtil.generateHashCode(test1));
        System.out.println("Hash code 2 = " + HashUtil.generateHashCode(test1));
	
        System.out.println("\n\nTest string buffer 2 = ");	
        System.out.println(test2);
        System.out.println("Hash code 1 = " + HashUtil.generateHashCode(test2));
        System.out.println("Hash code 2 = " + HashUtil.generateHashCode(test2));
	
        System.out.println("\n\nTest string 1 = ");	
        System.out.println(testS);
        System.out.println("Hash code 1 = " + HashUtil.generateHashCode(testS));
        System.out.println("Hash code 2 = " + HashUtil.generateHashCode(testS));
    }
}
