package FennoTia;

public enum JoinType
{
	INNER, LEFT, RIGHT, FULL, NATURAL
}
