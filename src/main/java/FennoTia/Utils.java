package FennoTia;

public class Utils extends StringUtils {
}
