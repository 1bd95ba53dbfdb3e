/*
 * Serialises a list of ContentInfo elements as one tagged container: each item writes into a fresh
 * inner builder, which is closed with tag 48 and then appended whole to the caller's writer.
 */
package FennoTia;

class ContentInfoList extends ElementList {
    public ContentInfoList() {
        tag = 48;
    }

    @Override
    public void write(ContentInfoBuilder writer) throws ParseException {
        ContentInfoBuilder builder = new ContentInfoBuilder();

        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof ContentInfo) {
                ((ContentInfo) items.get(i)).write(builder);
            } else {
                // Any item that is not a ContentInfo aborts the write with code 222, and because
                // items go to the inner builder first, nothing reaches the outer writer.
                throw new ParseException(222,
                        "Type validation error in ContentInfos.");
            }
        }

        builder.finish(tag);
        writer.add(builder.build());
    }

    @Override
    protected ElementBase createElement() {
        return new ContentInfo();
    }
}
