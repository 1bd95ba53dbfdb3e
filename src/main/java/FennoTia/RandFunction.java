package FennoTia;

/**
 * RAND scalar function.
 */
public class RandFunction extends Func implements Evaluable
{
  /** Evaluate the incoming strings.
   *
   *  @param args   the string operands; an optional seed
   *
   *  @return the evaluated expression
   *
   *  @exception ModelException  An error occurred
   */
  @Override
  public String evaluate(String[] args) throws ModelException
  {
    // With no arguments the value is unseeded. Only the first argument is used as the seed; any
    // others are ignored.
    if (args.length == 0)
      {
	return (RandGen.next()) + "";
      }
    
    int seed[] = new int[1];
    if (!RandGen.parseSeed(args[0], seed))
      {
        RandGen.invalidArgument("RAND", args[0]);
      }
    return (RandGen.nextSeeded(seed[0])) + "";
  }
}
