/*
 * Holds an ordered list of string values together with a set of positive section numbers. The hash
 * of the values is cached by setValues, and equals and hashCode use only the values. The section
 * set starts as one contiguous range kept in rangeStart and rangeEnd. Once a gap appears, it moves
 * into the sorted parallel arrays sectionStarts and sectionEnds, which hold disjoint, non-adjacent
 * ranges. sectionCount always holds the total number of section numbers. addSectionNumber
 * maintains these structures, getSectionNumber indexes into them, and writeTo prints them.
 */
package com.selverix.d2e.util.repositoryindex;

import java.io.PrintStream;
import java.util.Arrays;

public abstract class AbstractIndexTopic implements Cloneable
{
   /**
    * A shared zero-length array, so values is non-null after construction and after clear.
    */
   private static String[] EMPTY = new String[0];

   /**
    * Starts at 1 and follows the recurrence 31 * hash + element hash. An empty value list
    * therefore hashes to 1.
    */
   private int hash = 1;
   private String[] values = EMPTY;

   /**
    * Null while the sections form a single range. Once allocated, only the first rangeCount slots
    * are live, and these are sorted ascending.
    */
   private int[] sectionStarts = null;
   private int[] sectionEnds = null;
   private int rangeCount = 0;
   private int sectionCount = 0;
   /**
    * -1 in both means no section numbers yet. These two fields are used only while sectionStarts
    * is null.
    */
   private int rangeEnd = -1;
   private int rangeStart = -1;

   /**
    * The section count argument is not used.
    */
   AbstractIndexTopic(int numberSections)
   {
   }

   /**
    * Clone the topic, copying its value and section arrays as well.
    */
   public Object clone() throws CloneNotSupportedException
   {
      // super.clone copies the fields shallowly. The arrays are duplicated so that changes to one
      // topic's sections do not show in the other.
      AbstractIndexTopic topic = (AbstractIndexTopic) super.clone();

      if (values != null)
      {
         topic.values = new String[values.length];
         System.arraycopy(values, 0, topic.values, 0, values.length);
      }

      if (sectionStarts != null)
      {
         topic.sectionStarts = new int[sectionStarts.length];
         System.arraycopy(sectionStarts, 0, topic.sectionStarts, 0, sectionStarts.length);
      }

      if (sectionEnds != null)
      {
         topic.sectionEnds = new int[sectionEnds.length];
         System.arraycopy(sectionEnds, 0, topic.sectionEnds, 0, sectionEnds.length);
      }

      return topic;
   }

   /**
    * clear() must clear the value set AND the section numbers.
    */
   public void clear()
   {
      // Resets to the shared empty array and the matching hash of 1.
      values = EMPTY;
      hash = 1;
      clearSections();
   }
   
   public void clearSections()
   {
      // clear section numbers:
      sectionStarts = null;
      // Dropping the arrays returns the topic to single-range mode with no range.
      sectionEnds = null;
      sectionCount = 0;
      rangeCount = 0;
      rangeStart = -1;
      rangeEnd = -1;
   }

   /**
    * Set a new value set.
    */
   public void setValues(String[] newValues)
   {
      hash = 1;
      // The caller's array is stored as is. A later change to its elements leaves the cached hash
      // stale until setValues is called again. A null element throws NullPointerException in the
      // loop.
      values = newValues;
      for (int i = 0; i < values.length; ++i)
      {
         String value = values[i];
         hash = 31 * hash + value.hashCode();
      }
   }
   
   public int getSectionCount()
   {
      return sectionCount;
   }

   /**
    * Returns the i-th smallest section number. For ranges 2-4 and 7-8 and i = 3, the first range
    * has n = 3, so i drops to 0, and the second range yields 7.
    */
   public int getSectionNumber(int i)
   {
      if (i < 0 || i >= sectionCount)
         throw new ArrayIndexOutOfBoundsException(i);
      
      if (sectionStarts != null)
      {
         for (int j = 0; j < rangeCount; j++)
         {
            int s = sectionStarts[j];
            int n = sectionEnds[j] - s + 1;

            if (i < n)
               return s + i;

            i -= n;
         }

         // Reached only if sectionCount exceeds the sum of the range lengths.
         throw new RuntimeException("Section number count must be off.");
      }

      // Single-range mode: the numbers run from rangeStart, so index i maps to rangeStart + i.
      return rangeStart + i;
   }

   public int getValueSize()
   {
      return values.length;
   }

   public String getValue(int i)
   {
      return values[i];
   }

   public String[] getValues()
   {
      return values;
   }

   public int hashCode()
   {
      return hash;
   }

   public abstract void fromString(String text) throws Exception;

   public abstract String toString();

