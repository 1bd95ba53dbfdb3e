package FennoTia;

/**
 * The result types a command is run for.
 */
public class ExecutionModes {
    public static final int ROWS = 0;
    public static final int METADATA_ONLY = 2;

    public static boolean isMetadataOnly(int resultType) {
        return resultType == METADATA_ONLY;
    }
}
