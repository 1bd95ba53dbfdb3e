package FennoTia;

/**
 * An error's message, category and code.
 */
public class ErrorInfo {
	private String message;
	private int code;

	public String getMessage() {
		return message;
	}

	public int getCode() {
		return code;
	}

	public static class Builder {
		private final ErrorInfo info = new ErrorInfo();

		public Builder message(MessageTranslator translator, String key, Object... params) {
			info.message = MessageFormatter.format(translator, key, params);
			return this;
		}

		public Builder category(ErrorCategory category) {
			return this;
		}

		public Builder code(int code) {
			info.code = code;
			return this;
		}

		public ErrorInfo build() {
			return info;
		}
	}
}