   public boolean equals(Object object)
   {
      if (object == null)
         return false;

      if (!(object instanceof AbstractIndexTopic))
         return false;

      AbstractIndexTopic topic = (AbstractIndexTopic) object;

      if (getValueSize() != topic.getValueSize())
         return false;

      // Comparing cached hashes first cuts out most unequal pairs before the element loop; section
      // numbers play no part in equality.
      if (hash != topic.hash)
         return false;

      int numValues = getValueSize();

      for (int i = 0; i < numValues; i++)
         if (!getValue(i).equals(topic.getValue(i)))
            return false;

      return true;
   }

   /**
    * Adds every number from sectionFrom through sectionTo, which must satisfy 1 <= sectionFrom <=
    * sectionTo. The new numbers are merged with any ranges they overlap or touch.
    */
   public void addSectionNumber(int sectionFrom, int sectionTo)
   {
      if (sectionFrom <= 0 || sectionTo <= 0 || sectionTo < sectionFrom)
         throw new IllegalArgumentException("section number(s) out of range: " + sectionFrom + '-' + sectionTo);

      if (sectionStarts == null)
      {
         // if we don't have a range yet, start one:
         if (rangeStart == -1)
         {
            rangeStart = sectionFrom;
            rangeEnd = sectionTo;

            // on the first add the range is contiguous:
            sectionCount = sectionTo - sectionFrom + 1;

            return;
         }
         // if we have a contiguous range, just add to it:
         else if (sectionTo >= rangeStart - 1 && sectionFrom <= rangeEnd + 1)
         {
            // the range is still contiguous, so extend it and recount:
            if (sectionFrom < rangeStart)
               rangeStart = sectionFrom;

            // For example, a range of 3-5 plus a new range of 6-8 passes the test above because 6
            // <= 5 + 1, and it becomes 3-8 with a count of 6.
            if (sectionTo > rangeEnd)
               rangeEnd = sectionTo;

            sectionCount = rangeEnd - rangeStart + 1;
            return;
         }
         // else we have a gap in the range - we will now have multiple ranges:
         else
         {
            // A gap such as 3-8 followed by 10-12 moves the existing range into slot 0 of new
            // arrays. Execution then falls through, so the new range is placed by the general code
            // below.
            sectionStarts = new int [10];
            sectionEnds = new int [10];
            sectionStarts[0] = rangeStart;
            sectionEnds[0] = rangeEnd;
            rangeCount = 1;
            rangeStart = -1;
            rangeEnd = -1;
         }
      }

      // at this point we no longer have a single contiguous range as with
      // the first section number, we have to be tricky to determine where
      // the first and last section numbers go...

      int start = Arrays.binarySearch(sectionStarts, 0, rangeCount, sectionFrom);
      // Each search returns a slot index on an exact match. Otherwise it returns -(insertion
      // point) - 1, which is decoded below.
      int end = Arrays.binarySearch(sectionEnds, 0, rangeCount, sectionTo);

      // sectionFrom is the start and sectionTo the end of the same stored range, so that range is
      // already present.
      if (start == end && start >= 0)
      {
         // same range, do nothing since it's already in the set, all done!

      }
      else 
      {
         boolean startMerge = false;
         boolean endMerge = false;
         
         if (start < 0)
         {
            // The insertion point is the first range whose start exceeds sectionFrom. The earlier
            // range absorbs the new one if it ends at or after sectionFrom - 1. Otherwise the
            // later range absorbs it if it begins at sectionFrom + 1.
            start = -(start + 1);
            
            if (start > 0 && sectionEnds[start - 1] >= sectionFrom - 1)
            {
               start--;
               startMerge = true;
            }
            else
            if (start < rangeCount && sectionFrom + 1 == sectionStarts[start])
               startMerge = true;
         }
         else
            startMerge = true;
                 
         if (end < 0)
         {
            // The insertion point is the first range whose end exceeds sectionTo. That range is
            // merged if it starts at or before sectionTo + 1. Otherwise the earlier range is
            // merged if it ends at sectionTo - 1.
            end = -(end + 1);
            
            if (end < rangeCount && sectionStarts[end] <= sectionTo + 1)
               endMerge = true;
            else
            if (end > 0 && sectionTo - 1 == sectionEnds[end - 1])
            {
               endMerge = true;
               end--;
            }
         }
         else
            endMerge = true;

         // The new numbers span the ranges from start to end. An unmerged end index points one
         // past the last covered range, so it is pulled back one slot.
         if (start < end)
         {
            // the start will always be merged if there are ranges in between:
            if (!startMerge)
               startMerge = true;
            
            // if the end is adjacent it will be merged with the start:
            if (!endMerge)
            {
               end--;
               endMerge = true;
            }
         }

         if (start == end)
         {
            // Neither side touches an existing range, so a new range is inserted at the insertion
            // point, keeping the arrays sorted.
            if (!startMerge && !endMerge)
               insertRange(start, sectionFrom, sectionTo);
            else
            {
               int updateStart = sectionStarts[start];
               int updateEnd = sectionEnds[start];

               if (sectionFrom < updateStart)
                  sectionStarts[start] = sectionFrom;
               else
                  sectionFrom = updateStart;

               if (sectionTo > updateEnd)
                  sectionEnds[start] = sectionTo;
               else
                  sectionTo = updateEnd;

               // The count grows by the widened length minus the old length. For example, a stored
               // range of 5-7 plus a new range of 6-9 gives 5-9, adding 5 - 3 = 2.
               sectionCount += (sectionTo - sectionFrom + 1) - (updateEnd - updateStart + 1);
            }
         }
         else
         {
            // The outer bounds are read before any removal. Example: with ranges 1-2, 5-6 and 9-10
            // and a new range of 4-9, start is 1 and end is 2. Removing 5-6 and subtracting 9-10
            // leaves a count of 2. The slot is then set to 4-10, which adds 7 for a total of 9.
            int updateStart = sectionStarts[start];
            int updateEnd = sectionEnds[end];
            
            // otherwise, take the outer sectionFrom and sectionTo, extend the
            // current range, and zap the rest:
            while (start < end)
            {
               removeRange(start);
               end--;
            }

            // removeRange has already subtracted the removed ranges. Only the surviving slot's old
            // length is taken off here, before the merged length is added back.
            sectionCount -= sectionEnds[start] - sectionStarts[start] + 1;

            if (updateStart < sectionFrom)
               sectionFrom = updateStart;

            if (updateEnd > sectionTo)
               sectionTo = updateEnd;

            sectionStarts[start] = sectionFrom;
            sectionEnds[start] = sectionTo;
            sectionCount += sectionTo - sectionFrom + 1;
         }
      }
   }
   
