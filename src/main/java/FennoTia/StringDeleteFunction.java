package FennoTia;

// Removes a run of characters: args[0] is the start index, optional args[1] the count (default: to the end).
public class StringDeleteFunction extends FunctionBase
  implements Evaluable
{
  @Override
  public String evaluate(String value, String[] args)
    throws ModelException
  {
    // Checked before the value, so an empty value without arguments still throws.
    if (args.length < 1) {
      throw new ModelException(StringUtils.functionName(this), "You must set at least one parameter.");
    }
    if (StringUtils.isNullOrEmpty(value)) {
      return "";
    }
    // A negative start is treated as 0.
    int start = Math.max(StringUtils.toInt(args[0], 0), 0);

    if (start >= value.length()) {
      return value;
    }
    int count = args.length > 1 ? StringUtils.toInt(args[1], value.length()) : value.length();

    if (count <= 0) {
      return value;
    }
    // Example: "abcdef" with start 1 and count 2 gives "adef". A count past the end is clamped, so
    // start 2 and count 99 give "ab".
    return value.substring(0, start) + value.substring(Math.min(value.length(), start + count), value.length());
  }
}
