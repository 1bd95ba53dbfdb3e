package FennoTia;

public class ErrorCode extends Errors {
}
