package FennoTia;

abstract class ParameterHolder
{
    protected QueryParams parameters;

    public static final String[] SENSITIVE_NAMES = {
        "password", "oauthverifier", "SecurityToken" };

    public void setParameters(QueryParams params)
    {
        parameters = params;
    }
}
