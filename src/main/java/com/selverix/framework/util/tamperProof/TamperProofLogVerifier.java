/*
 * Scans a log file for marked blocks and turns each into a Block holding its text, starting line
 * and recorded hash. The constructor does all the parsing through init, so verify only hands back
 * what was found; calling isVerified on each result does the actual check.
 */
package com.selverix.framework.util.tamperProof;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;

public class TamperProofLogVerifier {
	private String m_fileName;

	private ArrayList m_blockList;

	private static String NL = "\n";
	
	public TamperProofLogVerifier(String fileName) throws Exception{
		m_fileName = fileName;
		m_blockList = new ArrayList();
		init();
	}//Constructor
	
	private final void init() throws Exception{
		final BufferedReader sourceReader = new BufferedReader(new FileReader(m_fileName));

		String log = "";

		String line = null;

		int han = 0;
		Block block = null;
		String blockName = null;
		int pos = 0;
		long lineCount = 0; 
		
		/*
		 * Here we have to read log and store each into the tamper proof structure,
		 * while setting the line of each block
		 */

		char[] cha = new char[1];		
		
		while ((line=sourceReader.readLine()) != null) {
			lineCount++;
			// A line opens a block only if it contains HASH after its first character and also
			// contains BEGIN; the name is everything after the first colon following BEGIN.
			if (line.indexOf("HASH")>0) {
				final int begin = line.indexOf("BEGIN");
				if (begin>=0) {
					/*de-init*/
					StringBuffer subSB = new StringBuffer();
					
					block = new Block();
					final String inside = line.substring(begin, line.length());					
					
					final int cPos = inside.indexOf(':');
					// If no colon follows BEGIN, blockName keeps the previous block's value, or
					// null for the first block.
					if (cPos>0) { 
						blockName = inside.substring(cPos+1, inside.length());
						block.setBlockName(blockName);
					}//if
					block.setLine(lineCount);
										
					final String endOfBlock = NL + "END" + ":" + blockName;
					
					boolean end = false;
					// Reads one char at a time, counting newlines, until the buffer ends with
					// "\nEND:name"; the BEGIN line is prepended again so the source matches the
					// text TamperProofLog hashed. If the end marker never appears, no block is
					// added and the file is read to its end.
					while (sourceReader.read(cha)!=-1) {
						subSB.append(cha);
						if (cha[0]=='\n'){
							lineCount++;
						}//if
						if (subSB.toString().endsWith(endOfBlock)) {
							block.setSource("BEGIN" + ":" + blockName + NL + subSB.toString());
							m_blockList.add(block);
							end=true;

							pos = 0;
							boolean foundFirstMark = false;
							StringBuffer hash = new StringBuffer();
							
							// The recorded hash is the text between the next two double quotes
							// after the end marker.
							while (sourceReader.read(cha)!=-1) {
								if (foundFirstMark==false && cha[0]=='\"'){
									foundFirstMark = true; 
									continue;
								}//if
								if (foundFirstMark && cha[0]=='\"'){
									block.setOriginalHashCode(hash.toString());
									break;
								}//if
								if (foundFirstMark) {
									hash.append(cha);
								}//if
								
							}//while 2
							
							break;
						}//if
					}//while
				}//if
			}//if
		}//while
	}//init
	
	
	/**
	 * Returns the collected blocks in file order, or an empty array when none were found.
	 */
	public Block[] verify() {
		if (m_blockList.size()<0) {
			return null;
		}//if
		
		final Block[] blocks = new Block[m_blockList.size()];
		
		for (int i=0; i<blocks.length; i++) {
			blocks[i] = new Block();
			blocks[i] = (Block)m_blockList.get(i);
		}//for
		
		return blocks;
		
	}//verify
	
	
	
}//TamperProofLogVerifier
