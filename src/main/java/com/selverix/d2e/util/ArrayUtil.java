package com.selverix.d2e.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Utility for performing common
 * operations on arrays.
 */
public class ArrayUtil {

   /**
    * Convert a byte array to an array of unsigned integers.
    */
    public static int[] convertBytesToUnsignedInts(byte[] bytes) {
        // A null array throws NullPointerException here; an empty array gives an empty result.
        int[] ints = new int[bytes.length];
        for (int i = 0; i < bytes.length; i++)
            ints[i] = (bytes[i] & 0xFF);
        // Each value is in 0..255; for example, byte -1 becomes 255.
        return ints;
    }

   /**
    * Convert a byte array to signed integer array.  The integers retain the values between -128 and 127.
    */
    public static int[] convertBytesToInts(byte[] bytes) {
        int[] ints = new int[bytes.length];
        for (int i = 0; i < bytes.length; i++)
            ints[i] = bytes[i];
        // Sign extension keeps negative bytes negative; for example, byte -1 stays -1.
        return ints;
    }

    /**
     * Convert an array of objects to an ArrayList.
     * @param objects An Array of objects.
     * @return An ArrayList containing the same objects in the array <code>objects</code>.
     */
    public static ArrayList convertToArrayList(Object[] objects) {
        // Duplicates are kept, and a null array gives an empty list.
        return convertToArrayList(objects,false);
    }
    
    /**
     * Convert an array of objects to an ArrayList.  Restrict to only new objects if desired.
     * @param objects An Array of objects.
     * @param isUniqueItemsOnly A flag indicating if only unique items can be added.
     * @return An ArrayList containing the same objects in the array <code>objects</code>.
     */
    public static ArrayList convertToArrayList(Object[] objects, boolean isUniqueItemsOnly) {
        //Get the length of the array, and create an ArrayList.
        int arrayLength = objects != null ? objects.length : 0;
        // The list is sized to the array, so adding the items needs no regrowth.
        ArrayList list = new ArrayList(arrayLength);
        
        //Put all the items in the array into the ArrayList container.
        for (int i = 0; i < arrayLength; i++) {
            // The uniqueness check uses equals() and scans the list, so unique mode costs O(n²).
            // Null items are allowed, and in unique mode only the first one is kept.
            if ((!isUniqueItemsOnly) || (!list.contains(objects[i])))
                list.add(objects[i]);
        } 

        // The first occurrence of each item wins, and array order is preserved.
        return list;
    }

    /**
     * Add an array of objects to a List.
     * @param objects An Array of objects.
     * @param list Container of the objects being added or appended to.
     */
    public static void addArrayToList(Object[] objects, List list) {
        // This appends every item; a null array adds nothing.
        addArrayToList(objects,list,false);
    }

    /**
     * Add an array of objects to a List.  Restrict to only new objects if desired.
     * @param objects An Array of objects.
     * @param list Container of the objects being added or appended to.
     * @param isUniqueItemsOnly A flag indicating if only unique items can be added.
     */
    public static void addArrayToList(Object[] objects, List list, boolean isUniqueItemsOnly) {
        //Get the length of the array.
        int arrayLength = objects != null ? objects.length : 0;
        
        //Put all the items in the array into the List container.
        for (int i = 0; i < arrayLength; i++) {
            // Uniqueness is checked against the whole target list, including entries it held
            // before the call.
            if ((!isUniqueItemsOnly) || (!list.contains(objects[i])))
                list.add(objects[i]);
        } 
    }

    /**
     * Set all values in an array to null to maximize the change of garbage collection.
     * @param arrayToNull Array of object to be nulled.
     */
     public static void clear(Object[] arrayToNull) {
        // A null array is ignored. The array length stays the same.
        if (arrayToNull != null) {
            for (int i = 0; i < arrayToNull.length; i++)
                arrayToNull[i] = null;
        }
    }
    
}
