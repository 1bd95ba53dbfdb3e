package FennoTia;

public class StringHelper extends StringUtils {
}
