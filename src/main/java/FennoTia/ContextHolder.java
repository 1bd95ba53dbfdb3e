/*
 * Keeps the Context given at construction in a private field.
 */
package FennoTia;

public class ContextHolder
{
  private Context context = null;
  
  public ContextHolder(Context context)
  {
    this.context = context;
  }
}
