package FennoTia;

/**
 * Session and naming helpers of the write path.
 */
public class DriverUtils {

   /** Whether the session runs in test mode (its TestMode value). */
   public static boolean isTestMode(Metadata session) {
      return StringUtils.parseBoolean(session.getString("TestMode"), false);
   }

   public static String getOperationName(OpType type) {
      return OpNames.operationName(type);
   }
}
