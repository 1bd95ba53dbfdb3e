/*
 * Uploads the command's rows to the target table through ingest jobs and writes one result row per
 * uploaded or failed row to the connection's result writer. execute reads tuning properties,
 * writes the header columns, and for insert or upsert first checks that the target's existing data
 * exposes every key column. It then loops: a CsvRowReader and CsvBatchStream build batches of up
 * to the upload limit, each sent into the current job. A job is closed after 100 batches or at end
 * of input, optionally polled to completion, reported, and replaced by a new one. initialize must
 * run before execute because it sets keyColumns, which the headers, the key check and the failure
 * rows all use.
 */
package FennoTia;

import java.sql.Types;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

public abstract class BulkUploadOperation extends UpdateOperation {
   private final String jobName;
   // error codes that mark a row as failed
   private static final String[] errorCodes = new String[]{"NOT_NULL_CONSTRAINT_VIOLATION", "UNHANDLED_ERROR", "DUPLICATE_ROW"};
   /**
    * Stays null until initialize runs; writeHeaders, the key check and every failure row
    * dereference it, so execute depends on initialize having been called first.
    */
   protected ColumnList keyColumns = null;

   public BulkUploadOperation(String jobName) {
      this.jobName = jobName;
   }

   protected abstract String formatColumn(ColumnInfo column) throws ModelException;

   protected abstract String formatValue(ColumnValue value) throws ModelException;

   @Override
   protected void initialize(UpdateCommand updateCommand, JobContext job) throws ModelException {
      super.initialize(updateCommand, job);
      this.keyColumns = ColumnLists.getKeyColumns(this.metadata, false);
   }

