package com.selverix.d2e.util.compress;

import com.selverix.d2e.util.debug.Debug;
import com.selverix.d2e.util.debug.DebugContext;

public class Group4 extends CCITTFaxImageCompressor {
	private static DebugContext classDebug =  Debug.getDC("com.selverix.d2e.util.compress.Group4");
	private static DebugContext decompressDebug =  Debug.getDC("com.selverix.d2e.util.compress.Group4.decompress");
	
	  private static int byteBits = 8;
	  // Variable used during uncompression.  It is set at the start of a row;
	  // the first run written there is shortened by one pixel.
	  private boolean atRowStart = false;

	  // Store the length of the last read code in uncompression.
	  private int lastCodeLength = 0;

	  // Keeps track (during uncompression) of where we are in a row.
	  private int columnPos;

	  // Stores the data for the current line we are uncompressing
	  private int[] currentLine;

	  // We store line references during uncompression 
	  private int lineBuffer[];

	  // The number of pixels to read in a row
	  private int imageColumns;

	  // The number of rows to read in an image
	  private int imageRows;

	  // Selects Group4ModeTable18 instead of Group4ModeTable11
	  private boolean useTable18 = false;

	  // Stores the reference changings during compression
	  private Changeling refChangeList;    
	  
	  private boolean firstRow = true;
	  
	  private String sourceName;
	  
	  public void setDecompressOption(int groupNumber) {
		  // The option is ignored.
	  }

	  public Group4() {
	  }

	  @Override
	  public void compress(BitReader pixels, BitWriter cpxData, 
		      int imageColumns, int imageRows, int imageStride, ImageCompressor.CompressOptions compressOptions) throws Exception {
		  
		  	  DebugContext dc = classDebug;
		      dc.entry();
		      
			  int row = 0;
			  if (dc.isEnabled(9)) {
				  dc.log(9, "Input image: cols = " + imageColumns + " rows = " + imageRows);
			  }
			  
			  try {
				  Changeling changeList = null;
				  // Sized imageColumns + 3 so the list can hold every changing in a row plus the
				  // trailing sentinels that the b1 and b2 scans stop on.
				  refChangeList = new Changeling(imageColumns + 3);

				  // Push a fake changing at the end of ref list 
				  refChangeList.m_pos[0] = imageColumns + 1;
				  refChangeList.m_color[0] = 1;

				  refChangeList.m_pos[1] = imageColumns + 1;
				  refChangeList.m_color[1] = 0;

				  changeList = new Changeling(imageColumns + 3);

				  for (row = 0; row < imageRows; row++) {
					  if (dc.isEnabled(9)) {
						  dc.log(9, "Compressing row " + row);
					  }
					  encodeRow(pixels, cpxData, changeList, imageColumns, imageStride);
					  firstRow = false;
					  // The lists are swapped, not copied: the row just encoded becomes the
					  // reference for the next row, and the old reference buffer is reused for the
					  // next row's changings.
					  Changeling changeListTmp = refChangeList;
					  refChangeList = changeList;
					  changeList = changeListTmp;
					  changeListTmp = null;
				  }
				  
				  dc.log(9, "Writing ENDIMAGE code");
				  
				  // The code 16 written with 12 bits, twice in a row, closes the image; the
				  // decoder stops on the mode 10 table entry.
				  writeCode(cpxData, 16, 12);

				  writeCode(cpxData, 16, 12);
			  } catch (Exception e) {
				  throw new Exception("Caught Exception at row " + row
						  + " error: " + e.getLocalizedMessage());
			  }
			  dc.exit();
	  }
	  /*-----Helper methods for compress-----*/
	  private final void writeCode(BitWriter cpxData, int code, int bitLength) {
	      // BitWriter.write takes the code left-justified in the upper 16 bits, so only the top
	      // bitLength bits are emitted.
	      cpxData.write((code & 0xFFFF) << 16, bitLength);
	  }

