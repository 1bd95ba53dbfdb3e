package FennoTia;

/**
 * Base of the handlers: keeps the settings.
 */
public class BaseHandler
{
    protected HandlerSettings settings;

    public BaseHandler(HandlerSettings settings)
    {
        this.settings = settings;
    }
}
