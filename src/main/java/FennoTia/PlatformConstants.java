/*
 * Shared byte, character and string constants for line endings, whitespace and platform details,
 * all computed once when the class loads.
 */
package FennoTia;

import java.io.File;

public class PlatformConstants {

    public static final byte[] EMPTY_BYTES = new byte[0];
    public static final char[] EMPTY_CHARS = new char[0];

    
	public static final byte[] CR = {(byte)'\r'};
	public static final byte[] LF = {(byte)'\n'};
	public static final byte[] SPACE = {(byte)' '};
	public static final byte[] TAB = {(byte)'\t'};
	public static final byte[] CRLF = {(byte)'\r', (byte)'\n'};
	public static final byte[] DOUBLE_CRLF = {
		(byte)'\r', (byte)'\n', (byte)'\r', (byte)'\n'
	};

    
	public static final String FILE_SEPARATOR = File.separator;

	/**
	 * The system line separator.
	 */
	public static final String LINE_SEPARATOR = lineSeparator();
	/**
	 * This field must stay below LINE_SEPARATOR. Static fields initialise in source order, so
	 * moving it up would make it read LINE_SEPARATOR before that is set.
	 */
	public static final byte[] LINE_SEPARATOR_BYTES = EncodingUtils.toBytes(LINE_SEPARATOR);

	/**
	 * The JDK platform version.
	 */
	public static final String JDK_VERSION = jdkVersionString();

	public static String lineSeparator()
	{
		// Falls back to "\r\n" when the property is absent.
		return( System.getProperty("line.separator", "\r\n"));
	}

	public static String jdkVersionString()
	{
		String jdk = System.getProperty("java.version", "1.1");
		// A leading "1." is stripped, so the default "1.1" gives "JDK1"; any other value is
		// prefixed unchanged.
		return("JDK" + (jdk.startsWith("1.") ? jdk.substring(2) : jdk));
	}
}
