package FennoTia;

public enum SetOperator
{
	UNION, UNION_ALL, INTERSECT, EXCEPT
}
