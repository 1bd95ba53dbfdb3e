package FennoTia;

/**
 * A server user as 'name'@'host'.
 */
public class User {
  private final String name;
  private final String host;

  public User(String name, String host) {
    this.name = name;
    this.host = host;
  }

  public String getName() {
    return name;
  }

  public String getHost() {
    return host;
  }
}
