package FennoTia;

public class ContextHolder
{
  private Context context = null;
  
  public ContextHolder(Context pack)
  {
    context = pack;
  }
}
