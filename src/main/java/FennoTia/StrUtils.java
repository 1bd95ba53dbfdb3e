package FennoTia;

public class StrUtils extends StringUtils {
}
