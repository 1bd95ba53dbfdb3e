package FennoTia;

/**
 * The base of the operations that write a table: initialize takes the job's connection, session,
 * settings and target table and stages the statement's rows in the ResultWriter; execute does the write.
 */
public abstract class UpdateOperation extends Operation {
   protected JobContext connection;
   protected Metadata session;
   protected JsonObject settings;
   protected ColumnList metadata;
   protected TableInfo table;
   protected boolean useDisplayNames;

   protected void initialize(UpdateCommand updateCommand, JobContext job) throws ModelException {
      this.connection = job;
      this.session = job.getMetadata();
      this.settings = job.getSettings();
      this.table = job.getTable(updateCommand.getTargetTable().getName());
      this.useDisplayNames = StringUtils.parseBoolean(job.getProperty("UseDisplayNames"), false);
      this.metadata = new ColumnList<ColumnInfo>();
      for (ColumnInfo column : this.table.getColumns()) {
         this.metadata.add(column);
      }
      job.getResultWriter().stage(updateCommand.getTargetTable().getName(), updateCommand.getColumnNames(this.table), updateCommand.getRows(this.table));
   }

   protected abstract void execute(UpdateCommand updateCommand, JobContext job) throws ModelException;
}
