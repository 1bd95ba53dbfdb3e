package FennoTia;

class ItemCollection extends ListBase {
}
