package FennoTia;

/**
 * Gives the text of a message key in a language.
 */
public interface MessageTranslator {
	String translate(String locale, String key);
}
