package FennoTia;

/**
 * Makes the system table of a name: sys_connection_props (alias sys_connection_properties).
 * An unknown name is an error, never null.
 */
public class MetadataTableFactory {
    public MetadataTable create(String catalog, String schema, String name, MetadataOptions options) throws Exception {
        if (StringUtils.equalsIgnoreCase(name, "sys_connection_props") || StringUtils.equalsIgnoreCase(name, "sys_connection_properties")) {
            return new ConnectionPropsTable();
        }
        throw Errors.create("Unknown metadata table '{0}'.", name);
    }
}
