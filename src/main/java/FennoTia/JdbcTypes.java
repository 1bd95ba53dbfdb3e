package FennoTia;

import java.sql.JDBCType;
import java.sql.Types;

/**
 * Name, size and scale of a java.sql.Types code.
 */
class JdbcTypes {
	static final JdbcTypes DEFAULT = new JdbcTypes();

	String typeName(int code) {
		return JDBCType.valueOf(code).getName();
	}

	int columnSize(int code) {
		switch (code) {
			case Types.BIT:
			case Types.BOOLEAN:
				return 1;
			case Types.TINYINT:
				return 3;
			case Types.SMALLINT:
				return 5;
			case Types.INTEGER:
				return 10;
			case Types.BIGINT:
				return 19;
			case Types.REAL:
				return 7;
			case Types.FLOAT:
			case Types.DOUBLE:
				return 15;
			case Types.NUMERIC:
			case Types.DECIMAL:
				return 38;
			case Types.DATE:
				return 10;
			case Types.TIME:
				return 8;
			case Types.TIMESTAMP:
				return 26;
			default:
				return 2000;
		}
	}

	int scale(int code) {
		return code == Types.NUMERIC || code == Types.DECIMAL ? 10 : 0;
	}
}
