// Stands in for the upload interface of the commercial component toolkit's file transfer engines.
package FennoTia;

import java.io.InputStream;

public interface UploadSupport {
    void setUploadStream(InputStream stream) throws JweException;
}
