package FennoTia;

/**
 *
 *  Provides a base class for Authenticated Encryption with Additional Data (AEAD) mode ciphers.
 *
 */
public abstract class AeadCipherBase extends BlockCipherBase
{
  /**
   * Empty rather than null, so the decrypt paths always pass an array when no associated data was
   * set.
   */
  protected byte[] associatedData = new byte[0];
  private byte[] nonce = new byte[0];
  private int macLength;

  /**
   * Sets the cipher nonce.
   *
   * @param nonce The nonce.
   */
  public void setNonce(final byte[] nonce)
  {
    // Copied, so later changes to the caller's array do not alter the stored nonce; a null
    // argument throws NullPointerException.
    this.nonce = nonce.clone();
  }

  /**
   * Gets the authentication tag length.
   *
   * @return the current tag length.
   */
  public int getMacLength()
  {
    return macLength;
  }

  /**
   * Sets the authentication tag length.
   *
   * @param value Zero or one of the valid tag lengths.
   */
  public void setMacLength(int value) throws CryptoException
  {
    // Zero is accepted even with no ranges defined; any other value must fall inside
    // validTagLengths.
    if (0 == value || isValidTagLength(value)) {
      this.macLength = value;
    } else
      throw new CryptoException("Tag length is not valid.");
  }

  /**
   * Subclasses must fill this before a nonzero tag length is set, because isValidTagLength reads
   * its length.
   */
  protected TagLengthRange[] validTagLengths = null;

  /**
   * Initializes the initialization vector.
   *
   * @param value A byte array containing the initialization vector.
   */
  @Override
  public void setInitialValue(byte[] value)
  {
    this.iv = value.clone();
  }

  /**
   * Processes the data with the given nonce.
   *
   * @param key   The key.
   * @param iv    The initialization vector.
   * @param nonce A byte array containing the cipher nonce.
   * @return The result of the operation.
   */
  public abstract AeadResult encryptBlocks(byte[] key, byte[] iv, byte[] nonce) throws CryptoException;

  /**
   * Processes the data with the given nonce and associated data.
   *
   * @param key            The key.
   * @param iv             The initialization vector.
   * @param nonce          A byte array containing the cipher nonce.
   * @param associatedData A byte array containing associated data.
   * @return The result of the operation.
   */
  public abstract AeadResult decryptBlocks(byte[] key, byte[] iv, byte[] nonce, byte[] associatedData) throws CryptoException;

  @Override
  public CipherResult encryptFinal() throws CryptoException
  {
    // Encryption makes its own key when none is set; decryption has no such fallback.
    if (this.key == null)
      generateKey();
    return encryptWithNonce(this.key, this.iv, this.nonce);
  }

  @Override
  public CipherResult decryptFinal() throws CryptoException
  {
    return decryptWithNonce(this.key, this.iv, this.nonce);
  }

  @Override
  public CipherResult encrypt(final byte[] key, final byte[] iv) throws CryptoException
  {
    return encryptBlocks(key, iv, this.nonce);
  }

  @Override
  public CipherResult decrypt(final byte[] key, final byte[] iv) throws CryptoException
  {
    // Uses the stored nonce and associated data; only the key and iv come from the caller.
    return decryptBlocks(key, iv, this.nonce, this.associatedData);
  }

  public AeadResult encryptWithNonce(final byte[] key, final byte[] iv, final byte[] nonce) throws CryptoException
  {
    return encryptBlocks(key, iv, nonce);
  }

  public AeadResult decryptWithNonce(final byte[] key, final byte[] iv, final byte[] nonce) throws CryptoException
  {
    return decryptBlocks(key, iv, nonce, this.associatedData);
  }

  private boolean isValidTagLength(int value)
  {
    for (int ai = 0; ai < this.validTagLengths.length; ++ai) {
      TagLengthRange range = this.validTagLengths[ai];
      // Walks each range from min to max by step. For example, min 12, max 16, step 2 accepts 12,
      // 14 and 16. The step must be positive or the loop never ends.
      for (int i = range.getMin(); i <= range.getMax(); i += range.getStep())
        if (i == value)
          return true;
    }
    return false;
  }
}
