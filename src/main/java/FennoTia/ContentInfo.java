package FennoTia;

/**
 * CMS ContentInfo: SEQUENCE { contentType OID, [0] EXPLICIT content OPTIONAL }.
 */
class ContentInfo extends ElementBase {
    String contentType = "1.2.840.113549.1.7.1";
    byte[] content;

    public void write(ContentInfoBuilder builder) {
        builder.beginSequence(0x30);
        builder.writeOid(contentType);
        if (content != null) {
            builder.beginSequence(0xa0);
            builder.writeEncoded(content);
            builder.endSequence();
        }
        builder.endSequence();
    }
}
