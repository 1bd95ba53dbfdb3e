package FennoTia;

import java.util.ArrayList;
import java.util.List;

/**
 * The values a statement holds (literals and parameters), in the order they appear: select items, then WHERE.
 */
public class PlanStatement
{
    private final SqlNode query;

    public PlanStatement(SqlNode query)
    {
        this.query = query;
    }

    public List<TypedValue> values()
    {
        List<TypedValue> values = new ArrayList<TypedValue>();
        for (FunctionContext item : query.getColumns())
            collect(item.getContent(), values);
        collect(query.getWhere(), values);
        return values;
    }

    private static void collect(FunctionArgument expr, List<TypedValue> values)
    {
        if (expr instanceof TypedValue)
            values.add((TypedValue) expr);
        else if (expr instanceof Comparison)
        {
            collect(((Comparison) expr).getLeft(), values);
            collect(((Comparison) expr).getRight(), values);
        }
        else if (expr instanceof LogicalCriteria)
        {
            collect(((LogicalCriteria) expr).getLeft(), values);
            collect(((LogicalCriteria) expr).getRight(), values);
        }
        else if (expr instanceof CriteriaGroup)
            collect(((CriteriaGroup) expr).getContent(), values);
        else if (expr instanceof NotCriteria)
            collect(((NotCriteria) expr).getOperand(), values);
        else if (expr instanceof ArgumentList)
            for (FunctionArgument a : ((ArgumentList) expr).getValues())
                collect(a, values);
    }
}
