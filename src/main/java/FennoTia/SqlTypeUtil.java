package FennoTia;

import java.sql.JDBCType;

public class SqlTypeUtil {
	/** Whether the row count of a query under this alias is kept: any named (aliased) query. */
	public static boolean isTracked(String alias) {
		return !StringUtils.isEmpty(alias);
	}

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
