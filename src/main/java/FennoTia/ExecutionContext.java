package FennoTia;

/**
 * What a request runs in: the server (users, databases, settings) and the client session.
 */
public class ExecutionContext {
  private Server server;
  private Session session;
  protected QueryCommand command;

  protected ExecutionContext() {
  }

  public ExecutionContext(Server server, Session session) {
    this.server = server;
    this.session = session;
  }

  public QueryCommand getCommand() {
    return command;
  }

  public Server getServer() {
    return server;
  }

  public Session getSession() {
    return session;
  }

  public int getSessionId() {
    return session.id;
  }

  public DatabaseList getDatabases() {
    return server.databases;
  }

  public ServerSettings getSettings() {
    return server.settings;
  }

  public boolean hasCurrentDatabase() {
    return session != null && !StringUtils.isEmpty(session.database);
  }

  public String getCurrentDatabase() {
    return session == null ? null : session.database;
  }
}