   @Override
   protected void execute(UpdateCommand updateCommand, JobContext job) throws ModelException {
      boolean waitForResult = Utils.parseBoolean(this.connection.getProperty("WaitForBulkResults"), false);
      // Floored at 100 with a default of 150, so a setting of 40 yields 100; in test mode
      // TestBulkUploadLimit replaces it with no floor, so a test value of 10 gives 10.
      double uploadLimit = Math.max(100, Utils.parseInt(this.connection.getProperty("BulkUploadLimit"), 150));
      if(DriverUtils.isTestMode(this.session)) {
         uploadLimit = Utils.parseDouble(this.connection.getProperty("TestBulkUploadLimit"), uploadLimit);
      }

      // Milliseconds waited between job-state refreshes while polling a closed job.
      int uploadPollingInterval = Utils.parseInt(this.connection.getProperty("BulkPollingInterval"), 5000);
      int totalNumberOfRecordsUploaded = 0;
      boolean isFirst = true;
      // A null result turns off error-row matching later, because loadErrorRows only queries when
      // a table was found.
      TableInfo errorTable = this.findErrorTable(this.table);
      ResultWriter writer = this.connection.getResultWriter();
      this.writeHeaders(writer);
      String targetTable = this.resolveObjectName(updateCommand);
      if(updateCommand.getType() == OpType.INSERT || updateCommand.getType() == OpType.UPSERT) {
         ResultSetReader existingDataResultSet = null;

         try {
            // Null when the target has no rows, which skips the key-column check below; an
            // exception from the query is wrapped as a query error.
            existingDataResultSet = queryResults(writer, targetTable);
         } catch (Exception ex) {
            throw Errors.wrap(ex, Errors.QUERY_ERROR);
         }

         if(existingDataResultSet != null) {
            // every key column must be present in the target table
            int foundColumns = 0;
            int columnCount = existingDataResultSet.getColumnNames().length;

            for(int index = 0; index < columnCount; ++index) {
               String columnName = existingDataResultSet.getColumnNames()[index];
               if(this.keyColumns.contains(columnName)) {
                  ++foundColumns;
               }
            }

            // On a shortfall the message lists every key column, not just the missing ones, e.g.
            // keys Id and Code give "Id, Code".
            if(foundColumns < this.keyColumns.size()) {
               StringBuilder names = new StringBuilder();

               for(int index = 0; index < this.keyColumns.size(); ++index) {
                  names.append(this.keyColumns.getName(index));
                  if(index < this.keyColumns.size() - 1) {
                     names.append(", ");
                  }
               }

               throw Errors.create(Errors.MISSING_KEY_COLUMNS, names.toString(), DriverUtils.getOperationName(updateCommand.getType()));
            }

         }
      }

      CsvRowReader rowReader = new CsvRowReader(writer, this, this.table, targetTable);
      rowReader.setMetadata(this.metadata, this.keyColumns);
      CsvBatchStream batchStream = new CsvBatchStream(rowReader, uploadLimit);
      IngestWrapper ingestWrapper = null;

      // Each pass handles one batch; ingestWrapper is null whenever a new job must be opened,
      // which is the case at the start and after each job is reported.
      while(rowReader.hasNext()) {
         rowReader.reset();
         IngestJob ingestJob = new IngestJob(ingestWrapper, this.session, this.settings);
         if(ingestWrapper == null) {
            try {
               ingestWrapper = ingestJob.createJob(this.table, this.jobName);
            } catch (Exception ex) {
               // Only a failure to open the very first job aborts the command; later failures
               // report all rows still in the reader as failed and stop the loop.
               if(isFirst) {
                  throw Exceptions.toDriverException(ex);
               }

               this.writeFailures(writer, "The remaining jobs couldn't be create due to the error: " + Utils.getMessage(ex), rowReader.getCursor(), "");
               break;
            }

            isFirst = false;
         }

         try {
            // A batch whose job is marked failed after refresh is reported row by row; otherwise
            // its rows are kept in the wrapper for writeResults and added to the uploaded count.
            ingestJob.completeBatch(rowReader, batchStream);
            ingestWrapper.refresh();
            if(ingestWrapper.hasFailed()) {
               this.writeFailureList(writer, "The row failed to be uploaded.", rowReader.getBatchRows(), ingestWrapper.getJobId());
            } else {
               ingestWrapper.addRows(rowReader.getBatchRows());
               totalNumberOfRecordsUploaded += rowReader.getBatchRows().size();
            }
         } catch (Exception ex) {
            this.writeFailureList(writer, "During upload the following error was thrown: " + Utils.getMessage(ex), rowReader.getBatchRows(), ingestWrapper.getJobId());
            // After a batch error the job stays open for the next batch; only when input is
            // exhausted does control fall through to close the job. The finally block resets the
            // stream even on continue.
            if(rowReader.hasNext()) {
               continue;
            }
         } finally {
            batchStream.reset();
         }

         // keep adding batches to the current job until it holds 100 of them or the input ends
         if(ingestWrapper.getBatchCount() != 100 && rowReader.hasNext()) {
            continue;
         }

         // If this call fails, both the rows already held by the job and the unread input are
         // reported as failed, and no further jobs are attempted.
         try {
            ingestJob.setJobState(false);
         } catch (Exception ex) {
            this.writeFailureList(writer, "The remaining jobs couldn't be create due to the error: " + Utils.getMessage(ex), ingestWrapper.getRows(), ingestWrapper.getJobId());
            this.writeFailures(writer, "The remaining jobs couldn't be create due to the error: " + Utils.getMessage(ex), rowReader.getCursor(), ingestWrapper.getJobId());
            break;
         }

         try {
            // Polling happens when results were requested or more input remains, so a final job
            // without WaitForBulkResults is neither waited on nor deleted. Each round refreshes
            // the state, then waits the polling interval; any exception while polling or deleting
            // is ignored and results are still written.
            if(waitForResult || rowReader.hasNext()) {
               do {
                  ingestJob.refreshJobState();
                  this.waitMillis(uploadPollingInterval);
               } while(!ingestWrapper.isComplete());

               ingestJob.deleteJob();
            }
         } catch (Exception ex) {
         }

         this.writeResults(writer, ingestWrapper, errorTable, waitForResult);
         // Clearing the wrapper makes the next pass open a fresh job.
         ingestWrapper = null;
      }

      // Counts only rows of batches that were not flagged as failed at refresh time.
      Statistics.recordUploaded(this.session, totalNumberOfRecordsUploaded);
   }

