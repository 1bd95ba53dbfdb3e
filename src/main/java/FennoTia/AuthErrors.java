package FennoTia;

public class AuthErrors extends Errors {
}
