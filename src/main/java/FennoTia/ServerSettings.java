package FennoTia;

public class ServerSettings {
  /** the one database that serves every query when set */
  public Database sharedDatabase;
}
