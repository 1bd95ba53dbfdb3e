package FennoTia;

abstract class ParameterHolder
{
    protected Query parameters;

    public static final String[] SENSITIVE_NAMES = {
        "password", "oauthverifier", "SecurityToken" };

    public void setParameters(Query params)
    {
        parameters = params;
    }
}
