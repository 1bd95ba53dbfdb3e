// Stands in for the input holder of the toolkit's streaming parser: the pushed text and its record code.
package FennoTia;

public class ParserInput
{
	int code;
	String data;

	public ParserInput( String data )
	{
		this.data = data;
	}

	public ParserInput( int code, String type, String index, String data )
	{
		this.code = code;
		this.data = data;
	}
}
