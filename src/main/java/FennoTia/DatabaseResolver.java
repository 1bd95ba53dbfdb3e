package FennoTia;

/**
 * Answers one client request.
 */
interface DatabaseResolver {
  Response handle(QueryRequest request) throws Exception;
}
