/*
 * Wraps a ProtocolEngine behind a simple command API and passes every engine event on to an
 * optional listener. The constructor creates the engine with this adapter as its event handler, so
 * engine callbacks arrive here and are forwarded unchanged. With no listener set, events are
 * dropped. The command methods turn the engine's checked ParseException into
 * RuntimeParseException.
 */
package FennoTia;

public class ProtocolClientAdapter implements ProtocolEventHandler
{
	private ProtocolEngine engine = null;
	/**
	 * The listener may be null, and every event method checks for that before forwarding.
	 */
	private ProtocolEventHandler listener = null;

	// Constructors

	public ProtocolClientAdapter()
	{
		this(null);
	}

	public ProtocolClientAdapter(ProtocolEventHandler handler)
	{
		this(handler,null);
	}

	public ProtocolClientAdapter(ProtocolEventHandler handler, Object owner)
	{
		listener = handler;

		try
		{
			// When no owner is given, the owner passed to the engine defaults to this adapter.
			engine = new ProtocolEngine(this, owner == null ? this : owner);
			// initialized is true while the defaults below are applied. It is set back to false
			// after the try block, whether or not setup threw.
			engine.initialized = true;
			// The engine starts disabled, with mode 0, an empty host, port 0 and timeout 60.
			engine.setEnabled(false);
			engine.setMode(0);
			engine.setHost("");
			engine.setPort(0);
			engine.setTimeout(60);
		}
		catch(ParseException pe)
		{
		}
		engine.initialized = false;
	}

	// Methods

	public void executeCommand(String command)
	{
		try
		{
			// Each call wraps the text in a new ProtocolCommand, and any failure surfaces as an
			// unchecked exception.
			engine.execute(new ProtocolCommand(command));
		}
		catch(ParseException pe)
		{
			throw new RuntimeParseException(pe);
		}
	}

	public void sendMessage(int servers, String localAddress, String type, String message)
	{
		try
		{
			// servers, address, type and message go into a single ProtocolCommand in that order.
			engine.execute(new ProtocolCommand(servers,localAddress,type,message));
		}
		catch(ParseException pe)
		{
			throw new RuntimeParseException(pe);
		}
	}

	public String config(String name)
	{
		try
		{
			return engine.getConfigProperty(name);
		}
		catch(ParseException pe)
		{
			throw new RuntimeParseException(pe);
		}
	}

	@Override
	public void onConnected(int sessionId, String remoteAddress)
	{
		// Forwarding pattern: the event passes through unchanged when a listener is set and does
		// nothing otherwise. Every event method below follows the same pattern.
		if (listener != null)
			listener.onConnected(sessionId,remoteAddress);
	}

	@Override
	public void onMessage(String address, int code, String text)
	{
		if (listener != null)
			listener.onMessage(address,code,text);
	}

	@Override
	public void onDisconnected(int sessionId, String localAddress)
	{
		if (listener != null)
			listener.onDisconnected(sessionId,localAddress);
	}


	@Override
	public void onError(int sessionId, String sourceAddress)
	{
		if (listener != null)
			listener.onError(sessionId,sourceAddress);
	}



	@Override
	public void onRedirect(int sessionId, String localAddress, String remoteAddress)
	{
		if (listener != null)
			listener.onRedirect(sessionId,localAddress,remoteAddress);
	}

	@Override
	public void onStatus(int sessionId, int amount, int attachments, int servers)
	{
		if (listener != null)
			listener.onStatus(sessionId,amount,attachments,servers);
	}

	@Override
	public void onSend(int sessionId, String localAddress, int recipient, byte[] data, boolean sourceAddress, boolean reason)
	{
		if (listener != null)
			listener.onSend(sessionId,localAddress,recipient,data,sourceAddress,reason);
        }

	@Override
	public void onReceive(int sessionId, String localAddress, int requestId, byte[] data, boolean sourceAddress, boolean reason)
	{
		if (listener != null)
			listener.onReceive(sessionId,localAddress,requestId,data,sourceAddress,reason);
	}



	@Override
	public void onClose()
	{
		if (listener != null)
			listener.onClose();
	}

	@Override
	public void onVerify(byte[] context, String str, String sessionId, String discoveredPlugins, boolean[] usn)
	{
		if (listener != null)
			listener.onVerify(context,str,sessionId,discoveredPlugins,usn);
	}

	@Override
	public void onInfo(String localAddress)
	{
		if (listener != null)
			listener.onInfo(localAddress);
	}

	@Override
	public void onProgress(String sourceAddress, int sessionId, int type)
	{
		if (listener != null)
			listener.onProgress(sourceAddress, sessionId, type);
	}

	@Override
	public void onStateChanged(String localAddress, int sessionId)
	{
		if (listener != null)
			listener.onStateChanged(localAddress, sessionId);
	}
}
