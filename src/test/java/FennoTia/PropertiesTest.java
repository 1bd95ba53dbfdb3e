package FennoTia;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;

class PropertiesTest {

  private static String[] find(PropertyCursor cur, String name) {
    while (cur.next())
      if (cur.get(0).equals(name)) {
        String[] row = new String[PropertyCursor.FIELDS];
        for (int i = 0; i < row.length; i++)
          row[i] = cur.get(i);
        return row;
      }
    return null;
  }

  @Test
  void registryWalksTheFullestTable() {
    String[] auth = find(ConnectionRegistry.getProperties("jdbc"), "AuthScheme");
    assertEquals("String", auth[2]);
    assertEquals("OAuthPKCE", auth[3]);
    assertEquals("OAuth,OAuthClient,OAuthPassword,OAuthJWT,OAuthPKCE", auth[4]);
    assertEquals("Authentication", auth[7]);
    assertNotNull(find(ConnectionRegistry.getProperties("JDBC"), "RTK"));
    assertEquals("SENSITIVE", find(ConnectionRegistry.getProperties("apiserver"), "OEMKey")[9]);
    assertNull(ConnectionRegistry.getProperties("nosuch"));
  }

  @Test
  void everyTableHoldsWholeRows() {
    ConnectionPropertyProvider[] tables = { ConnectionProperties.instance, ConnectionProperties2.INSTANCE,
        ConnectionPropertyCatalog.INSTANCE, ConnectionPropertyList.INSTANCE, ConnectionPropertyList2.INSTANCE,
        ConnectionPropertyList3.INSTANCE, DataProviderProperties.instance, SalesforceConnectionProperties.instance,
        SalesforceConnectionProperties2.instance };
    int[] records = { 203, 213, 207, 207, 213, 213, 218, 213, 203 };
    for (int t = 0; t < tables.length; t++) {
      String[] p = tables[t].getProperties();
      assertEquals(records[t] * 19, p.length, tables[t].getClass().getName());
      for (int i = 0; i < p.length; i += 19)
        assertEquals(p[i], p[i + 15], tables[t].getClass().getName() + " row " + i / 19);
      assertSame(p, tables[t].getProperties());
    }
  }

  @Test
  void defaultsFollowTheOsFamily() {
    boolean windows = System.getProperty("os.name").startsWith("Windows");
    boolean unix = !windows && !System.getProperty("os.name").startsWith("Mac");
    assertEquals(unix ? "False" : "True", find(ConnectionRegistry.getProperties("jdbc"), "ProxyAutoDetect")[3]);
    assertEquals(windows ? "registry://%DSN%" : "%APPDATA%/CData/SalesforceData360 Data Provider/OAuthSettings.txt",
        find(ConnectionRegistry.getProperties("jdbc"), "OAuthSettingsLocation")[3]);
  }

  @Test
  void providerSchemaLooksUpScripts() {
    ProviderSchema schema = ProviderSchema.openDefault();
    assertTrue(schema.getDefinition("sys_connect.rsd").contains("title=\"Sys_Connect\""));
    assertEquals(18, schema.getDefinitionNames().length);
    assertTrue(List.of(schema.getDefinitionNames()).contains("SYS_INSTALLTRIALLICENSE.RSB"));
    List<String[]> views = schema.getViewRows();
    assertEquals(1, views.size());
    assertEquals("IngestJobs", views.get(0)[2]);
    assertNull(schema.getDefinition("nosuch.rsd"));
    assertFalse(schema.hasDefinition("nosuch.rsd"));
    ProviderSchema other = ProviderSchema.open("Other");
    assertEquals(0, other.getDefinitionNames().length);
    assertTrue(other.getViewRows().isEmpty());
  }

  private static StorageClient client(ConnectionSettings s) throws Exception {
    Field f = ConnectionSettings.class.getDeclaredField("client");
    f.setAccessible(true);
    return (StorageClient) f.get(s);
  }

  @Test
  void storageSettingsConfigureTheClient() throws Exception {
    ConnectionSettings s = new ConnectionSettings(null);
    s.setServiceTypeByName("wasabi");
    assertEquals(3, client(s).getServiceType());
    s.setRootPath("backup/");
    assertEquals("backup/2024/a.csv", s.transformString("2024/a.csv"));
  }

