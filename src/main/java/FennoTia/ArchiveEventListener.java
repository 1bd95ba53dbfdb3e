/*
 * Callback contract of ten void methods, each handing an implementer one kind of value: named
 * integers, details, byte arrays, counts, indexed or keyed text, flag sets, messages, indexes and
 * records.
 */
package FennoTia;

public interface ArchiveEventListener {

	public void onNamedInt(String nameAlpha, int val1, String val3);

	public void onDetail(String name, String val, boolean flag, long val2, String key);

	public void onBinary(String arrayName, byte[] sval);

	public void onCount(int cnt);

	public void onIndexedText(int n, String val);

	public void onKeyedText(int n, String val);

	public void onMultiFlag(byte[] data, String val2, String val3, String val1, boolean[] flags);

	public void onMessage(String msg);

	public void onIndex(int num);

	public void onRecord(int n, long id, int val4, byte[] sval);

}
