package FennoTia;

public class EncodingUtils extends StringUtils {
}
