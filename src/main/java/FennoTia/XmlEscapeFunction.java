package FennoTia;

import java.sql.Types;

/**
 * XML_ESCAPE takes one argument. A null value yields null, a String is escaped through
 * StringUtils.xmlEscape, and any other type raises an invalid-parameter error.
 */
public class XmlEscapeFunction extends SqlFunction 
{
	public XmlEscapeFunction() 
	{
		super("XML_ESCAPE", Types.VARCHAR, 1, 1);
	}		

	@Override
	public Object evaluate(EvaluationContext context, Object[] args) throws Exception 
	{
		checkArguments(args);
				
		if (isNull(args[0])) return null;				
		if (args[0] instanceof String) return StringUtils.xmlEscape((String)args[0]);		
	    throw FormulaMessages.formatWithDetail("Function",FormulaMessages.translate("The parameter is not a valid value."), new Object[0]);		
	}		
	
}
