package FennoTia;

// Simple indexOf function

public class IndexOfFunction extends FunctionBase
{
  public IndexOfFunction()
  {
    super("INDEXOF", 4, 2, 3);
  }
  
  @Override
  public Object evaluate(EvaluationContext context, Object[] arguments) throws Exception
  {
    checkArguments(arguments);
    
    Object val = arguments[0];
    
    if(isNull(val) || isNull(arguments[1]))
    {
      return null;
    }
    String needle = ValueConverter.asString(arguments[0], (String)null);
    String haystack = ValueConverter.asString(arguments[1], (String)null);
    int offset = 0;
    
    if(arguments.length > 2)
    {
      String offsetText = ValueConverter.asString(arguments[2], (String)null);
      offset = StringUtils.parseInt(offsetText, 0);
      offset = Math.min(offset, needle.length()-1);
      offset = Math.max(offset, 0);
    }
    
    return indexOf(context.isCaseSensitive(), needle, haystack, offset);
  }
  
  // returns the position of the first instance of the second string in the first one
  // the return value is 0 based. -1 means not found
  
  static int indexOf(boolean caseSensitive, String needle, String haystack, int startPos)
  {
    if ((needle == null) || (haystack == null))
    {
      return -1;
    }
    
    if(caseSensitive)
    {
      return needle.indexOf(haystack, startPos);
    }
    
    // try case insensitive search
    
    int insensitiveNeedle = needle.toLowerCase().indexOf(haystack.toLowerCase(), startPos);
    int sensitiveNeedle = needle.toUpperCase().indexOf(haystack.toUpperCase(), startPos);
    
    if (insensitiveNeedle == -1)
    {
      return sensitiveNeedle;
    }
    
    if (sensitiveNeedle == -1)
    {
      return insensitiveNeedle;
    }
    
    return Math.min(insensitiveNeedle, sensitiveNeedle);
  }
}
