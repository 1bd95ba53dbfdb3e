/*
 * Replaces a "column IS NOT NULL" comparison with Comparison.TRIVIAL when schema metadata shows
 * the column cannot be null. Any other comparison is returned unchanged, and non-comparison
 * criteria go to the base Visitor. A column counts as non-null when its own table, or failing that
 * the table returned by SqlHelper.currentTable, lists it as neither nullable nor computed. A
 * failed metadata lookup counts as nullable, so the original check is kept.
 */
package FennoTia;

public class NullCheckRewriter extends Visitor {
	private MetadataProvider schemaProvider = null;

	public NullCheckRewriter(MetadataProvider schemaProvider) {
		this.schemaProvider = schemaProvider;
	}

	@Override
	protected Criteria rewriteExpression(Criteria clause) throws Exception {
		if (clause instanceof Comparison) {
			Comparison expr = (Comparison) clause;

			// Only IS_NOT with a null right-hand value goes on to the metadata check.
			if ((expr.getOperator() != ComparisonOperator.IS_NOT) || !expr.getRight().getValue().isNull()) {
				return clause;
			}

			// Only a plain column on the left can be dropped; expressions keep their check.
			if ((expr.getLeft()) instanceof ColumnRef
					&& isRedundantNullCheck((ColumnRef) expr.getLeft())) {
				return Comparison.TRIVIAL;
			} else {
				return clause;
			}
		} else {
			return super.rewriteExpression(clause);
		}
	}

	private boolean isRedundantNullCheck(ColumnRef ref) {
		String column = ref.getName();
		TableRef table = ref.getTable();
		if (isColumnNotNull(table, column)) {
			return true;
		}

		// Falls back to the current table, for instance when the column is unqualified and its
		// table is null.
		TableRef outerTable = SqlHelper.currentTable();
		if (outerTable == null) {
			return false;
		}

		// the column's own table was already checked above
		boolean isOuterTable = (table != null
				&& StringUtils.isEqual(outerTable.getCatalog(), table.getCatalog())
				&& StringUtils.isEqual(outerTable.getSchema(), table.getSchema())
				&& StringUtils.isEqual(outerTable.getName(), table.getName()));
		// The same table would only repeat the lookup already done above.
		if (isOuterTable) {
			return false;
		}

		if (isColumnNotNull(outerTable, column)) {
			return true;
		} else {
			return false;
		}
	}

	private boolean isColumnNotNull(TableRef table, String column) {
		// A null or non-physical table never counts as proof of non-null.
		if (table == null || !table.isPhysical()) {
			return false;
		}
		Record[] defs = null;
		try {
			// Lookup errors are swallowed, which leaves defs null and yields false below.
			defs = schemaProvider.getColumns(table.getCatalog(),
					table.getSchema(), table.getName());
		} catch (Exception e) {
			// ignore
		}

		if (defs == null || defs.length <= 0) {
			return false;
		}

		for (int idx = 0; idx < defs.length; idx++) {
			// The first column whose name matches decides the result; a computed column counts as
			// nullable even when it is declared non-null.
			if (StringUtils.isEqual(column, defs[idx].getName())) {
				if (!(defs[idx].isNullable()) && !(defs[idx].isComputed())) {
					return true;
				} else {
					return false;
				}
			}
		}

		return false;
	}
}
