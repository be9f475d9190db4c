/*
 * Builds one fingerprint over many byte blocks that does not depend on the order in which they
 * were added. Each block, or the combined result of another DigestUtil, is reduced to a SHA digest
 * and kept in a list. getFinalDigestArray sorts those digests in unsigned byte order and hashes
 * them together. getFinalDigest renders that result with Translate.bytesToHexString. main checks
 * the order independence by digesting 100 random blocks in ten shuffled orders.
 */
package com.selverix.framework.util;

import com.selverix.d2e.util.debug.Debug;
import com.selverix.d2e.util.debug.DebugContext;
import com.selverix.d2e.util.translate.Translate;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Random;

public class DigestUtil {

	/**
	 * One digest per add call, kept in insertion order; the order is irrelevant because the final
	 * step sorts a copy.
	 */
	ArrayList digests = null;
	
	/**
	 * These contexts gate logging, so the hex conversion and the dumps cost nothing when the
	 * matching level is off.
	 */
	static DebugContext m_dc = Debug.getDC("com.selverix.framework.util.DigestUtil");
	static DebugContext m_dcAddNewDigest = Debug.getDC("com.selverix.framework.util.DigestUtil.addNewDigest");
	static DebugContext m_dcGetFinalDigest = Debug.getDC("com.selverix.framework.util.DigestUtil.getFinalDigest");
	static DebugContext m_dcGetFinalDigestArray = Debug.getDC("com.selverix.framework.util.DigestUtil.getFinalDigestArray");
	
