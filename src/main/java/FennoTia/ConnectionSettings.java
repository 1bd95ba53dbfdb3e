package FennoTia;

import java.util.Hashtable;

/**
 * Configures a {@link StorageClient} and passes the events it fires on
 * to an optional {@link StorageEventListener}.
 * 
 * @see StorageEventListener
 */
public class ConnectionSettings 
implements StorageClientEvents 
{
  /** The client object maintaining the connection. */
  private StorageClient client = null;
  
  /** The listener so events can be passed on. */
  private StorageEventListener listener = null;

  /**
   * Constructs a ConnectionSettings object.
   */
  public ConnectionSettings()
  {
    this(null);
  }

  /**
   * Constructs a ConnectionSettings object with a listener.
   * 
   * @param listener A listener for various connection events.
   */
  public ConnectionSettings(final StorageEventListener listener)
  {
    this(listener, null);
  }

  /**
   * Constructs a ConnectionSettings object with a listener.
   *
   * @param listener A listener for various connection events.
   * @param master The master object, or null to use this object.
   */
  public ConnectionSettings(final StorageEventListener listener, final Object master)
  {
    // The listener is set before the client exists, so it is already in place if the client fires
    // an event while the defaults below are applied.
    this.listener = listener;

    // All defaults share one try. The first value the client rejects skips every default after it,
    // and construction still completes.
    try
    {
      // This object receives the client's events. The second argument is the master, which is this
      // object when none is given.
      client = new StorageClient(this, (master == null ? this : master));

      // The flag is true only while the defaults are applied. It is cleared after the try, also
      // when a default was rejected.
      client.initialized = true;

      client.setUseCache(false);

      // These values must match the Default Value entries in the setter docs; change both
      // together.
      client.setHost("");
      client.setPort(0);
      client.setUser("");
      client.setRetryCount(0);
      client.setStartByte(0);
      client.setLocalPort(0);

      client.setLocalFile("");

      client.setSslEnabled(false);

      // Region is the only non-empty string default.
      client.setRegion("us-east-1");

      client.setEndpoint("");

      client.setConnectTimeout(0);
      // The read timeout defaults to 60 while the connect timeout stays 0.
      client.setReadTimeout(60);
    }
    catch(ParseException pe)
    {
      // a rejected default value is ignored
    }

    client.initialized = false;
  }

  /**
   * Sets the destination host name or IP address.
   * 
   * <p><b>Default Value</b><br />""</p>
   * 
   * @param aHost The destination host name or IP address.
   */
  public void setHost
                 (
                   final String aHost
                 ) 
  {
    // A ParseException from the client is rethrown wrapped in RuntimeParseException. Every setter
    // below does the same.
    try
    {
      client.setHost(aHost);
    }
    catch (ParseException pe)
    {
      throw new RuntimeParseException(pe);
    }
  }
  
  /**
   * Sets the username provided to the destination host.
   * 
   * <p><b>Default Value</b><br />""</p>
   *
   * @param aUsername The username provided to the destination host.
   */
  public void setUsername
                 (
                   final String aUsername
                 )
  {
    try
    {
      client.setUser(aUsername);
    }
    catch (ParseException pe)
    {
      throw new RuntimeParseException(pe);
    }
  }
  
  /**
   * Specify the proxy connection protocol.  Possible values are:
   * 
   * <ul>
   *   <li>NONE (0)</li>
   *   <li>TUNNEL (1)</li>
   *   <li>SOCKS4 (2)</li>
   *   <li>SOCKS5 (3)</li>
   *   <li>SOCKS4A (10)</li>
   * </ul>
   * 
   * @see #setProxyTypeByName
   * 
   * @param aProxyType
   */
  public void setProxyType(final int aProxyType)
  {
    try
    {
      // The value goes to the client's proxy object, and getProxyType reads it back from there.
      client.getProxy().setType(aProxyType);
    }
    catch (ParseException pe)
    {
      throw new RuntimeParseException(pe);
    }
  }
  
  /**
   * See setProxyType for more details.  This method allows
   * a string value to be passed in rather than an integer.
   * The string value (no quotes, case ignored) must be NONE, TUNNEL, SOCKS4,
   * SOCKS5 or SOCKS4A.
   * 
   * <p>Note that specifying a null or invalid value for this field will 
   * throw an exception.</p>
   * 
   * @param aProxyType
   */
  public void setProxyTypeByName(final String aProxyType)
  {
    try
    {
      // A null name is rejected first, before equalsIgnoreCase is called on it.
      if (aProxyType == null)
        throw new ParseException("The Enum string value can't be null.");
      
      // Names match ignoring case. SOCKS4A maps to 10, not 4.
      if (aProxyType.equalsIgnoreCase("NONE"))
        setProxyType(0);
      else if (aProxyType.equalsIgnoreCase("TUNNEL"))
        setProxyType(1);
      else if (aProxyType.equalsIgnoreCase("SOCKS4"))
        setProxyType(2);
      else if (aProxyType.equalsIgnoreCase("SOCKS5"))
        setProxyType(3);
      else if (aProxyType.equalsIgnoreCase("SOCKS4A"))
        setProxyType(10);
      else
        throw new ParseException("The Enum string value '" + aProxyType + "' is invalid.");
    }
    catch (ParseException pe)
    {
      // The ParseExceptions thrown above for a null or unknown name are caught here and wrapped
      // like the client's.
      throw new RuntimeParseException(pe);
    }
  }

  /**
   * Sets the host name or IP address of the proxy.
   * 
   * @param aProxyHost
   */
  public void setProxyHost(final String aProxyHost)
  {
    try
    {
      client.getProxy().setHost(aProxyHost);
    }
    catch (ParseException pe)
    {
      throw new RuntimeParseException(pe);
    }
  }

  /**
   * Sets the username used to authenticate at the proxy.
   * 
   * @param aProxyUser
   */
  public void setProxyUser(final String aProxyUser)
  {
    try
    {
      client.getProxy().setUser(aProxyUser);
    }
    catch (ParseException pe)
    {
      throw new RuntimeParseException(pe);
    }
  }

  /**
   * Sets the port number of the proxy.
   * 
   * @param aProxyPort
   */
  public void setProxyPort(final int aProxyPort)
  {
    try
    {
      client.getProxy().setPort(aProxyPort);
    }
    catch (ParseException pe)
    {
      throw new RuntimeParseException(pe);
    }
  }

  /**
   * Sets the password used to authenticate at the proxy.
   * 
   * @param aProxyPassword
   */
  public void setProxyPassword(final String aProxyPassword)
  {
    try
    {
      client.getProxy().setPassword(aProxyPassword);
    }
    catch (ParseException pe)
    {
      throw new RuntimeParseException(pe);
    }
  }

  /**
   * Returns the private key held by the client.
   * 
   * @return The private key bytes.
   */
  public byte[] getPrivateKey()
  {
    return client.getPrivateKey();
  }

  /**
   * Sets the private key.  A copy of the given array is passed to the client.
   * 
   * @param aPrivateKey The private key bytes, or null.
   */
  public void setPrivateKey(final byte[] aPrivateKey)
  {
    try
    {
      // The client gets a copy, so later changes to the caller's array do not reach it. A null key
      // is passed through as null.
      client.setPrivateKey(aPrivateKey != null ? aPrivateKey.clone() : null);
    }
    catch (ParseException pe)
    {
      throw new RuntimeParseException(pe);
    }
  }

  /**
   * Determine whether to enable TLS/SSL.
   * 
   * <p><b>Default Value</b><br />false</p>
   * 
   * @param aSslEnabled
   */
  public void setSslEnabled(final boolean aSslEnabled)
  {
    try
    {
      client.setSslEnabled(aSslEnabled);
    }
    catch (ParseException pe)
    {
      throw new RuntimeParseException(pe);
    }
  }

  /**
   * Selects the type of authentication, one of the following values:
   * 
   * <ul>
   *   <li>BASIC(0)</li>
   *   <li>DIGEST(1)</li>
   *   <li>PROPRIETARY(2)</li>
   *   <li>NONE(3)</li>
   *   <li>NTLM(4)</li>
   *   <li>NEGOTIATE(5)</li>
   * </ul>
   * 
   * @see #setAuthTypeByName
   * 
   * @param aAuthType
   */
  public void setAuthType(final int aAuthType)
  {
    try
    {
      client.getAuth().setType(aAuthType);
    }
    catch (ParseException pe)
    {
      throw new RuntimeParseException(pe);
    }
  }

  /**
   * Sets the value of AuthType by a String rather than by an int.  The string
   * must be one of BASIC, DIGEST, PROPRIETARY, NONE, NTLM or NEGOTIATE (case ignored).
   * See the setAuthType method for more information.
   * 
   * @param aAuthType
   */
  public void setAuthTypeByName(final String aAuthType)
  {
    try
    {
      if (aAuthType == null)
        throw new ParseException("The Enum string value can't be null.");
      
      // Matching works as in setProxyTypeByName. The names map to 0 to 5 in list order.
      if (aAuthType.equalsIgnoreCase("BASIC"))
        setAuthType(0);
      else if (aAuthType.equalsIgnoreCase("DIGEST"))
        setAuthType(1);
      else if (aAuthType.equalsIgnoreCase("PROPRIETARY"))
        setAuthType(2);
      else if (aAuthType.equalsIgnoreCase("NONE"))
        setAuthType(3);
      else if (aAuthType.equalsIgnoreCase("NTLM"))
        setAuthType(4);
      else if (aAuthType.equalsIgnoreCase("NEGOTIATE"))
        setAuthType(5);
      else
        throw new ParseException("The Enum string value '" + aAuthType + "' is invalid.");
    }
    catch (ParseException pe)
    {
      throw new RuntimeParseException(pe);
    }
  }

  /**
   * Sets whether authentication is required.
   * 
   * @param aAuthRequired
   */
  public void setAuthRequired(final boolean aAuthRequired)
  {
    try
    {
      client.getAuth().setRequired(aAuthRequired);
    }
    catch (ParseException pe)
    {
      throw new RuntimeParseException(pe);
    }
  }

  /**
   * Specifies the realm to use for authentication.
   * 
   * @param aAuthRealm
   */
  public void setAuthRealm(final String aAuthRealm)
  {
    try
    {
      client.getAuth().setRealm(aAuthRealm);
    }
    catch (ParseException pe)
    {
      throw new RuntimeParseException(pe);
    }
  }

  /**
   * Sets the authentication option.
   * 
   * @param aAuthOption
   */
  public void setAuthOption(final int aAuthOption)
  {
    try
    {
      client.getAuth().setOption(aAuthOption);
    }
    catch (ParseException pe)
    {
      throw new RuntimeParseException(pe);
    }
  }

  /**
   * Sets the authentication password.
   * 
   * @param aAuthPassword
   */
  public void setAuthPassword(final String aAuthPassword)
  {
    try
    {
      client.getAuth().setPassword(aAuthPassword);
    }
    catch (ParseException pe)
    {
      throw new RuntimeParseException(pe);
    }
  }

  /**
   * Sets the authentication level, one of the following values:
   * <ul>
   *   <li>AUTOMATIC(0)</li>
   *   <li>ALWAYS(1)</li>
   *   <li>NEVER(2)</li>
   *   <li>TUNNEL(3)</li>
   * </ul>
   * 
   * @param aAuthLevel
   * 
   * @see #setAuthLevelByName
   */
  public void setAuthLevel(final int aAuthLevel)
  {
    try
    {
      client.getAuth().setLevel(aAuthLevel);
    }
    catch (ParseException pe)
    {
      throw new RuntimeParseException(pe);
    }
  }

  /**
   * Sets the authentication level by using a String instead of an int.
   * The values must be one of AUTOMATIC, ALWAYS, NEVER, or TUNNEL (case ignored).
   * See the setAuthLevel documentation for more information.
   * 
   * @param aAuthLevel
   */
  public void setAuthLevelByName(final String aAuthLevel)
  {
    try
    {
      if (aAuthLevel == null)
        throw new ParseException("The Enum string value can't be null.");
      
      // AUTOMATIC to TUNNEL map to 0 to 3 in list order.
      if (aAuthLevel.equalsIgnoreCase("AUTOMATIC"))
        setAuthLevel(0);
      else if (aAuthLevel.equalsIgnoreCase("ALWAYS"))
        setAuthLevel(1);
      else if (aAuthLevel.equalsIgnoreCase("NEVER"))
        setAuthLevel(2);
      else if (aAuthLevel.equalsIgnoreCase("TUNNEL"))
        setAuthLevel(3);
      else
        throw new ParseException("The Enum string value '" + aAuthLevel + "' is invalid.");
    }
    catch (ParseException pe)
    {
      throw new RuntimeParseException(pe);
    }
  }

  /**
   * Sets the user name used for authentication.
   * 
   * @param aAuthUser
   */
  public void setAuthUser(final String aAuthUser)
  {
    try
    {
      client.getAuth().setUser(aAuthUser);
    }
    catch (ParseException pe)
    {
      throw new RuntimeParseException(pe);
    }
  }

  /**
   * Sets the region.
   * 
   * <p><b>Default Value</b><br />"us-east-1"</p>
   * 
   * @param aRegion
   */
  public void setRegion(final String aRegion)
  {
    try
    {
      client.setRegion(aRegion);
    }
    catch (ParseException pe)
    {
      throw new RuntimeParseException(pe);
    }
  }

  /**
   * Sets a custom endpoint.
   * 
   * <p><b>Default Value</b><br />""</p>
   * 
   * @param aEndpoint
   */
  public void setEndpoint(final String aEndpoint)
  {
    try
    {
      client.setEndpoint(aEndpoint);
    }
    catch (ParseException pe)
    {
      throw new RuntimeParseException(pe);
    }
  }

  /**
   * Selects the storage service.  Possible values are:
   * <ul>
   *   <li>AMAZON_S3 (0)</li>
   *   <li>DIGITAL_OCEAN (1)</li>
   *   <li>GOOGLE_STORAGE (2)</li>
   *   <li>WASABI (3)</li>
   *   <li>BACKBLAZE_B2 (4)</li>
   *   <li>HUAWEI (5)</li>
   *   <li>ALIBABA (6)</li>
   *   <li>IBM (7)</li>
   *   <li>ORACLE (8)</li>
   *   <li>LINODE (9)</li>
   *   <li>CLOUDFLARE_R2 (10)</li>
   *   <li>SEAGATE_LYVE_CLOUD (11)</li>
   *   <li>OORT_DSS (12)</li>
   *   <li>CUSTOM (255)</li>
   * </ul>
   *  
   * @param aServiceType
   * 
   * @see #setServiceTypeByName
   */
  public void setServiceType(final int aServiceType)
  {
    try
    {
      client.setServiceType(aServiceType);
    }
    catch (ParseException pe)
    {
      throw new RuntimeParseException(pe);
    }
  }

  /**
   * See setServiceType documentation for more details.  Null or invalid string values cause an error.
   * 
   * @param aServiceType
   */
  public void setServiceTypeByName(final String aServiceType)
  {
    try
    {
      if (aServiceType == null)
        throw new ParseException("The Enum string value can't be null.");
      
      // The names map to 0 to 12 in list order, except CUSTOM, which maps to 255.
      if (aServiceType.equalsIgnoreCase("AMAZON_S3"))
        setServiceType(0);
      else if (aServiceType.equalsIgnoreCase("DIGITAL_OCEAN"))
        setServiceType(1);
      else if (aServiceType.equalsIgnoreCase("GOOGLE_STORAGE"))
        setServiceType(2);
      else if (aServiceType.equalsIgnoreCase("WASABI"))
        setServiceType(3);
      else if (aServiceType.equalsIgnoreCase("BACKBLAZE_B2"))
        setServiceType(4);
      else if (aServiceType.equalsIgnoreCase("HUAWEI"))
        setServiceType(5);
      else if (aServiceType.equalsIgnoreCase("ALIBABA"))
        setServiceType(6);
      else if (aServiceType.equalsIgnoreCase("IBM"))
        setServiceType(7);
      else if (aServiceType.equalsIgnoreCase("ORACLE"))
        setServiceType(8);
      else if (aServiceType.equalsIgnoreCase("LINODE"))
        setServiceType(9);
      else if (aServiceType.equalsIgnoreCase("CLOUDFLARE_R2"))
        setServiceType(10);
      else if (aServiceType.equalsIgnoreCase("SEAGATE_LYVE_CLOUD"))
        setServiceType(11);
      else if (aServiceType.equalsIgnoreCase("OORT_DSS"))
        setServiceType(12);
      else if (aServiceType.equalsIgnoreCase("CUSTOM"))
        setServiceType(255);
      else
        throw new ParseException("The Enum string value '" + aServiceType + "' is invalid.");
    }
    catch (ParseException pe)
    {
      throw new RuntimeParseException(pe);
    }
  }

  /**
   * Adds a mapping entry built from a single string.
   * 
   * @param aRootPath
   */
  public void setRootPath(final String aRootPath)
  {
    try
    {      
      // The whole string becomes one MappingEntry. Like addEntry, this goes through addMapping
      // rather than setting a single field.
      client.addMapping(new MappingEntry(aRootPath));
    }
    catch (ParseException pe)
    {
      throw new RuntimeParseException(pe);
    }
  }

  /**
   * Adds a mapping entry built from its parts.
   * 
   * @param aType The type of the entry.
   * @param aSource The source path.
   * @param aDestination The destination path.
   * @param aPrefix The prefix.
   */
  public void addEntry
              (
                final int aType,
                final String aSource,
                final String aDestination,
                final String aPrefix 
              )
  {
    try
    {
      // The parts reach MappingEntry in this order: type, source, destination, prefix.
      client.addMapping(new MappingEntry(aType, aSource, aDestination, aPrefix));
    }
    catch (ParseException pe)
    {
      throw new RuntimeParseException(pe);
    }
  }
  
  /**
   * Sets the connect timeout.
   * 
   * <p><b>Default Value</b><br />0</p>
   * 
   * @param aConnectTimeout The connect timeout.
   */
  public void setConnectTimeout
              (
                final int aConnectTimeout
              )
  {
    try
    {
      client.setConnectTimeout(aConnectTimeout);
    }
    catch (ParseException pe)
    {
      throw new RuntimeParseException(pe);
    }
  }
  
  /**
   * Sets the read timeout.
   * 
   * <p><b>Default Value</b><br />60</p>
   * 
   * @param aReadTimeout The read timeout.
   */
  public void setReadTimeout(final int aReadTimeout)
  {
    try
    {
      client.setReadTimeout(aReadTimeout);
    }
    catch (ParseException pe)
    {
      throw new RuntimeParseException(pe);
    }
  }

  /**
   * Applies the mapping rules to the provided string.
   * 
   * @param aSource The string to transform.
   * @return The transformed string.
   */
  public String transformString
                (
                  final String aSource
                )
  {
    try
    {
      // The client's mappings, including those added through setRootPath and addEntry, are applied
      // to aSource.
      return client.applyMappings(aSource);
    }
    catch (ParseException pe)
    {
      throw new RuntimeParseException(pe);
    }
  }
  
  /**
   * Sets the prefix.
   * 
   * @param aPrefix The prefix.
   */
  public void setPrefix (final String aPrefix) 
  {
    try
    {
      client.setPrefix(aPrefix);
    }
    catch (ParseException pe)
    {
      throw new RuntimeParseException(pe);
    }
  }

  /**
   * Returns the status reported by the client.
   * 
   * @return The status reported by the client.
   */
  public String getStatus()
  {
    try
    {
      return client.getStatus();
    }
    catch (ParseException pe)
    {
      throw new RuntimeParseException(pe);
    }
  }

  /**
   * Sets the suffix.
   * 
   * @param aSuffix The suffix.
   */
  public void setSuffix (final String aSuffix) 
  {
    try
    {
      client.setSuffix(aSuffix);
    }
    catch (ParseException pe)
    {
      throw new RuntimeParseException(pe);
    }
  }
  
  /**
   * Returns the destination host name or IP address.
   */
  public String getHost()
  {
    // Getters call the client directly, with no exception wrapping.
    return client.getHost();
  }

  /**
   * Returns the destination port.
   */
  public int getPort()
  {
    return client.getPort();
  }

  /**
   * Sets the destination port.
   */
  public void setPort(final int aPort)
  {
    try
    {
      // The constructor sets port 0 as the default.
      client.setPort(aPort);
    }
    catch (ParseException pe)
    {
      throw new RuntimeParseException(pe);
    }
  }

  /**
   * Returns the username provided to the destination host.
   */
  public String getUser()
  {
    return client.getUser();
  }

  /**
   * Returns the password provided to the destination host.
   */
  public String getPassword()
  {
    return client.getPassword();
  }

  /**
   * Sets the password provided to the destination host.
   */
  public void setPassword(final String aPassword)
  {
    try
    {
      client.setPassword(aPassword);
    }
    catch (ParseException pe)
    {
      throw new RuntimeParseException(pe);
    }
  }

  /**
   * Returns the authentication type (see setAuthType).
   */
  public int getAuthScheme()
  {
    // Reads the same auth type that setAuthType and setAuthScheme write.
    return client.getAuth().getType();
  }

  /**
   * Sets the authentication type (see setAuthType).
   */
  public void setAuthScheme(final int aAuthScheme)
  {
    try
    {
      // Same effect as setAuthType. There is no by-name form under this name.
      client.getAuth().setType(aAuthScheme);
    }
    catch (ParseException pe)
    {
      throw new RuntimeParseException(pe);
    }
  }

  /**
   * Returns the timeout in seconds.
   */
  public int getTimeout()
  {
    return client.getTimeout();
  }

  /**
   * Sets the timeout in seconds.
   */
  public void setTimeout(final int aTimeout)
  {
    try
    {
      // Goes through a different client method than the connect and read timeouts.
      client.setTimeout(aTimeout);
    }
    catch (ParseException pe)
    {
      throw new RuntimeParseException(pe);
    }
  }

  /**
   * Returns the domain used for authentication.
   */
  public String getDomain()
  {
    return client.getDomain();
  }

  /**
   * Sets the domain used for authentication.
   */
  public void setDomain(final String aDomain)
  {
    try
    {
      client.setDomain(aDomain);
    }
    catch (ParseException pe)
    {
      throw new RuntimeParseException(pe);
    }
  }

  /**
   * Returns whether the proxy settings are detected from the system.
   */
  public boolean getAutoDetect()
  {
    return client.getProxy().getAutoDetect();
  }

  /**
   * Sets whether the proxy settings are detected from the system.
   */
  public void setAutoDetect(final boolean aAutoDetect)
  {
    try
    {
      client.getProxy().setAutoDetect(aAutoDetect);
    }
    catch (ParseException pe)
    {
      throw new RuntimeParseException(pe);
    }
  }

  /**
   * Returns the extra headers sent to the host.
   */
  public Hashtable getHeaders()
  {
    return client.getHeaders();
  }

  /**
   * Sets the extra headers sent to the host.
   */
  public void setHeaders(final Hashtable aHeaders)
  {
    try
    {
      client.setHeaders(aHeaders);
    }
    catch (ParseException pe)
    {
      throw new RuntimeParseException(pe);
    }
  }

  /**
   * Returns the proxy connection protocol (see setProxyType).
   */
  public int getProxyType()
  {
    return client.getProxy().getType();
  }

  /**
   * Returns whether the connection is kept alive.
   */
  public boolean getKeepAlive()
  {
    return client.getKeepAlive();
  }

  /**
   * Sets whether the connection is kept alive.
   */
  public void setKeepAlive(final boolean aKeepAlive)
  {
    try
    {
      client.setKeepAlive(aKeepAlive);
    }
    catch (ParseException pe)
    {
      throw new RuntimeParseException(pe);
    }
  }

  /**
   * Returns the local host name or IP address to bind to.
   */
  public String getLocalHost()
  {
    return client.getLocalHost();
  }

  /**
   * Sets the local host name or IP address to bind to.
   */
  public void setLocalHost(final String aLocalHost)
  {
    try
    {
      client.setLocalHost(aLocalHost);
    }
    catch (ParseException pe)
    {
      throw new RuntimeParseException(pe);
    }
  }

  /**
   * Returns the local port to bind to.
   */
  public int getLocalPort()
  {
    return client.getLocalPort();
  }

  /**
   * Sets the local port to bind to.
   */
  public void setLocalPort(final int aLocalPort)
  {
    try
    {
      client.setLocalPort(aLocalPort);
    }
    catch (ParseException pe)
    {
      throw new RuntimeParseException(pe);
    }
  }

  /**
   * Returns the number of retries.
   */
  public int getRetryCount()
  {
    return client.getRetryCount();
  }

  /**
   * Sets the number of retries.
   */
  public void setRetryCount(final int aRetryCount)
  {
    try
    {
      // The constructor's default is 0 retries.
      client.setRetryCount(aRetryCount);
    }
    catch (ParseException pe)
    {
      throw new RuntimeParseException(pe);
    }
  }

  /**
   * Returns the name of the connection.
   */
  public String getName()
  {
    return client.getName();
  }

  /**
   * Sets the name of the connection.
   */
  public void setName(final String aName)
  {
    try
    {
      client.setName(aName);
    }
    catch (ParseException pe)
    {
      throw new RuntimeParseException(pe);
    }
  }

  /**
   * Returns the character encoding.
   */
  public String getEncoding()
  {
    return client.getEncoding();
  }

  /**
   * Sets the character encoding.
   */
  public void setEncoding(final String aEncoding)
  {
    try
    {
      // The value goes to the client's setCharset, while getEncoding reads client.getEncoding.
      client.setCharset(aEncoding);
    }
    catch (ParseException pe)
    {
      throw new RuntimeParseException(pe);
    }
  }

  /**
   * Returns the option flags of the connection.
   */
  public int getFlags()
  {
    return client.getFlags();
  }

  /**
   * Sets the option flags of the connection.
   */
  public void setFlags(final int aFlags)
  {
    try
    {
      client.setFlags(aFlags);
    }
    catch (ParseException pe)
    {
      throw new RuntimeParseException(pe);
    }
  }

  // ====================================EVENT processing (implementation of StorageClientEvents)
  // Each event is passed on to the listener, if one is set.

  @Override
  public void fireStartTransfer
                (
                  final int aDirection
                ) 
  {
    // Every fire method forwards only when a listener is set. With none, the event is dropped.
    if (listener != null)
    {
      listener.onStartTransfer(aDirection);
    }
  }
  
  @Override
  public void fireError
                (
                  final int aErrorCode,
                  final String aDescription 
                ) 
  {
    if (listener != null)
    {
      listener.onError(aErrorCode, aDescription);
    }
  }
  
  @Override
  public void fireFragment
                (
                  final int aFragmentNumber,
                  final int aFragmentCount,
                  final boolean[] aInterrupt
                ) 
  {
    if (listener != null)
    {
      // The interrupt array is passed as is, so an element the listener sets is seen by the client
      // after this call. With no listener it is left untouched.
      listener.onFragment(aFragmentNumber, aFragmentCount, aInterrupt);
    }
  }
  
  /**
   * Passes a header field and its value on to the listener.
   * 
   * @param aField The name of the header field.
   * @param aValue The contents of the header field.
   */
  @Override
  public void fireHeader
                (
                  final String aField,
                  final String aValue
                ) 
  {
    if (listener != null)
    {
      listener.onHeader(aField, aValue);
    }
  }
  
  @Override
  public void fireLog
                (
                  final int aLogLevel,
                  final String aMessage,
                  final String aLogType
                ) 
  {
    if (listener != null)
    {
      listener.onLog(aLogLevel, aMessage, aLogType);
    }
  }
  
  @Override
  public void fireObjectInfo
                (
                  final int action,
                  final String status,
                  final String localPath,
                  final long fileSize,
                  final String partIndex,
                  final String partEtag,
                  final String partHash
                ) 
  {
    if (listener != null)
    {
      listener.onObjectInfo(action, status, localPath, fileSize, partIndex, partEtag, partHash);
    }
  }

  @Override
  public void fireProgress
                (
                  final int direction,
                  final long current,
                  final long limit,
                  final int percent
                ) 
  {
    if (listener != null)
    {
      listener.onProgress(direction, current, limit, percent);
    }
  }
  
  @Override
  public void fireSslServerAuthentication
                (
                  final byte[] aCertEncoded,
                  final String aCertSubject,
                  final String aCertIssuer, 
                  final String aStatus,
                  final boolean[] aAccept
                )
  {
    if (listener != null)
    {
      // The accept answer travels back through the shared aAccept array. With no listener, the
      // value the client put there stands.
      listener.onSslServerAuthentication(aCertEncoded, aCertSubject, aCertIssuer, aStatus, aAccept);
    }
  }
 
  @Override
  public void fireSslStatus
                (
                  final String aMessage
                )
  {
    if (listener != null)
    {
      listener.onSslStatus(aMessage);
    }
  }
  
  @Override
  public void fireEndTransfer
                (
                  final int aDirection
                ) 
  {
    if (listener != null)
    {
      listener.onEndTransfer(aDirection);
    }
  }  

  @Override
  public void fireTransfer
                (
                  final int direction,
                  final long bytesTransferred, 
                  final int percentDone,
                  final byte[] chunk
                ) 
  {
    if (listener != null)
    {
      // The chunk array is handed to the listener without copying.
      listener.onTransfer(direction, bytesTransferred, percentDone, chunk);
    }
  }
  
}
