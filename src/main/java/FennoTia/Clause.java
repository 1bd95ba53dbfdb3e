package FennoTia;

/**
 * The part of a query an expression sits in.
 */
public enum Clause
{
    Select, From, Where, Join
}
