package FennoTia;

import java.io.File;
import java.lang.reflect.Method;
import java.security.Security;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ThreadFactory;

/**
 * Base for connections. It holds the settings shared by every connection (security, crypto, FIPS),
 * plus per-connection charset, error slots, flags and the lock object.
 */
public class ConnectionBase {

    /**
     * Set once at class load by the static block below, from the java.vm.name property.
     */
    private static boolean dalvik = false;
      /**
       * A thread local used to detect JAVA interrupts.
       * Default value is false;
       */
      public static ThreadLocal<Boolean> detectInterrupt =  new ThreadLocal<Boolean>() {
          // Per-thread value, so turning interrupt detection on affects only the calling thread.
          // Each thread starts at false.
          protected Boolean initialBoolean() {
            return Boolean.FALSE;
        }
        @Override
        protected Boolean initialValue() {
            return initialBoolean();
        }
    };

    /**
       * Java interruped thread is stored in this thread local.
       * Default value is false;
       */
    public static ThreadLocal<Boolean> javaInterrupted =  new ThreadLocal<Boolean>() {
        // Per-thread value that starts at false. throwPendingErrors clears it when it reports the
        // interrupt.
        protected Boolean initialBoolean() {
            return Boolean.FALSE;
        }
        @Override
        protected Boolean initialValue() {
            return initialBoolean();
        }
    };


    /**
     * Use this empty byte array for immutable zero length byte arrays.
     */
    public static final byte emptyBytes[] = {};

    /**
     * Use this empty char array for immutable zero length strings.
     */
    public static final char[] emptyChars = {};

    /**
     * Use this date to represent a DateTime that has not been set.
     */
    public static final Date epochDate = new Date(0);

    /**
     * This byte value is a CR.
     */
    public static final byte[] crByte = new byte[1];

    /**
     * This byte value is a LF.
     */
    public static final byte[] lfByte = new byte[1];

    /**
     * This byte value is a CRLF pair.
     */
    public static final byte[] crlfBytes = new byte[2];

    /**
     * This byte array repeats the CRLF pair
     */
    public static final byte[] doubleCrlfBytes = new byte[4];

    // ------------------------------------------------------------------------
    // Common Resources
    // ------------------------------------------------------------------------
    static {
        // These arrays are public and shared by all callers, so their contents must stay as set
        // here.
        crByte[0] = '\r';
        lfByte[0] = '\n';
        crlfBytes[0] = '\r';
        crlfBytes[1] = '\n';
        doubleCrlfBytes[0] = '\r';
        doubleCrlfBytes[1] = '\n';
        doubleCrlfBytes[2] = '\r';
        doubleCrlfBytes[3] = '\n';
    }
    /**
     * Platform line separator.
     */
    public static final String lineSeparator = System.getProperty("line.separator", "\r\n");

    /**
     * Line separator as a byte array.
     * The byte array is shared so its content must not be modified.
     */
    public static final byte[] lineSeparatorBytes = TextUtil.toBytes(lineSeparator);

    /**
     * Path separator character '\\' windows, '/' unix.
     */
    public static final String fileSeparator = File.separator;

    /**
     * Must stay declared before the static block below. Static initializers run in textual order,
     * so moving this after the block would reset the Dalvik value back to true.
     */
    public static boolean usePlatformSecurity = true;

    // ------------------------------------------------------------------------
    // Globals
    // ------------------------------------------------------------------------
    static {
        // Runs once per class load. On Dalvik it also forces internal security, because the
        // platform API is unavailable there.
        String vmName = System.getProperty("java.vm.name");
        if (vmName != null && vmName.equalsIgnoreCase("Dalvik")) {
            dalvik = true;
            usePlatformSecurity = false;
        }
    }

    /**
     * Flag to identify Android(Dalvik VM).
     *
     * @return true if platform(VM) is Android based
     */
    public static boolean isDalvik() {
        return dalvik;
    }

    /**
     * Default to true but can be set to false to force the driver to use internal security/crypto provider.
     *
     * @param aUsePlatform
     *      set to true to use a platform provider if available
     * @exception ParseException
     *          if platform is Android(Dalvik)
     */
    public static void setUsePlatformSecurity(final boolean aUsePlatform) {
        // Only enabling is rejected on Dalvik. Disabling is always accepted.
        if (aUsePlatform) {
            // security API not available in Android APIs
            final String excMessage = "The 'UsePlatformSecurityAPI' functionality is unavailable in current platform.";
            if (isDalvik()) {
                throw new ParseException(702, excMessage);
            }
        }
        usePlatformSecurity = aUsePlatform;
    }

