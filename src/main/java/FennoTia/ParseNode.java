package FennoTia;

final class ParseNode
{
    private final int type;
    private final String text;

    public ParseNode(int type, String text)
    {
        this.type = type;
        this.text = text;
    }

    public int getType()
    {
        return type;
    }

    public String getText()
    {
        return text;
    }
}
