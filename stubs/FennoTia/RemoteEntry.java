// Stands in for a directory entry of the commercial component toolkit's SFTP engine.
package FennoTia;

public class RemoteEntry {
    private final String name;

    public RemoteEntry(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
