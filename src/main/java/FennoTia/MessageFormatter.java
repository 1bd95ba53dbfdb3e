package FennoTia;

public class MessageFormatter extends Messages {
}
