package com.selverix.d2e.util.compress;

import com.selverix.d2e.util.debug.Debug;
import com.selverix.d2e.util.debug.DebugContext;

/**
 * One-dimensional CCITT fax coder: every line is a strict alternation of white and black runs
 * starting with white, each run written as make-up codes followed by one terminating code.
 */
public class Group31D extends CCITTFaxImageCompressor {

	private final static DebugContext debug;
	private final static DebugContext compressDebug;
	private final static DebugContext decompressDebug;
	static {
		debug = Debug.getDC("com.selverix.d2e.util.compress.Group31D");
		compressDebug = Debug.getDC("com.selverix.d2e.util.compress.Group31D.compress");
		decompressDebug = Debug.getDC("com.selverix.d2e.util.compress.Group31D.decompress");
	}

	private final int WhiteColor = 1;
	private final int BlackColor = 0;
	//shared by encoder and decoder
	private int lineWidth;
	private int lineCount;
	//encoder use only
	private int bitPos;//[0,7]
	//decoder use only
	private int lastCodeLength;

	public boolean m_preventAdjustment = false;

	/**
	 * assume that all bytes in the input buffer are FOR SURE to be encoded!
	 */
	private final void encodeLine(BitReader reader, BitWriter writer) {
		int bitsDone = 0;
		int currColor;
		int currCodeType = 0;
		int currRunLen = 0;
		int cumulRunLen;
		boolean isClipped;

		while (bitsDone < lineWidth) {
			currCodeType = BlackColor;
			currRunLen = reader.findZeroRun();

			cumulRunLen = bitsDone + currRunLen;
			isClipped = false;
			// A run crossing the line end is cut to the line width and the reader is rewound by
			// the excess, so the next line starts at its own first pixel. Example: width 100, 90
			// done, run of 15 found: excess 5, run becomes 10, reader moves back 5.
			if (cumulRunLen > lineWidth) {
				isClipped = true;
				cumulRunLen = cumulRunLen - lineWidth;
				currRunLen -= cumulRunLen;
				// revise curBitPos accordingly!
				reader.setCurBitPos(reader.getCurBitPos() - cumulRunLen);
				cumulRunLen = 0;
			}

			currColor = WhiteColor;
			writeCode(writer, currColor, currRunLen, 0);// the last parameter is always ignored
			bitsDone = bitsDone + currRunLen;

			if (bitsDone < lineWidth) {
				// previous bit (i.e. position i in the input buffer) is THE ONE
				// which may be data to be encoded ... depending on bitsDone
				currCodeType = WhiteColor;
				currRunLen = reader.findOneRun();

				cumulRunLen = bitsDone + currRunLen;
				isClipped = false;
				if (cumulRunLen > lineWidth) {
					isClipped = true;
					cumulRunLen = cumulRunLen - lineWidth;
					currRunLen -= cumulRunLen;
					// revise curBitPos accordingly!
					reader.setCurBitPos(reader.getCurBitPos() - cumulRunLen);
					cumulRunLen = 0;
				}

				currColor = BlackColor;
				writeCode(writer, currColor, currRunLen, 0);// the last parameter is always ignored
				bitsDone = bitsDone + currRunLen;
			}
		}
	}

	// unlike CCITTFax4, CCITTFax3 Encoding will follow compress
	// and decompress exactly with the use of BitReader/BitWriter/ImageCompressor
	@Override
	public void compress(BitReader reader, BitWriter writer, int width, int height, int offsets, ImageCompressor.CompressOptions options)
			throws Exception {
		compressDebug.entry();
		boolean isEOLAlignedEOL = false;
		// A null option means no EOLs at all; any option other than WITHOUT_EOL, even an unknown
		// one, turns EOLs on.
		if(options!=null && !options.equals(CCITTFaxImageCompressor.CompressOptions.WITHOUT_EOL)){
			isEOLAlignedEOL = true;
			if (!options.equals(CCITTFaxImageCompressor.CompressOptions.WITH_EOL) && compressDebug.isEnabled(9)) {
				compressDebug.log(9, "invalid Group31D.CompressOptions, use default one! ");
			}
		}

		this.lineWidth = width;
		this.lineCount = height;

		if (isEOLAlignedEOL) {
			// write an EOL at the very beginning
			writeEol(writer, false, 0);// 0 is always ignored in this case
		}

		for (int y = 0; y < this.lineCount; y++) {
			encodeLine(reader, writer);

			// Taken before padding: bitPos 5 gives 3 pad bits, and bitPos 0 gives 0 rather than 8
			// thanks to the modulo.
			int currEOLPad = ((8 - this.bitPos) % 8);// if EOL is aligned, then this number could be used to calculate
														// the number of right padding of the current EOL.
			// encoding of 1D is independent from rest of the code and starts
			// with the next available bit boundary!
			if (this.bitPos != 0) {
				// pad with zeros up to the next boundary (expected output is byte aligned!)
				writeCode(writer, 2, 0, (8 - bitPos));
			}

			if (isEOLAlignedEOL) {
				// also write an EOL at the end of each Line
				writeEol(writer, true, currEOLPad);
			}
		}// end of outer-most for loop

		compressDebug.exit();
	}

