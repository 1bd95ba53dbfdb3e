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
        emit(bytes, offset, count, written, total);
    }

    public void setComment(String comment) throws JweException
    {
        if (state == 2)
        {   
            fail(125, "Component is busy.");
        }

        fileComment = encode(comment);
    }

    @Override
    protected String readProperty(ConfigProperty identifier)
        throws JweException
    {
        if (identifier.matches("writetoprogressevent"))
        {
            if (identifier.isRead())
            {
                return progressEvents + "";
            }
            else
                progress(identifier.getString());
                return "";
        }
        else
        {
            if (identifier.matches("FileComment"))
            {
                if (identifier.isRead())
                {
                    return fileComment;
                }
                else
                     fileComment = identifier.getString();
                    return "";
            }
            else
                return super.readProperty(identifier);
        }
    }  
}
