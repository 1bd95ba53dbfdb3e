package FennoTia;

import java.sql.Types;

/**
 * Builds a CalendarDate from five arguments (year, month, day, hour, minute), with seconds fixed
 * at 0.
 */
public class SmallDateTimeFromPartsFunction extends SqlFunction 
{
	public SmallDateTimeFromPartsFunction() 
	{
		super("SMALLDATETIMEFROMPARTS", Types.TIMESTAMP, 5, 5);
	}		
					
	@Override
	public Object evaluate(EvaluationContext context, Object[] args) throws Exception 
	{
		// Each part is converted in its own try block, so a failed conversion raises an error that
		// names that part.
		checkArguments(args);
		
		int year = 0;				
		try 
		{
			year = ValueConverter.toInt(args[0], 0);
		} 
		catch (Exception e) 
		{
			throw FormulaMessages.formatWithDetail("Function", FormulaMessages.translate("Year is not a valid value."), new Object[0]);								
		}		
		
		int month = 0;				
		try 
		{
			month = ValueConverter.toInt(args[1], 0);
		} 
		catch (Exception e) 
		{
			throw FormulaMessages.formatWithDetail("Function", FormulaMessages.translate("Month is not a valid value."), new Object[0]);								
		}
		
		int day = 0;				
		try 
		{
			day = ValueConverter.toInt(args[2], 0);
		} 
		catch (Exception e) 
		{
			throw FormulaMessages.formatWithDetail("Function", FormulaMessages.translate("Day is not a valid value."), new Object[0]);								
		}		

		int hour = 0;
		try 
		{
			hour = ValueConverter.toInt(args[3], 0);
		} 
		catch (Exception e) 
		{
			throw FormulaMessages.formatWithDetail("Function", FormulaMessages.translate("Hour is not a valid value."), new Object[0]);								
		}		
		
		int minute = 0;
		try 
		{
			minute = ValueConverter.toInt(args[4], 0);
		} 
		catch (Exception e) 
		{
			throw FormulaMessages.formatWithDetail("Function", FormulaMessages.translate("Minutes is not a valid value."), new Object[0]);								
		}										
									
		// Range checks run only after all five conversions: year at least 0, month 1 to 12, day 1
		// to 31, hour 0 to 23, minute 0 to 59. The day is not checked against the month here, so
		// month 2 with day 30 passes this step.
		if (year < 0)
		{
			throw FormulaMessages.formatWithDetail("Function", FormulaMessages.translate("Year is not a valid value."), new Object[0]);			
		}

		if (month < 1 || month > 12)
		{
			throw FormulaMessages.formatWithDetail("Function", FormulaMessages.translate("Month is not a valid value."), new Object[0]);			
		}
		
		if (day < 1 || day > 31)
		{
			throw FormulaMessages.formatWithDetail("Function", FormulaMessages.translate("Day is not a valid value."), new Object[0]);			
		}

		if (hour < 0 || hour > 23)
		{
			throw FormulaMessages.formatWithDetail("Function", FormulaMessages.translate("Hour is not a valid value."), new Object[0]);			
		}
		
		if (minute < 0 || minute > 59)
		{
			throw FormulaMessages.formatWithDetail("Function", FormulaMessages.translate("Minutes is not a valid value."), new Object[0]);			
		}
				
		// Whether an out-of-month day is accepted is left to CalendarDate.
		return new CalendarDate(year,month,day,hour,minute,0);
	}
}