    /**
     * Sets the flag on the connection.
     *
     * @param val
     */
    public void setOptionBit(boolean val) {
        // Touches bit 0 only. Bit 30 is the FIPS marker set in applyConfigProperty.
        if (val)
           this.flags = flags | 1;
        else
           this.flags = flags & ~1;

    }
    /**
     *
     * @param aflags
     */
    public void setFlags(int aflags) {
      // Replaces every bit, including the FIPS marker in bit 30.
      this.flags = aflags;
    }

    /**
     *
     * @return false - only if "flags" is zero and usePlatformSecurity = true or the platform is Dalvik;
     *         true - all other combinations
     */
    public boolean isSecureModeOn() {
        // && binds tighter than ||, so this reads flags != 0 || (!usePlatformSecurity &&
        // !isDalvik()). Example: flags 0 with platform security off on a non-Dalvik VM gives true;
        // the same on Dalvik gives false.
        return flags != 0 || !usePlatformSecurity && !isDalvik();
    }

    /**
     * Return the name of this connection.
     */
    public String getName() {
        return name;
    }

    /**
     * 0 means neither mode, 1 means platform crypto and 2 means internal crypto. Writing false to
     * either crypto property resets this to 0, even if the other mode was the one set.
     */
    public static int platformCryptoMode = 0;


    // ------------------------------------------------------------------------
    // Members
    // ------------------------------------------------------------------------
    public boolean initialized = false;

    /**
     * Charset settings of this connection.
     */
    protected CharsetSettings charsetSettings = new CharsetSettings(false);

    /**
     * Errors that occurred while executing (or to be delivered)
     */
    protected ParseException error = null;

    /**
     * Errors that occurred while executing (or to be delivered)
     */
    protected ParseException pendingError = null;

    /**
     * A name for this connection.
     */
    protected String name = "";

    /**
     * Description of this connection.
     */
    protected String description = "";

    /**
     * True if this connection was closed
     */
    protected boolean closed = false;

    /**
     * Allows synchronized calling to reconnect
     */
    protected Object syncObject = null;

    // Generic Flags
    protected int flags = 0;

    /**
     * Static, so it applies to all connections. It changes only through UseFIPSCompliantAPI, and
     * is enabled only after the BCFIPS checks pass.
     */
    public static boolean fipsCompliant = false; // only set if FIPS provider on board

    public static boolean allow3DESInFips = false;
    public static boolean allowPKCS1InFips = true;
    public static boolean allowSHA1InFips = true;

    /**
     * Specify the cryptographic policy when working with weak algorithms.
     * True means that the policies do not prevent the use of weak algorithms.
     */
    protected static boolean allowWeakAlgorithms = true;

    /**
     * Specify the cryptographic policy when working with weak key lengths.
     * True means that the policies do not prevent the use of weak key lengths.
     */
    protected static boolean allowWeakKeyLengths = true;

    /**
     * Specify the random number generation algorithm.
     */
    protected static int rngAlgorithm = 1;

    // ------------------------------------------------------------------------
    // Factory Methods
    // ------------------------------------------------------------------------
    /**
     * Constructor.
     *
     * @param aSyncObject
     *            object to lock and synchronize on
     */
    protected ConnectionBase(final Object aSyncObject) {
        // Throws on null, so construction fails before the charset mode is applied.
        setSyncObject(aSyncObject);
        // The locale is read once here. Later changes to the default locale do not affect this
        // connection.
        setCharsetMode(detectLocaleMode());
    }

    /**
     * Return a reference to the charset settings object.
     *
     * @return the CharsetSettings object of this connection.
     */
    public CharsetSettings getCharsetSettings() {
        return this.charsetSettings;
    }

    // ------------------------------------------------------------------------
    // Open/Close Methods
    // ------------------------------------------------------------------------
    /**
     * Be sure to call this last in your child implementation of this method. It will ensure that if this method is called more than once, the child
     * classes logic is only executed once.
     */
    public void close() {
        try {
            // Subclasses get true only on the first close. closed is set in finally, so a subclass
            // that throws still leaves the connection closed, and later calls pass false.
            setClosingState(!closed);
        } finally {

            closed = true;
        }
    }

    /**
     * Override in sub-classes if followup close-processing has to be done
     */
    public void setClosingState(final boolean wasOpen) {
    }

    /**
     * Return the Sync Object to lock on.
     *
     * @return
     */
    public Object getSyncObject() {
        return syncObject;
    }

    /**
     * Set the object to synchronize on.
     *
     *
     * @param aSyncObject
     *            the object to lock on
     * @exception ParseException
     *          aSyncObject == null;
     */
    public void setSyncObject(final Object aSyncObject) {
        if (aSyncObject == null) {
            throw new ParseException(202, "Synchronization object cannot be null.");
        }
        this.syncObject = aSyncObject;
    }