   /**
    * Appends a Warning column, one VARCHAR(255) column per key column in key order, and
    * IngestJobId to the writer's existing columns, then installs the combined list as the schema.
    */
   private void writeHeaders(ResultWriter rw) throws ModelException {
      List vals = rw.getColumns();
      vals.add(new ColumnInfo("Warning", Types.VARCHAR, 255));
      ColumnInfo[] columns = this.keyColumns.toArray();
      int count = columns.length;

      for(int index = 0; index < count; ++index) {
         ColumnInfo column = columns[index];
         vals.add(new ColumnInfo(column.getName(), Types.VARCHAR, 255));
      }

      vals.add(new ColumnInfo("IngestJobId", Types.VARCHAR, 255));
      ColumnInfo[] fields = (ColumnInfo[])vals.toArray(new ColumnInfo[0]);
      rw.getSchema().setColumns(fields);
   }

   /**
    * Returns error-table rows keyed in the joinKey format; the result is empty when there is no
    * error table or the query raises a ModelException. The window ends now, or at TestTime in test
    * mode, and starts the job's duration in seconds earlier, e.g. a 30-second job covers the 30
    * seconds up to the end time. useDisplayNames switches between display names and API column
    * names.
    */
   private Hashtable<String, Row> loadErrorRows(IngestWrapper ingestWrapper, TableInfo errorTable) {
      Hashtable<String, Row> errorRows = new Hashtable<>();

      try {
         if(errorTable != null) {
            String startTime = this.connection.getProperty("TestTime");
            DateTime start = DriverUtils.isTestMode(this.session) && !Utils.isNullOrEmpty(startTime) ? DateTime.parse(startTime) : new DateTime();
            String endTimeStr = start.format("yyyy-MM-dd HH:mm:ss");
            start.addSeconds(-ingestWrapper.getDuration());
            startTime = start.format("yyyy-MM-dd HH:mm:ss");
            String errorRowName = this.useDisplayNames?"Error Row":"error_row__c";
            String errorCodeName = this.useDisplayNames?"Error Code":"error_code__c";
            String detailedErrorName = this.useDisplayNames?"Detailed Error":"detailed_error__c";
            String errorTimestampName = this.useDisplayNames?"Error Timestamp":"error_timestamp__c";
            StringBuilder query = new StringBuilder("SELECT ");

            for(int index = 0; index < this.keyColumns.size(); ++index) {
               ColumnInfo column = this.keyColumns.get(index);
               // Each key column is read from the error row's JSON by its plain name as RowId0,
               // RowId1 and so on, or as an empty string when the error row is null, so rowIdKey
               // can rebuild the same key.
               query.append("CASE WHEN [").append(errorRowName).append("] IS NULL THEN \'\' ELSE  JSON_EXTRACT([").append(errorRowName).append("], \'$.").append(column.formatName(NameFormat.PLAIN)).append("\') END AS [RowId").append(index).append("], ");
            }

            query.append("[").append(errorCodeName).append("] AS [ErrorStatusCode], ");
            query.append("CASE WHEN [").append(detailedErrorName).append("] IS NULL THEN \'\' ELSE JSON_EXTRACT([").append(detailedErrorName).append("], \'$.errorMessage\')   END AS [ErrorMessage], ");
            query.append("CASE WHEN [").append(detailedErrorName).append("] IS NULL THEN \'\' ELSE JSON_EXTRACT([").append(detailedErrorName).append("], \'$.additionalInfo\') END AS [ErrorDescription] ");
            query.append("FROM [").append(errorTable.getTableName()).append("] ");
            query.append("WHERE [").append(errorTimestampName).append("] BETWEEN \'").append(startTime).append("\' AND \'").append(endTimeStr).append("\';");

            for(Row row : QueryRunner.query(query.toString(), this.connection)) {
               errorRows.put(this.rowIdKey(row), row);
            }
         }
      } catch (ModelException ex) {
      }

      return errorRows;
   }

