/*
 * Concrete BaseHandler that adds nothing; the no-argument constructor passes null settings to the
 * base.
 */
package FennoTia;

/**
 * Handler without additional behavior.
 */
public class DefaultHandler extends BaseHandler {
    public DefaultHandler() {
        this(null);
    }
    
    public DefaultHandler(HandlerSettings initialSettings) {
        super(initialSettings);
    }
}
