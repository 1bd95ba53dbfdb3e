package FennoTia;

enum ValueKind {
    STRING, NUMBER
}
