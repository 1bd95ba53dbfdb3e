package FennoTia;

public enum AuthKind {
	OAUTH
}
