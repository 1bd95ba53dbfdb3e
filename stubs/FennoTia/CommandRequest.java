// Stands in for the request holder of the toolkit's remote command engine: command, directory and Base64 input.
package FennoTia;

public class CommandRequest {
  int requestId;
  String command;
  String directory;
  String inputBase64;

  public CommandRequest(String command) {
    this.command = command;
  }

  public CommandRequest(int requestId, String command, String directory, String inputBase64) {
    this.requestId = requestId;
    this.command = command;
    this.directory = directory;
    this.inputBase64 = inputBase64;
  }
}
