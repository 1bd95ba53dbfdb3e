/*
 * Models one WebSocket frame plus its continuation frames, for building outgoing frames and for
 * decoding incoming bytes incrementally. Version 13 uses the standard header: fin and rsv bits,
 * opcode, a 7-bit length with 2- or 8-byte extensions and an optional 4-byte XOR mask. Version 0
 * uses 0x00…0xff delimited text or 0xff length-prefixed framing. decode is a resumable state
 * machine that consumes what it can, returns the new position and keeps its state, so a later call
 * with more bytes continues. Continuation frames live in the frames vector as child frames, and
 * outgoing payloads larger than payloadSize are split into them.
 */
package FennoTia;

import java.util.Vector;

class WebSocketFrame extends FrameBase {

	/**
	 * Bit 7 is the high bit; for 0x81, bits 7 and 0 are set.
	 */
	private static final boolean getBit(final byte b, final int pos) {
		return (b & (1 << pos)) != 0;
	}

	// true when the bytes come back unchanged after a round trip through a string
	public static final boolean isValidUtf8(final byte[] data, final int offset, final int length) {
		return ByteArrayBuilder.regionMatches(data, offset, StringUtils.getBytes(StringUtils.newString(data, offset, length)), 0, length);
	}
	
	/**
	 * Decode progress: 0 new frame, 1 second header byte, 2 extended length, 3 mask key, 4
	 * payload, 5 reading continuation children, 6 complete. Version 0 uses only 0, 2, 4 and 6.
	 */
	private int state = 0;
	private int opcode;

	private long payloadLength;

	private boolean fin, rsv1, rsv2, rsv3, masked;

	private byte[] maskKey, payload;

	private Vector frames;
	
	private int protocolVersion = 13;

	public WebSocketFrame() {
		state = 0;
		fin = false;
		rsv1 = false;
		rsv2 = false;
		rsv3 = false;
		masked = false;
		opcode = 0;
		payloadLength = 0L;
		payload = EMPTY_BYTES;
		maskKey = EMPTY_BYTES;
		frames = new Vector();
	}
	
	/**
	 * The first chunk (payloadSize bytes, or all of them if payloadSize <= 0) stays in this frame.
	 * The rest becomes opcode-0 children of at most payloadSize bytes, each with its own mask key.
	 * For example, len 10 with payloadSize 4 gives this frame 4 bytes and children of 4 and 2, and
	 * only the last child has fin set.
	 */
	public WebSocketFrame(int protocolVersion, int opcode, boolean useMasking, byte[] bytes, int start,
			int len, int payloadSize) {
		this();
		this.protocolVersion = protocolVersion;
		this.opcode = opcode;
		if(protocolVersion == 0) {
			payload = StringUtils.copy(bytes, start, len);
			return;
		}
		int chunkLen = payloadSize > 0 ? Math.min(len,payloadSize) : len;
		payload = StringUtils.copy(bytes, start, chunkLen);
		payloadLength = chunkLen;
		start += chunkLen;
		len -= chunkLen;
		masked = useMasking;
		if(masked) {
			maskKey = RandomBytes.generate(4);
		}
		// Children are built with opcode 0, so they skip splitting and leave fin false; the parent
		// sets fin on its last child below.
		if(this.opcode != 0) {
			fin = len <= 0;
	        WebSocketFrame frame = null;
	        while (len > 0) {
	            chunkLen = payloadSize > 0 ? Math.min(len, payloadSize) : len;
	            frame = new WebSocketFrame(this.protocolVersion, 0, this.masked, bytes, start, chunkLen, payloadSize);
	            frames.add(frame);
	            start += chunkLen;
	            len -= chunkLen;
	        }
	        if(frame != null) {
	            frame.fin = true;
	        }
		}
	}

