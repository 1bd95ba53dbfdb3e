package FennoTia;

/**
 * How a table or column name is written: PLAIN as it is, UNQUALIFIED without catalog and schema.
 */
public enum NameFormat {
   PLAIN, UNQUALIFIED
}
