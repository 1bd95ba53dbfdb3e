// Stands in for the protocol engine of the commercial component toolkit. The protocol is not known: execute
// sends one command line over a java.net.Socket to Host:Port and reports the one reply line.
package FennoTia;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class ProtocolEngine extends ComponentBase
{
    public ProtocolEngine(Object events, Object owner)
    {
        super(events, owner);
    }

    public void setDatabase(String v) { put("Database", v); }
    public void setSchema(String v) { put("Schema", v); }
    public void setCatalog(String v) { put("Catalog", v); }
    public void setRealm(String v) { put("Realm", v); }
    public void setToken(String v) { put("Token", v); }
    public void setKey(byte[] v) { put("Key", v); }
    public void setPath(String v) { put("Path", v); }
    public void setOption(String v) { put("Option", v); }

    /**
     * Send the command line and raise onConnected, onSend, onMessage(host, code, text) and onDisconnected.
     */
    public void execute(ProtocolCommand command) throws JweException
    {
        String host = get("Host");
        if (host == null || host.length() == 0)
            throw new JweException("No host specified.");
        ProtocolEventHandler handler = (ProtocolEventHandler) events;
        try (Socket socket = new Socket())
        {
            socket.setSoTimeout(getInt("Timeout") * 1000);
            socket.connect(new InetSocketAddress(host, getInt("Port")), getInt("Timeout") * 1000);
            handler.onConnected(0, socket.getRemoteSocketAddress().toString());
            byte[] line = (command.text + "\r\n").getBytes(StandardCharsets.UTF_8);
            OutputStream out = socket.getOutputStream();
            out.write(line);
            out.flush();
            handler.onSend(0, socket.getLocalSocketAddress().toString(), command.servers, line, false, false);
            String reply = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8)).readLine();
            if (reply == null)
                throw new JweException("Connection closed by the server.");
            int digits = 0;
            while (digits < reply.length() && Character.isDigit(reply.charAt(digits)))
                digits++;
            handler.onMessage(host, StringUtils.toInt(reply.substring(0, digits), 0), reply.substring(digits).trim());
            handler.onDisconnected(0, socket.getLocalSocketAddress().toString());
        }
        catch (JweException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new JweException(e);
        }
    }
}
