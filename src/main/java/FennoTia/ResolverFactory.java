package FennoTia;

/**
 * Creates value resolvers; passed to each resolver it creates.
 */
class ResolverFactory {
}
