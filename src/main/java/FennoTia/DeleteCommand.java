package FennoTia;

/**
 * Bulk delete through an Ingest API "delete" job: the key values of the rows to delete go up as CSV.
 */
public class DeleteCommand extends BulkUploadOperation {

   public DeleteCommand() {
      super("delete");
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
