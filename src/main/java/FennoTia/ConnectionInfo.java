package FennoTia;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A client connection to the server: its context and its log.
 */
public class ConnectionInfo {
  private static final Logger LOG = Logger.getLogger("FennoTia.server");
  private final ExecutionContext context;

  public ConnectionInfo(ExecutionContext context) {
    this.context = context;
  }

  public ExecutionContext getContext() {
    return context;
  }

  // level 0 error, 1 warning, 2 info, more is detail
  public void log(int level, String db, String msg) {
    Level l = level == 0 ? Level.SEVERE : level == 1 ? Level.WARNING : level == 2 ? Level.INFO : Level.FINE;
    LOG.log(l, "[" + db + "] " + msg);
  }
}
