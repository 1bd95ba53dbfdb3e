/*
 * Encodes and decodes a constructed element with tag 48 that holds a header field followed by a
 * payload field. Encoding writes both fields into a scratch buffer, wraps it under the tag and
 * appends the result. Parsing decodes the header, then the payload, and stops early if either
 * field is incomplete.
 */
package FennoTia;

class CompositeFrameCodec extends EncodableElement {

	ElementField headerCodec = new ElementField();
	ElementField payloadCodec = new ElementField();

	public CompositeFrameCodec() {
		tag = 48;
	}

	@Override
	public void encode(ContentInfoBuilder buffer) throws ParseException {
		ContentInfoBuilder buf = new ContentInfoBuilder();
		headerCodec.encode(buf);
		payloadCodec.encode(buf);
		buf.wrap(tag);
		buffer.write(buf.toByteArray());
	}

	@Override
	protected int parse(byte[] buffer, int offset) {
		int pos = headerCodec.decode(buffer, offset);
		if (!headerCodec.complete)
			return pos;
		pos = payloadCodec.decode(buffer, pos);
		if (!payloadCodec.complete)
			return pos;
		return finishParse(buffer, pos);
	}
}
