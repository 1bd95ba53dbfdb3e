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
    protected String processProperty(ConfigProperty property)
        throws JweException
    {
        if (property.matches("writetoprogressevent"))
        {
            if (property.isRead())
            {
                return progressEvents + "";
            }
            else
                progress(property.getString());
                return "";
        }
        else
        {
            if (property.matches("FileComment"))
            {
                if (property.isRead())
                {
                    return fileComment;
                }
                else
                     fileComment = property.getString();
                    return "";
            }
            else
                return super.processProperty(property);
        }
    }  
}
