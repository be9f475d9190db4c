/*
 * Prints a sample nested block built with IndentedText: a Formdef header carrying name=ABC, then
 * dmapCount, then a CCPList block whose CCP entries sit one level deeper.
 */
package com.selverix.d2e.util.text;

public class IndentedTextTester
{
	private static final String LINE_SEPARATOR = System.getProperty("line.separator");

	public static void main(String[] args)
	{
		System.out.println(iFormdef());
	}
	
	public static String iFormdef() {
	    String name = "ABC";
	    String dmapCount = "3";
	 
	    IndentedText itempForm = new IndentedText("Formdef:",2);
	 
	    if (name != null) {
	      // The separator splits this into two lines: name joins the Formdef header line and
	      // dmapCount becomes an indented line.
	      itempForm.addLine(
	          "name="+name+LINE_SEPARATOR+
	          "dmapCount="+dmapCount
	          );
	    }
	    itempForm.addLine(iCcplist());
	    return itempForm.complete();
	}
	 
	public static String iCcplist() {
	    String[] ccpList = new String[] {
	                                     "1",
	                                     "fred",
	                                     "123",
	                                     "2",
	                                     "joe",
	                                     "234",
	                                     "3",
	                                     "albert",
	                                     "345",
	                                     "4",
	                                     "mike",
	                                     "456",
	                                     "5",
	                                     "john",
	                                     "567"
	    };       
	    int size = ccpList.length;
	    IndentedText ccpES = new IndentedText("CCPList:",2);
	    // The entries come in triples, so the count is 15 / 3 = 5.
	    ccpES.addLine("count="+(size/3));
	    int i=0;
	    // Consumes three entries per CCP, so the array length must be a multiple of three or
	    // ccpList[i++] runs past the end.
	    while (i<size) {
	      IndentedText it = new IndentedText("CCP",2);
	      it.addLine("id="+ccpList[i++]);
	      it.addLine("name="+ccpList[i++]);
	      it.addLine("value="+ccpList[i++]);
	      // Passing the finished CCP text back through addLine indents each of its lines by two
	      // more spaces, so "  name=fred" becomes "    name=fred" under "  CCP id=1".
	      ccpES.addLine(it.complete());
	    }
	    return ccpES.complete();
	}

}
