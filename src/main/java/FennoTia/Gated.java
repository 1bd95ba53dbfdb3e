package FennoTia;

/**
 * Marks a stream that works only while its owner is usable.
 */
interface Gated
{
}
