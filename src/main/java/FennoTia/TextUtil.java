package FennoTia;

public class TextUtil extends StringUtils {
}