	public void reset() {
		fin = false;
		rsv1 = false;
		rsv2 = false;
		rsv3 = false;
		masked = false;
		state = 0;
		opcode = 0;
		payloadLength = 0L;
		payload = EMPTY_BYTES;
		maskKey = EMPTY_BYTES;
		frames.clear();
	}

	/**
	 * Clears this frame's payload and, recursively, only the last child's.
	 */
	public void discardPayload() {
		payload = EMPTY_BYTES;
		if(childCount() > 0) {
			getChild(childCount() - 1).discardPayload();
		}
	}
	
	/**
	 * When children exist, the last child is the frame that ends the message, so fin goes there.
	 */
	public void setFin(boolean fin) {
		if(frames.size() > 0) {
			((WebSocketFrame)frames.elementAt(frames.size() - 1)).fin = fin;
		}
		else {
			this.fin = fin;
		}
	}
	
	public boolean hasPayload() {
		if(isFrameComplete())
			return true;
		if(state == 5) {
			if(payload != null && payload.length > 0)
				return true;
			if(childCount() > 0)
				return getChild(childCount() - 1).hasPayload();
		}
		return false;
	}

	public boolean isFrameComplete() {
		return (state == 6);
	}

	public boolean isRsv1() {
		return rsv1;
	}

	public void setRsv1(boolean rsv1) {
		this.rsv1 = rsv1;
	}
	
	public int getOpcode() {
		return opcode;
	}
	
	public int childCount() {
		return frames.size();
	}
	
	public WebSocketFrame getChild(int index) {
		return (WebSocketFrame)frames.get(index);
	}
	
	/**
	 * Returns the reassembled data, meaning its own payload followed by every child's bytes in
	 * order, not wire format.
	 */
	public byte[] toBytes() {
		ByteArrayBuilder buff = new ByteArrayBuilder();
		buff.write(payload);
		for(int i=0; i<frames.size(); i++) {
			buff.write(((WebSocketFrame)frames.get(i)).toBytes());
		}
		return buff.toByteArray();
	}

	/**
	 * Unlike toBytes, appends only the last child's bytes.
	 */
	public byte[] getPayloadBytes() {
		ByteArrayBuilder buff = new ByteArrayBuilder();
		buff.write(payload);
		if(childCount() > 0)
			buff.write(getChild(childCount() - 1).toBytes());
		return buff.toByteArray();
	}
	
	private byte[] encodeV0() {
		if (opcode == 8) {
			return new byte[]{(byte)0xff, 0x00};
		}
		else {
			ByteArrayBuilder buff = new ByteArrayBuilder();
			
			buff.writeByte((byte)0x00);
			buff.write(payload);
			buff.writeByte((byte)0xff);
			
			return buff.toByteArray();
		}
	}
	
	/**
	 * Writes only this frame; child frames must be encoded separately.
	 */
	public byte[] encode() {
		if(protocolVersion == 0)
			return encodeV0();
		
		ByteArrayBuilder buff = new ByteArrayBuilder();

		byte head = 0x00;
		if (fin)
			head |= 0x80;
		if (rsv1)
			head |= 0x40;
		if (rsv2)
			head |= 0x20;
		if (rsv3)
			head |= 0x10;
		// First byte: fin 0x80, rsv1–rsv3 0x40/0x20/0x10, opcode in the low nibble. For example, a
		// final text frame with opcode 1 gives 0x81.
		head |= opcode & 0x0f;
		buff.writeByte(head);

		head = 0x00;
		byte[] extendedLen = null;
		if (masked)
			head |= 0x80;

		// The length comes from payloadLength, not payload.length. Above 65535 it is marker 127
		// plus 8 bytes, from 126 to 65535 it is marker 126 plus 2 bytes (300 → 0x7e then two
		// bytes), and otherwise it fits in 7 bits.
		if (payloadLength > 65535L) {
			head |= 0x7f;
			extendedLen = new byte[8];
			writeLong(payloadLength, extendedLen, 0, extendedLen.length);
		}
		else if (payloadLength >= 126L) {
			head |= 0x7e;
			extendedLen = new byte[2];
			writeLong(payloadLength, extendedLen, 0, extendedLen.length);
		}
		else {
			head |= payloadLength & 0x7fL;
		}

		buff.writeByte(head);
		if (extendedLen != null)
			buff.write(extendedLen);
		if (masked) {
			buff.write(maskKey);
			for (int i = 0; i < payload.length; i++) {
				buff.writeByte((byte) (payload[i] ^ maskKey[i % 4]));
			}
		}
		if (!masked) buff.write(payload);

		return buff.toByteArray();
	}
	
