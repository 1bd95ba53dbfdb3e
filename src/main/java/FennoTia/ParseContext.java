package FennoTia;

/**
 * Options of one parse run.
 */
class ParseContext
{
}