	  private final void writeRun(BitWriter cpxData, int run, int color) {
	      
		  CCITT_Table[] table = null;    
		  int tmpCode = 0;
		  int tmpBitLength = 0;
		  // Only the low 16 bits of the run are encoded, so longer runs wrap.
		  int run16 = run & 0x0000FFFF;
		  
		  if (color == 0) {
			  table = WhiteTable;
		  } else {
			  table = BlackTable;
		  }

		  // Each pass emits one code; a terminating code (0..63) ends the loop by setting run16 to
		  // -1, so every run ends with a terminating code even when it is an exact multiple of 64.
		  while (run16 >= 0) {
			  if (0 <= run16 && run16 <= 63) { // Terminating code
				  tmpCode = table[run16].m_code;
				  tmpBitLength = table[run16].m_bitLength;
				  run16 = -1;
			  } else if (64 <= run16 && run16 <= 2623) { // Make-up code
				  // Scans make-up entries from index 63 while the entry's run still fits, then
				  // steps back one to take the largest one that does not exceed run16.
				  int i = 63;
				  while (run16 >= table[i].m_mode && i < 104) {
					  i++;
				  }
				  i--;
				  tmpCode = table[i].m_code;
				  tmpBitLength = table[i].m_bitLength;
				  run16 -= table[i].m_mode;
			  } else if (2624 <= run16) { // Extended Make-up code
				  int i = 103;
				  tmpCode = table[i].m_code;
				  tmpBitLength = table[i].m_bitLength;
				  // Runs of 2624 and above emit entry 103 and drop by 2560, then loop again. For
				  // example, 3000 becomes 440, which then takes a make-up code plus a terminating
				  // code.
				  run16 -= 2560;
			  }

			  tmpCode <<= 16;
			  cpxData.write(tmpCode, tmpBitLength);
		  }
	  }

	  /**
	   * Encodes one row against refChangeList using pass, vertical or horizontal mode. It relies
	   * on firstRow and on refChangeList holding the previous row's changings, so rows must be
	   * encoded in order.
	   */
	  private final void encodeRow(BitReader imgPixData, BitWriter cpxData,
	                 Changeling changeList, int imageColumns, int imageStride) {

		  int a0 = 0;
		  int a1 = 0;
		  int a2 = 0;
		  int b1 = 0;
		  int b2 = 0;
		  int a0ColorCode = 0;
		  int a1ColorCode = 0;
		  int a2ColorCode = 0;
		  int b1ColorCode = 0;
		  int b2ColorCode = 0;
		  int changeListIndex = 0;
		  int refChangeListIndex = 0;
		  int mode = 0;

		  // Create the changing position and change type lists
		  imgPixData.updateChangeling(imageColumns, changeList, imageStride);

		  while (a0 <= imageColumns) {
			  
			  // Get the next position change
			  a1 = changeList.m_pos[changeListIndex];
			  a1ColorCode = changeList.m_color[changeListIndex];
			  changeListIndex++;

			  // Computing offset information
			  if (firstRow) {
				  b1 = refChangeList.m_pos[0];
				  b1ColorCode = refChangeList.m_color[0];
			  } else {
				  // Steps back one changing, because the previous step may have moved past the one
				  // that is now b1.
				  refChangeListIndex--;
				  if (refChangeListIndex < 0) {
					  refChangeListIndex = 0;
				  }
				  b1 = refChangeList.m_pos[refChangeListIndex];
				  b1ColorCode = refChangeList.m_color[refChangeListIndex];
				  // b1 must lie strictly right of a0; the sentinels stop this scan.
				  while (b1 <= a0) {
					  refChangeListIndex++;
					  b1 = refChangeList.m_pos[refChangeListIndex];
					  b1ColorCode = refChangeList.m_color[refChangeListIndex];
				  }
				  if (b1 <= imageColumns) {
					  // b1 must be the opposite colour to a0, so a same-coloured changing moves it
					  // on one more.
					  if (b1ColorCode == a0ColorCode) {
						  refChangeListIndex++;
						  b1 = refChangeList.m_pos[refChangeListIndex];
						  b1ColorCode = refChangeList.m_color[refChangeListIndex];
					  }
				  }
			  }
			  if (firstRow) {
				  b2 = refChangeList.m_pos[1];
				  b2ColorCode = refChangeList.m_color[1];
			  } else {
				  b2 = refChangeList.m_pos[refChangeListIndex + 1];
				  b2ColorCode = refChangeList.m_color[refChangeListIndex + 1];
			  }

			  // Pass mode applies when b2 lies left of a1. Otherwise a distance of at most 3
			  // between a1 and b1 maps to vertical modes 0..6 (distance + 3), and anything larger
			  // uses horizontal mode 7.
			  if (b2 < a1) { // Pass mode
				  mode = MODE_PASS;
			  } else { // Compute offset info
				  mode = a1 - b1;
				  if (Math.abs(mode) < 4) { // Vertical mode coding          
					  mode += MODE_V0;
				  } else { // Horizontal mode coding 
					  mode = MODE_HORIZONTAL;
				  }
			  }

			  switch (mode) {
			  case 0:
			  case 1:
			  case 2:
			  case 3:
			  case 4:
			  case 5:
			  case 6: // Vertical modes
				  writeCode(cpxData, CCITT_Mode_Table[mode].m_code,
						  CCITT_Mode_Table[mode].m_bitLength);
				  a0 = a1;
				  a0ColorCode = a1ColorCode;
				  break;

			  case MODE_PASS: // Pass mode
				  writeCode(cpxData, CCITT_Mode_Table[mode].m_code,
						  CCITT_Mode_Table[mode].m_bitLength);
				  a0 = b2;
				  a0ColorCode = b2ColorCode;
				  // Pass does not advance the "a" pointer
				  changeListIndex--;
				  break;

			  case MODE_HORIZONTAL: // Horizontal mode
				  a2 = changeList.m_pos[changeListIndex];
				  a2ColorCode = changeList.m_color[changeListIndex];
				  changeListIndex++;
				  // At the row start, a0 is moved to 1 so the first horizontal run counts from
				  // column 1.
				  if (a0 == 0) {
					  a0 = 1;
				  }
				  writeCode(cpxData, CCITT_Mode_Table[mode].m_code,
						  CCITT_Mode_Table[mode].m_bitLength);
				  writeRun(cpxData, a1 - a0, a0ColorCode);
				  writeRun(cpxData, a2 - a1, a1ColorCode);
				  a0 = a2;
				  a0ColorCode = a2ColorCode;
				  break;
			  default:
				  break;
			  }
		  }
	  }
	  
