package FennoTia;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A list of query nodes (select items, arguments, joins...).
 */
public class ExpressionList<T> extends ArrayList<T>
{
	public ExpressionList()
	{
	}

	public ExpressionList(Collection<? extends T> items)
	{
		super(items);
	}
}
