// Stands in for the request holder of the toolkit's SSH session engine: the command text and its request details.
package FennoTia;

public class SessionRequest {
    int requestId;
    String name;
    String history;
    String data;

    public SessionRequest(String data) {
        this.data = data;
    }

    public SessionRequest(int requestId, String name, String history, String data) {
        this.requestId = requestId;
        this.name = name;
        this.history = history;
        this.data = data;
    }
}
