package FennoTia;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * CreateSchema: the table's schema in the RSD form ProviderSchema uses, written to FileName, or to the
 * FileStream input, or returned Base64 as FileData when WriteToFile is false. Result "Success".
 */
public class CreateSchemaCommand extends CallCommand
{
  @Override
  public void execute(JobContext job) throws ModelException
  {
    Metadata call = job.getMetadata();
    String tableName = call.getString("TableName");
    MetadataClient client = job.getConnectionProps().createConnection(null, null, null);
    TableMeta table = client.getTable(tableName);
    if (table == null)
      throw Errors.create("The table {0} was not found.", tableName);
    String description = StringUtils.defaultIfEmpty(call.getString("TableDescription"),
      "Retrieves the " + table.getAttribute(ObjectTypeNames.LABEL) + " records of Data 360.");
    StringBuilder rsd = new StringBuilder("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"")
      .append(StringUtils.xmlEscape(table.getDisplayName())).append("\" other:schema=\"")
      .append(StringUtils.xmlEscape(StringUtils.defaultIfEmpty(call.getString("SchemaName"), table.getAttribute("Schema"))))
      .append("\" description=\"").append(StringUtils.xmlEscape(description)).append("\">");
    for (Record col : client.getColumns(tableName))
    {
      rsd.append("<attr name=\"").append(StringUtils.xmlEscape(col.getName())).append('"');
      if (col.isPrimaryKey())
        rsd.append(" key=\"true\"");
      rsd.append(" xs:type=\"").append(xsType(col.getDataType())).append('"');
      if (col.isReadOnly())
        rsd.append(" readonly=\"true\"");
      if (col.isHidden())
        rsd.append(" other:ishidden=\"true\"");
      rsd.append(" desc=\"").append(StringUtils.xmlEscape(StringUtils.defaultString(col.getDescription(), ""))).append("\" />");
    }
    rsd.append("</rsb:info><rsb:script method=\"GET\"><rsb:push op=\"salesforcedata360adoProviderOperationCaller\" /></rsb:script></rsb:script>");
    byte[] data = rsd.toString().getBytes(StandardCharsets.UTF_8);

    try
    {
      Object stream = call.get("FileStream");
      if (StringUtils.toBoolean(call.getString("WriteToFile"), true))
      {
        String fileName = StringUtils.defaultIfEmpty(call.getString("FileName"), table.getDisplayName() + ".rsd");
        try (OutputStream out = new FileOutputStream(fileName))
        {
          out.write(data);
        }
        output(call, "Result", "Success", "SchemaFile", fileName);
      }
      else if (stream instanceof OutputStream)
      {
        ((OutputStream) stream).write(data);
        output(call, "Result", "Success");
      }
      else
      {
        output(call, "Result", "Success", "FileData", java.util.Base64.getEncoder().encodeToString(data));
      }
    }
    catch (java.io.IOException e)
    {
      throw Errors.wrap(e);
    }
  }

  private static String xsType(int sqlType)
  {
    switch (sqlType)
    {
      case java.sql.Types.BOOLEAN: return "boolean";
      case java.sql.Types.DATE: return "date";
      case java.sql.Types.TIMESTAMP: return "datetime";
      case java.sql.Types.DOUBLE: return "double";
      case java.sql.Types.DECIMAL: return "decimal";
      case java.sql.Types.INTEGER: return "integer";
      case java.sql.Types.BIGINT: return "long";
      default: return "string";
    }
  }
}
