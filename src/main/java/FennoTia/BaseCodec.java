package FennoTia;

import java.io.File;
import java.util.Locale;

/**
 * Base class for codecs: shared byte and separator constants, the
 * synchronization object and the settings of the output writer.
 */ 
public class BaseCodec
{
  /** Empty byte array to save some memory in low-memory environments
    */
  public final static byte[] EMPTY_BYTES = new byte[0];
  /** Empty character array to save some memory in low-memory environments
    */
  public final static char[] EMPTY_CHARS = new char[0];

  
  /** Carriage-return, line-feed and CR/LF sequences
    */
  public final static byte[] CR = new byte[1];
  public final static byte[] LF = new byte[1];
  public final static byte[] CRLF = new byte[2];
  public final static byte[] CRLF_CRLF = new byte[4];
  public static boolean supportsNative = true;
  
  /**
   * CRLF and CRLF_CRLF are copied from CR[0] and LF[0], so CR and LF must be filled first within
   * this block.
   */
  static
  {
    CR[0] = 13;
    LF[0] = 10;
    CRLF[0] = CR[0];
    CRLF[1] = LF[0];
    CRLF_CRLF[0] = CR[0];
    CRLF_CRLF[1] = LF[0];
    CRLF_CRLF[2] = CR[0];
    CRLF_CRLF[3] = LF[0];
  }
  
  /**
   * Falls back to "\r\n" when the property is not set.
   */
  public final static String LINE_SEPARATOR = System.getProperty("line.separator", "\r\n");
  
  /**
   * Static fields initialize in the order they appear, so this must stay below LINE_SEPARATOR or
   * it would read null.
   */
  public final static byte[] LINE_SEPARATOR_BYTES = Encoding.toBytes(LINE_SEPARATOR);
  
  public final static String FILE_SEPARATOR = File.separator;
  private static boolean dalvik = false;


  public boolean closed = false;
 
  /**
   * The writer that receives the codec settings.
   */
  protected LineWriter writer = new LineWriter(false);
  
  protected CodedException pendingError = null, lastError = null;

  protected boolean started = false;
  
  /**
   * Synchronization object.
   */
  protected Object syncLock = null;
  
  protected boolean ended = false;

  /**
   * A Protected constructor.
   *
   * @param syncObj A synchronization object.
   */
  protected BaseCodec(Object syncObj)
  {
    // Setup controller info.
    setSyncObject(syncObj);
    
    // Setup buffer information.
    setBufferSize(detectLocale());
  }
  
  /**
   * Sets the sync object.
   *
   * @param syncObject The object to sync on.
   */
  public void setSyncObject(Object syncObject)
  {
    // A null object is rejected with code 202, and the previous lock stays in place.
    if (syncObject == null)
    {
      throw new CodedException(202, "Synchronization object cannot be null.");
    }
    
    syncLock = syncObject;
  }
 
  /**
   * A placeholder for detecting the locale.  This can be overridden if
   * need be.
   *
   * @return 1 for a Japanese default locale, else 0.
   */
  protected int detectLocale()
  {
    // Check if japanese.
    Locale defLocale = Locale.getDefault();
    // Locale.equals compares every field, so only exactly ja_JP or ja match; any other Japanese
    // variant returns 0.
    if (defLocale.equals(Locale.JAPAN)
      || defLocale.equals(Locale.JAPANESE))
    {
      return 1;
    }
    
    // Default to english for everywhere else.
    return 0;
  }

  /**
   * Sets whether or not strict mode is set.  Does nothing here.
   *
   * @param yesno The decision to set.
   */
  public void setStrict(boolean yesno)
    throws CodedException
  {}
  
  /**
   * Passes the given setting to the writer.
   *
   * @param numBytes The value to set.
   */
  public void setBufferSize(int numBytes)
  {
    // During construction this receives the result of detectLocale(), which is 0 or 1.
    writer.setBufferSize(numBytes);
  }
  
  /**
   * Sets the line separator
   *
   * @param newSep The separator
   */
  public void setLineSeparator(String newSep)
  {
    writer.setLineSeparator(newSep);
  }
  

  /**
   * This block runs after the supportsNative initializer above. That is why the false set here
   * sticks; if the field were declared below this block, its "= true" would overwrite it.
   */
  static
    {
    	String s= System.getProperty("java.vm.name");
    	if(s != null && s.equalsIgnoreCase("Dalvik"))
    		{
    			dalvik=true;
    			supportsNative=false;
    		}
   	}
    
    
    public static boolean debug = false;
}
