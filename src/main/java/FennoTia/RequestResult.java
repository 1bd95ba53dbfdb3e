package FennoTia;

import java.util.ArrayList;
import java.util.List;

/**
 * What a guard found: whether the statement can go to the service as it is, and the expressions it
 * rejected (with their clause), which are then evaluated locally.
 */
public class RequestResult
{
    private boolean supported = true;
    private final List<FunctionArgument> rejected = new ArrayList<FunctionArgument>();
    private final List<Clause> clauses = new ArrayList<Clause>();

    public void reject(FunctionArgument expr, Clause clause)
    {
        rejected.add(expr);
        clauses.add(clause);
    }

    public void setSupported(boolean supported)
    {
        this.supported = supported;
    }

    /** Whether all of the statement can be pushed to the service. */
    public boolean isSupported()
    {
        return supported && rejected.isEmpty();
    }

    public List<FunctionArgument> getRejected()
    {
        return rejected;
    }

    public List<Clause> getClauses()
    {
        return clauses;
    }
}
