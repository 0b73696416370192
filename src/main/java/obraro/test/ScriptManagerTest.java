package obraro.test;

import obraro.script.ObraroScriptEngine;
import obraro.script.ScriptManager;

public class ScriptManagerTest {

	public static void main(String[] args) throws Exception {	
		ScriptManager sm=new ScriptManager(ObraroScriptEngine.ScriptType.JavaScript);
		sm.getEngine().runScript("result=9223372036854770176-55108.987470067426*55108.987470067426*55108.987470067426*55108.987470067426;");
		
		System.out.println(sm.getEngine().getVar("result"));
		
		System.out.println(48);
		String val=multiply("55108987470067427", "55108987470067428");
		// multiply keeps a leading zero carry, which is dropped so that the first 19 digits
		// parsed, the most a long can hold, are significant ones.
		val=multiply(val, val).replaceFirst("^0+", "");
		System.out.println(9223372036854770176L-Long.parseLong(val.substring(0, 19)));
	}

	/**
	 * Schoolbook multiplication of digit strings; the last carry is always kept, so
	 * multiply("12","3") returns "036".
	 */
	public static String multiply(String num1, String num2)
	{
		char[] numArr1=num1.toCharArray();
		char[] numArr2=num2.toCharArray();
		// partial products, each stored with the least significant digit first
		String[] res=new String[numArr2.length];
		int cursor=0;
		int remainder=0;
		int temp=0;
		int digit=0;
		// Partial products are stored least significant digit first, so prefixed zeros shift each
		// one up a place per digit of num2.
		String zeros="";
		int maxLen=-1;
		for(int i=numArr2.length-1;i>-1;i--)
		{
			res[cursor]=zeros;
			remainder=0;
			// Subtracting 48 turns an ASCII digit into its value: '7' is 55, giving 7.
			int n2=(byte)numArr2[i]-48;
			for(int j=numArr1.length-1;j>-1;j--)
			{
				int n1=(byte)numArr1[j]-48;
				temp=n1*n2+remainder;
				digit=temp%10;
				remainder=temp/10;
				res[cursor]+=digit;
			}
			res[cursor]+=Integer.toString(remainder);
			if(maxLen<res[cursor].length())
			{
				maxLen=res[cursor].length();
			}
			zeros+="0";
			cursor++;
		}
		
		// sum the partial products column by column
		String result="";
		remainder=0;
		for(int i=0;i<maxLen;i++)
		{
			temp=0;
			for(String s: res)
			{
				if(i<s.length())
				{
					temp+=(byte)s.charAt(i)-48;
				}
			}
			temp+=remainder;
			digit=temp%10;
			remainder=temp/10;
			result=digit+result;
		}
		if(remainder>0)
		{
			result=remainder+result;
		}
		return result;
	}

}
