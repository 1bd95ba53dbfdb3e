package FennoTia;

/**
 * A configuration request: "Name" reads the setting, "Name=value" writes it.
 */
public class ConfigProperty {
   private final String name;
   private final String value;

   public ConfigProperty(String spec) {
      int eq = spec.indexOf('=');
      this.name = (eq < 0 ? spec : spec.substring(0, eq)).trim();
      this.value = eq < 0 ? null : spec.substring(eq + 1);
   }

   public boolean matches(String aName) {
      return name.equalsIgnoreCase(aName);
   }

   public boolean isRead() {
      return value == null;
   }

   public String getName() {
      return name;
   }

   public String getString() {
      return value == null ? "" : value;
   }

   public boolean getBoolean() {
      String v = getString().trim();
      return v.equalsIgnoreCase("true") || v.equals("1") || v.equalsIgnoreCase("yes") || v.equalsIgnoreCase("on");
   }

   public int getInt() {
      try {
         return Integer.parseInt(getString().trim());
      } catch (NumberFormatException e) {
         throw new ParseException(202, "Invalid value \"" + getString() + "\" for config property \"" + name + "\".");
      }
   }

   public Object getObject() {
      return value;
   }
}
