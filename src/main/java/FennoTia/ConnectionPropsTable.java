/*
 * Exposes the connection's properties as rows of a 19-column system table. fetchRows takes the
 * property definitions for a platform from ConnectionRegistry, one cursor row per property. It
 * pairs each definition with the current value held by the ConnectionProps of the command context.
 * Each filled Vector is wrapped as a row that looks up its fields through the column index map.
 * The IsSessionProperty input picks one of two shapes: only session properties, with a fixed
 * description, or all non-hidden properties with masked secret values and an optional Visible
 * filter.
 */
package FennoTia;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * Class to dump sys_connection_props table to the user.
 */

class ConnectionPropsTable extends SysTable
{

  public ConnectionPropsTable() throws Exception
  {
    super("sys_connection_props");
  }

  @Override public String[] getTableNames()
  {
	  return new String[]{"sys_connection_properties"};
  }

  @Override public void initColumns() throws Exception
  {
    // Array positions here must match the Vector slots that fetchRows fills; column 16 is an input
    // column read through getInputValue, and neither branch of fetchRows fills slot 16.
    columns = new Record[19];
    columns[0] = stringColumn(0, "Name", 255);
    columns[1] = stringColumn(1, "ShortDescription", 2000);
    columns[2] = stringColumn(2, "Type", 255);
    columns[3] = stringColumn(3, "Values", 2000);
    columns[4] = stringColumn(4, "Default", 2000);
    columns[5] = stringColumn(5, "Category", 255);
    columns[6] = booleanColumn(6, "Required");
    columns[7] = stringColumn(7, "Value", 2000);
    columns[8] = stringColumn(8, "IsSessionProperty", 255);
    columns[9] = stringColumn(9, "Sensitivity", 255);
    columns[10] = stringColumn(10, "PropertyName", 255);
    columns[11] = intColumn(11, "Ordinal");
    columns[12] = intColumn(12, "CatOrdinal");
    columns[13] = stringColumn(13, "Hierarchy", 255);
    columns[14] = booleanColumn(14, "Visible");
    columns[15] = stringColumn(15, "ETC", 2000);
    columns[16] = inputColumn(16, "platform", 20);
    columns[17] = stringColumn(17, "alias", 2000);
    columns[18] = booleanColumn(18, "usercredential");
    super.initColumns();
  }

  @SuppressWarnings("unchecked") @Override public List<Row> fetchRows( CommandContext commandContext ,
                                                               Request request, Session session) throws Exception
  {
  // The casts require the command context to be a MetadataConnection whose connection is a
  // ConnectionProps; anything else throws ClassCastException.
  ConnectionProps props = (ConnectionProps) ((MetadataConnection)commandContext).getConnection();
   
    List rows = new ArrayList();
    Record fullFields[] = resolveColumns(columns, null);
    // The map ties column names to positions in the resolved fields, so every Vector below is
    // sized to fullFields.length to line up with it.
    HashMap map = columnIndex(fullFields);
    
    // look up based on platform (defaulting to "jdbc" if none was specified)
    String platform = StringUtils.defaultIfEmpty(getInputValue(request, "platform", session), "jdbc");

    // An absent or unparsable IsSessionProperty input counts as false and selects the full listing
    // in the else branch.
    if (StringUtils.toBoolean(getInputValue(request, "IsSessionProperty", session), false))
    {
      PropertyCursor cur = ConnectionRegistry.getProperties(platform);
      // A platform with no registered properties yields an empty row list rather than an error.
      if (cur == null) return new ArrayList<>();
      while (cur.next())
      {
        // Cursor column 13 flags session properties; any row where it does not parse as true is
        // skipped.
        if (!StringUtils.toBoolean(cur.get(13), false))
        {
          continue;
        }
        String name = cur.get(0);
        String value = props.get(name);
        Vector v = new Vector(fullFields.length);
        v.setSize(fullFields.length);
        v.set(0, name);
        v.set(1, "This is a session property, used to save information about this connection.");
        v.set(2, "String");
        v.set(3, "");
        v.set(4, "");
        v.set(5, "");
        v.set(6, "false");
        v.set(7, value);
        v.set(8, "true");
        v.set(9, null);
        v.set(10, name);
        v.set(11, null);
        v.set(12, null);
        v.set(13, null);
        v.set(14, "false");
        v.set(15, null);
        v.set(17, ""); 
        v.set(18, "false"); 

        rows.add(new RowWrapper(new RowValue("", new RowSource(false, map, v, null)), true));
      }
    }
    else
    {
      String visibleValues[] = getInputValues(request, "Visible", session);
      PropertyCursor cur = ConnectionRegistry.getProperties(platform);
      if (cur == null) return new ArrayList<>();
      String alwaysShow[] = null;
      // The platform name is compared ignoring case.
      if (StringUtils.equalsIgnoreCase("apiserver", platform))
      {
        // RTK is always shown.
        alwaysShow = new String[]{"RTK"};
      }
      while (cur.next())
      {
        String name = cur.get(0);
        // A hidden property is skipped unless it is listed in alwaysShow, so for platform
        // apiserver RTK stays listed even when hidden.
        if (props.isHidden(name)
          && (alwaysShow == null || StringUtils.indexOf(alwaysShow, name) == -1))
        {
          continue;
        }
        String value;
        // Password or sensitive properties report only asterisks; other values are read and then
        // replaced by a masked token form when isExternalToken says so.
        if (props.isPassword(name)
          || props.isSensitive(name))
        {
          value = "*****"; // Don't report passwords!
        }
        else
        {
          value = props.get(name);
          if (props.isExternalToken(name, value))
          {
            value = "externalToken://*****";
          }
        }
        // With a Visible input, a row is kept only when its visibility, written as true or false,
        // is among the given values; for example Visible=true drops properties whose cursor
        // reports not visible, except alwaysShow names.
        if (visibleValues != null
          && StringUtils.indexOf(visibleValues, cur.isVisible() ? "true" : "false") == -1
          && (alwaysShow == null || StringUtils.indexOf(alwaysShow, name) == -1))
        {
          continue;
        }
        Vector v = new Vector(fullFields.length);
        v.setSize(fullFields.length);
        // The cursor's column order differs from the table's, so each slot is mapped one by one;
        // cursor column 0, the lookup name, goes to PropertyName while cursor column 1 becomes
        // Name.
        v.set(0, cur.get(1));
        v.set(1, cur.get(5));
        v.set(2, cur.get(2));
        v.set(3, cur.get(4));
        v.set(4, cur.get(3));
        v.set(5, cur.get(7));
        v.set(6, cur.get(6));
        v.set(7, value);
        v.set(8, cur.get(13));
        v.set(9, cur.get(9));
        v.set(10, name);
        String ordinal = cur.get(10);
        // An empty ordinal becomes null so the integer Ordinal and CatOrdinal columns hold no
        // value instead of an empty string.
        v.set(11, StringUtils.isNullOrEmpty(ordinal) ? null : ordinal);
        ordinal = cur.get(11);
        v.set(12, StringUtils.isNullOrEmpty(ordinal) ? null : ordinal);
        v.set(13, cur.get(12));
        v.set(14, cur.get(8));
        v.set(15, cur.get(14));
        v.set(17, cur.get(15));
        v.set(18, cur.get(18));

        rows.add(new RowWrapper(new RowValue("", new RowSource(false, map, v, null)), true));
      }
    }
    return rows;
  }

}
