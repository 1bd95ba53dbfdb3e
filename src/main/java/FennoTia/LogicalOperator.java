package FennoTia;

public enum LogicalOperator
{
	And, Or
}