	  @Override
	  public void decompress(BitReader cpxData, BitWriter imageData,
			  int imageColumns, int imageRows, int imageRowStride,
			  ImageCompressor.DecompressOptions decompOptions)
			  throws Exception {
		  
			DebugContext dc = decompressDebug;
			dc.entry();          
			
		  // First attempt uses the caller's width; only a failed attempt leads to the retry below.
		  boolean uncompressSuccessful = _decompress(cpxData, imageData, 
		             imageColumns, imageRows, imageRowStride, decompOptions);
		  // On failure, retry with a width of eight pixels per byte of the row stride
		  if (!uncompressSuccessful && imageColumns != imageRowStride*8) {
			  int imageColumns2 = imageRowStride*8;
			  // Both streams are rewound so the second attempt rereads the same input and
			  // overwrites the partial output.
			  cpxData.setCurBitPos(0);
			  imageData.reset();
			  uncompressSuccessful = _decompress(cpxData, imageData, 
					  imageColumns2, imageRows, imageRowStride, decompOptions);
		  }
	      
		  if (!uncompressSuccessful) {
			  String message = null; 
			  if (sourceName != null && sourceName.length() != 0) {
				  message = "Image " + sourceName + " encounters errors during " +
					  "Group 4 uncompression! ";
			  } else {
				  message = "Image encounters errors during Group 4 uncompression! ";
			  }

			  if (dc.isEnabled(1)) {
				  dc.log(1, message);
			  }
			  throw new Exception(message);
		  }
		  dc.exit();
	  }