    /**
     * Method to detect the charsetMode: 1 for a Japanese locale, else 0.
     */
    protected int detectLocaleMode() {
        final Locale locale = Locale.getDefault();
        // Only exact ja_JP or ja match. A Japanese locale with any other country or variant gives
        // mode 0.
        if ((!locale.equals(Locale.JAPAN)) && (!locale.equals(Locale.JAPANESE))) {
            return 0;
        } else {
            return 1;
        }
    }

    // ------------------------------------------------------------------------
    // Abstract Methods
    // ------------------------------------------------------------------------
    /**
     * Enable or disable this component.
     *
     * @param doEnable
     *            enable flag
     */
    public void setEnabled(final boolean doEnable) throws ParseException {
        // Does nothing by default
    }

    /**
     * Returns false by default.
     */
    public boolean supportsFeature() {
        return false;
    }

    // ------------------------------------------------------------------------
    // CharsetMode
    // ------------------------------------------------------------------------
    /**
     * Set the character set mode for this task.
     *
     * @param aMode
     *            Character set mode.
     */
    public void setCharsetMode(final int aMode) {
        charsetSettings.setMode(aMode);
    }

    /**
     * Retrieve the character set mode for this task.
     *
     * @return charset mode.
     */
    public int getCharsetMode() {
        return charsetSettings.getMode();
    }

    /**
     * Set the charset.
     *
     * @param aCharset
     */
    public void setCharset(final String aCharset) {
        charsetSettings.setCharset(aCharset);
    }

    /**
     * Get encoding sub-component charset
     *
     * @return
     */
    public String getEncoding() {
        return charsetSettings.getEncoding();
    }

    // -------------------------------------------------------------------------
    // Error handling
    // -------------------------------------------------------------------------
    /**
     * Set this connections error property. This allows a sub-connection or a event thread to set an error within the connection.
     *
     * @param anException
     */
    public void setError(final Exception anException) {
        // First error wins: a non-null error is ignored while one is already stored, and null
        // clears it. Other exception types are wrapped in a ParseException.
        synchronized (syncObject) {
            if (anException == null) {
                this.error = null;
            } else if (error == null) {
                error = (anException instanceof ParseException) ? (ParseException) anException : new ParseException(anException);
            }
        }
    }

    /**
     * Retrieve error object if there is one
     *
     * @return
     */
    protected ParseException getError() {
        // Read without taking the sync lock.
        return this.error;
    }

    /**
     * Throw any pending errors
     *
     * @exception ParseException
     *          if a pending error exists
     */
    protected void throwPendingErrors() throws ParseException {
        // At most one exception is thrown per call, checked in this order: interrupt, then error,
        // then pendingError. Whatever was not thrown stays for the next call.
        synchronized (syncObject) {
            // throw "thread interrupted" exception to client.
            if (detectInterrupt.get() && javaInterrupted.get()) {
                javaInterrupted.set(false);
                // set the flag so future function calls are not blocked.
                throw new ParseException(301, "Thread interrupted.");
            }
            if (error != null) {
                try {
                    // always Throw-An-error if we don't throw it, the next succeeding SetErrorFrom may assign null to it
                    // just make sure error = nil after this Throwing logic
                    throw error;
                } finally {
                    error = null;
                }
            }

            if (pendingError != null) {
                try {
                    throw pendingError;
                } finally {
                    pendingError = null;
                }
            }
        }
    }

