package FennoTia;

import java.util.Vector;

/**
 * One item of a SEQUENCE OF, kept raw.
 */
class ResponseItem {
    byte[] data;

    static void readAll(BerReader r, Vector<ResponseItem> out) {
        r.readSequence(0x30);
        while (r.hasMoreElements()) {
            ResponseItem item = new ResponseItem();
            item.data = r.readElement();
            out.add(item);
        }
        r.endSequence();
    }
}
