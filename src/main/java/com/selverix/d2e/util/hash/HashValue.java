package com.selverix.d2e.util.hash;

/**
 * A class which represents a 64 bit hash value.
 * It also provides several basic operations on hash key values which
 * are useful in conjuction with a hash table or other similar data structure.
 */
class HashValue
{
    //the hash value
    private long value;

	/**
	 * The seed is the result of hashing zero characters, so an empty string hashes to exactly this
	 * value.
	 */
	private static long seed =	              -2223765811167872118L;
	private static long trueHash =            -8854698493505410316L;
	private static long falseHash =	          1943385064118322679L;

    //a table of 256 hashed bit patterns
	private static long table[] = {
        4933139351476610159L, 5005341462544428057L, -1453159914355205806L, 8281325462521708801L, 4607748714844293732L, -3764111934339875086L, 
        8320409100192189548L, 8420247983362759768L, -7597847052445934233L, -3173910141822783079L, -7688989699042292238L, 3429396389939155751L, 
        -5062430034552481777L, -5823362867119656213L, -8801844128422882523L, -5052715516771863111L, -870733797230659614L, -362319592869525219L, 
        4788732200433335801L, 4548830613927191315L, 7544806401538812819L, 7586374831082653871L, -1239807311421564983L, -1025074758523306758L, 
        -6461364975704083531L, 4980358060886603154L, 4930714604177104463L, 2056556441885503234L, 6415600006540841207L, 5752606625249102471L, 
        -6901047628927138211L, 4380804002232388461L, 2136177531279569616L, -349124148475530926L, 5812918152301571081L, 2653996859211630983L, 
        -8964669850071968930L, -4437664257013106290L, -4451793919529815848L, -6106447162657623665L, -2784513668583920662L, -8414094705339005679L, 
        -2207660270505147217L, 6507182462343745303L, 3998020595653193692L, -4905660070025874796L, 8975096142356144569L, -5041136955134566960L, 
        6326461847893020390L, -8334182183764239684L, 8556220744479549098L, 5952375207892112881L, -7978188702101473111L, 3429112276528980994L, 
        -1988898937000646866L, 2486915316353720383L, 2757556857947252991L, -8035426787455266998L, -5909132100679174360L, -6318099829270576077L, 
        3275413890805227550L, 8566783651680167794L, -8052141503744051402L, 6010845682144071745L, -8304400873715963628L, -5908078436425678820L, 
        2008553160573808559L, -2819166021021999412L, 5382424027072043613L, 4009717960598662055L, 1847990988848319135L, 1553736051808583315L, 
        859749159554435887L, 7617586268418296496L, 1137154929561829007L, 5852822296314685177L, -4508192713666290713L, -5301006392906118754L, 
        1288351301968457687L, -8732661820775296997L, 3743401301997395901L, -2419474111827280115L, 7681208082025123430L, 3296754401383622098L, 
        -7619743871140571789L, -5444468319237031174L, -1826393263972127734L, 7226290837104890605L, -5114545287089190416L, -864060354928875654L, 
        -8684023854450108313L, -5194241922878987455L, -4591192147793544772L, 1234006919577364415L, -3936336625490884591L, -6593724713396498301L, 
        2779431284120425192L, 6701924018397514024L, -8377286492131653356L, -3036688545137929654L, 3532479440175035477L, -2486020288450892679L, 
        2250253404502830513L, -2809438569251519750L, 4756054313855198704L, 1049792658466837024L, 6008045257375748577L, -6694551306109829524L, 
        1436162486427990919L, 1953260999445835298L, -9096306926072925342L, -4447170959021479724L, 2281765276900129197L, 7018045439268088125L, 
        3530326859556441572L, 8928500367007969872L, -7548504910768415306L, 8491174918848727063L, 2725427544642412950L, -1846557650567198975L, 
        7692844570254237316L, -2329275471928509258L, -6598670108873750485L, 7286879004720242648L, 1262623724617059856L, -244363932095942076L, 
        724052077250196479L, 7172078234317036693L, 6811892593491539548L, -1152819477767237299L, 5138119163643488320L, 3665390357066136642L, 
        3191793013164901058L, -3685846739734149158L, 3982065459219965474L, 4822562617140336199L, -7365836214641480259L, 3271367842686489154L, 
        8724038983453203841L, -5457652260866279808L, -7732217390738789556L, 6693059324359418400L, -1682134157496827727L, 2418769104580471956L, 
        8879551251272072751L, -4997356740189703104L, -9071099120143888272L, -680892989853392074L, 1739587042988643069L, 3373404624189000959L, 
        5680319921195915068L, -200507342791498747L, -9024929211895825182L, -5932255459591969881L, 6490413647370805508L, -1547832658927226783L, 
        5735044581415517929L, -7479951246403808438L, 5523990179621710356L, 218706823903385161L, 7226912064490112629L, -6484667915835023296L, 
        3807960521479491588L, -6480648837128221188L, -4423332479301058453L, -4129662350876414705L, -3595141808378884930L, -418947722213327333L, 
        -2844517618114579613L, 232829063699966274L, 8466137507511586716L, -1118264937587278139L, 1543018742721807459L, -417715424100470517L, 
        7978015287561484139L, 1544841464337700354L, 2730772503959541077L, 6769471625959199573L, 2547724611065914717L, -1940936672524046959L, 
        5025251617293336350L, 7320004681537167149L, -3912074961302627416L, 7320690559666328252L, 5383105008300071328L, -174245335696147700L, 
        -3487002892556502424L, -7875405188139200998L, -4846224533375351692L, -8233369710693908789L, -2513185776770054861L, 7044164889131634069L, 
        -989536329366695740L, -2653183515149969267L, -6050910942263229355L, -6767225479892761414L, -8730286237691595927L, -7012453055387909991L, 
        1133255728415756315L, 6499423626313885142L, -8300437812355002225L, 9084539283118027484L, -6585717722744514702L, 4401193149167703339L, 
        -6984141159414974299L, 6813307151674075053L, -3736939605366610537L, 2230231106005033322L, 7182850806518785871L, 6609805295487548421L, 
        -6053556321550009287L, -7101717864338141727L, -2748614509684029005L, -2214104135226745859L, 1458022522121146992L, -6277575509698422280L, 
        -3752164500142762032L, -7386173236844847452L, 72421085476613114L, 8124536607956790703L, -543955773244899281L, -8431654451114250658L, 
        1016600102774762451L, 5528967934420998822L, -3124619278526463133L, -2661902829300881246L, 4614101272245083638L, 7665806731349260979L, 
        -502154115469221375L, -2229763030801674433L, -5656627420725844516L, 7754751075884126842L, -8397886589148919922L, 178266931321858041L, 
        -3426667875362162740L, -894029959067713205L, 424720112276865871L, 3940003122762310991L, 6952877505786372216L, -5316198582568905216L, 
        -3412595509278337916L, 4377191117302511558L, 5078204108498312433L, -5686359500817622618L, -5011364611249461122L, -5411888686611253299L, 
        -3917988986397697302L, 3323582688409225420L, -709625314233156680L, 4388451852439127499L, 5109473580125722386L, -8350301363804656390L, 
        8883392537907563280L, 2983318135082155233L, -4968080463103317282L, 959966860625488182L};