	  /**
	   * Decodes one pass and reports success instead of throwing; any exception, including a null
	   * table lookup, ends as a false return. Per-call state (row buffers, code length, sizes) is
	   * reset at the top so a retry on the same instance starts clean.
	   */
	  public boolean _decompress(BitReader cpxData, BitWriter imageData, 
			  int imageColumns, int imageRows, int imageRowStride,
			  ImageCompressor.DecompressOptions decompOptions) {

          DebugContext dc = decompressDebug;
          dc.entry();
          
          CCITT_Table runCodeDescriptor = null;
          boolean decompressionFailed = false;
          boolean tracing = true;
          // These casts require decompOptions to be a CCITTFaxImageCompressor.DecompressOptions;
          // null options mean neither byte alignment nor an EOB.
          boolean byteAligned = decompOptions != null && ((CCITTFaxImageCompressor.DecompressOptions) decompOptions).isByteAligned();
          boolean hasEOB = decompOptions != null && ((CCITTFaxImageCompressor.DecompressOptions) decompOptions).hasEOB();
          try {
        	  CCITT_Table tempModCode = new CCITT_Table((short) 0,0,0);
        	  CCITT_Table tempModCodeTable[] = null;
        	  int tempRunLength = 0;
        	  int newPositionList = 0;
        	  int curColorCode = 0;
        	  boolean endOfBlock = false;
        	  int rowCount = 0;
        	  int runLen1 = 0;
        	  int runLen2 = 0;
          
        	  this.atRowStart = false;
        	  this.lineBuffer = null;
        	  this.currentLine = null;
        	  this.imageRows = imageRows; 
        	  this.imageColumns = imageColumns;
        	  this.lastCodeLength = 0;

        	  if (this.lineBuffer == null) {
        		  // Both line references point to one array, so findNextChange compares the row
        		  // with itself. Slot 0 holds white and pixels are stored from index 1. The 32
        		  // extra slots give room for the lookahead at nextPosition+1.
        		  lineBuffer = new int[this.imageColumns + 32];
        		  lineBuffer[0] = 240; // white
        		  currentLine = this.lineBuffer;
        	  }

        	  CCITT_Table Group4ModeCodeTable[];

        	  if (useTable18) {
        		  Group4ModeCodeTable = ImageCompressor.Group4ModeTable18;
        	  } else {
        		  Group4ModeCodeTable = ImageCompressor.Group4ModeTable11;
        	  }

        	  tempModCode.m_code = readCode(cpxData);
        	  endOfBlock = false;

        	  runCodeDescriptor = findTableEntry(Group4ModeCodeTable, tempModCode);
        	  if (runCodeDescriptor == null) {
        		  decompressionFailed = true;
        	  }
        	  // If the lookup failed this throws, and the catch turns that into a failed decode.
        	  lastCodeLength = runCodeDescriptor.m_bitLength;
        	  if (runCodeDescriptor.m_mode == 10) { // end of data
        		  endOfBlock = true;
        	  }

        	  while (endOfBlock == false) {    
        		  tempRunLength = -1;
        		  curColorCode = 240; // white
        		  this.atRowStart = true;
        		  this.columnPos = 0;
        		  // tempRunLength starts at -1 so that column 0 counts as a position.
        		  while (tempRunLength < this.imageColumns) {
        			  if (tracing  && dc.isEnabled(9)) {
        				  int ofss = cpxData.getCurBitPos();
        				  // prefix a 1 bit so that leading zeros are kept, then drop it
        				  String codeBits = Integer.toBinaryString((runCodeDescriptor.m_code & 0x0000FFFF) + 0x10000);
        				  codeBits = codeBits.substring(1, runCodeDescriptor.m_bitLength+1);
        				  String codeBits2 = Integer.toHexString(runCodeDescriptor.m_code & 0x0000FFFF);
        				  dc.log(9, 
        						  "Run ContMode: code=" + codeBits + 
        						  ", run=" + runCodeDescriptor.m_mode + 
        						  ", tcode=" + codeBits2 + 
        						  ", offset=" + ofss + 
        						  ", color=" + 
        						  (curColorCode == 240 ? "White" : (curColorCode == 241 ? "Black" : "None")) +
        						  ",imgCol=" + this.imageColumns);
        			  }
        			  switch (runCodeDescriptor.m_mode) {
        			  case 0:
        			  case 1:
        			  case 2:
        			  case 3:
        			  case 4:
        			  case 5:
        			  case 6: // Vertical modes
        				  int nextColorCode = oppositeColor(curColorCode);
        				  // A vertical mode places the next changing at the reference changing
        				  // plus (mode - 3), which is an offset of -3..+3.
        				  runLen1 = findNextChange(tempRunLength, nextColorCode) + runCodeDescriptor.m_mode - 3;
        				  if (writePixels(imageData, runLen1 - tempRunLength, curColorCode) == -1) {
        					  decompressionFailed = true;
        					  break;
        				  }            		  
        				  tempRunLength = runLen1;
        				  curColorCode = nextColorCode;
        				  break;

        			  case MODE_HORIZONTAL: // Horizontal mode
        				  runLen1 = readRunLength(cpxData, curColorCode);
        				  runLen2 = readRunLength(cpxData, oppositeColor(curColorCode));
        				  if (runLen1 == -1 || runLen2 == -1) {
        					  decompressionFailed = true;
        					  break;
        				  }
        				  // The first run of a row counts from -1, so it needs one extra pixel to
        				  // balance the pixel that writePixels drops at row start.
        				  if (tempRunLength == -1 && runLen1 != 0) {
        					  runLen1++;
        				  }
        				  if (writePixels(imageData, runLen1, curColorCode) == -1) {
        					  decompressionFailed = true;
        					  break;
        				  }
        				  // A zero first run leaves the position at 0 instead of -1.
        				  if (runLen1 == 0) {
        					  tempRunLength = 0;
        				  }
        				  if (writePixels(imageData, runLen2, oppositeColor(curColorCode)) == -1) {
        					  decompressionFailed = true;
        					  break;
        				  }
        				  tempRunLength += runLen1 + runLen2;

        				  break;
        			  case MODE_PASS: // Pass mode
        				  newPositionList = findNextChange(tempRunLength, 
        						  oppositeColor(curColorCode));
        				  runLen2 = findNextChange(newPositionList, curColorCode);

        				  // A pass that reaches the end of the row fills the rest of the row with
        				  // white.
        				  if (newPositionList == this.imageColumns) { 
        					  curColorCode = 240;
        					  runLen2 = this.imageColumns;
        				  }

        				  if (writePixels(imageData, runLen2 - tempRunLength, curColorCode) == -1) {
        					  decompressionFailed = true;
        					  break;
        				  }
        				  tempRunLength = runLen2;
        				  break;
        			  case MODE_EXTENSION: // Uncompressed mode
        				  boolean finish = false;
        				  while (finish == false) {

        					  tempModCode.m_code = readCode(cpxData);
        					  tempModCode.m_bitLength = 0; // Don't need that field 
        					  tempModCodeTable = Group4UncompressTable;
        					  CCITT_Table uncompressedCode = findTableEntry(tempModCodeTable, tempModCode);
        					  if (uncompressedCode == null) {
        						  decompressionFailed = true;
        						  break;
        					  }

        					  lastCodeLength = uncompressedCode.m_bitLength;
        					  // The code length minus one gives the uncompressed run. A value
        					  // above 5 means an exit code: its last bit is the colour bit, so it
        					  // gives that many minus 7 white pixels, then the colour comes from
        					  // the entry's mode. Otherwise the whites are written, followed by
        					  // one black pixel when the code is shorter than 6 bits.
        					  int uncompressedRun = lastCodeLength - 1; 
        					  if (uncompressedRun > 5) {
        						  int whites = uncompressedRun - 7;
        						  if (tempRunLength == -1) {
        							  whites++;
        						  }
        						  if (writePixels(imageData, whites, 240) == -1) {
        							  decompressionFailed = true;
        							  finish = true;
        							  break;
        						  }
        						  tempRunLength += whites;
        						  curColorCode = uncompressedCode.m_mode;
        						  finish = true;            			  
        					  } else {
        						  if (tempRunLength == -1) {
        							  uncompressedRun++;
        						  }
        						  if (writePixels(imageData, uncompressedRun, 240) == -1) {
        							  decompressionFailed = true;
        							  finish = true;
        							  break;
        						  }
        						  tempRunLength += uncompressedRun;
        						  if (lastCodeLength < 6) {
        							  if (writePixels(imageData, 1, 241) == -1) {
        								  decompressionFailed = true;
        								  finish = true;
        								  break;
        							  }
        							  tempRunLength++;
        						  }
        					  }
        				  } // end of while
        				  break;
        			  default:
        				  break;
        			  }
        			  // Handle byte alignment codes
        			  if (byteAligned && tempRunLength >= this.imageColumns) {
        				  // The fill length is measured from the position after the pending code.
        				  // The read ends up skipping the padding bits, because lastCodeLength is
        				  // set to that padding.
        				  int offset = (lastCodeLength + cpxData.getCurBitPos()) % 8;
        				  if (offset != 0) {
        					  int padding = 8 - offset;
        					  tempModCode.m_code = readCode(cpxData);
        					  lastCodeLength = padding;
        				  }
        			  }
        			  // Read the next mode code
        			  tempModCode.m_code = readCode(cpxData);
        			  tempModCode.m_bitLength = 0; // Don't need that field 
        			  runCodeDescriptor = findTableEntry(Group4ModeCodeTable, tempModCode);
        			  if (runCodeDescriptor == null) {
        				  decompressionFailed = true;
        				  endOfBlock = true;
        				  break;
        			  }
        			  lastCodeLength = runCodeDescriptor.m_bitLength;
        			  if (runCodeDescriptor.m_mode == 10) {
        				  endOfBlock = true;
        				  break;
        			  }
        		  } // while (tempRunLength < this.imageColumns)
        		  rowCount++;
        		  
        		  // Without an EOB marker, decoding stops after imageRows rows.
        		  if (!hasEOB && rowCount >= this.imageRows) {
        			  endOfBlock = true;
        			  if (runCodeDescriptor.m_mode != 10) {
        				  String message = "An unusual condition has been detected: " +
        				  "expected number of scan lines has been decoded, " +
        				  "but an RTC or EOFB has not been encountered!";
        				  if (tracing  && dc.isEnabled(9)) {
        					  dc.log(9, message);
        				  }
        			  }
        		  }
        		  if (dc.isEnabled(5)) {
        			  dc.log(5, "New row " + rowCount + ", a0=" + tempRunLength + ", pixs=" + this.imageColumns);
        		  }
        	  } // while (endOfBlock == false)    

        	  // Pads the output with white up to imageColumns*imageRows bits if decoding ended
        	  // early.
        	  int tmpLen = imageColumns*imageRows - imageData.getCurBitPos();
        	  if (tmpLen > 0) {
        		  imageData.ensureAvailable(imageColumns*imageRows);
        		  imageData.writeOff(tmpLen);
        	  }
        	  dc.exit();
          } // try
          catch (Exception e2) {
        	  decompressionFailed = true;
          }
          return (!decompressionFailed);
	  }