    // ------------------------------------------------------------------------
    // Global Methods
    // ------------------------------------------------------------------------
    /**
     * Apply the given configuration property to update or return the global settings that are common to all connections.
     *
     * @param property
     * @return the property value when read, otherwise an empty string
     * @exception ParseException
     *          if the property is unknown or cannot be applied
     */
    protected String applyConfigProperty(final ConfigProperty property) throws ParseException {
        // Reads return the value as text. Writes fall through and return "". Most entries are
        // static and affect all connections; charset and charsetmode are per connection, and the
        // interrupt entries are per thread.
        if (property.matches("UsePlatformSecurityAPI")) {
            if (property.isRead()) {
                // Returns lowercase "true"/"false", while the crypto entries below return
                // "True"/"False".
                return (usePlatformSecurity ? "" + usePlatformSecurity : "" + usePlatformSecurity);
            } else {
                setUsePlatformSecurity(property.getBoolean());
            }
        } else if (property.matches("UseInternalSecurityAPI") || property.matches("UseManagedSecurityAPI")) {
            if (property.isRead()) {
                return "" + !usePlatformSecurity;
            } else {
                // Inverted on write. Writing false here on Dalvik throws 702 from
                // setUsePlatformSecurity.
                setUsePlatformSecurity(!property.getBoolean());
            }
        } else if (property.matches("UsePlatformCryptoAPI")) {
            if (property.isRead()) {
                return (platformCryptoMode == 1 ? "True" : "False");
            } else {
                // Writing false resets the mode to 0, not to its previous value.
                platformCryptoMode = property.getBoolean() ? 1 : 0;
            }
        } else if (property.matches("UseInternalCryptoAPI")) {
            if (property.isRead()) {
                return (platformCryptoMode == 2 ? "True" : "False");
            } else {
                platformCryptoMode = property.getBoolean() ? 2 : 0;
            }
        } else if (property.matches("Allow3DESInFIPS")) {
            if (property.isRead()) {
                return "" + allow3DESInFips;
            } else {
                allow3DESInFips = property.getBoolean();
            }
        } else if (property.matches("AllowPKCS1InFIPS")) {
            if (property.isRead()) {
                return "" + allowPKCS1InFips;
            } else {
                allowPKCS1InFips = property.getBoolean();
            }
        } else if (property.matches("AllowSHA1InFIPS")) {
            if (property.isRead()) {
                return "" + allowSHA1InFips;
            } else {
                allowSHA1InFips = property.getBoolean();
            }
        } else if (property.matches("UseFIPSCompliantAPI")) {
            if (property.isRead()) {
                return "" + fipsCompliant;
            } else {
                if (property.getBoolean()) {
                    // The provider must already be registered under the name "BCFIPS".
                    if (!(Security.getProvider("BCFIPS") != null)) {
                        String excMessage = "The required FIPS security provider 'BCFIPS' could not be found.";
                        throw new ParseException(excMessage);
                    }
                    try {
                        // Found by reflection, so this class is needed only when FIPS is being
                        // enabled.
                        Class cls = Class.forName("org.bouncycastle.crypto.CryptoServicesRegistrar");
                        Method method = cls.getDeclaredMethod("isInApprovedOnlyMode");
                        // Invoked as a static method, so the receiver argument is ignored.
                        boolean approvedMode = (Boolean) method.invoke(cls);
                        if (!approvedMode) {
                            String excMessage = "The FIPS security provider 'BCFIPS' is not configured to operate in FIPS only mode. The Java system property 'org.bouncycastle.fips.approved_only' must be set to 'true' to enforce FIPS approved only mode.";
                            throw new ParseException(excMessage);
                        }
                    } catch (Exception e) {
                        String excMessage = "Verification of FIPS only mode for the 'BCFIPS' security provider failed: " + e.getMessage();
                        throw new ParseException(702, excMessage);
                    }
                    // Marks this connection as FIPS, which makes isSecureModeOn return true.
                    // Reached only after both checks pass.
                    flags |= 1 << 30;
                } else {
                    flags = flags & ~(1 << 30);
                }
                // Reached only after the checks pass, or when disabling.
                fipsCompliant = property.getBoolean();
                CryptoProvider.setFipsMode(fipsCompliant);
            }
        } else if (property.matches("CryptoProvider")) {
            if (property.isRead()) {
                return CryptoProvider.getProvider().getName();
            } else {
                CryptoProvider.setProvider(property.getObject());
            }
        } else if (property.matches("charset") || property.matches("encoding")) {
            if (property.isRead()) {
                return this.getEncoding();
            } else {
                this.setCharset(property.getString());
            }
        } else if (property.matches("charsetmode")) {
            if (property.isRead()) {
                return "" + this.getCharsetMode();
            } else {
                setCharsetMode(property.getInt());
            }
        } else if (property.matches("AllowWeakAlgorithms")) {
            if (property.isRead())
                return "" + allowWeakAlgorithms;
            else
                allowWeakAlgorithms = property.getBoolean();
        } else if (property.matches("AllowWeakKeyLengths")) {
            if (property.isRead())
                return "" + allowWeakKeyLengths;
            else
                allowWeakKeyLengths = property.getBoolean();
        } else if (property.matches("RNGAlgorithm")) {
            if (property.isRead())
                return "" + rngAlgorithm;
            else
                rngAlgorithm = property.getInt();
        } else if (property.matches("DetectThreadInterrupt")) {
            if (property.isRead())
                return detectInterrupt.get() + "";
            else {
                detectInterrupt.set(property.getBoolean());
                // Clears any interrupt seen before detection changed, so a stale flag is not
                // thrown later.
                javaInterrupted.set(false);
            }
        } else if (property.matches("JAVAThreadInterrupted") && property.isRead()) {
            return javaInterrupted.get() + "";
        } else {
            throw new ParseException(202, "Unknown config property name \"" + property.getName() + "\".");
        }

        return "";
    }