    /**
     * Splits the 64 bits into four 16-bit chars, lowest first, and hashes them as a four-char
     * buffer. Smaller types are widened first, so a negative int fills the upper two chars with
     * 0xFFFF, and zero hashes four zero chars, not the empty string.
     */
    private static long hashLong(long number)
    {
        StringBuffer chars = new StringBuffer(4);
        // setLength fills the new slots with zero chars, and the loop then overwrites all four of
        // them.
        chars.setLength(4);
        long temp = number;

        for (int i = 0; i < 4; i++)
        {
            chars.setCharAt(i, (char)temp);
            temp = temp >>> 16;
        }

        return hashBuffer(chars);
    }

    /**
     * Each step rotates the running value left by one bit and xors in one table entry, so both the
     * characters and their order change the result. For example, "ab" and "ba" fold the same
     * entries in at different rotations.
     */
    private static long hashBuffer(StringBuffer string)
    {
        long temp = seed;

        for (int i = 0; i < string.length(); i++)
        {
            //change the value temp by bringing in the bits of the table that match the char in the string
            // perform simple shift and xor functions
            temp = temp << 1 ^ temp >>> 63
                    ^ table[(string.charAt(i) ^ (string.charAt(i) >>> 8)) & 255];
        }

        return temp;
    }

    //constructors//////////////////////////////////////////////////////////////////////////////

	//creates a new hash object by rehashing the value of the one supplied
	public HashValue(HashValue copyValue)
	{
        // This rehashes the 64-bit number held by the copy rather than copying it, so the new
        // value differs from the one passed in.
        value = hashLong(copyValue.value);
	}

