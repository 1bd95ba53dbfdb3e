package FennoTia;

public enum ConfigKey {
	AllowScalarFunctions
}
