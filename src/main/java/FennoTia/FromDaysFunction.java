/*
 * Turns a day number into a DATE by counting forward from 1582-10-15, which stands for day 578101.
 * A null argument gives null and smaller numbers raise an error, so day 578102 gives 1582-10-16.
 */
package FennoTia;

import java.sql.Types;

public class FromDaysFunction extends FunctionBase {
	
	private static int EPOCH_OFFSET_DAYS = 578101;
	
	public FromDaysFunction() {
		super("FROM_DAYS", Types.DATE, 1, 1);
	}
	
	@Override
	public Object evaluate(EvaluationContext context, Object[] args) throws Exception {
		super.checkArguments(args);
		
		if (super.isNull(args[0])) {
			return null;
		}
		
		int days = ValueConverter.toInt(args[0], 0);
		CalendarDate dt = new CalendarDate(1582, 10, 15, 0, 0, 0);
		if (days < EPOCH_OFFSET_DAYS) {
			throw FormulaMessages.formatWithDetail("Function", "The date should not be earlier than 1582-10-15, since the FROM_DAYS function is not reliable for date earlier than 1582-10-15.", new Object[0]);
		}
		
		dt.addDays(days - EPOCH_OFFSET_DAYS);
		dt.setMode(1);
		return dt;
	}
}
