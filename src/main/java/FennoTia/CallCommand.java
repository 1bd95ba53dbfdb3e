package FennoTia;

/**
 * A named call or system command: it reads its inputs from the call's Metadata and commits its
 * output rows to it (the script of the same name in ProviderSchema names both).
 */
public abstract class CallCommand extends Operation
{
  public abstract void execute(JobContext job) throws ModelException;

  /** Commits one output row of name/value pairs. */
  protected static void output(Metadata call, String... pairs)
  {
    Metadata row = new Metadata(call);
    for (int i = 0; i + 1 < pairs.length; i += 2)
      row.set(pairs[i], pairs[i + 1]);
    row.commitRow();
  }
}
