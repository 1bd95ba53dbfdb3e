package FennoTia;

import java.util.Random;

/**
 * Random numbers of the RAND function.
 */
class RandGen {
	private static final Random random = new Random();

	static double next() {
		return random.nextDouble();
	}

	static boolean parseSeed(String text, int[] seed) {
		try {
			seed[0] = Integer.parseInt(text.trim());
			return true;
		} catch (RuntimeException e) {
			return false;
		}
	}

	static double nextSeeded(int seed) {
		return new Random(seed).nextDouble();
	}

	static void invalidArgument(String function, String arg) throws ModelException {
		throw FormulaMessages.formatWithDetail(function, "The parameter is not a valid value.");
	}
}
