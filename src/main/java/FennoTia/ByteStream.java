package FennoTia;

import java.io.InputStream;

/**
 * A source of bytes.
 */
abstract class ByteStream extends InputStream
{
}
