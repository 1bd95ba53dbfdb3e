package FennoTia;

import java.io.ByteArrayInputStream;
import java.util.regex.Pattern;

public class Example {
    public static void main(String[] args) throws Exception {
        String text = "a {x} b {y}";
        MatcherCursor cursor = new MatcherCursor(text, Pattern.compile("\\{(\\w+)\\}").matcher(text));
        System.out.println("first placeholder: " + (cursor.hasMatch() ? cursor.group(1) : "none"));
        System.out.println("murmur3 of hello: " + new Murmur3Hasher().hashString("hello", 0));
        System.out.println("RNGAlgorithm setting: " + new ConnectionBase(new Object()).getConfigProperty("RNGAlgorithm"));
        RangeDecoder decoder = new RangeDecoder();
        decoder.setInput(new ByteArrayInputStream(new byte[] {0, (byte) 0xA5, 0, 0, 0, 0, 0, 0}));
        decoder.init();
        System.out.println("range-decoded byte: " + decoder.decodeDirectBits(8));

        // A Data 360 query through the metadata adapter, against the stand-in service on 127.0.0.1.
        try (Data360StubServer server = new Data360StubServer()) {
            ConnectionProps props = new ConnectionProps();
            props.set("LoginURL", server.getUrl());
            props.set("TenantEndpoint", server.getUrl());
            props.set("InitiateOAuth", "OFF");
            props.set("OAuthAccessToken", "example-token");
            ConnectionAdapter adapter = new ConnectionAdapter(props, "EngagementDmlGuard", "d360");
            adapter.open();
            Result rows = adapter.executeQuery(Statement.parse(
                    "SELECT Id__c, Status__c FROM Orders__dll ORDER BY Id__c", ParserSettings.defaults()), null, 0);
            while (rows.next()) {
                System.out.println("order " + rows.getString("Id__c") + ": " + rows.getString("Status__c"));
            }
        }
    }
}
