/*
 * Provides static signed fixed-point arithmetic on ints whose low shift bits hold the fraction, so
 * ONE is 1 << shift. All state is shared: setPrecision, run at class load with 12, sets the shift
 * and recomputes every derived constant, coefficient table and decimal format value, so numbers
 * made at one precision are not valid after another.
 */
package unnamed;

/**
 * Fixed point operations.
 */
public abstract class FixedPoint {
	private static int shift = 0;
	private static int fractionMask = 0;
	private static int degreesToRadians;
	private static int radiansToDegrees;
	private static int decimalDigits;
	private static int decimalScale;

	public static int ONE;
	public static int HALF;
	public static int TWO;
	public static int ANGLE_CONST;
	public static int HALF_PI;
	public static int HALF_PI_HALF;
	public static int DOUBLE_HALF_PI;

	private static final int[] sinCoefs = {
		16342350,
		356589659
	};
	private static int[] sinScaled = new int[sinCoefs.length];

	private static final int[] cosCoefs = {
		-20110432,
		79737141,
		227756102,
		1686557206
	};
	private static int[] cosScaled = new int[cosCoefs.length];
	private static int LN2;
	private static int INV_LN2;

	private static final int[] atanCoefs = {
		1431655765,
		858993459,
		613566760,
		477218077,
		390489238,
		328862160,
		317788895
	};
	private static int[] atanScaled = new int[atanCoefs.length];

	private static final int[] asinCoefs = {
		357913941,
		-5965232,
		142029,
		-3550,
		88
	};
	private static int[] asinScaled = new int[asinCoefs.length];
	private static int DEFAULT_DEGREES;

	static {
		setPrecision(12);

		DEFAULT_DEGREES = 65;
	}

	public static void setPrecision(final int prec) {
		// Precisions outside 0 to 30 are ignored and leave the previous setting in place.
		if (prec > 30 || prec < 0) {
			return;
		}
		FixedPoint.shift = prec;
		FixedPoint.ONE = 1 << prec;
		HALF = ONE >> 1;
		TWO = ONE << 1;
		// The source constants are stored at a fixed scale and shifted right or left to match
		// prec.
		HALF_PI = (prec <= 29) ? (1686629713 >> 29 - prec) : (1686629713 << prec - 29);
		HALF_PI_HALF = HALF_PI >> 1;
		DOUBLE_HALF_PI = HALF_PI << 1;
		ANGLE_CONST = (prec <= 29) ? (1459366444 >> 29 - prec) : (1459366444 << prec - 29);

		for (int i = 0; i < sinCoefs.length; i++) {
			sinScaled[i] = (prec <= 31) ? (sinCoefs[i] >> 31 - prec) : (sinCoefs[i] << prec - 31);
		}
		for (int i = 0; i < cosCoefs.length; i++) {
			cosScaled[i] = (prec <= 30) ? (cosCoefs[i] >> 30 - prec) : (cosCoefs[i] << prec - 30);
		}
		LN2 = (prec <= 30) ? (0x2c5c85fd >> 30 - prec) : (0x2c5c85fd << prec - 30);
		INV_LN2 = (prec <= 30) ? (0x5c551d94 >> 30 - prec) : (0x5c551d94 << prec - 30);
		for (int i = 0; i < atanCoefs.length; i++) {
			atanScaled[i] = (prec <= 31) ? (atanCoefs[i] >> 31 - prec) : (atanCoefs[i] << prec - 31);
		}
		for (int i = 0; i < asinCoefs.length; i++) {
			asinScaled[i] = (prec <= 31) ? (asinCoefs[i] >> 31 - prec) : (asinCoefs[i] << prec - 31);
		}

		fractionMask = ONE - 1;
		degreesToRadians = divide(HALF_PI, fromInt(180));
		radiansToDegrees = divide(fromInt(180), HALF_PI);

		// Counts the decimal digits of ONE: at 12 bits ONE is 4096, so decimalDigits is 4 and
		// decimalScale is 10000.
		int val = FixedPoint.ONE;
		decimalScale = 1;
		decimalDigits = 0;
		while (val != 0) {
			val /= 10;
			decimalScale *= 10;
			decimalDigits++;
		}
	}

	public static int fromInt(final int value) {
		return (value < 0) ? -(((-value) << shift)) : (value << shift);
	}