    //creates a new valid hash object that represents the empty string
    public HashValue()
	{
		// Equal to hashing an empty string, since hashBuffer returns the seed when there are no
		// characters.
		value = seed;
	}

    //creates a valid hash object from the supplied value
	public HashValue(boolean b)
	{
		value = b ? trueHash : falseHash;
	}

	public HashValue(byte b)
	{
		// Looks a byte up directly in the table. Adding 183 and masking maps -128..127 onto
		// 0..255, so 0 uses entry 183 and -1 uses entry 182.
		value = table[((b)+183) & 255];
	}

	public HashValue(short i)
	{
        value = hashLong(i);
	}

	public HashValue(char c)
	{
        value = hashLong(c);
	}

	public HashValue(int i)
	{
        value = hashLong(i);
	}

	public HashValue(long l)
	{
        value = hashLong(l);
	}

	public HashValue(String str)
	{
        //Inefficient...The string class should overide parts of the system to get the raw data 
        //without constructing twice as many objects in memeory.
        value = hashBuffer(new StringBuffer(str));
	}

    public HashValue(StringBuffer str)
    {
        value = hashBuffer(str);
    }

    //logical operations/////////////////////////////////////////////////////////////////////

	//returns true if both hashes represent the exact same value
	public boolean equal(HashValue val2)
	{
		return (this.value == val2.value);
	}

	//returns true if both hashes represent different values
	public boolean not_equal(HashValue val2)
	{
		return (this.value != val2.value);
	}

	//returns true if value of this hash is greater than val2, comparing both as unsigned
    //useful for binary tree implementations and anywhere that an order is useful
	public boolean more(HashValue val2)
	{
		// Shifting right by one clears the sign bit, so the signed > below orders the upper 63
		// bits as unsigned.
		if((this.value>>>1) > (val2.value>>>1))
			return true;
		else if((this.value>>>1) < (val2.value>>>1))
			return false;
		else
            //the upper 63 bits are equal, so the lowest bit decides
			return ((this.value&1) > (val2.value&1));
	}

	//returns true if value of this hash is less than val2
	public boolean less(HashValue val2)
	{
		return val2.more(this);
	}

    //mathematical operations//////////////////////////////////////////////////////////////

	//returns the hash value that is the logical xor of the two hash values
	public HashValue wag(HashValue val2)
	{
		// The no-argument constructor only gives an object to fill in, and its seed value is
		// overwritten on the next line.
		HashValue result = new HashValue();

		result.value = (this.value ^ val2.value);

		return result;
	}

	//returns the two hash values mixed together in a pseudo-random way
	public HashValue sag(HashValue val2)
	{
		StringBuffer buffor = new StringBuffer(8);
        long temp1 = this.value;
        long temp2 = val2.value;
		HashValue result = new HashValue();

		buffor.setLength(8);

		// Runs four times, with i = 0, 2, 4 and 6, interleaving all 64 bits of both values into
		// chars 0 to 7, so every bit of either value affects the result.
		for(int i=0; i<8; i=i+2)
		{
			buffor.setCharAt(i, (char)temp1);
            temp1  = temp1>>>16;

			buffor.setCharAt(i+1, (char)temp2);
			temp2  = temp2>>>16;
		}

		result.value = hashBuffer(buffor);
		return result;
	}
    
    //produces a number between 0 and the supplied range that results from 
	//the hashing the objects contents
    private static long positiveMask = Long.MAX_VALUE;

    public byte bag(byte range)
	{
		// A negative range is used by its magnitude, so the result lies in 0..|range|-1. A zero
		// range throws ArithmeticException.
		return (byte)((value&positiveMask)%(range<0?-range:range));
	}

    public short bag(short range)
	{
		return (short)((value&positiveMask)%(range<0?-range:range));
	}

    public char bag(char range)
	{
		// char is unsigned, so no sign handling is needed here. A zero range throws
		// ArithmeticException.
		return (char)((value&positiveMask)%(range));
	}

    public int bag(int range)
	{
		return (int)((value&positiveMask)%(range<0?-range:range));
	}

    public long bag(long range)
	{
		return (long)((value&positiveMask)%(range<0?-range:range));
	}

    //getters//////////////////////////////////////////////////////////////////////////////
    public long getHashCode()
    {
        return this.value;
    }

}
