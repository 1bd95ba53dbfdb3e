package FennoTia;

public class Exceptions extends Errors {
}
