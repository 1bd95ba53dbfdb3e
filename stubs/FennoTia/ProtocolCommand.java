// Stands in for the command holder of the toolkit's protocol engine: the line to send.
package FennoTia;

public class ProtocolCommand
{
    String text;
    int servers;

    public ProtocolCommand(String command)
    {
        this.text = command;
    }

    public ProtocolCommand(int servers, String localAddress, String type, String message)
    {
        this.text = type == null || type.length() == 0 ? message : type + " " + message;
        this.servers = servers;
    }
}