	//- write an EOL Code
	// not byte aligned: the 12 bit EOL only
	// byte aligned: the EOL with leading zero padding, depending on the pad of the current byte
	private final void writeEol(BitWriter writer, boolean byteAligned, int endOfLinePadDigits) {

		if (!byteAligned) {
			// 0x0010 sits in the low half of a 16-bit word; writeCode shifts it into the upper
			// word and only the first 12 bits are written, giving eleven zeros and then a one.
			writeCode(writer, 2, 0x0010, 12); // 0000 0000 0001

		} else if (endOfLinePadDigits < 4) {
			writeCode(writer, 2, 0x0001, 16); // 0000 0000 0000 0001

		} else {
			writeCode(writer, 2, 0x0100, 8); // 0000 0001

		}
	}// end writeEol

	private final void writeCode(BitWriter writer, int colType, int value, int availableBitsInThisByte) {
		switch (colType) {

			case 0:// Black
				{
					int remaining = value;
					while ((remaining >= 0)) {
						int idx, extra;
						short m_code;
						int m_bitLength;

						if (remaining < 64) {
							m_code = BlackTable[remaining].m_code;
							m_bitLength = BlackTable[remaining].m_bitLength;
							remaining = -1;
						} else {
							// parse through the list of Blacks to find the proper entry which match.
							for (idx = 63; (remaining >= BlackTable[idx].m_mode) && (idx < 104); idx++);

							if (idx == 105) {//search till end of buffer in vain,use last entry instead
								extra = 104;
							} else {// found a code which is below required value!
								extra = idx - 1;
							}
							// The make-up part is subtracted and the loop repeats, so long runs
							// come out as one or more make-up codes and always end with a
							// terminating code from the first 64 entries.
							remaining = remaining - BlackTable[extra].m_mode;
							m_code = BlackTable[extra].m_code;
							m_bitLength = BlackTable[extra].m_bitLength;
						}

						// shift left all code-bits IN THE UPPER WORD!
                        writer.write(((int)m_code)<<16, m_bitLength);

						// bitPos tracks the position inside the current output byte and must
						// follow every write, because the padding after each line is computed from
						// it.
						bitPos = ((m_bitLength + bitPos) % 8);
					}//end while
				}
			break;

			case 1:// White
				{
					int remaining = value;
					while ((remaining >= 0)) {
						int idx, extra;
						short m_code;
						int m_bitLength;

						if (remaining < 64) {
							m_code = WhiteTable[remaining].m_code;
							m_bitLength = WhiteTable[remaining].m_bitLength;
							remaining = -1;
						} else {//parse through the list of Whites to find the proper entry which match.
							for (idx = 63; (remaining >= WhiteTable[idx].m_mode) && (idx < 104); idx++);
							if (idx == 105) {//search till end of buffer in vain,use last entry instead
								extra = 104;
							} else {// found a code which is below required value!	
								extra = idx - 1;
							}
							remaining = remaining - WhiteTable[extra].m_mode;
							m_code = WhiteTable[extra].m_code;
							m_bitLength = WhiteTable[extra].m_bitLength;
						}

						// shift left all code-bits IN THE UPPER WORD!
                        writer.write(((int)m_code)<<16, m_bitLength);

						bitPos = ((m_bitLength + bitPos) % 8);
					}//end while
				}
			break;

            case 2: // Uncompressed code

				// shift left all code-bits IN THE UPPER WORD!
                writer.write((value<<16),availableBitsInThisByte);

				bitPos = (availableBitsInThisByte + bitPos) % 8;

			break;

		}// end switch

	}// end writeCode(int,int,int)

