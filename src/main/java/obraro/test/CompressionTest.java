/*
 * Runs experiments on a fixed long and a BigInteger. main packs bytes into a long, then rebuilds a
 * constant near 2^63 from its fourth root by three routes (FloatingPoint with exact digit
 * products, doubles, and DECIMAL128 BigDecimal) and computes the errors. It then splits that
 * constant into powers of 256 and times three logarithm estimates of a BigInteger. The static
 * helpers provide digit-wise multiplication, log2 of a BigInteger, an arbitrary-precision
 * BigDecimal logarithm, and bigexp/bigpow, which turn a logarithm back into a BigInteger.
 */
package obraro.test;

import cern.jet.math.Functions;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;
import java.math.RoundingMode;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.jscience.mathematics.number.FloatingPoint;

/**
 * Experiments with packing bytes into a long and reconstructing it from roots
 * and logarithms.
 */

public class CompressionTest {

	/**
	 * Adds num1 × digit × 10^k for each digit of num2, starting from the least significant, e.g.
	 * "12" × "34" is 12·4 + 12·3·10 = 408. num2 must hold only 0–9, since each character becomes a
	 * digit by subtracting '0'.
	 */
	static public BigInteger multiplyExact(String num1, String num2) {
		char[] numArr2 = num2.toCharArray();
		BigInteger firstNum = new BigInteger(num1);
		BigInteger result = BigInteger.valueOf(0);
		BigInteger[] res = new BigInteger[numArr2.length];
		int cursor = 0;
		BigInteger digit = BigInteger.valueOf(1);
		BigInteger d10 = BigInteger.valueOf(10);

		for (int i = numArr2.length - 1; i > -1; i--) {
			int n2 = (byte) numArr2[i] - '0';
			res[cursor] = firstNum.multiply(BigInteger.valueOf(n2).multiply(digit));
			digit = digit.multiply(d10);
			cursor++;
		}
		for (BigInteger num : res) {
			result = result.add(num);
		}

		return result;
	}

	public static void main(String[] args) throws IOException {

		byte[] data = new byte[7];
		byte[] cresult = new byte[17];
		byte[] dresult = new byte[20];
		int[] errorBits = new int[6];
		data[0] = 0;
		for (int i = 1; i < data.length; i++) {
			data[i] = Byte.MAX_VALUE;
		}

		System.out.println(Long.MIN_VALUE);
		System.out.println(Math.abs(Long.MIN_VALUE));
		System.out.println(Long.MAX_VALUE);

		// Read as big-endian two's complement, data gives big = 0x7F7F7F7F7F7F, a positive 47-bit
		// value.
		BigInteger big = new BigInteger(data);
		long begin, end;

		long ubig=0;

		long result;
		long result2;
		int eCursor = 0;
		int cCursor = 0;
		double d=100;
		double r=0.9206349206349207;
		double t=1;
		for(int i=1;i<=256;i++){
			d=d*r;
			t=t+d;
		}

		begin = System.nanoTime();
		System.out.println(Long.toUnsignedString(-1));
		end = System.nanoTime();
		Math.log(64);

		double l256 = Math.log(256);
		int i;

		// The inner loop advances i itself, ORing data[0..6] into bits 48 down to 0, so the outer
		// body runs only once.
		for (i = 0; i < data.length; i++) {
			for (int j = 48; j >= 0; j-=8) {
				ubig=ubig |((data[i]  &0x00ffffffffffffffL)<<j);
				i++;
			}
			// The packed value is replaced by this constant, just under 2^63, so all roots and
			// errors below refer to it.
			ubig=9223372036854770176L;

			FloatingPoint fp=FloatingPoint.valueOf(ubig);
			fp.sqrt();
			FloatingPoint root=fp.sqrt().sqrt();
			int intPart=root.intValue();
			long floatingBig=root.plus(FloatingPoint.valueOf(-intPart)).times(FloatingPoint.valueOf(1e12)).longValue();
			long floatingBig2=floatingBig+1;
			String intString=Integer.toString(intPart);
			// intString followed by the 12 fractional digits is the fourth root times 1e12.
			// Multiplying it by the value one unit above and squaring the product gives about
			// root^4·1e48, so dividing by 1e48 estimates ubig and result4 holds the error.
			BigInteger bigRes=multiplyExact(intString+Long.toString(floatingBig), intString+Long.toString(floatingBig+1));
			String bigString=bigRes.toString();
			bigRes=multiplyExact(bigString, bigString);
			BigDecimal bigDec=new BigDecimal(bigRes).divide(new BigDecimal("1e48"),RoundingMode.HALF_EVEN);
			long res=bigDec.longValue();
			long result4 = ubig - res;
			long result3=0;



			double sq1 = StrictMath.sqrt(ubig);
			double sq=StrictMath.sqrt(sq1);
			{
				result3 = ubig - (long) Functions.pow.apply(sq, 4);

				int s = (int) sq;
				// Keeps 14 fractional digits of the root. err records, in units of 1e-7, how far
				// the square of the kept root misses the square root. It is added back before the
				// final squaring, as err/1e7 in DECIMAL128 for result2 and as err/1e8 in double
				// for result.
				long floating = Math.round((sq - s) * 1e+14);
				sq = s + floating / 1e14;

				double err1 = sq1 - (sq * sq);
				int err = (int) Math.round(err1 * 1e7);

				BigDecimal sqBig=BigDecimal.valueOf(sq);
				sqBig=sqBig.multiply(sqBig, MathContext.DECIMAL128);
				sqBig=sqBig.add(BigDecimal.valueOf(err/1e7), MathContext.DECIMAL128);
				sqBig=sqBig.multiply(sqBig, MathContext.DECIMAL128);
				result2 = sqBig.longValue();

				double sqLast=sq * sq + err/1e8;
				result = (long) (sqLast * sqLast);
				errorBits[eCursor] = (int) (ubig - result);
				eCursor++;
				errorBits[eCursor] = (int) (ubig - result2);
				eCursor++;


				float sqrt=(float) sq;
				int bits = Float.floatToIntBits(sqrt);

				byte[] bytes = new byte[4];

				bytes[0] = (byte) (bits & 0xff);
				bytes[1] = (byte) ((bits >> 8) & 0xff);
				bytes[2] = (byte) ((bits >> 16) & 0xff);
				bytes[3] = (byte) ((bits >> 24) & 0xff);
				ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).getFloat();
			}

		}

