package FennoTia;

class ResolverHelper {
}