	@Override
	public void decompress(BitReader reader, BitWriter writer, int width, int height, int offsets, ImageCompressor.DecompressOptions options)
			throws Exception {
		decompressDebug.entry();
		// Byte-aligned EOLs are assumed when no options are given.
		boolean isEOLAlignedEOL = true;
		if(options!=null){
			isEOLAlignedEOL = ((CCITTFaxImageCompressor.DecompressOptions)options).isByteAligned();
		}
		boolean debug = false;
		CCITT_Table currCodeEntry = new CCITT_Table((short)0x0000, 0, 0);
		CCITT_Table foundCodeEntry = new CCITT_Table((short) 0x0000, 0, 0);

		this.lineWidth = width;
		this.lineCount = height;
		int currColor;
		int cumulRunLen = 0;
		currColor = WhiteColor;
		foundCodeEntry.m_mode = 42;
		foundCodeEntry.m_bitLength = 0;// by default

		boolean isNewLine = true;

		int eolCount = 0;

		// y is only decremented once a whole line has been decoded
		for (int y = this.lineCount; y > 0;) {

			foundCodeEntry.m_code = readCode(reader, false);
			// A 16-bit EOL (fifteen zeros and a one) is only accepted at the start, before the
			// first run, and raises eolCount so the EOL-scanning path is taken after every line.
			if (foundCodeEntry.m_code == 0x0001 && isNewLine) {
				// leading EOL at the start of the data
				eolCount++;
				reader.incrementBitPos(16);

				foundCodeEntry.m_code = readCode(reader, false);
			}

			isNewLine = false;

			if (debug) {
				if (currColor == WhiteColor) {
					if (decompressDebug.isEnabled(9)) {
						decompressDebug.log(9, "current color is WHITE !");
					}
				} else {
					if (decompressDebug.isEnabled(9)) {
						decompressDebug.log(9, "current color is BLACK !");
					}
				}
				if (decompressDebug.isEnabled(9)) {
					decompressDebug.log(9, "searchFor--->" + foundCodeEntry);
				}
			}

			CCITT_Table eolEntry;
			if (currColor == WhiteColor) {
				// The 16 bits just read are matched by prefix against the table of the current
				// colour; a code that matches no entry aborts the decode.
				eolEntry = findTableEntry(WhiteTable, foundCodeEntry);
			} else {
				eolEntry = findTableEntry(BlackTable, foundCodeEntry);
			}

			if (eolEntry != null) {
				if (debug) {
					if (decompressDebug.isEnabled(9)) {
						decompressDebug.log(9, "one Run has been found!--->" + eolEntry);
					}
				}
				reader.incrementBitPos(eolEntry.m_bitLength);

				this.lastCodeLength = eolEntry.m_bitLength;
			} else {
				if (debug) {
					if (decompressDebug.isEnabled(9)) {
						decompressDebug.log(9, "ERROR: NO any Run has been found!");
					}
				}
				throw new Exception("ERROR NO RUN!");
			}

			// Entry value 9999 marks an EOL code: it resets the run sum and keeps the colour.
			if (eolEntry.m_mode == 9999) {
				// eol entry-point found,so start a new line !!!
				eolCount++;
				if (debug) {
					if (decompressDebug.isEnabled(9)) {
						decompressDebug.log(9, "found EOL , total num of EOL-->" + eolCount);
					}
				}
				this.lastCodeLength = 0;
				cumulRunLen = 0;
			} else if (currColor == WhiteColor) {
				cumulRunLen = cumulRunLen + eolEntry.m_mode;
				// write 0
				writer.ensureAvailable(eolEntry.m_mode);
				writer.writeOff(eolEntry.m_mode);

				if (debug) {
					if (decompressDebug.isEnabled(9)) {
						decompressDebug.log(9, "write WHITE, bits-->" + eolEntry.m_mode);
					}
					if (decompressDebug.isEnabled(9)) {
						decompressDebug.log(9, "total bits-->" + cumulRunLen);
					}
				}

			} else {
				// write 1
				writer.ensureAvailable(eolEntry.m_mode);
				writer.writeOn(eolEntry.m_mode);
				int unusedBits = 8-(cumulRunLen%8);
				if(unusedBits==8)unusedBits=0;
				int bits = Math.min(unusedBits, eolEntry.m_mode);
				cumulRunLen = cumulRunLen + eolEntry.m_mode;
				
				int bytes = (eolEntry.m_mode-bits)/8;
				int bits_left = (eolEntry.m_mode-bits)%8;

				if (debug) {
					if (decompressDebug.isEnabled(9)) {
						decompressDebug.log(9, "write BLACK, bits-->" + eolEntry.m_mode);
					}
					if (decompressDebug.isEnabled(9)) {
						decompressDebug.log(9, "total bits-->" + cumulRunLen);
					}
				}
			}

			// eolEntry.m_mode <64 , i.e. it is now the Terminating code!
			if (eolEntry.m_mode < 64) {
				// EACH time a odd number RUN is completed, THEN switch color! The currently line CAN not yet be
				// encoded completely !
				currColor = (currColor == WhiteColor) ? BlackColor : WhiteColor;

				if (debug) {
					if (decompressDebug.isEnabled(9)) {
						decompressDebug.log(9, "---------->\none RUN has been processed, go to next RUN");
					}
				}

				// Reaching the width ends the line, and the decoder returns to white because each
				// encoded line starts with a white run.
				if (cumulRunLen >= this.lineWidth) {
					// only append new line to the end of previous line, i.e do not write any EOLs
					if (debug) {
						if (decompressDebug.isEnabled(9)) {
							decompressDebug.log(9, "------------>\none LINE has been processed, go to next LINE");
						}
					}
					cumulRunLen = 0;//reset
					--y;
					currColor = WhiteColor;
					boolean isLastLine = false;
					int zeroCount;
					if ((!isEOLAlignedEOL) && eolCount == 0) {
						// read EOL automatically
						readCode(reader, false);

					} else if (isEOLAlignedEOL && eolCount == 0) {
						// also skip to next byte
						readCode(reader, true);
					} else if (eolCount != 0) {
						zeroCount = 0;
						int msb = readCode(reader, false);
						msb = msb & 0x8000;
						// Each pass moves one bit forward until a one bit is seen; it stops at the
						// end of input so the last line may end without an EOL.
						while (msb == 0) {
							zeroCount = zeroCount + 1;

							if (reader.getCurBitPos() == reader.getMaxBitPos()) {//reaching end of input buffer
								isLastLine = true;// the file should end anyway!
								y = 0;
								break;// search on in vain!!!
							}
							reader.incrementBitPos(1); //position is shifted on each iteration!
							msb = readCode(reader, false);
							msb = msb & 0x8000;

						}// end while

						if (!isLastLine) {
							reader.incrementBitPos(1);
							// zeroCount value needed at least 11 consecutive zeros for EOL detection!
							if (zeroCount < 11)
								throw new Exception("ERROR INVALID EOL!");
						}
					}
					this.lastCodeLength = 0;
				}
			}// end if (eolEntry.m_mode < 64)
		}// end outer-most for loop
	}

