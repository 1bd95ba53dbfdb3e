/*
 * Plain holder pairing key and value byte arrays with an integer count.
 */
package FennoTia;

class ByteBlock {
  public int count;
  public byte[] key;
  public byte[] value;
}
