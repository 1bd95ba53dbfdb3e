package FennoTia;

/**
 * The parts of a CREATE USER statement.
 */
class CreateUserParameters {
   private final String userName;
   private final String password;
   private final boolean ifNotExists;

   public CreateUserParameters(String userName, String password, boolean ifNotExists) {
      this.userName = userName;
      this.password = password;
      this.ifNotExists = ifNotExists;
   }

   public String getUserName() {
      return userName;
   }

   public boolean ifNotExists() {
      return ifNotExists;
   }
}