	// reads the next 16 bits, optionally skipping to the next byte boundary first
	private final short readCode(BitReader reader, boolean binaryAlign) {
		// always calc the condition prior to POSITION SHIFT...which CHANGES
		// the condition!!!
		int currByteRemainder = reader.getCurBitPos() % 8;
		if (binaryAlign && currByteRemainder != 0) {
			// m_preventAdjustment turns off the skip to the byte boundary, so aligned reads behave
			// like unaligned ones.
			if (!m_preventAdjustment) {
				reader.incrementBitPos(8 - currByteRemainder);
			}
		}
		// read returns the bits in the upper half of an int; the unsigned shift moves them down
		// without sign fill.
		int ret = reader.read(16) >>> 16;
		return (short)(ret & 0xFFFF);
	}// end readCode

	private final CCITT_Table findTableEntry(final CCITT_Table[] table, final CCITT_Table searchFor) {
		CCITT_Table retValue = null;// default
		for (int idx = 0; idx < table.length; idx++) {
			int currEntryRightAlignment = 16 - table[idx].m_bitLength;
			// Only the top m_bitLength bits are compared, so the first table entry whose code is a
			// prefix of the peeked bits wins; table order decides which match is used.
			if ((searchFor.m_code >>> currEntryRightAlignment) == (table[idx].m_code >>> currEntryRightAlignment)) {
				retValue = table[idx];
				break;
			}
		}
		return retValue;
	}// end findTableEntry

	@Override
	public CompressionType getType() {
		return GROUP31D_COMPRESSION;
	}
}