	  /**
	   * Skips the previously read code and reads the next code of up to 16 bits,
	   * or whatever is left if fewer bits remain.
	   * 
	   * @return The code that was read out of the image
	   */
	  private final short readCode(BitReader imgData) {
	    // Clear the previous code so that the next areas of data are in the right place
		  imgData.incrementBitPos(lastCodeLength);
	    int remainingBytes = 0;

	    remainingBytes = imgData.getMaxBitPos() - imgData.getCurBitPos();

	    if (remainingBytes > 16) {
	      // The read returns its bits in the upper half; shifting down yields a 16-bit code with
	      // its first bit in bit 15.
	      return (short) ((imgData.read(16) >>> 16) & 0xFFFF);
	    } else {
	      return (short) ((imgData.read(remainingBytes) >>> 16) & 0xFFFF);
	    }
	  }

	  /**
	   * Finds the next change of color code in a row.
	   * 
	   * @param refPos - The reference position.
	   * @param refColorCode - The color code of interest
	   * @return The next color switch, the row width if none is found, or -1 if
	   * the position is out of range.
	   */
	  private final int findNextChange(int refPos, int refColorCode) {

		  int nextPosition = refPos;
		  nextPosition++;

		  // Returns -1 when the lookahead at nextPosition+1 would leave the array.
		  if (nextPosition < 0 || nextPosition+1 >= currentLine.length ||
				  nextPosition >= lineBuffer.length) {
			  return -1;
		  }
		  // Stops at the first position whose next pixel has refColorCode while the pixel itself
		  // does not, or else at imageColumns.
		  while (nextPosition < this.imageColumns
				  && !(currentLine[nextPosition+1] == refColorCode && lineBuffer[nextPosition] != refColorCode)) {
			  ++nextPosition;
		  }
		  return nextPosition;
	  }

