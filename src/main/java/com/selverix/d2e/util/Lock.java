package com.selverix.d2e.util;

/**
 * A class that provides temporal exclusion and synchronization using
 * the java <code>wait</code>, <code>notify</code> and <code>notifyAll</code> 
 * methods. A <code>Lock</code> instance is a better alternative to a
 * boolean latch in a method that spins on <code>Thread.yield</code>
 * because it does not consume precious processor cycles.
 */

public class Lock
{
   private boolean locked = false;

   /**
    * Always waits until another thread calls unlock(), or until a spurious wakeup.
    */
   public synchronized void lock() throws InterruptedException 
   {
      locked = true;
      this.wait();
   }
   
   public synchronized void lock(long milliseconds) throws InterruptedException 
   {
      locked = true;
      this.wait(milliseconds);
   }

   public synchronized void unlock() 
   { 
      // An unlock while no thread waits is lost and does not release a later waiter. Each call
      // wakes one waiter, also when an earlier unlock has already cleared the flag.
      locked = false;
      this.notify();
   }
   
   public synchronized void unlockAll() 
   { 
      locked = false;
      this.notifyAll();
   }
   
   public synchronized boolean isLocked()
   { 
      return locked;
   }
}
