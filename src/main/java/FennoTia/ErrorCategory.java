package FennoTia;

public enum ErrorCategory {
	SQL
}