	public static int parse(String value) {
		boolean negative = false;
		int integer = 0, fraction = 0;
		String decimals = null;

		if (value.charAt(0) == '-') {
			negative = true;
			value = value.substring(1);
		}
		final int decimalPos = value.indexOf('.');

		// The text is split at the first dot; "7", ".5", "7." and "7.5" are accepted, and a
		// non-digit part makes Integer.parseInt throw.
		if (decimalPos < 0) {
			integer = Integer.parseInt(value);
		} else if (decimalPos == 0) {
			integer = 0;
			decimals = value.substring(1);
		} else if (decimalPos == value.length() - 1) {
			integer = Integer.parseInt(value.substring(0, decimalPos));
		} else {
			integer = Integer.parseInt(value.substring(0, decimalPos));
			decimals = value.substring(decimalPos + 1);
		}

		if (decimals != null) {
			// The fraction is cut to decimalDigits, right-padded with zeros to that many digits,
			// then rescaled: "1.5" at 12 bits gives fraction 5000 and 4096 + 5000 * 4096 / 10000 =
			// 6144.
			if (decimals.length() > decimalDigits) {
				decimals = decimals.substring(0, decimalDigits);
			}
			if (decimals.length() > 0) {
				fraction = Integer.parseInt(decimals);
				for (int i = decimalDigits - decimals.length(); i > 0; i--) {
					fraction = fraction * 10;
				}
			}
		}

		int result = (integer << shift) + ((fraction << shift) / decimalScale);

		if (negative) {
			result = -result;
		}
		return result;
	}

	public static int toInt(final int value) {
		// Shifting the magnitude truncates toward zero: at 12 bits, -6144 gives -1, where a plain
		// shift would give -2.
		return (value < 0) ? -((-value) >> shift) : (value >> shift);
	}

	public static String toDecimalString(final int value) {
		final boolean negative = value < 0;
		final int magnitude = negative ? -value : value;
		int integer = magnitude >> shift;
		// Example at 12 bits: 6144 gives "1.5000" and -2048 gives "-0.5000".
		String decimals = String.valueOf(((magnitude & fractionMask) * decimalScale) >> shift);

		for (int i = decimalDigits - decimals.length(); i > 0; i--) {
			decimals = "0" + decimals;
		}
		// A value between -1 and 0 has integer part 0, which cannot carry a sign, so the minus is
		// prefixed separately.
		if (negative && integer != 0) {
			integer = -integer;
		}
		return (negative && integer == 0 ? "-" : "") + String.valueOf(integer) + "." + decimals;
	}

	/**
	 * Compute the ceiling of this fixed point value.
	 * @param value the value
	 * @return the smallest integral value not below this
	 */
	public static int ceil(int value) {
		int negative = 0;

		// Works on the magnitude: clearing the fraction bits of a negative value moves it up
		// toward zero, so at 12 bits -6144 becomes -4096 and 6144 becomes 8192.
		if (value < 0) {
			value = -value;
			negative = 1;
		}
		if ((value & fractionMask) == 0) {
			return (negative != 0) ? -value : value;
		} else {
			if (negative != 0) {
				return -(value & ~fractionMask);
			} else {
				return ((value & ~fractionMask) + ONE);
			}
		}
	}
	/**
	 * Multiply two values.
	 * @param x the first
	 * @param y the second
	 * @return the two multiplied
	 */

	public static int multiply(final int x, final int y) {
		// The product is taken in long so it cannot overflow before shifting back; at 12 bits 6144
		// * 8192 >> 12 = 12288, that is 1.5 * 2 = 3.
		return (int) (((long) x * (long) y) >> shift);
	}

	/**
	 * Divide two values.
	 * @param x the numerator
	 * @param y the denominator
	 * @return the first divided by the second
	 */
	public static int divide(int x, int y) {
		// A zero numerator gives 0 even over zero; any other value over zero saturates to the
		// largest int of its sign.
		if (x == 0) {
			return 0;
		} else if (y == 0) {
			return (x < 0) ? -0x7fffffff : 0x7fffffff;
		}

		int xIsNeg = 0;
		int yIsNeg = 0;

		if (x < 0) {
			xIsNeg = 1;
			x = -x;
		}
		if (y < 0) {
			yIsNeg = 1;
			y = -y;
		}

		int log1 = 0, log2 = 0;

		// Moves x up to bit 30 and strips y's trailing zero bits to keep precision in x / y.
		// scaleShift then restores the scale.
		while ((x & (1 << (30 - log1))) == 0) {
			log1++;
		}
		while ((y & (1 << log2)) == 0) {
			log2++;
		}

		// Example at 12 bits, 4096 / 8192: log1 is 18 and log2 is 13, so scaleShift is -19, and
		// 2^30 / 1 shifted right 19 gives 2048, that is 0.5.
		int scaleShift = FixedPoint.shift - (log1 + log2);

		x <<= log1;
		y >>= log2;

		int z = x / y;

		if (scaleShift > 0) {
			z <<= scaleShift;
		} else {
			z >>= -scaleShift;
		}
		if ((xIsNeg ^ yIsNeg) == 1) {
			z = -z;
		}

		return z;
	}
}
