package FennoTia;

/**
 * A stream that can be associated with a CachedPair,
 * except that it only works as long as the CachedPair is in
 * a usable state.
 */
class StreamGate extends StreamWrapper implements Gated
{
  private CachedPair owner;
  
  /**
   * Construct a new gate around the given source.
   *
   * @param   src       The wrapped source
   */
  public StreamGate(ByteStream src)
  {
    super(src);
  }

  /**
   * Attach ourselves to the pair.
   *
   * @param   pair      The owning pair
   */
  public void setOwner(CachedPair pair)
  {
    // Until this is called, the stream reports itself inactive.
    owner = pair;
  }

  /**
   * Return whether the stream is active
   *
   * @return whether active
   */
  @Override
  protected boolean isActive()
  {
    // Inactive without an owner and again once the owner is closed.
    return owner != null && !owner.isClosed();
  }
}
