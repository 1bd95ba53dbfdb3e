// Stands in for the streaming parser engine of the commercial component toolkit. The format is not known:
// push passes the text through to the callbacks (onBegin, onText, onEnd).
package FennoTia;

public class ParserEngine extends ComponentBase
{
	public ParserEngine( ParserCallback events, Object owner )
	{
		super( events, owner );
	}

	public void setComposite( boolean v ) { put( "Composite", v ); }
	public void setDebugPath( String v ) { put( "DebugPath", v ); }
	public void setDebugLevel( int v ) { put( "DebugLevel", v ); }
	public void setDebugToken( String v ) { put( "DebugToken", v ); }
	public void setTrace( boolean v ) { put( "Trace", v ); }
	public void setStartDepth( int v ) { put( "StartDepth", v ); }

	public void push( ParserInput input ) throws JweException
	{
		ParserCallback callback = (ParserCallback) events;
		callback.onBegin( input.code );
		callback.onText( input.code, input.data );
		callback.onEnd( input.code );
	}
}
