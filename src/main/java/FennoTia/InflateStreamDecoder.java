package FennoTia;

class InflateStreamDecoder extends StreamDecoder
{
  /**
   * Decompressing stream, created on the first step.
   */
  private InflaterInput decompressor = null;

  /**
   * Source of input
   */
  private ByteSource inputSource = null;

  /**
   * Adapter that feeds the input buffer and source to the decompressor.
   */
  private BufferedSource bufferedInput = null;

  /**
   * Constructor
   */
  public InflateStreamDecoder()
  {
    // Empty constructor
  }

  /**
   * Runs one decoding step, moving decompressed bytes to the output.
   *
   * @return              true when the end of the data has been reached
   * @exception           ParseException on a decoding error
   */
  @Override
  protected boolean decodeStep()
  {
    try
      {
	// States: 0 not started, 1 decoding, 14 finish requested, 7 ended. Any other value throws code
	// 199.
	switch (this.state)
	  {
        case 0:
          // The decompressor is not built until at least one input byte is available, so early
          // calls return false and try again.
          if (input.available() < 1)
          {
            // Nothing to do
            return false;
          }
          // Construct a new input stream source for the decompressor
          bufferedInput = new BufferedSource(input, inputSource);
	        decompressor = new InflaterInput(bufferedInput);
          decompressor.start();
	        this.state = 1;
	        break;

	      case 1:
          break;

        case 7:
          return false;

	      // finish() moves to state 7 on the next step and reports the end without reading any
	      // remaining output.
	      case 14:
	        this.state = 7;
	        return true;

	      default:
	        throw new ParseException(199, "End of case statement.");
	}
	
      // Fills the output until it is full. Returning false there asks the caller to drain the
      // output and call again.
      while (output.freeSpace() > 0)
	{
	  int c = decompressor.read();
	  if (c == -1)
	    {
	      this.state = 7;
	      return true;
	    }
	  output.put(c);
	}
    }
    catch (ParseException ee)
      {
	// Code 130 ends the step with false and leaves the state unchanged, so the next call resumes.
	// Other codes are rethrown.
	if (ee.getCode() == 130)
	  {
	    return false;
	  }
	throw ee;
      }
    catch (Exception e)
      {
        // Any other failure becomes code 104; the original exception is not attached.
        throw new ParseException(104, "Error decoding compressed data.");
      }

      return false;
  }

  /**
   * Accept a finish request
   *
   */
  @Override
  public void finish()
  {
    this.state = 14;
  }
  
  /**
   * Set the source of inflated input
   *
   * @param      inputSource        The source of bytes to inflate
   */
  public void setInput(ByteSource inputSource)
  {
    // Must be called before the first step; bufferedInput keeps the source it was built with.
    this.inputSource = inputSource;
  }
}

// End InflateStreamDecoder.java
