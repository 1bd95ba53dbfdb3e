package FennoTia;

import java.sql.JDBCType;

public class SqlTypeUtil {
	/** The java.sql.Types code of a type name such as "VARCHAR(20)"; -99 when unknown. */
	public static int parseTypeName(String typeName) {
		String name = typeName.replaceAll("\\(.*\\)", "").trim().toUpperCase();
		try {
			return JDBCType.valueOf(name).getVendorTypeNumber();
		} catch (IllegalArgumentException e) {
			return -99;
		}
	}
}
