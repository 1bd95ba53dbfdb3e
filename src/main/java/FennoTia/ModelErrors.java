package FennoTia;

public class ModelErrors extends Errors {
}
