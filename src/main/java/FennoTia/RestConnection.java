package FennoTia;

import java.nio.charset.StandardCharsets;

/**
 * The transport base of the Data 360 requests: runs a request with HttpExecutor, feeds a successful
 * reply to the adapter and hands every reply to the response handler. A reply that is not 2xx becomes a
 * ServiceException (code = HTTP status) whose text comes from the reply's error code and message paths.
 */
public class RestConnection {
	protected Adapter adapter;
	private final HttpSettings settings;
	private ResponseHandler handler;

	public RestConnection(HttpSettings settings, Adapter adapter) {
		this.settings = settings;
		this.adapter = adapter;
	}

	public HttpSettings getRequestSettings() {
		return settings;
	}

	public HttpSettings getRequestBuilder() {
		return settings;
	}

	public void attachListener(ResponseHandler handler) {
		this.handler = handler;
	}

	public void setRequestBody(String body) {
		settings.setBodyText(body);
	}

	public void execute() throws ModelException {
		start("get");
	}

	public void executeGet() throws ModelException {
		start("get");
	}

	public void executePost() throws ModelException {
		start("post");
	}

	public void start(String method) throws ModelException {
		settings.setMethod(method);
		HttpExecutor executor = new HttpExecutor(settings, null);
		int code = 0;
		byte[] reply = new byte[0];
		ModelException error = null;
		try {
			code = executor.execute();
			reply = executor.getReply();
		} catch (ModelException e) {
			error = e;
		} finally {
			executor.close();
		}
		if (error == null && code / 100 == 2) {
			if (adapter != null && reply.length > 0)
				adapter.consume(reply);
			if (handler != null)
				handler.onText(new String(reply, StandardCharsets.UTF_8));
		} else if (error == null) {
			error = replyError(code, reply);
		}
		if (handler != null)
			handler.checkResponse(code, reply, error);
		else if (error != null)
			throw error;
	}

	private ModelException replyError(int code, byte[] reply) {
		String errorCode = null;
		String message = null;
		try {
			JsonRecordParser parser = new JsonRecordParser(new Metadata());
			parser.parse(new String(reply, StandardCharsets.UTF_8));
			errorCode = firstValue(parser, "errorcodepath");
			message = firstValue(parser, "errormessagepath");
		} catch (ModelException notJson) {
			// the reply carries no JSON error
		}
		if (StringUtils.isEmpty(message))
			message = "HTTP " + code + " from " + settings.getUrl();
		return new ServiceException(null, code, StringUtils.isEmpty(errorCode) ? message : "[" + errorCode + "] " + message);
	}

	private String firstValue(JsonRecordParser parser, String configName) {
		String[] paths = settings.getPathConfig().get(configName);
		if (paths != null) {
			for (String path : paths) {
				String value = parser.valueAt(path);
				if (!StringUtils.isEmpty(value))
					return value;
			}
		}
		return null;
	}
}
