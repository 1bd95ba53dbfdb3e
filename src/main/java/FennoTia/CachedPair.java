package FennoTia;

/**
 * An owner of gated streams; they refuse to work once it is closed.
 */
class CachedPair
{
  protected boolean closed = false;

  public void close()
  {
    closed = true;
  }

  public boolean isClosed()
  {
    return closed;
  }
}