    /**
     * Return the current value of the config property with the given name
     *
     * @param aProperty
     *            The property to get
     * @return The current value of the property
     */
    public String getConfigProperty(final String aProperty) throws ParseException {
        final ConfigProperty property = new ConfigProperty(aProperty); // lightweight
        return this.applyConfigProperty(property);
    }

    // -------------------------------------------------------------------------
    // Events
    // -------------------------------------------------------------------------
    /**
     * Report the given exception as a status event, or "OK" if it is null.
     *
     * @param anException
     */
    public void setErrorFrom(final ParseException anException) {
        if (anException != null)
            onStatus(anException.getCode(), anException.getMessage());
        else
            onStatus(0, "OK");
    }

    /**
     * Override this method to handle status events.
     *
     * @param aStatusNum
     *            The number of the event.
     * @param aMessage
     *            The message text.
     */
    public void onStatus(final int aStatusNum, final String aMessage) {
    }

    // -------------------------------------------------------------------------
    // String-I18N utilities
    // -------------------------------------------------------------------------
    /**
     * Return logical length of the string.
     *
     * @param s
     * @return logical length of the string
     */
    public int getLength(final String s) {
        return s.length();
    }

    /**
     * Compare two strings.
     *
     * @param s1
     * @param s2
     *
     * @return Value of (s1 - s2)
     */
    public int compare(final String s1, final String s2) {
        return s1.compareTo(s2);
    }

    /**
     * Case-insensitive version of compare.
     *
     * @param s1
     * @param s2
     *
     * @return Value of (s1 - s2)
     */
    public int compareIgnoreCase(final String s1, final String s2) {
        // toLowerCase uses the default locale, so results can differ by locale; under Turkish
        // rules "I" does not lower to "i".
        return this.compare(s1.toLowerCase(), s2.toLowerCase());
    }

    /**
     * Compare only the first N chars of two strings.
     *
     * @param s1
     * @param s2
     * @param nChars
     *            The portion of each string to compare
     * @return Value of (s1 - s2)
     */
    public int comparePrefix(final String s1, final String s2, final int nChars) {
        // Clamped so substring never passes the end. Example: "abcx" and "abdy" with nChars 2
        // compare "ab" to "ab" and give 0. An nChars larger than both lengths compares the whole
        // strings.
        final int s1Limit = Math.min(s1.length(), nChars);
        final int s2Limit = Math.min(s2.length(), nChars);
        return compare(TextUtil.substring(s1, 0, s1Limit), TextUtil.substring(s2, 0, s2Limit));
    }

    /**
     * Parse leading integer Returns a signed leading integral portion of input string as a 4 byte integer. The string must begin with an optional +/-
     * sign followed by numeric digits ('0' to '9'). Any trailing non-numeric characters are ignored
     *
     * @param s
     * @return leading signed numeric portion of input string as a 4 byte integer.
     */
    public int parseLeadingInt(final String s) {
        // Null or empty input gives 0.
        if (null == s || 0 == s.length())
            return 0;

        int i = 0, value, signOffset = 0;
        if ('-' == s.charAt(0)) // check for sign.
            ++signOffset;
        else if ('+' == s.charAt(0))
            ++signOffset;

        // parse the digits
        i = signOffset;
        // Scanning stops at the first non-digit, so trailing text is ignored.
        while (i < s.length() && s.charAt(i) >= '0' && s.charAt(i) <= '9')
            i++;

        // construct an int from it
        value = 0;
        try {
            // A '-' sign is kept by stepping back to index 0, while '+' is dropped. Examples:
            // "-42px" gives -42 and "+7" gives 7. "abc", "-" and values beyond int range all fail
            // to parse and give 0.
            if ('-' == s.charAt(0)) // leading digits had a - sign, so include it in substring
                signOffset--;

            value = Integer.parseInt(TextUtil.substring(s, signOffset, i));
        } catch (Exception e) {
            value = 0; // set to 0 if we could not interpret the digits
        }

        return value;
    }

    /**
     * Return a new thread, created by the thread factory if one is set.
     */
    public static Thread newThread(final Runnable r) {
        Thread t = null;
        // If the factory returns null, a plain Thread is created instead.
        if (threadFactory != null)
            t = threadFactory.newThread(r);
        if (t == null)
            t = new Thread(r); // default implementation

        return t;
    }

    /**
     * Static, so it is shared by every connection.
     */
    public static ThreadFactory threadFactory = null;

}
