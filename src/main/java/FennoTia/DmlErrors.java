package FennoTia;

public class DmlErrors extends Errors {
}
