package FennoTia;

public enum ValueType
{
	NULL, NUMBER, STRING, DATETIME
}
