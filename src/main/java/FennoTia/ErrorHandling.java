package FennoTia;

/**
 * The error handling of a request: its ThrowMode value (default None).
 */
public class ErrorHandling
{
	public static ThrowMode getThrowMode(ConnectionContext context)
	{
		String mode = context instanceof Metadata ? ((Metadata) context).getString("ThrowMode") : null;
		return StringUtils.equalsIgnoreCase(mode, "All") ? ThrowMode.All : ThrowMode.None;
	}
}
