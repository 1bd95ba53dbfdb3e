package FennoTia;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The server's users and the grants an owner gives on its objects.
 */
public class UserRegistry {
  private final List<User> users = new ArrayList<>();
  private final Set<String> grants = new HashSet<>();

  public void add(User user) {
    users.add(user);
  }

  public User findUser(String name) {
    for (User u : users) {
      if (StringUtils.equalsIgnoreCase(u.getName(), name)) {
        return u;
      }
    }
    return null;
  }

  public void grant(String owner, String user, String object) {
    grants.add(key(owner, user, object));
  }

  public boolean isGranted(String owner, String user, String object) {
    return grants.contains(key(owner, user, object));
  }

  private static String key(String owner, String user, String object) {
    return (owner + "\u0000" + user + "\u0000" + object).toLowerCase();
  }
}
