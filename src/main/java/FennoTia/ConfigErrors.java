package FennoTia;

public class ConfigErrors extends Errors {
}
