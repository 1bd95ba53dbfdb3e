package FennoTia;

/**
 * Who may use an object: its owner and the users the owner granted it to.
 */
final class SecurityPolicy {
  private final UserRegistry users;
  private final User owner;

  private SecurityPolicy(UserRegistry users, User owner) {
    this.users = users;
    this.owner = owner;
  }

  public static SecurityPolicy forUser(UserRegistry users, User owner) {
    return new SecurityPolicy(users, owner);
  }

  public boolean canAccess(String user, String object) {
    if (owner == null) {
      return false;
    }
    return StringUtils.equalsIgnoreCase(owner.getName(), user) || users.isGranted(owner.getName(), user, object);
  }
}
