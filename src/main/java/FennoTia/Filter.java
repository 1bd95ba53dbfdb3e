package FennoTia;

/**
 * A WHERE condition that is not a plain comparison or AND (an OR, NOT, IN, ...): a builder pushes it to
 * the service only when it accepts it.
 */
public class Filter {
}
