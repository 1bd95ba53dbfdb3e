package FennoTia;

/**
* Wraps a {@link ParserEngine} and forwards its callbacks to a
* {@link ParserListener}.
*
* Text is pushed to the parser with sendText or sendRecord.
*/
public class StreamingParserAdapter implements ParserCallback
{
	private ParserEngine			engine				= null;
	private ParserListener	listener			= null;

	/**
	* Constructor:  Initializes parsing without a listener.
	*/
	public StreamingParserAdapter()
	{
		this( null );
	}

	/**
	* Constructor:  Initializes parsing.
	*
	* @param listener Receives the parser callbacks, may be null.
	*/
	public StreamingParserAdapter( ParserListener listener )
	{
		this( listener, null );
	}

	/**
	* Constructor:  Initializes parsing.
	*
	* @param listener Receives the parser callbacks, may be null.
	*
	* @param owner Object handed to the engine; this adapter is used
	* when it is null.
	*/
	public StreamingParserAdapter( ParserListener listener, Object owner )
	{
		this.listener = listener;

		try
		{
			engine = new ParserEngine( this, owner == null ? this : owner );
			engine.initialized = true;
			engine.setComposite( false );
			engine.setDebugPath( "" );
			engine.setDebugLevel( 0 );
			engine.setDebugToken( "" );
			engine.setTrace( false );
			engine.setStartDepth( 0 );
			engine.setTimeout( 60 );
		}
		catch( ParseException e )
		{
			// Configuration errors are ignored.
		}
		engine.initialized = false;
	}

	/**
	* Pushes the given text to the parser.
	*
	* @param data Incoming text
	*/
	public void sendText( String data )
	{
		try
		{
			engine.push( new ParserInput( data ) );
		}
		catch( ParseException e )
		{
			throw new RuntimeParseException( e );
		}
	}

	/**
	* Pushes a new record to the parser.
	*
	* @param code
	* @param type
	* @param index
	* @param data Incoming text
	*/
	public void sendRecord( int code, String type, String index, String data )
	{
		try
		{
			engine.push( new ParserInput( code, type, index, data ) );
		}
		catch( ParseException e )
		{
			throw new RuntimeParseException( e );
		}
	}

	/**
	* Reads ("Name") or writes ("Name=value") a setting of the parser.
	*
	* @return The value read, or "" after a write
	*/
	public String config( String setting )
	{
		try
		{
			return engine.getConfigProperty( setting );
		}
		catch( ParseException e )
		{
			throw new RuntimeParseException( e );
		}
	}

	@Override
	public void onBegin( int code )
	{
		if( listener != null ) listener.onBegin( code );
	}

	@Override
	public void onText( int code, String text )
	{
		if( listener != null ) listener.onText( code, text );
	}

	@Override
	public void onFlags( int code, int number, boolean[] flags )
	{
		if( listener != null ) listener.onFlags( code, number, flags );
	}

	@Override
	public void onPair( String name, String value )
	{
		if( listener != null ) listener.onPair( name, value );
	}

	@Override
	public void onTriple( int code, String type, String namespace )
	{
		if( listener != null ) listener.onTriple( code, type, namespace );
	}

	@Override
	public void onRange( int code, long minValue, long maxValue, int type )
	{
		if( listener != null ) listener.onRange( code, minValue, maxValue, type );
	}  

	@Override
	public void onBinary( byte[] data, String value1, String value2, String value3, boolean[] flags )
	{
		if( listener != null ) listener.onBinary( data, value1, value2, value3, flags );
	}

	@Override
	public void onMessage( String value )
	{
		if( listener != null ) listener.onMessage( value );
	}

	@Override
	public void onEnd( int code )
	{
		if( listener != null ) listener.onEnd( code );
	}
	
	@Override
	public void onChunk( int chunkIndex, long chunkLength, int temp, byte[] data )
	{
		if( listener != null ) listener.onChunk( chunkIndex, chunkLength, temp, data );
	}

}
