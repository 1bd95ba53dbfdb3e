package FennoTia;

/**
 * Bulk upsert through an Ingest API "upsert" job: rows go up as CSV, matched on the table's keys.
 */
public class UpsertCommand extends BulkUploadOperation {

   public UpsertCommand() {
      super("upsert");
   }

   @Override
   protected String formatColumn(ColumnInfo column) {
      return CsvBatchStream.escape(column.getName());
   }

   @Override
   protected String formatValue(ColumnValue value) {
      return CsvBatchStream.escape(value.getValue());
   }
}
