package FennoTia;

import java.util.List;

/**
 * A visitor that replaces column references matching the key expression of
 * one of the given items with a reference to that item's target, and records
 * which items were matched.
 */
class ForeignKeyVisitor extends Visitor
{
  private List<Item> items;
  /**
   * One slot per item, in the same order as items; set to 1 once that item's key has been
   * replaced.
   */
  private int matched[];    // Was it used ?

  /**
   * Construct a new ForeignKeyVisitor from the items to match against.
   *
   * @param    keys  The keys to recognize and replace
   */
  public ForeignKeyVisitor(ItemList keys)
  {
    items = keys.getItems();
    // Starts all zero, so allMatched() stays false until every key has been hit at least once.
    matched = new int[items.size()];
  }

  /**
   * Replace a matching reference; otherwise rewrite as usual.
   *
   * @param   expr      The expression to rewrite
   * @return            The replacement, or the usual rewrite result
   *
   * @exception Exception  An error occurred
   */
  @Override
  protected FunctionArgument rewriteRef(FunctionArgument expr) throws Exception
  {
    if (expr instanceof FunctionContext)
    {
      FunctionContext ref = (FunctionContext)expr;
      // References without a table are never matched and fall through to the base rewrite.
      if (ref.getTable() != null)
      {
        for (int i = 0; i < items.size(); i++)
        {
          Item item = items.get(i);
	      FunctionArgument keyExpression = item.getKey().getExpression();
          if (keyExpression instanceof FunctionContext)
          {
            FunctionContext keyRef = (FunctionContext)keyExpression;
            if (keyRef.getTable() != null)
            {
            	String keyTable = keyRef.getTable().getName();
		          String keyColumn = keyRef.getColumnName();
		          // A match needs both the table name and the column name. The first matching item
		          // wins and ends the search.
		          if (StringUtils.isEqual(keyTable, ref.getTable().getName())
		            && StringUtils.isEqual(keyColumn, ref.getColumnName()))
		          {
                Target target = item.getTarget(null);
		            matched[i] = 1;
		            return new ColumnRef(target.tableName(), target.columnName(), null);
		          }
            }
          }
        }
      }
    }
    return super.rewriteRef(expr);
  }

  /**
   * Return whether every key was matched
   *
   * @return whether every key was matched
   */
  public boolean allMatched()
  {
    // With no items this returns true.
    for (int i = 0; i < matched.length; i++)
    {
      if (matched[i] == 0) return false;
    }
    return true;
  }
}
