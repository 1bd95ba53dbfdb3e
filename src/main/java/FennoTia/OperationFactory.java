/*
 * Chooses the Operation that runs a request. createCommand first reads the category from the
 * context metadata and passes the constraint types to the connection properties. It then records
 * the EnableAsUpsert mode in a field and dispatches on statement type and category to one of the
 * private builders. isEnabledWrite reads that field, so its answer depends on the last
 * createCommand call on this factory.
 */
package FennoTia;

/**
 * Provides the operations for statements and named calls.
 */
public class OperationFactory implements OperationProvider 
{
  /**
   * Set by createCommand from EnableAsUpsert; values other than All, Insert or Update leave it
   * unchanged.
   */
  private UpsertMode upsertMode = UpsertMode.None;
  
  /**
   * Creates the operation for the given statement or, without one, for the named call.
   */
  @Override
  public Operation createCommand( ConnectionProps props, Statement stmt, Context context)
    throws ModelException
  {
    Metadata metadata = context.getMetadata();
    String category = metadata.getString(ObjectTypeNames.CATEGORY);
    props.setConstraintTypes(metadata.getString("constraintTypes"), category);
    
    // A missing or empty setting counts as None; the three accepted names are matched ignoring
    // case.
    String upsert = StringUtils.defaultIfEmpty(props.get("EnableAsUpsert"), "None");
    if (StringUtils.equalsIgnoreCase(upsert, "All")) upsertMode = UpsertMode.All;
    else if (StringUtils.equalsIgnoreCase(upsert, "Insert")) upsertMode = UpsertMode.Insert;
    else if (StringUtils.equalsIgnoreCase(upsert, "Update")) upsertMode = UpsertMode.Update;
    
	// Checks run in order: SELECT, then write types, then a category starting with SysCall; a
	// statement that fits none of these falls through to oauthCommand.
	if(stmt!=null)
    {
      // Query
      if (stmt.getType() == OpType.SELECT)
      {
        return selectCommand(props, stmt);
      }
      // Insert, update, etc.
      if (isWriteOperation(stmt))
      {
        return dmlCommand(stmt);
      }
      // Direct call to an "operation"
      if (StringUtils.startsWith(category, "SysCall", true))
      {
        return ingestCommand(stmt);
      }
    }
	else
    {
	    // No statement means that this is an internal operation.
	    if (StringUtils.startsWith(category, "sys", true))
	    {
	    	// Only a null statement reaches sysCommand, so a category starting with sys that names
	    	// none of its five commands throws there.
	    	return sysCommand(category);
	    }
    }
    // OAuth and other named calls
    return oauthCommand(category);
  }
  
  private Operation selectCommand(ConnectionProps props, Statement stmt)
  {
    // Queries that involve ingest jobs get their own operation; every other select is paged.
    if (QueryUtils.hasIngestJobs(stmt))
      {
        return new IngestJobQuery(); 
      }
    return new SqlQueryPager();
  }
  
  private Operation dmlCommand(Statement stmt) throws ModelException
  {
    // Deletes get DeleteCommand, while insert, update and upsert all share UpsertCommand.
    if (isEnabledWrite(stmt))
    {
	    if (stmt.getType() == OpType.DELETE)
	    {
	      return new DeleteCommand();
	    }
	    else
	    {
	      return new UpsertCommand();
	    }
    }
    else
    {
      // A rejected write here is an insert or update whose mode does not allow it; for example,
      // with EnableAsUpsert=Insert an UPDATE raises the unsupported-update error.
      if (stmt.getType() == OpType.INSERT)
      {
    	throw Errors.sqlErrorWithCode(Errors.unsupportedInsertMessage);
      }
      if (stmt.getType() == OpType.UPDATE)
      {
    	throw Errors.sqlErrorWithCode(Errors.unsupportedUpdateMessage);
      }
      throw Errors.sqlErrorWithArgument(Errors.unsupportedStatementMessage,
                                                   OpNames.typeName(stmt.getType()));
    }
  }
  
  private Operation sysCommand(String category) throws ModelException
  {
    if (StringUtils.equalsIgnoreCase(category, "SysListTables"))
    {
      // SysListTables operation
      return new SysListTablesCommand();
    }
    else if (StringUtils.equalsIgnoreCase(category, "SysListColumns"))
    {
      // SysListColumns operation
      return new SysListColumnsCommand();
    }
    else if (StringUtils.equalsIgnoreCase(category, "SysSchemas"))
    {
      // SysSchemas operation
	return new SysSchemasCommand();
    }
    else if (StringUtils.equalsIgnoreCase(category, "SysSps"))
    {
      return new SysSpsCommand();
    }
    else if (StringUtils.equalsIgnoreCase(category, "SysSpParams"))
    {
      return new SysSpParamsCommand();
    }
    else
    {
    	throw Errors.dataSourceMessage(Errors.invalidOperationMessage);
     }
  }
  
  /**
   * Reached by every request the earlier cases did not claim; only these five names are accepted,
   * compared ignoring case, and anything else throws.
   */
  private Operation oauthCommand(String category) throws ModelException
  {
    if (StringUtils.equalsIgnoreCase(category, "GetOAuthAccessToken"))
    {
      // GetOAuthAccessToken
      return new GetOAuthAccessTokenCommand();
    }
    else if (StringUtils.equalsIgnoreCase(category, "GetOAuthAuthorizationUrl"))
    {
      // GetOAuthAuthorizationUrl
	return new GetOAuthAuthorizationUrlCommand();
  }
  else if (StringUtils.equalsIgnoreCase(category, "RefreshOAuthAccessToken"))
  {
      // RefreshOAuthAccessToken
    return new RefreshOAuthAccessTokenCommand();
  }
  else if (StringUtils.equalsIgnoreCase(category, "TestConnection"))
  {
      // TestConnection operation
	return new TestConnectionCommand();
  }
	else if (StringUtils.equalsIgnoreCase(category, "CreateSchema"))
  {
		// CreateSchema operation
	return new CreateSchemaCommand();
  }
  else
  {
    throw Errors.dataSourceMessage(Errors.invalidOperationMessage);
  }
  }
  
  private Operation ingestCommand(Statement stmt) throws ModelException
  {
    // AbortIngestJob is the only operation name accepted for a SysCall category.
    if (StringUtils.equalsIgnoreCase(OpNames.operationName(stmt),
                                "AbortIngestJob"))
    {
      return new AbortIngestJobCommand();
    }
    else
    {
      throw Errors.dataSourceMessage(Errors.invalidOperationMessage);
    }
  }
  
  public boolean isWriteOperation(Statement stmt)
  {
    OpType opType = stmt.getType();
    return opType == OpType.UPSERT
      || opType == OpType.DELETE
      || opType == OpType.UPDATE
      || opType == OpType.INSERT;
  }

  /**
   * Upsert and delete are always allowed; insert needs mode All or Insert and update needs All or
   * Update, so under None both are refused.
   */
  public boolean isEnabledWrite(Statement stmt)
  {
    OpType opType = stmt.getType();
    return (opType == OpType.UPSERT)
      || (opType == OpType.DELETE)
      || (opType == OpType.INSERT 
        && (upsertMode == UpsertMode.All
          || upsertMode == UpsertMode.Insert))
      || (opType == OpType.UPDATE
        && (upsertMode == UpsertMode.All
          || upsertMode == UpsertMode.Update));
  }
}

// End OperationFactory.java
