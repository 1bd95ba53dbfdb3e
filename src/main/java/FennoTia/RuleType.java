package FennoTia;

/**
 * The kinds of planner rules and validators.
 */
public enum RuleType
{
	CombineCriteria, NestedJoin, FullOuterJoin, PredictTrue, DistinctFrom, Validate
}
