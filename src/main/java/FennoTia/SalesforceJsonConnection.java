/*
 * Runs JSON REST calls against a URL taken from the connection properties, signs each request from
 * the OAuth-configured request factory, and collects the JSON records the adapter emits. Callers
 * first call buildUrl, because start and addRequestParam dereference the request it creates. They
 * may then add params, headers, fields and a body, and finally call query. query registers this
 * object as the record listener, clears the shared results list and runs start. start signs the
 * request and applies the URL, error paths and adapter settings before delegating to the base
 * connection. Failed responses pass through checkResponse, which maps session errors to auth
 * errors and tries to extract a nested error message.
 */
package FennoTia;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class SalesforceJsonConnection extends RestConnection implements ResponseHandler, RecordListener {
	
	/**
	 * Candidate JSON paths for the error code and error message in a failure body. They are
	 * registered in pathConfig under "errorcodepath" and "errormessagepath", and start hands that
	 * map to the request settings.
	 */
	private static final String[] errorCodePaths = new String[]{ "/json/internalErrorCode", "/json/errorCode", "/json/[]/errorCode" };
	private static final String[] errorMessagePaths = new String[]{ "/json/error", "/json/message", "/json/[]/message" };

	private final ArrayList<JsonObject> results = new ArrayList<JsonObject>();
	/**
	 * Keyed by path with the header name as value, so a second putHeader for the same path
	 * replaces the name. It reaches the adapter only when it holds at least one entry.
	 */
	private final Hashtable headers = new Hashtable();
	private final Hashtable<String, String[]> pathConfig = new Hashtable<String, String[]>();
	
	private ArrayList<String> selectedFields = new ArrayList<String>();
	private final RequestFactory requestFactory;
	private final ConnectionProps connection;
	private final Metadata context;
	/**
	 * Null until buildUrl runs. start and addRequestParam throw NullPointerException if it is
	 * still null.
	 */
	private UrlBuilder request = null;
	
	public SalesforceJsonConnection(final Metadata context, final JsonObject settings) throws ModelException {
		// Uses the JSON content-type, format and accept settings from createJsonConfig and a
		// JsonAdapter bound to the same context.
		this(createJsonConfig(context), new JsonAdapter(context), context, settings);
	}
	
	public SalesforceJsonConnection(final HttpSettings config, final Adapter adapter, final Metadata context, final JsonObject settings) throws ModelException {
		super(config, adapter);
		this.context = context;
		
		pathConfig.put("errormessagepath", errorMessagePaths);
		pathConfig.put("errorcodepath", errorCodePaths);
		// Connection properties used later by buildUrl for the instance URL, access token and
		// tenant endpoint.
		connection = (ConnectionProps)this.context.get("connection");
		
		requestFactory = RequestFactory.fromRecord(settings);
		requestFactory.setVersion("2.0");
		
		OAuthHelper.configureOAuth(requestFactory, this.context, getRequestSettings());
	}
	
	/**
	 * Returns the same list instance each time, and the next query clears it. A caller that keeps
	 * results across queries must copy them.
	 */
	public List<JsonObject> query(final String method) throws ModelException {
		results.clear();
		setCallback(this);
		
		start(method);
		
		return results;
	}
	
	@Override
	public void onRecord(final Metadata m) throws ModelException {
		results.add(m.getRecord());
	}
	
	@Override
	public void start(final String method) throws ModelException {
		attachListener(this);
		// A fresh signature is computed on every start for the given method, so the request
		// factory changes made in buildUrl step 0 (the client secret) are included.
		getRequestSettings().setAuthorization(RequestSigner.sign(requestFactory, method, ""));
		getRequestSettings().setUrl(request.toString());
		getRequestSettings().setPathConfig(pathConfig);
		getRequestSettings().setOtherSettings("UseIPv6=2");
		// Adapter configuration runs before super.start so the current headers and field selection
		// apply to this request.
		configureAdapter();
		super.start(method);
	}
	
	/**
	 * Does nothing when no exception is given. A session-expired message takes priority and
	 * becomes an auth error; otherwise a nested message parsed from the body is thrown, and
	 * failing that the original exception.
	 */
	@Override
	public void checkResponse(final int code, final byte[] response, final ModelException exception) throws ModelException {
		if (exception != null) {
			final String sessionError = "Session expired or invalid";
			
			if (StrUtils.contains(StrUtils.getMessage(exception), sessionError, true))
				throw AuthErrors.fromSessionError(AuthState.from(exception).getInfo(), exception); 
			
			final String text = StrUtils.fromBytes(response);
			
			if (!StrUtils.isEmpty(text)) {
				final String errorMsg = extractErrorMessage(text);
				
				if (errorMsg != null)
					throw Errors.httpError(exception, errorMsg);
			}
			
			throw exception;
		}
	}
	
	@Override
	public void onText(String s) {}

	public void putHeader(String name, String path) {
		headers.put(path, name);
	}
	
	/**
	 * Step 0 uses the instance URL plus the access token as client secret. Step 1 uses the tenant
	 * endpoint with an HTTP scheme ensured. Any other step leaves the base empty, so the request
	 * is urlPart alone. In step 0 the default login URL is rejected: a config error if
	 * initiateoauth is "Off", otherwise an OAuth re-initialisation error.
	 */
	public void buildUrl(final int step, final String urlPart) throws ModelException {
		String url = "";
		
		if(step == 0) {
			url = OAuthHelper.getInstanceUrl(connection);
			if (StrUtils.isEqual(url, "https://login.salesforce.com")) {
				if (StrUtils.isEqual(connection.get("initiateoauth"), "Off"))
					throw ConfigErrors.create(Errors.loginUrlRequiredMessage);
				else
					throw AuthErrors.create(new AuthState(AuthKind.OAUTH, 0, Errors.reinitOAuthMessage));
			}
			requestFactory.setClientSecret(OAuthHelper.getAccessToken(connection));
		}
		else if (step == 1) {
			url = OAuthHelper.ensureHttpScheme(OAuthHelper.getTenantEndpoint(connection));
		}
		
		request = new UrlBuilder(url + urlPart);
		request.setEncodeUrl(false);
	}
	
	/**
	 * The cast requires the adapter to be a JsonAdapter and throws ClassCastException otherwise,
	 * unlike configureAdapter, which skips other adapter types.
	 */
	public void setCallback(final RecordListener processor) throws ModelException {
		((JsonAdapter)adapter).setListener(processor);
	}
	
	public void setSingleField(final String parent) {
		selectedFields = new ArrayList<String>();
		selectedFields.add(parent);
	}
	
	public void setFields(final String... fields) {
		selectedFields = StrUtils.toList(fields);
	}
	
	public void addRequestParam(final String name, final String value) {
		request.addParam(name, value);
	}
	
	public void writeBody(final InputStream jsonContent) throws ModelException {
		getRequestSettings().setBody(jsonContent);
	}
	
	public JsonAdapter getAdapter() {
		return ((JsonAdapter)adapter);
	}
	
	protected void configureAdapter() throws ModelException {
		if (adapter instanceof JsonAdapter) {
			((JsonAdapter)adapter).setEnabled(true);
			
			if (headers.size() > 0)
				((JsonAdapter)adapter).setHeaders(headers);
			((JsonAdapter)adapter).setFields(selectedFields);
		}
	}
	
	/**
	 * Parses the body at /json and takes the first record. If it has a "message" field, that
	 * string is parsed again and the result is built as "[errorCode] errormessage+customerdetail".
	 * For example, errorCode "E1", errormessage "Bad" and no customerdetail give "[E1] Bad". It
	 * returns null when either parse yields no record, when "message" is absent, or when any
	 * exception occurs.
	 */
	private String extractErrorMessage(final String errorResponse) {
		try {
            final JsonRecordParser parser = new JsonRecordParser(context);
            parser.setSchema(context.getRecord().getSchema());
            parser.setPaths(null, StrUtils.toList(new String[]{ "/json" }), true);
            parser.parse(errorResponse);
            
            JsonObject errorRecord = null;
            
            if (parser.getRecords().size() > 0)
            	errorRecord = parser.getRecords().get(0);
            
            if (errorRecord != null) {
            	if (errorRecord.find("message") >= 0) {
            		final String msg = errorRecord.getString("message");
            		
            		// the "message" field itself holds another JSON document
            		parser.setPaths(null, StrUtils.toList(new String[]{ "/json" }), true);
            		parser.parse(msg);
            		
            		JsonObject msgRec = null;
            		
            		if (parser.getRecords().size() > 0)
            			msgRec = parser.getRecords().get(0);
            		
            		if (msgRec != null) {
            			final String first = StrUtils.orDefault(msgRec.getString("errormessage"), "");
            			final String second = StrUtils.orDefault(msgRec.getString("customerdetail"), "");
            			final String errorMsg = first + second;
            			// The code comes from the outer record, while the text comes from the
            			// inner one.
            			final String errorCode = StrUtils.orDefault(errorRecord.getString("errorCode"), "");
            			
            			return new StringBuilder().append("[").append(errorCode).append("] ").append(errorMsg).toString();
            		}
            	}
            }
        }
		catch (final Exception ignored) {}
        
        return null;
	}
	
	public static HttpSettings createJsonConfig(final Metadata context) throws ModelException {
		final HttpSettings config = OpNames.create((ConnectionProps)context.get("connection"));
		config.setContentType("application/json");
		config.setFormat("json");
		config.setAccept("application/json");
		return config;
	}

}
