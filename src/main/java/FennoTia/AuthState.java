package FennoTia;

/**
 * The state of a failed sign-in: the kind of authentication, the error code and the text.
 */
public class AuthState {
	private final int code;
	private final String info;

	public AuthState(AuthKind kind, int code, String info) {
		this.code = code;
		this.info = info;
	}

	public static AuthState from(ModelException e) {
		return new AuthState(AuthKind.OAUTH, e.getCode(), e.getMessage());
	}

	public int getCode() {
		return code;
	}

	public String getInfo() {
		return info;
	}
}
