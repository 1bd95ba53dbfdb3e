package FennoTia;

import java.security.Provider;
import java.security.Security;

/**
 * The java.security provider used for cryptography, with the FIPS switch.
 */
public class CryptoProvider {
   private static Provider provider;
   private static boolean fipsMode;

   public static Provider getProvider() {
      if (provider != null) {
         return provider;
      }
      Provider p = fipsMode ? Security.getProvider("BCFIPS") : null;
      return p != null ? p : Security.getProviders()[0];
   }

   public static void setProvider(Object p) {
      if (p instanceof Provider) {
         provider = (Provider) p;
      } else {
         provider = p == null ? null : Security.getProvider(p.toString());
      }
   }

   public static void setFipsMode(boolean on) {
      fipsMode = on;
   }
}
