package FennoTia;

/**
 * The service end point a query is written for.
 */
public class EndPoint {
}
