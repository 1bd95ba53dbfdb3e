package FennoTia;

abstract class ElementList extends ListBase {
    int tag;

    public abstract void write(ContentInfoBuilder writer) throws ParseException;

    protected abstract ElementBase createElement();
}
