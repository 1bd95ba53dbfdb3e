package FennoTia;

public class ContextHolder
{
  private ModelContext context = null;
  
  public ContextHolder(ModelContext pack)
  {
    context = pack;
  }
}
