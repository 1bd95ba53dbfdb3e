package FennoTia;

import java.io.InputStream;

public class FileCommentStream extends StreamBase implements StreamHandler
{
    private InputStream stream = null;
    private String fileComment = "";
    private String encodedComment = "";
    private byte[] buffer = emptyBytes;

    public FileCommentStream(Object config, Object source)
    {
        super(source);

        if (config instanceof ConfigHolder)
                owner = (ConfigHolder) config;
    }


    @Override
    protected void flushBuffer()
    {  
    }


    @Override
    public void write(byte[] bytes, int offset, int count)
    {
        int len = count;       
        emit(bytes, len, written, total);
    }

    public void setComment(String enc) throws JweException
    {
        if (state == 2)
        {   
            fail(125, "Component is busy.");
        }

        encodedComment = encode(enc);
    }

    @Override
    protected String readProperty(Property identifier)
        throws JweException
    {
        if (identifier.is("writetoprogressevent"))
        {
            if (identifier.isGet())
            {
                return position() + "";
            }
            else
                progress(identifier.rawValue());
                return "";
        }
        else
        {
            if (identifier.is("FileComment"))
            {
                if (identifier.isGet())
                {
                    return fileComment;
                }
                else
                     fileComment = identifier.text();
                    return "";
            }
            else
                return super.readProperty(identifier);
        }
    }  
}
