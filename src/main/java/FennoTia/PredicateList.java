package FennoTia;

import java.util.ArrayList;
import java.util.HashSet;

class PredicateList extends ArrayList<Predicate>
{
  /**
   * Return a new list of the predicates that apply to a given scope.
   * If no predicates were found, return null.
   *
   * @param    scope  The scope in question
   *
   * @return   The matching predicates
   */
  public PredicateList filter(Scope scope)
  {
    // Returns null rather than an empty list when nothing applies; callers must check for null.
    PredicateList matching = null;
    for (Predicate pred : this)
    {
      if (!pred.appliesTo(scope))
      {
        continue;
      }
      if (matching == null)
      {
        matching = new PredicateList();
      }
      matching.add(pred);
    }
    return matching;
  }

  /**
   * Binds the correlated predicates and merges them pairwise in order.
   *
   * @param   bindings              The bindings to use
   * @param   guidedSeedBinding     A binding to add to the bindings first.  May be null
   * @param   env                   The environment used for binding and ordering
   * @return                        The uncorrelated predicates plus the merged ones, sorted;
   *                                this list if there are fewer than two correlated predicates;
   *                                an empty list if a merge yields nothing; null on conflict
   *
   * @exception Exception      Unexpected exception
   */
  public PredicateList resolveAndSort(Bindings bindings,
                                    Binding guidedSeedBinding,
                                    Env env)
    throws Exception
  {

    PredicateList fullList = null;
    PredicateList correlated = null;
    
    if (guidedSeedBinding != null)
    {
      // The seed is added to the caller's bindings object and stays there after this call.
      bindings.add(guidedSeedBinding);
    }

    // Step 1: Divide the predicates into correlated and un-correlated subsets, binding
    // the correlated ones.
    for (Predicate pred : this)
    {
      if (pred.getOperand().isCorrelated())
      {
        // Correlated operands are bound here, even when the method later returns this list
        // unchanged.
        pred.getOperand().bind(bindings.getValues(), env);
        if (correlated == null)
        {
          correlated = new PredicateList();
        }
        correlated.add(pred);
        continue;
      }
      if (fullList == null)
      {
        fullList = new PredicateList();
      }
      fullList.add(pred);
    }

    // Step 2: Sort the correlated predicates on order and merge each with the previous one.
	    
    if (correlated != null
      && correlated.size() >= 2)
    {
      if (fullList == null)
        fullList = new PredicateList();
      Predicate.OrderComparator order = new Predicate.OrderComparator(env);
      correlated.sort(order);
      // The set drops a predicate returned by more than one merge. Its order is arbitrary, so
      // fullList is sorted again afterwards.
      HashSet<Predicate> mergedPredicates = new HashSet<Predicate>();
      Predicate previous = correlated.get(0);
      for (int i = 1; i < correlated.size(); ++i)
      {
        Predicate current = correlated.get(i);

        // Each predicate is merged with the result of the previous merge, not with the original
        // list.
        Predicate merged[] = current.mergeWith(previous, bindings.getValues(), env);
        if (merged == null)
        {
          // Conflict.
          return null;
        }
        else if (merged.length == 0)
        {
          // Empty result.
          fullList.clear();
          // An empty merge discards the uncorrelated predicates as well.
          return fullList;
        }
        for (Predicate p : merged) 
          {
        	previous = p;
          	mergedPredicates.add(previous);
          }

        // When a merge yields more than one predicate, the next one merges against current instead
        // of the last merged result.
        if (merged.length > 1)
        {
          previous = current;
        }
      }
      for (Predicate pred : mergedPredicates) 
      { 
    	  fullList.add(pred); 
      }
      fullList.sort(order);

      return fullList;
    }

    // With fewer than two correlated predicates, this list is returned as is, now with its
    // correlated operands bound.
    return this;
  }

}