   /**
    * Inserts start-end at index offset and adds its length to sectionCount. A full array is
    * replaced by one of double the size, with the prefix and suffix copied around the gap.
    */
   private final void insertRange(int offset, int start, int end)
   {
      sectionCount += end - start + 1;

      if (rangeCount == sectionStarts.length)
      {
         int[] newStarts = new int [rangeCount << 1];
         int[] newEnds = new int [rangeCount << 1];

         System.arraycopy(sectionStarts, 0, newStarts, 0, offset);
         System.arraycopy(sectionEnds, 0, newEnds, 0, offset);

         newStarts[offset] = start;
         newEnds[offset] = end;

         if (offset < rangeCount)
         {
            System.arraycopy(sectionStarts, offset, newStarts, offset + 1,
               rangeCount - offset);
            System.arraycopy(sectionEnds, offset, newEnds, offset + 1, rangeCount
               - offset);
         }

         sectionStarts = newStarts;
         sectionEnds = newEnds;

         rangeCount++;
      }
      else
      {
         // everything that follows bumps over one, and the last range
         // moves into the free slot at the end...
         while (offset < rangeCount)
         {
            // The loop carries each displaced range forward one slot by swapping, so the last
            // range ends up in the free slot at rangeCount.
            int tmpStart = sectionStarts[offset];
            sectionStarts[offset] = start;
            start = tmpStart;
            
            int tmpEnd = sectionEnds[offset];
            sectionEnds[offset++] = end;
            end = tmpEnd;
         }
         
         sectionStarts[offset] = start;
         sectionEnds[offset] = end;
         rangeCount++;
      }
   }

   /**
    * Closes the gap by shifting the later ranges left. The stale last slot is left in place but
    * lies beyond rangeCount.
    */
   private final void removeRange(int offset)
   {
      // update the overall section count with the number we're deleting:
      sectionCount -= sectionEnds[offset] - sectionStarts[offset] + 1;

      int i = offset + 1;

      if (i < rangeCount)
      {
         System.arraycopy(sectionStarts, i, sectionStarts, offset, rangeCount
            - i);

         System.arraycopy(sectionEnds, i, sectionEnds, offset, rangeCount - i);
      }

      rangeCount--;
   }

   public boolean areSectionsContiguous()
   {
      boolean contiguous = true;
      // Merging can bring rangeCount back down to 1 without dropping the arrays, so a single
      // stored range still counts as contiguous.
      if (sectionStarts != null && rangeCount > 1)
         contiguous = false;
      
      return contiguous;
   }

   /**
    * Prints the sections as comma-separated items, each a single number or an inclusive range,
    * such as "3" or "1-2,4-10". Nothing is printed when the topic has no sections.
    */
   protected void writeTo(PrintStream stream)
   {
      if (sectionStarts == null)
      {
         // simple range:
         if (rangeStart != -1)
         {
            stream.print(rangeStart);

            if (rangeEnd != rangeStart)
            {
               stream.print('-');
               stream.print(rangeEnd);
            }
         }
      }
      else
      {
         for (int i = 0; i < rangeCount; ++i)
         {
            if (i > 0)
               stream.print(',');

            int start = sectionStarts[i];
            int end = sectionEnds[i];

            stream.print(start);

            if (start != end)
            {
               stream.print('-');
               stream.print(end);
            }
         }
      }
   }
}