   private void writeResults(ResultWriter rw, IngestWrapper ingestWrapper, TableInfo errorTable, boolean waitForResults) throws ModelException {
      // Without waitForResults no error rows are loaded, so every row is reported as a success.
      Hashtable<String, Row> errorRows = waitForResults?this.loadErrorRows(ingestWrapper, errorTable):new Hashtable<>();

      for(String[] rawData : ingestWrapper.getRows()) {
         Vector values = new Vector<>();
         Row errorInfo = null;
         String key = this.joinKey(rawData);
         if(errorRows.containsKey(key)) {
            errorInfo = errorRows.get(key);
         }

         // DOUBLE and DECIMAL key values get a trailing ".0" before matching again
         String[] matchData = rawData.clone();
         // Key column i is taken as rawData[i]. If the plain key matched, matchData stays equal to
         // rawData and the second lookup finds it again; otherwise, e.g. raw {"5","A"} with a
         // DOUBLE first key is retried as "5.0-A-".
         for(int it = 0; it < this.keyColumns.size(); ++it) {
            int columnType = this.keyColumns.getType(it);
            if(errorInfo == null && (columnType == Types.DOUBLE || columnType == Types.DECIMAL)) {
               matchData[it] = rawData[it] + ".0";
            }
         }

         key = this.joinKey(matchData);
         errorInfo = null;
         if(errorRows.containsKey(key)) {
            errorInfo = errorRows.get(key);
         }

         String errorCode = null;
         if(errorInfo != null) {
            errorCode = Utils.firstNonEmpty(errorInfo.getString("ErrorStatusCode"), errorInfo.getString(this.useDisplayNames?"Error Code":"error_code__c"));
         }

         // An error row counts as a failure only when its code is one of errorCodes; e.g.
         // DUPLICATE_ROW fills the code, message and description, while any other code is a
         // success whose ErrorMessage goes into the later slot below.
         boolean success = errorInfo == null || !Utils.contains(errorCodes, errorCode);
         values.add(Utils.toBooleanString(success));
         if(success) {
            values.add(null);
            values.add(null);
            values.add(null);
         } else {
            values.add(Utils.firstNonEmpty(errorCode, null));
            values.add(Utils.firstNonEmpty(errorInfo.getString("ErrorMessage"), null));
            values.add(Utils.firstNonEmpty(errorInfo.getString("ErrorDescription"), null));
         }

         values.add("1");
         values.add(success && errorInfo != null?errorInfo.getString("ErrorMessage"):null);

         // The raw row values follow, then the job id and table name, the same tail that writeRow
         // produces for failures.
         for(String item : rawData) {
            values.add(item);
         }

         values.add(ingestWrapper.getJobId());
         values.add(this.table.getTableName());

         try {
            rw.writeRow(ResultWriter.DATA_ROW, values);
         } catch (Exception ex) {
            throw Exceptions.toDriverException(ex);
         }
      }
   }

   /**
    * Consumes the reader from its current position to the end, writing one failure row per record.
    * A key column the reader lacks leaves a null entry; values that are present are rendered
    * through the subclass's formatValue.
    */
   private void writeFailures(ResultWriter rw, String errorMessage, ResultSetReader rs, String ingestJobId) throws ModelException {
      if(rs == null) {
         return;
      }

      while(rs.next()) {
         String[] vals = new String[this.keyColumns.size()];

         for(int index = 0; index < this.keyColumns.size(); ++index) {
            ColumnInfo field = this.keyColumns.get(index);
            ColumnValue value = new ColumnValue();
            value.setName(field.getName());
            value.setColumn(field);
            int idx = rs.findColumn(field.getName());
            if(idx >= 0) {
               value.setValue(rs.getValue(idx));
               vals[index] = this.formatValue(value);
            }
         }

         writeRow(rw, this.table.getTableName(), errorMessage, vals, ingestJobId);
      }
   }

