package FennoTia;

public class ErrorFactory extends Errors {
}
