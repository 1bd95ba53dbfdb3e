/*
 * Implements INDEXOF(haystack, needle[, offset]) as an integer SQL function. It returns a
 * zero-based position, null when either argument is null, and -1 when the needle is not found.
 */
package FennoTia;

import java.sql.Types;

// Simple indexOf function

public class IndexOfFunction extends FunctionBase
{
  public IndexOfFunction()
  {
    super("INDEXOF", Types.INTEGER, 2, 3);
  }
  
  @Override
  public Object evaluate(EvaluationContext context, Object[] arguments) throws Exception
  {
    checkArguments(arguments);
    
    if(isNull(arguments[0]) || isNull(arguments[1]))
    {
      return null;
    }
    String haystack = ValueConverter.asString(arguments[0], null);
    String needle = ValueConverter.asString(arguments[1], null);
    int offset = 0;
    
    if(arguments.length > 2)
    {
      String offsetText = ValueConverter.asString(arguments[2], null);
      // Text that cannot be parsed falls back to an offset of 0.
      offset = StringUtils.parseInt(offsetText, 0);
      // The offset is clamped to 0..length-1. For an empty haystack, length-1 is -1, and the max
      // on the next line turns it into 0.
      offset = Math.min(offset, haystack.length()-1);
      offset = Math.max(offset, 0);
    }
    
    return indexOf(context.isCaseSensitive(), haystack, needle, offset);
  }
  
  // returns the position of the first instance of the second string in the first one
  // the return value is 0 based. -1 means not found
  
  static int indexOf(boolean caseSensitive, String haystack, String needle, int startPos)
  {
    if ((needle == null) || (haystack == null))
    {
      return -1;
    }
    
    if(caseSensitive)
    {
      return haystack.indexOf(needle, startPos);
    }
    
    // try case insensitive search
    
    int lowerCaseIndex = haystack.toLowerCase().indexOf(needle.toLowerCase(), startPos);
    // The case-insensitive search runs on both lower-cased and upper-cased copies. It returns the
    // smaller hit, or whichever copy matched alone. Example: haystack "Abc" with needle "B" gives
    // 1 from both copies.
    int upperCaseIndex = haystack.toUpperCase().indexOf(needle.toUpperCase(), startPos);
    
    if (lowerCaseIndex == -1)
    {
      return upperCaseIndex;
    }
    
    if (upperCaseIndex == -1)
    {
      return lowerCaseIndex;
    }
    
    return Math.min(lowerCaseIndex, upperCaseIndex);
  }
}
