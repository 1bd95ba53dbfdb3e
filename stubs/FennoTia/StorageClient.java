/*
 * Stands in for the cloud-storage client component of the toolkit (Amazon S3 and compatible services) that
 * ConnectionSettings configures. Only its settings and its path mappings are used, so it keeps the settings in the
 * ComponentBase map, checks the service and proxy types, and applies the mappings, prefix and suffix to a path
 * locally; it never calls the network.
 */
package FennoTia;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

class StorageClient extends ComponentBase {

    /** Proxy settings of the client. */
    static class Proxy {
        private int type;
        private String host, user, password;
        private int port;
        private boolean autoDetect;

        public void setType(int value) {
            if (value != 0 && value != 1 && value != 2 && value != 3 && value != 10)
                throw new JweException("Invalid proxy type: " + value + ".");
            type = value;
        }

        public int getType() {
            return type;
        }

        public void setHost(String value) {
            host = value;
        }

        public void setPort(int value) {
            port = value;
        }

        public void setUser(String value) {
            user = value;
        }

        public void setPassword(String value) {
            password = value;
        }

        public void setAutoDetect(boolean value) {
            autoDetect = value;
        }

        public boolean getAutoDetect() {
            return autoDetect;
        }
    }

    /** Authentication settings of the client. */
    static class Auth {
        private int type, option, level;
        private boolean required;
        private String realm, password, user;

        public void setType(int value) {
            type = value;
        }

        public int getType() {
            return type;
        }

        public void setRequired(boolean value) {
            required = value;
        }

        public void setRealm(String value) {
            realm = value;
        }

        public void setOption(int value) {
            option = value;
        }

        public void setPassword(String value) {
            password = value;
        }

        public void setLevel(int value) {
            level = value;
        }

        public void setUser(String value) {
            user = value;
        }
    }

    private final Proxy proxy = new Proxy();
    private final Auth auth = new Auth();
    private final List<MappingEntry> mappings = new ArrayList<MappingEntry>();
    private Hashtable headers;
    private byte[] privateKey;

    public StorageClient(StorageClientEvents events, Object master) {
        super(events, master);
        for (String n : new String[] { "Host", "User", "Password", "Domain", "LocalHost", "Prefix", "Suffix" })
            put(n, "");
    }

    public Proxy getProxy() {
        return proxy;
    }

    public Auth getAuth() {
        return auth;
    }

    public void setServiceType(int value) {
        if ((value < 0 || value > 12) && value != 255)
            throw new JweException("Invalid service type: " + value + ".");
        put("ServiceType", value);
    }

    public int getServiceType() {
        return getInt("ServiceType");
    }

    public void setUseCache(boolean value) {
        put("UseCache", value);
    }

    public String getHost() {
        return get("Host");
    }

    public int getPort() {
        return getInt("Port");
    }

    public String getUser() {
        return get("User");
    }

    public String getPassword() {
        return get("Password");
    }

    public int getTimeout() {
        return getInt("Timeout");
    }

    public void setRetryCount(int value) {
        put("RetryCount", value);
    }

    public int getRetryCount() {
        return getInt("RetryCount");
    }

    public void setStartByte(long value) {
        put("StartByte", value);
    }

    public void setLocalPort(int value) {
        put("LocalPort", value);
    }

    public int getLocalPort() {
        return getInt("LocalPort");
    }

    public void setLocalHost(String value) {
        put("LocalHost", value);
    }

    public String getLocalHost() {
        return get("LocalHost");
    }

    public void setLocalFile(String value) {
        put("LocalFile", value);
    }

    public void setSslEnabled(boolean value) {
        put("SslEnabled", value);
    }

    public void setRegion(String value) {
        put("Region", value);
    }

    public void setEndpoint(String value) {
        put("Endpoint", value);
    }

    public void setConnectTimeout(int value) {
        put("ConnectTimeout", value);
    }

    public void setReadTimeout(int value) {
        put("ReadTimeout", value);
    }

    public void setDomain(String value) {
        put("Domain", value);
    }

    public String getDomain() {
        return get("Domain");
    }

    public void setKeepAlive(boolean value) {
        put("KeepAlive", value);
    }

    public boolean getKeepAlive() {
        return Boolean.parseBoolean(get("KeepAlive"));
    }

    public void setHeaders(Hashtable value) {
        headers = value;
    }

    public Hashtable getHeaders() {
        return headers;
    }

    public void setName(String value) {
        name = value;
    }

    public int getFlags() {
        return flags;
    }

    public void setPrivateKey(byte[] value) {
        privateKey = value;
    }

    public byte[] getPrivateKey() {
        return privateKey;
    }

    public void setPrefix(String value) {
        put("Prefix", value);
    }

    public void setSuffix(String value) {
        put("Suffix", value);
    }

    // No transfer runs in this stand-in.
    public String getStatus() {
        return "Idle";
    }

    public void addMapping(MappingEntry entry) {
        mappings.add(entry);
    }

    /**
     * The first mapping whose source starts the path puts its destination in place of the source;
     * the result is wrapped in the prefix and suffix.
     */
    public String applyMappings(String path) {
        for (MappingEntry m : mappings) {
            if (path.startsWith(m.source)) {
                path = m.destination + path.substring(m.source.length());
                break;
            }
        }
        return get("Prefix") + path + get("Suffix");
    }
}