  @Test
  void mappingsAndAffixes() {
    ConnectionSettings s = new ConnectionSettings();
    s.addEntry(1, "in/", "out/", "");
    s.setRootPath("root/");
    s.setPrefix("[");
    s.setSuffix("]");
    assertEquals("[out/x.csv]", s.transformString("in/x.csv"));
    assertEquals("[root/y.csv]", s.transformString("y.csv"));
  }

  @Test
  void settingsCopyClones() throws Exception {
    SettingsCopy s = new SettingsCopy();
    Hashtable<String, String> headers = new Hashtable<>();
    headers.put("X-Id", "7");
    s.setHost("files.example");
    s.setPort(2121);
    s.setUsername("ann");
    s.setHeaders(headers);
    SettingsCopy c = (SettingsCopy) s.clone();
    assertEquals("files.example", c.getHost());
    assertEquals(2121, c.getPort());
    assertEquals("ann", c.getUser());
    assertEquals(headers, c.getHeaders());
    assertNotSame(headers, c.getHeaders());
  }

  @Test
  void badEnumNamesAreRefused() {
    ConnectionSettings s = new ConnectionSettings();
    RuntimeParseException e = assertThrows(RuntimeParseException.class, () -> s.setServiceTypeByName("S4"));
    assertEquals("The Enum string value 'S4' is invalid.", e.getMessage());
    e = assertThrows(RuntimeParseException.class, () -> s.setServiceTypeByName(null));
    assertEquals("The Enum string value can't be null.", e.getMessage());
  }

  @Test
  void clientChecksRanges() throws Exception {
    ConnectionSettings s = new ConnectionSettings();
    assertThrows(RuntimeParseException.class, () -> s.setServiceType(13));
    s.setServiceType(255);
    assertEquals(255, client(s).getServiceType());
    s.setProxyTypeByName("socks4a");
    assertEquals(10, s.getProxyType());
    assertThrows(RuntimeParseException.class, () -> s.setProxyType(4));
  }

  @Test
  void xmlTransformCanonicalises() {
    XmlTransformSettings x = new XmlTransformSettings(new Object(), null);
    x.processProperty(new ConfigProperty("TransformOptions=c14n"));
    assertEquals("<a b=\"1\"></a>", x.processProperty(new ConfigProperty("Transform=<a  b='1'/>")));
    assertEquals("<a>x&gt;  &lt;y</a>", x.getConfigProperty("Transform=<a><![CDATA[x>  <y]]></a>"));
  }

  @Test
  void xmlTransformNeedsAType() {
    XmlTransformSettings x = new XmlTransformSettings(new Object(), null);
    ParseException e = assertThrows(ParseException.class, () -> x.processProperty(new ConfigProperty("Transform=<a/>")));
    assertEquals(602, e.getCode());
    assertEquals("Transform type must not be empty", e.getMessage());
  }

  @Test
  void xmlTransformOptions() {
    XmlTransformSettings x = new XmlTransformSettings(new Object(), null);
    String xml = "Transform=<p:a xmlns:p='urn:p' xmlns:q='urn:q'>\n <b/></p:a>";
    x.processProperty(new ConfigProperty("TransformOptions=exc-c14n,q"));
    assertEquals("<p:a xmlns:p=\"urn:p\" xmlns:q=\"urn:q\"><b></b></p:a>", x.processProperty(new ConfigProperty(xml)));
    x.processProperty(new ConfigProperty("TransformOptions=exc-c14n"));
    x.processProperty(new ConfigProperty("PreserveWhitespace=true"));
    assertEquals("<p:a xmlns:p=\"urn:p\">\n <b></b></p:a>", x.processProperty(new ConfigProperty(xml)));
    assertEquals(202, assertThrows(ParseException.class, () -> x.processProperty(new ConfigProperty("Foo"))).getCode());
  }

  @Test
  void settingsWrapperUsesTheStore() {
    Map<String, String> map = new HashMap<>();
    SettingsWrapper w = new SettingsWrapper(new SettingsStore() {
      public String get(String key) { return map.get(key); }
      public void set(String key, String value) { map.put(key, value); }
    });
    w.setValue("k", "v");
    assertEquals("v", w.getValue("k"));
    assertEquals("v", map.get("k"));
    SettingsWrapper failing = new SettingsWrapper(new SettingsStore() {
      public String get(String key) { return null; }
      public void set(String key, String value) throws Exception { throw new Exception("read-only"); }
    });
    assertEquals("System error: read-only", assertThrows(RuntimeParseException.class, () -> failing.setValue("k", "v")).getMessage());
    assertNull(failing.getValue("k"));
  }
}
