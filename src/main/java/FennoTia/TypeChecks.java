package FennoTia;

import java.sql.Types;

/**
 * Groups of java.sql.Types codes.
 */
final class TypeChecks {
	private TypeChecks() {
	}

	// NUMERIC, DECIMAL, FLOAT, REAL, DOUBLE
	static boolean isNumeric(int type) {
		return type == Types.NUMERIC || type == Types.DECIMAL || type == Types.FLOAT || type == Types.REAL || type == Types.DOUBLE;
	}

	// TINYINT, SMALLINT, INTEGER, BIGINT
	static boolean isIntegral(int type) {
		return type == Types.TINYINT || type == Types.SMALLINT || type == Types.INTEGER || type == Types.BIGINT;
	}
}
