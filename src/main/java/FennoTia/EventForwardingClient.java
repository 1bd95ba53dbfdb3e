/*
 * Wraps a CommandEngine, applies a fixed set of default settings when constructed, and forwards
 * engine events to an optional CommandEventListener. The engine receives this object as its event
 * sink, so every event it raises reaches the delegate methods at the bottom. Each delegate drops
 * the event when no listener is set. Command execution and setting lookups go straight to the
 * engine, and its checked JweException is rethrown as the unchecked RuntimeParseException.
 */
package FennoTia;

public class EventForwardingClient implements CommandEngineEvents {
  /**
   * Created once in the constructor and used by every command and config call.
   */
  private CommandEngine session = null;
  private CommandEventListener listener = null;

  /**
   * Constructs a new instance without a listener.
   */
  public EventForwardingClient() {
    this(null);
  }

  /**
   * Constructs a new instance with a user-provided listener.
   */
  public EventForwardingClient(CommandEventListener listener) {
    // Passing a null owner makes this object the settings owner as well.
    this(listener, null);
  }

  /**
   * Constructs a new instance with a user-provided listener and settings owner.
   */
  public EventForwardingClient(CommandEventListener listener, Object owner) {
    this.listener = listener;

    // A JweException from any setter is swallowed, and the defaults after the failing setter are
    // then not applied.
    try {
      // When no owner is supplied, this object acts as both the event sink and the settings owner.
      session = new CommandEngine(this, (owner == null) ? this : owner);

      // The flag is true only while the default setters below run, and is cleared at the end of
      // the constructor.
      session.initialized = true;

      session.setEnabled(false);
      session.setName("");
      session.setLabel("");
      session.setDescription("");
      session.setDirectory("./");
      session.setMode(0);
      session.setOverwrite(false);
      session.setFilter("");
      session.setUser("");
      session.setPassword("");
      session.setHost("");
      // Timeout and retry count are the only non-empty numeric defaults; enabled and overwrite
      // start false and mode starts at 0.
      session.setTimeout(60);
      session.setRetryCount(3);
      session.setProxy("");
    } catch (JweException ex) {
      // ignored while applying defaults
    }

    // Placed outside the try so the flag is cleared whether or not a setter threw.
    session.initialized = false;
  }

  /**
   * Runs the passed command string.
   */
  public void runCommand(String command) {
    try {
      // Wraps the raw command text in a CommandRequest; callers see failures only as
      // RuntimeParseException.
      session.execute(new CommandRequest(command));
    } catch (JweException ex) {
      // convert exception to a runtime exception
      throw new RuntimeParseException(ex);
    }
  }

  /**
   * Runs a command specifying all command arguments directly.
   */
  public void runCommandWithArgs(int requestId, String command, String directory, String inputBase64) {
    try {
      // Builds the request from an id, a command, a working directory and base64-encoded input,
      // instead of a single command string.
      session.execute(new CommandRequest(requestId, command, directory, inputBase64));
    } catch (JweException ex) {
      // convert exception to a runtime exception
      throw new RuntimeParseException(ex);
    }
  }

  /**
   * Returns the value of the setting specified by the passed setting identifier.
   */
  public String config(String settingName) {
    try {
      // Reads a setting from the engine by name; a failed lookup surfaces as
      // RuntimeParseException, not as null.
      return session.getConfigProperty(settingName);
    } catch (JweException ex) {
      // convert exception to a runtime exception
      throw new RuntimeParseException(ex);
    }
  }

  /*
   * Event handler delegates.
   */
  @Override public void onEntries(String arg1, String arg2, String arg3, String arg4, boolean[] arg5, String[] arg6, boolean[] arg7, int[] arg8, String[] arg9) { if (listener != null) listener.onEntries(arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8, arg9); }
  /**
   * Each handler only forwards its arguments unchanged after a null check on listener, so events
   * with no listener are discarded.
   */
  @Override public void onProgress(String arg1, int arg2) { if (listener != null) listener.onProgress(arg1, arg2); }
  @Override public void onSessionInfo(String arg1, String arg2, String arg3, String arg4, String arg5, int arg6, String arg7, String[] arg8, String arg9, int arg10) { if (listener != null) listener.onSessionInfo(arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8, arg9, arg10); }
  @Override public void onItemInfo(int arg1, String arg2, String arg3, String arg4, String arg5, String arg6, int arg7, String arg8, long arg9, String arg10, boolean[] arg11) { if (listener != null) listener.onItemInfo(arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8, arg9, arg10, arg11); }
  @Override public void onError(int errorCode, String description) { if (listener != null) listener.onError(errorCode, description); }
  @Override public void onLog(int logLevel, String message, String logType) { if (listener != null) listener.onLog(logLevel, message, logType); }
  @Override public void onData(int requestId, byte[] data, int length, String stream) { if (listener != null) listener.onData(requestId, data, length, stream); }
  @Override public void onServerAuthentication(byte[] arg1, String arg2, String arg3, String arg4, boolean[] arg5) { if (listener != null) listener.onServerAuthentication(arg1, arg2, arg3, arg4, arg5); }
  @Override public void onStatus(String message) { if (listener != null) listener.onStatus(message); }
  @Override public void onRequest(int arg1, String[] arg2, String arg3, String arg4, String arg5, String arg6) { if (listener != null) listener.onRequest(arg1, arg2, arg3, arg4, arg5, arg6); }
  @Override public void onResponse(int arg1, String arg2, String arg3, String arg4, String arg5, String arg6, long arg7, byte[] arg8) { if (listener != null) listener.onResponse(arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8); }
}
