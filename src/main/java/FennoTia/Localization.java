package FennoTia;

public class Localization extends Messages {
}
