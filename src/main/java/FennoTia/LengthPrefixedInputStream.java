package FennoTia;

import java.io.IOException;
import java.io.InputStream;

class LengthPrefixedInputStream extends InputStream
{
	private int state = 0; // 0 = read line, 1 = read chunk
	private InputStream source = null;
	private long chunkLength = 0;
	private long chunkPos = 0;
	private boolean eof = false;
	// Buffered bytes of the current chunk
	private byte[] chunkBuf = null;

	public LengthPrefixedInputStream(InputStream source)
	{
		this.source = source;
	}
	
	private int readRawByte() throws IOException
	{
		if (chunkBuf == null || chunkPos >= chunkBuf.length)
		{
			chunkBuf = null;
			return source.read();
		}
		return chunkBuf[(int)chunkPos] & 0xff;
	}

	@Override
	public int read() throws IOException
	{
		if (eof)
		{
			return -1;
		}

		while (true)
		{
			switch (this.state)
			{
			case 0:
				String line = "";

				while (true)
				{
					int c = this.readRawByte();
					if (c == -1)
					{
						this.eof = true;
						return -1;
					}
					
					if (c == '\r')
					{
						if (readRawByte() == '\n')
						{
						}
						break;
					}

					if (c == '\n')
					{
						continue;
					}

					line += (char)c;
				}

				this.chunkLength = Long.parseLong(line.trim(), 16);
				if (this.chunkLength == 0)
				{
					this.eof = true;
					chunkBuf = null;
					return -1;
				}

				if (this.chunkLength < 0)
				{
					throw new IOException("Invalid chunk length: " + line);
				}

				this.chunkPos = 0;

				int bufLen = (int)Math.min(this.chunkLength, Math.max(this.source.available(), 1));
				this.chunkBuf = new byte[bufLen];

				int cnt = this.source.read(chunkBuf);
				if (cnt <= 0)
				{
					this.chunkBuf = null;
				}
				else if (cnt != this.chunkBuf.length)
				{
					this.chunkBuf = StringUtils.subArray(this.chunkBuf, 0, cnt);
				}
				
				this.state = 1;
				break;

			case 1:
				if (this.chunkPos >= this.chunkLength)
				{
					chunkBuf = null;
					readRawByte(); // Absorb the following \r\n characters
					readRawByte();
					this.state = 0;
					break;
				}

				int c = this.readRawByte();
				if (c < 0)
				{
					this.eof = true;
					return c;
				}

				this.chunkPos++;
				return c;

			default:
				return -1;
			}
		}
	}

	@Override
	public void close() throws IOException
	{
		this.chunkBuf = null;
		this.source.close();
	}

	@Override
	public int available() throws IOException
	{
		if (eof)
		{
			return 0;
		}
		if (chunkBuf != null && chunkPos < chunkBuf.length)
			return chunkBuf.length - (int)chunkPos;
		return state == 1 ? (int)Math.min(this.source.available(), this.chunkLength - this.chunkPos) : 0;
	}
}
