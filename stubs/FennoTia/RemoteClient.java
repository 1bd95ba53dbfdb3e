// Stands in for the remote client engine of the commercial component toolkit: it only holds its settings.
package FennoTia;

public class RemoteClient extends ComponentBase
{
    public RemoteClient(RemoteListener events, Object owner)
    {
        super(events, owner);
    }
}
