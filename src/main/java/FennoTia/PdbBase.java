package FennoTia;

class PdbBase {
}