	public static void main(String[] args) {
		
		String last = null;
		
		ArrayList<byte[]> list = new ArrayList<byte[]>();

		// Seeded from the clock, so the data differs between launches but stays fixed across the
		// ten rounds of one launch.
		Random r = new Random(System.currentTimeMillis());
		
		for(int i = 0; i < 100; i ++){
			
			// 64*1024 - 1 = 65535 random bytes per block, 100 blocks in all.
			byte[] b = new byte[64*1024 - 1];
			
			for(int j = 0; j < b.length; j ++){
				b[j] = (byte)r.nextInt();
			}
			
			list.add(b);
		}
		
		for(int i = 0; i < 10; i ++){
		
			DigestUtil digest = new DigestUtil();

			long bytesProcessed = 0;
			
			try {
				
				// Each round feeds the same blocks in a new order; a correct result is identical
				// every round.
				Collections.shuffle(list);
				
				Iterator iterator = list.iterator();

				long start = System.currentTimeMillis();
				
				while(iterator.hasNext()){
					byte[] b = (byte[])iterator.next();
					bytesProcessed += b.length;
					digest.addNewDigest(b);
				}
				
				String b64Digest = digest.getFinalDigest();

				long duration = System.currentTimeMillis()-start;
				
				// The first round stores its result, and each later round must equal it or main
				// prints both values and stops.
				if(last != null){
					if (!b64Digest.equals(last)) {
						//bad!
						System.out.println("error: Digests are different!");
						System.out.println("Last: " + last);
						System.out.println("current: " + b64Digest);
						return;
					}
				}
				else {
					last = b64Digest;
				}
				System.out.println(b64Digest);
				
				System.out.println("digested " + bytesProcessed
						+ " bytes in " + duration + "ms");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public DigestUtil() {
		m_dc.entry();
		this.digests = new ArrayList();
		m_dc.exit();
	}
	
	public void addNewDigest(byte[] bytes) throws Exception {
		m_dcAddNewDigest.entry();
		try {
			// A fresh MessageDigest per call, because the instance keeps state between update and
			// digest.
			MessageDigest digest = MessageDigest.getInstance("SHA");
			byte[] dig = digest.digest(bytes);
			digests.add(dig);

			if(m_dcAddNewDigest.isEnabled(5)){
				String s = Translate.bytesToHexString(Translate.HFP_DEFAULT,dig);
				m_dc.log(5,"Adding new Digest: " + s);
			}

		} catch (NoSuchAlgorithmException e) {
			// NoSuchAlgorithmException is wrapped in a plain Exception, so callers only see
			// Exception.
			throw new Exception(e);
		}
		m_dcAddNewDigest.exit();
	}

	/**
	 * Nests a whole other instance as a single entry. That instance's list is left as it is,
	 * because getFinalDigestArray sorts an array copy.
	 */
	public void addNewDigest(DigestUtil digest) throws Exception {
		try {

			byte[] dig = digest.getFinalDigestArray();
			digests.add(dig);
			
		} catch (NoSuchAlgorithmException e) {
			throw new Exception(e);
		}
	}
	
	public byte[] getFinalDigestArray() throws Exception{
		m_dcGetFinalDigestArray.entry();
		byte[] d = null;
		
		// toArray gives a separate array, so sorting it leaves the digests list in insertion
		// order.
		Object[] objs = digests.toArray();

		if(m_dcGetFinalDigestArray.isEnabled(9)){
			test(m_dcGetFinalDigestArray,"Original Order",objs);
		}

		// Sorting is what makes the result order-independent. With an empty list, the result is
		// the digest of no input.
		Arrays.sort(objs, new byteArrayRowSort());
		
		if(m_dcGetFinalDigestArray.isEnabled(9)){
			test(m_dcGetFinalDigestArray,"Sorted Order",objs);
		}
		try{
			MessageDigest digest = MessageDigest.getInstance("SHA");
			// The sorted digests are fed in sequence, which is the same as hashing their
			// concatenation.
			for(int i = 0; i < objs.length; i ++){				
				byte[] b = (byte[])objs[i];
				digest.update(b);
			}
			d = digest.digest();
		}
		catch(NoSuchAlgorithmException e){
			throw new Exception(e);
		}
		
		if(m_dcGetFinalDigestArray.isEnabled(5)){
			test(m_dcGetFinalDigestArray,"Final Digest Array",new byte[][] {d});
		}
		
		return d;
	}
	
	/**
	 * Recomputes from the current list on every call, so digests added afterwards change later
	 * results.
	 */
	public String getFinalDigest() throws Exception {
		String bHex = null;
		bHex = Translate.bytesToHexString(Translate.HFP_DEFAULT,getFinalDigestArray());
		if(m_dcGetFinalDigest.isEnabled(5)){
			m_dcGetFinalDigest.log(5,"Final digest is: " + bHex);
		}
		return bHex;
	}
	
	/**
	 * Orders shorter arrays first, then by the first differing byte read as unsigned.
	 */
	private class byteArrayRowSort implements Comparator{

		public int compare(Object o1, Object o2) {
			int result = 0;
			
			byte[] b1 = (byte[])o1;
			byte[] b2 = (byte[])o2;
			
			if(b1.length == b2.length){
				final int len = b1.length;
				for(int i = 0; i < len; i ++){
					// Masking with 0xFF maps a signed byte to 0..255. For example, 0x80 becomes
					// 128 and sorts after 0x7F (127), not before it as signed -128 would.
					int b1x = (int)(0xFF & b1[i]);
					int b2x = (int)(0xFF & b2[i]);
					
					if(b1x != b2x){
						if(b1x < b2x)return -1;
						return 1;
					}
				}
				return 0;
			}
			else{
				if(b1.length < b2.length)return -1;
				return 1;
			}
		}
	}
	
	/**
	 * Logs each array at level 9 as comma-separated three-digit decimal bytes; the closing rule
	 * line goes to standard output.
	 */
	private final void test(DebugContext dc, String title, Object[] objs){
		int len = objs.length;		
		
		dc.log(9,"-------------------------------------------------------------------------------");
		dc.log(9,title);
		for(int i = 0; i < len; i ++){
			
			byte[] b = (byte[])objs[i];
	
			StringBuffer sb = new StringBuffer();
			for(int j = 0; j < b.length; j ++){
				String s = padInt((int)(0xFF & b[j]));
				sb.append(s + "," );
			}
			dc.log(9,sb.toString());
		}
		System.out.println("-------------------------------------------------------------------------------");
	}
	
	/**
	 * Left-pads to three digits: 7 gives "007", 42 gives "042", and 255 stays "255".
	 */
	final String padInt(int i){
		String s = "";
		String one = "00";
		String two = "0";
		String val = "" + i;
		if(val.length() == 1) s = one;
		else if(val.length() == 2) s = two;		
		return s + val;
	}
}