	private int decodeV0(byte[] bytes, int pos) {
		if (state == 0) {
			// New Frame
			if ((bytes.length - pos) < 1)
				return pos;

			byte head = bytes[pos++];
			// Here fin means the high bit is clear. 0x00 starts a delimited text frame and 0xff
			// starts a length-prefixed one; any other byte is rejected.
			fin = !getBit(head, 7);
			
			if((fin && head != 0) || (!fin && head != (byte)0xff))
				throw new ParseException(4003, "Invalid data packet.");
			
			opcode = 1;
			masked = false;

			if (fin)
				state = 4;
			else
				state = 2;
		}

		if (state == 2) {
			// Decode Payload Length
			if ((bytes.length - pos) < 1)
				return pos;

			byte head = bytes[pos++];
			payloadLength = 0L;
			// The length is read as base-128 digits, most significant first, with the high bit
			// marking that more follow; 0x81 0x00 gives 128. A zero first byte means length 0. If
			// bytes run out, the position of the first length byte is returned and state stays 2,
			// so the whole length is re-read next call.
			if(head != 0x00) {
				int next = pos - 1;
				do {
					if(next >= bytes.length)
						return pos - 1;
					head = bytes[next++];
					payloadLength = 128L * payloadLength + (head & 0x7f);
					// The limit keeps the later int cast in the copy valid.
					if(payloadLength > Integer.MAX_VALUE)
						throw new ParseException(4003, "Invalid data packet.");
				} while (getBit(head, 7));
				pos = next;
			}
			state = 4;
		}

		if (state == 4) {
			// Decode Payload
			if (!fin) {
				if ((bytes.length - pos) < payloadLength)
					return pos;
				payload = StringUtils.copy(bytes, pos, (int) payloadLength);
				pos += payloadLength;
				state = 6;
			}
			else {
				// Bytes are appended to any payload gathered by earlier calls until 0xff arrives.
				// The loop's pos++ still runs after state becomes 6, so the terminator is
				// consumed.
				ByteArrayBuilder buff = new ByteArrayBuilder();
				buff.write(payload);

				for (; pos < bytes.length && state == 4; pos++) {
					if ((bytes[pos] & 0xff) != 0xff)
						buff.writeByte(bytes[pos]);
					else
						state = 6;
				}

				payload = buff.toByteArray();
				payloadLength = buff.size();
			}
		}
		
		return pos;
	}
	
