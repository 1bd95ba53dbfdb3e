package FennoTia;

// Holder of a statement's named parameters.
class QueryParams {
}
