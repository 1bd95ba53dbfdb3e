/*
 * Connection settings whose clone builds a new instance and copies each listed setting through its
 * setter rather than calling Object.clone.
 */
package FennoTia;

public class SettingsCopy extends ConnectionSettings 
{
	@Override
	public Object clone() throws CloneNotSupportedException
	{
        SettingsCopy clone = new SettingsCopy();
        clone.setHost(getHost());
        clone.setPort(getPort());
        clone.setUsername(getUser());
        clone.setPassword(getPassword());
        clone.setAuthScheme(getAuthScheme()); 
        clone.setTimeout(getTimeout());
        clone.setDomain(getDomain());
        clone.setAutoDetect(getAutoDetect());
        // Headers pass through StrUtils.copy, while every other value is handed over exactly as
        // its getter returns it; settings not listed here keep the new instance's own defaults.
        clone.setHeaders(StrUtils.copy(getHeaders()));
        clone.setProxyType(getProxyType());
        clone.setKeepAlive(getKeepAlive());
        clone.setLocalHost(getLocalHost());
        clone.setLocalPort(getLocalPort());
        clone.setRetryCount(getRetryCount());
        clone.setName(getName());
        clone.setEncoding(getEncoding());
        clone.setFlags(getFlags());

        return clone;
	}

}