		float sqrt = (float) Math.sqrt(ubig);
		result = (long) (sqrt * sqrt);

		// with log base256
		int[] pow = new int[data.length];
		int lg=0;
		long and=1099511627775l;
		for (i = 0; i < data.length; i++) {
			// Takes greedy powers of 256: for the constant near 2^63, log256 is about 7.87, so the
			// first pass records 7 and subtracts 2^56. The subtraction runs in double.
			lg = (int) (Math.log(ubig) / l256);
			ubig = (long) (ubig - Math.pow(256, lg));
			pow[i] = lg;
		}

		boolean isNegative = big.signum() < 0;
		big = big.abs();
		System.out.println(big);
		begin = System.nanoTime();
		double res = Math.log(32794) / Math.log(8);
		end = System.nanoTime();
		// with bitlength/3
		long begin1 = System.nanoTime();
		double res1 = big.bitLength() / 3.;
		long end1 = System.nanoTime();

		long begin2=System.nanoTime();
		// log2 of the 47-bit big is just under 47 and log2(Long.MAX_VALUE) is about 63, so res2 is
		// about 0.75. bigpow(Long.MAX_VALUE, res2) below raises it back to roughly big.
		double res2 = log2(big) / (Math.log(Long.MAX_VALUE) / Math.log(2));

		long ires2=(long) res2;
		ires2=(int) ((res2-ires2)*1e16);
		long end2=System.nanoTime();

		System.out.println(end - begin + " " + res);
		System.out.println(end1 - begin1 + " " + res1);
		System.out.println(end2 - begin2 + " " + res2);
		System.out.println("----------------------");
		System.out.println(log(2,new BigDecimal(big)));
		System.out.println(res2);
		System.out.println((float)res2);
		System.out.println(bigpow(Long.MAX_VALUE,res2));

