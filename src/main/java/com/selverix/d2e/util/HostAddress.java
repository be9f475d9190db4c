package com.selverix.d2e.util;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Provides access to the address of the current local machine.
 */

public class HostAddress
{
   private static String hostAddress = null;
   
   /**
    * Looked up once when the class loads; if the local host name does not resolve, "unknown" is
    * returned instead.
    */
   static
   {
      try
      {
         hostAddress = InetAddress.getLocalHost().getHostAddress();
      }
      
      catch ( UnknownHostException e )
      {
         hostAddress = "unknown";
      }
   }
   
   
   /**
    * Returns the Internet Protocol (IP) address of the local host.
    */
   
   public static String getHostAddress()
   {
      return hostAddress;
   }
}