	  private final int writePixels(BitWriter imgData, int pixels, int runCode) {
		  int retVal = 0;
		  try {
			  // The first run written after a row start is one pixel shorter, because positions
			  // begin at -1.
			  if (atRowStart) {
				  pixels--;
				  atRowStart = false;
			  }
			  if (pixels > 0) {
				  imgData.ensureAvailable(pixels);
				  if (runCode == 241) { // black
					  imgData.writeOn(pixels);
				  } else {
					  imgData.writeOff(pixels);
				  }
				  // The row copy is clamped so that it never writes past imageColumns + 1.
				  if (columnPos + pixels <= this.imageColumns) { 
					  // ... then no-op ...
				  } else {
					  pixels = this.imageColumns - columnPos + 1;
				  }
				  for (int i = 0; i < pixels; ++i) {
					  currentLine[columnPos + 1 + i] = runCode;
				  }

				  columnPos += pixels;

				  boolean CopyWordAligned =true;
				  int phasesBits = imgData.getCurBitPos() % byteBits;
				  // When a row is complete the output is padded with white up to a byte boundary,
				  // and the next write starts a new row.
				  if (columnPos >= this.imageColumns) {
					  // Pad the end of the row to a byte boundary
					  if (CopyWordAligned && phasesBits != 0) {    
						  int numberToStuff = byteBits-phasesBits;
						  imgData.ensureAvailable(numberToStuff);
						  imgData.writeOff(numberToStuff);
					  }
					  atRowStart = true;
				  }
			  }
		  } catch (Exception e) {
			  retVal = -1;
		  }
		  return retVal;
	  }