		System.in.read();

	}

	private static final double LOG2 = Math.log(2.0);

	public static BigInteger bigexp(double b) {
		if (Double.isNaN(b) || Double.isInfinite(b)) {
			throw new RuntimeException("Infinite or negative values not accepted here");
		}

		double bc = 680.0;

		if (b < bc) {
			return BigDecimal.valueOf(Math.exp(b)).setScale(0, BigDecimal.ROUND_HALF_EVEN).toBigInteger();
		}

		double b2 = bc;

		double c = b - bc;

		// Since e^b = e^b2 · 2^t, t doublings bring the exponent down to at most 680, below the
		// point past about 709 where Math.exp overflows. For b = 700: c = 20, t = ceil(28.85) = 29
		// and b2 ≈ 679.90.
		int t = (int) Math.ceil(c / LOG2);

		c = t * LOG2;

		b2 = b - c;

		BigInteger v = BigDecimal.valueOf(Math.exp(b2)).setScale(0, BigDecimal.ROUND_HALF_EVEN).toBigInteger();

		return v.shiftLeft(t);
	}

	public static BigInteger bigpow(double a, double b) {
		// a^b is computed as e^(b·ln a). An a at or below zero makes the exponent NaN or infinite,
		// which bigexp rejects.
		return bigexp(b * Math.log(a));
	}

	public static double log2(BigInteger val) {
		// take the top 53 bits of the value as a mantissa in [1, 2)
		int n = val.bitLength();
		long mask=0x10000000000000l;
		long mantissa = 0;
		int j=0;
		// mask starts at 2^52, so bits n-1 down to n-53 fill mantissa bits 52 down to 0. A value
		// with fewer than 53 bits breaks out with j = -1, which skips the rounding.
		for (int i = 1; i < 54; i++) {
			j=n - i;
			if (j<0)
				break;
			if (val.testBit(j)) {
				mantissa = mantissa | mask;
			}
			mask=mask>>>1;
		}
		
		// round up
		if (j > 0 && val.testBit(j-1)) {
			mantissa+=1;
		}

		// Dividing by 2^52 gives f in [1, 2], and 1.4426950… is 1/ln 2. For val = 10 (1010b): n =
		// 4, f = 1.25, and the result is 3 + 0.32 ≈ 3.32. Zero gives negative infinity.
		double f = mantissa / 4503599627370496.0;

		return (n - 1) + (Math.log(f) * 1.442695040888963387);
	}

	final static RoundingMode a_RoundingMode = RoundingMode.UP;// rounding up
	final static BigDecimal two_BigDecimal = new BigDecimal("2"); // 2
	final static int decimalPlaces = 100;// how many number behind the dot it would stop
	final static int maxite = 10000;// also maxite if it does not reach accurancy

	public static BigDecimal log(int base_int, BigDecimal x) {
		BigDecimal result = BigDecimal.ZERO;
		BigDecimal fraction = new BigDecimal("0.5"); // 1/2
		BigDecimal input = new BigDecimal(x.toString());
		int scale = input.precision() + decimalPlaces; // precision and decimalPlaces
		// control the accuracy
		int ite = 0;
		BigDecimal maxError_BigDecimal = new BigDecimal(BigInteger.ONE, decimalPlaces + 1); // 1E-101
		BigDecimal base_BigDecimal = new BigDecimal(base_int);

		while (input.compareTo(base_BigDecimal) == 1) {
			// count the whole powers of the base
			result = result.add(BigDecimal.ONE);
			input = input.divide(base_BigDecimal, scale, a_RoundingMode);
		}
		input = input.multiply(input);
		BigDecimal resultplusfraction = result.add(fraction);
		// each squaring step determines one more binary digit of the fractional part
		while (resultplusfraction.compareTo(result) == 1 && input.compareTo(BigDecimal.ONE) == 1) {
			if (input.compareTo(base_BigDecimal) == 1) {
				input = input.divide(base_BigDecimal, scale, a_RoundingMode);
				result = result.add(fraction);
			}
			input = input.multiply(input);

			fraction = fraction.divide(two_BigDecimal, scale, a_RoundingMode); // division 2
			resultplusfraction = result.add(fraction);
			if (fraction.abs().compareTo(maxError_BigDecimal) == -1 || maxite == ite)
				break;
			ite++;
		}

		// Rounds HALF_UP to 99 decimal places, because the precision is 99 plus the number of
		// integer digits in result.
		MathContext a_MathContext = new MathContext(decimalPlaces - 1 + (result.precision() - result.scale()),
				RoundingMode.HALF_UP); // for round() creation

		BigDecimal roundedResult = result.round(a_MathContext); // round
		BigDecimal strippedRoundedResult = roundedResult.stripTrailingZeros();

		return strippedRoundedResult;
	}
}
