package FennoTia;

/**
 * The attributes a new ingest job is made from (SOURCE_NAME, OBJECT).
 */
public interface JobParams {
   String getValue(String attribute);
}
