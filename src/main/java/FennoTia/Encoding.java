package FennoTia;

public class Encoding extends StringUtils {
}
