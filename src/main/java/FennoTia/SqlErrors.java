package FennoTia;

public class SqlErrors extends Errors {
}
