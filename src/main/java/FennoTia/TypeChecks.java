package FennoTia;

/**
 * Groups of java.sql.Types codes.
 */
final class TypeChecks {
	private TypeChecks() {
	}

	// NUMERIC, DECIMAL, FLOAT, REAL, DOUBLE
	static boolean isNumeric(int type) {
		return type == 2 || type == 3 || type == 6 || type == 7 || type == 8;
	}

	// TINYINT, SMALLINT, INTEGER, BIGINT
	static boolean isIntegral(int type) {
		return type == -6 || type == 5 || type == 4 || type == -5;
	}
}