   private void writeFailureList(ResultWriter rw, String errorMessage, List<String[]> failedRows, String ingestJobId) {
      for(String[] row : failedRows) {
         writeRow(rw, this.table.getTableName(), errorMessage, row, ingestJobId);
      }

   }

   /**
    * Failure rows share a fixed lead of false, CRITICAL, the message twice, 0 and null, followed
    * by the key values, job id and table name. Writer errors are rethrown as driver exceptions.
    */
   public static void writeRow(ResultWriter rw, String tableName, String errorMessage, String[] values, String ingestJobId) {
      Vector valStr = new Vector<>();
      valStr.add(String.valueOf(false));
      valStr.add("CRITICAL");
      valStr.add(errorMessage);
      valStr.add(errorMessage);
      valStr.add(String.valueOf(0));
      valStr.add(null);

      for(String value : values) {
         valStr.add(value);
      }

      valStr.add(ingestJobId);
      valStr.add(tableName);

      try {
         rw.writeRow(ResultWriter.DATA_ROW, valStr);
      } catch (Exception ex) {
         throw Exceptions.toDriverException(ex);
      }

   }

   /**
    * Appends '-' after each value, e.g. {"5","A"} gives "5-A-" and a null value appears as
    * "null-"; rowIdKey builds the same format so the two sides compare equal.
    */
   private String joinKey(String[] values) {
      StringBuilder key = new StringBuilder();

      for(String val : values) {
         key.append(val).append("-");
      }

      return key.toString();
   }

   private String rowIdKey(Row rs) throws ModelException {
      StringBuilder key = new StringBuilder();

      for(int index = 0; index < this.keyColumns.size(); ++index) {
         key.append(rs.getString("RowId" + index)).append("-");
      }

      return key.toString();
   }

   /**
    * Looks up tables matching the target's catalog, schema and unqualified name and returns the
    * first, or null when none is found or the lookup throws.
    */
   private TableInfo findErrorTable(TableInfo table) {
      try {
         TableInfo result = null;
         TableInfo[] tables = this.connection.getTables(table.getCatalog(), table.getSchema(), table.formatName(NameFormat.UNQUALIFIED));
         if(tables.length > 0) {
            result = tables[0];
         }

         return result;
      } catch (Exception ex) {
         return null;
      }
   }

   /**
    * Checks the clock between 50 ms sleeps through Utils.sleep until at least millis have passed
    * since the call.
    */
   private void waitMillis(int millis) throws ModelException {
      long now = System.currentTimeMillis();

      for(long whenToStop = now + millis; System.currentTimeMillis() < whenToStop; Utils.sleep(this, 50, true)) {
      }

   }

   /**
    * Takes the first non-null target among insert, update, delete and upsert, in that order;
    * returns null if none is set.
    */
   private String resolveObjectName(UpdateCommand updateCommand) {
      String targetTableName = null;
      if(updateCommand.getInsert() != null && updateCommand.getInsert().getTargetTable() != null) {
         targetTableName = updateCommand.getInsert().getTargetTable().getName();
      } else if(updateCommand.getUpdate() != null && updateCommand.getUpdate().getTable() != null) {
         targetTableName = updateCommand.getUpdate().getTable().getName();
      } else if(updateCommand.getDelete() != null && updateCommand.getDelete().getTable() != null) {
         targetTableName = updateCommand.getDelete().getTable().getName();
      } else if(updateCommand.getUpsert() != null && updateCommand.getUpsert().getTargetTable() != null) {
         targetTableName = updateCommand.getUpsert().getTargetTable().getName();
      }

      return targetTableName;
   }

   /**
    * An absent or empty result is returned as null, so callers treat an empty target the same as
    * no data.
    */
   public static ResultSetReader queryResults(ResultWriter writer, String targetTable) throws Exception {
      ResultSetReader result = writer.executeQuery(QueryBuilder.selectAll(targetTable).build());
      return result != null && result.getRowCount() > 0?result:null;
   }
}