	  /**
	   * Adds make-up codes until a terminating code below 64 arrives. An unknown code returns -1.
	   */
	  private final int readRunLength(BitReader imgData, int colorComponent) {
			DebugContext dc = decompressDebug;
			dc.entry();          
		  int runLength = 0;
		  boolean endOfRun = false;
		  boolean tracing = false;
          CCITT_Table thisRun = new CCITT_Table((short) 0,0,0);
          CCITT_Table tmpRun = new CCITT_Table((short) 0,0,0);

		  while (endOfRun == false) {
			  tmpRun.m_code = readCode(imgData);
			  tmpRun.m_bitLength = 0;
			  
			  if (colorComponent == 240) {
				  thisRun = findTableEntry(WhiteTable, tmpRun);
			  } else {
				  thisRun = findTableEntry(BlackTable, tmpRun);
			  }
			  
			  if (thisRun != null) {
				  if (tracing  && dc.isEnabled(9)) {
					  int ofss = imgData.getCurBitPos();
					  // prefix a 1 bit so that leading zeros are kept, then drop it
					  String codeBits = Integer.toBinaryString((thisRun.m_code & 0x0000FFFF) + 0x10000);
					  codeBits = codeBits.substring(1, thisRun.m_bitLength+1);
					  String codeBits2 = Integer.toHexString(thisRun.m_code & 0x0000FFFF);
				      if (colorComponent == 240) {
				    	  dc.log(9, "  Run Decode-W: code=" +
				    		  codeBits + ", run=" + thisRun.m_mode + ", tcode=" + codeBits2 + ", offset=" + (ofss));        				  
				      } else {
				    	  dc.log(9, "  Run Decode-B: code=" +
				    		  codeBits + ", run=" + thisRun.m_mode + ", tcode=" + codeBits2 + ", offset=" + (ofss));
				      }
				  }
	    	      lastCodeLength = thisRun.m_bitLength;
		    	  runLength += thisRun.m_mode;
		    	  // Run values below 64 are terminating codes, and they end the run.
		    	  if (thisRun.m_mode < 64) {
		    		  endOfRun = true;
		    		  if (tracing && dc.isEnabled(9)) {
		    			  dc.log(9, "thisRun.m_mode < 64 ---> endOfRun = true ! ");
		    		  }
		    	  }
			  } else {
				  // report error here
				  if (tracing && dc.isEnabled(9)) {
					  dc.log(9, 
							  "Error: thisRun== null !");            	  
				  }
				  runLength = -1;
				  endOfRun = true;
				  break;            	  
			  }
		  } //	while
		  dc.exit();
		  return runLength;
	  }

	  /**
	   * 240 is white and 241 is black. Anything that is not 240 maps to white.
	   */
	  private final int oppositeColor(int color) {
		  int retval;
		  if (color == 240) {
			  retval = 241;
		  } else {
			  retval = 240;
		  }
		  return retval;
	  }

	  /**
	   * Returns the first entry whose bits match over the longer of the two lengths. Keys are
	   * given length 0, so the entry's own length decides the match, which means table order
	   * matters for codes that are prefixes of others.
	   */
	  private final CCITT_Table findTableEntry(CCITT_Table[] table, CCITT_Table key) {
		  CCITT_Table foundValue = null;
		  for (int i = 0; i < table.length; ++i) {
			  int maxbl = Math.max(table[i].m_bitLength, key.m_bitLength); 
			  // compare only the significant bits of the longer code
			  int shft = 16- maxbl;
			  if (key.m_code >>> shft == table[i].m_code >>> shft) {            
				  foundValue = table[i];
				  break;
			  }
		  }
		  return foundValue;
	  }

	  @Override
	  public CompressionType getType() {
		return ImageCompressor.GROUP4_COMPRESSION;
	}

	/**
	 * This method allows users of the Group4 class to set the image name.  The image
	 * name is used in the error message when uncompression fails.
	 * 
	 * @param name A value for the image currently being uncompressed.
	 */
	public void setSourceName(String name) {
		this.sourceName = name;
	}
}
