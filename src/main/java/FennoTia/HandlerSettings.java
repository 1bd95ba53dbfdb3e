package FennoTia;

/**
 * Settings of a handler.
 */
public class HandlerSettings
{
}