	public int decode(byte[] bytes, int pos) {
		// Null or empty input returns 0 whatever pos was.
		if (bytes == null || bytes.length <= 0)
			return 0;

		if(protocolVersion == 0)
			return decodeV0(bytes, pos);
		
		if (state == 0) {
			// New Frame
			if ((bytes.length - pos) < 1)
				return pos;

			byte head = bytes[pos++];
			fin = getBit(head, 7);
			rsv1 = getBit(head, 6);
			rsv2 = getBit(head, 5);
			rsv3 = getBit(head, 4);
			opcode = head & 0x0f;

			state = 1;
		}

		if (state == 1) {
			// Decode Payload Length
			if ((bytes.length - pos) < 1)
				return pos;

			byte head = bytes[pos++];
			masked = getBit(head, 7);
			payloadLength = head & 0x7f;

			state = 2;
		}

		if (state == 2) {
			// Extended Payload
			if (payloadLength >= 126L) {
				int hdrLen = payloadLength >= 127L ? 8 : 2;
				if ((bytes.length - pos) < hdrLen)
					return pos;

				payloadLength = readLong(bytes, pos, hdrLen);
				if (payloadLength < 0L || payloadLength > Integer.MAX_VALUE)
					throw new ParseException(4003, "Invalid data packet.");
				pos += hdrLen;
			}

			if (masked)
				state = 3;
			else
				state = 4;
		}

		if (state == 3) {
			// Masking Key
			if ((bytes.length - pos) < 4)
				return pos;
			maskKey = StringUtils.copy(bytes, pos, 4);
			pos += 4;

			state = 4;
		}

		if (state == 4) {
			// Decode Payload
			if ((bytes.length - pos) < payloadLength)
				return pos;

			payload = StringUtils.copy(bytes, pos, (int) payloadLength);
			pos += payloadLength;

			if (masked) {
				for (int i = 0; i < payload.length; i++) {
					payload[i] = (byte) (payload[i] ^ maskKey[i % 4]);
				}
			}

			// A final frame or a continuation frame completes here. A non-final data frame moves
			// to state 5 to collect continuations.
			if (fin || opcode == 0)
				state = 6;
			else
				state = 5;
		}

		// Bytes go into the last child, with a new child created when there is none or the last
		// one is complete. Each call returns after one child unless that child completes with fin,
		// so the caller must keep calling decode until isFrameComplete.
		if (state == 5) {
			WebSocketFrame cf = null;
			if(frames.size() <= 0) {
				cf = new WebSocketFrame();
				frames.add(cf);
			} else {
				cf = (WebSocketFrame)frames.get(frames.size() - 1);
				if(cf.isFrameComplete()) {
					cf = new WebSocketFrame();
					frames.add(cf);
				}	
			}
			pos = cf.decode(bytes, pos);
            if(cf.isFrameComplete() && cf.fin) {
                state = 6;
            } else {
            	return pos;
            }
		}
		return pos;
	}

	/**
	 * Codes not listed, such as 1004, give an empty string.
	 */
	public static String getCloseMessage(int code) {
		String msg = "";
		switch (code) {
		case 1000:
			msg = "Normal Closure";
			break;
		case 1001:
			msg = "Going Away";
			break;
		case 1002:
			msg = "Protocol Error";
			break;
		case 1003:
			msg = "Unsupported Data";
			break;
		case 1005:
			msg = "No Status Received";
			break;
		case 1006:
			msg = "Abnormal Closure";
			break;
		case 1007:
			msg = "Invalid Frame Payload Data";
			break;
		case 1008:
			msg = "Policy Violation";
			break;
		case 1009:
			msg = "Message Too Big";
			break;
		case 1010:
			msg = "Mandatory Extension Missing";
			break;
		case 1011:
			msg = "Internal Server Error";
			break;
		case 1015:
			msg = "TLS Handshake Error";
			break;

		}
		return msg;
	}

	/**
	 * The payload is a 2-byte close code followed by the reason bytes, sent with opcode 8.
	 * payloadSize -1 keeps it in a single frame.
	 */
	public static WebSocketFrame createClose(int protocolVersion, int closeCode, String reason, boolean useMasking) {
		ByteArrayBuilder buff = new ByteArrayBuilder();
		
		byte[] codeBytes = new byte[2];
		writeLong(closeCode, codeBytes, 0, codeBytes.length);
		buff.write(codeBytes);
		buff.write(StringUtils.getBytes(reason));
		
		return new WebSocketFrame(protocolVersion, 8, useMasking, buff.toByteArray(), 0, buff.size(), -1);
	}

	public static void writeLong(long value, byte[] b, int off, int len) {
		StringUtils.putLong(value, b, off, len);
	}

	public static long readLong(byte[] b, int off, int len) {
		return StringUtils.getLong(b, off, len);
	}

}
