package FennoTia;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Builds the URL for the ingest jobs endpoints. A WHERE value for Id switches the builder to
 * Id-lookup rules.
 */
public class IngestJobsQuery extends AbstractSqlBuilder
{
	/**
	 * True if an Id value is specified in the current query.
	 * If so, the query must conform to the requirements for retrieving an ingest job by id.
	 */
	private boolean hasIdFilter = false;

	/**
	 * Our page size
	 */
	private final int pageSize;


	public IngestJobsQuery(ConnectionProps sfProps, Statement stmt, TableInfo tableInfo) 
	{
		super(stmt.getQuery(), tableInfo);
        this.setType(stmt.getType());
          
		int size = StringUtils.toIntOrDefault(sfProps.get("PageSize"), 100);
		// The size is clamped to 1..100. For example, 500 becomes 100, 0 or -5 becomes 100, and 50
		// stays 50.
		this.pageSize = size > 0 ? Math.min(size, 100) : 100;

	    // check for Id column value
	    String cvId = OpNames.
	    		getColumnValue(request.getWhere(),"Id");
		
		// Fixed at construction, so later changes to WHERE do not update it.
		this.hasIdFilter = (cvId != null);
	}

	/**
	 * Builds the base uri.
	 *
	 * @throws ModelException Thrown if we could not build the base uri.
	 */
	@Override
	protected void buildUrl() throws ModelException
	{
		String[] uriPaths = new String[] { "/api/v1/ingest/jobs",  "/api/v1/ingest/jobs/{id}" };			
		UrlBuilder builder = new UrlBuilder(buildQuery(getParameters(), uriPaths));

		// if we don't have an id filter, put any query params on the end as query string
		if (!this.hasIdFilter)
			appendParams(builder, this.getParameters());

		url = builder.toString();
	}

	@Override
	public boolean isAcceptedPredicate(Predicate predicate, ValueCollector left, ValueCollector right, boolean sort) throws ModelException
	{
		// with an id filter, only predicates on the id column are accepted
		if ((this.hasIdFilter) && !(StringUtils.equalsIgnoreCase(left.getOperand().getColumnName(), "id")))
		{
			return false;
		}
		
		return super.isAcceptedPredicate(predicate, left, right, sort);
	}

	/**
	 * Decides whether or not to accept the given record, based on whether or not we have a specific id filter
	 * and on the page size.
	 *
	 * @param record The record we're gonna add to the select statement.
	 * @return true if we wanna keep the record in question.
	 */
	@Override
	public boolean isAcceptedRecord(FunctionArgument record)
	{
		if (this.hasIdFilter) // if we're getting a specific record by id, accept none
			return false;
		
		try
		{
			// A value that is not an integer yields -1, which never exceeds pageSize. Any
			// exception falls through to the base check.
			int recordCount = record.getValue().asInt(-1);
			if(recordCount > this.pageSize)
				return false;
		}
		catch (Exception ex)
		{
			
		}
		return super.isAcceptedRecord(record);
	}

	// is this builder configured for an Id lookup?
	public boolean hasIdFilter() 
	{
		return this.hasIdFilter;
	}

	// Filters are never accepted.
	@Override
	public boolean isAcceptedFilter(Filter filter) {

		return false;
	}

	private void appendParams( UrlBuilder builder, Hashtable params) {
        // Hashtable enumeration order is unspecified, so the order of parameters in the URL may
        // vary.
        Enumeration enumId = params.keys();
        while (enumId.hasMoreElements()) {		  
            String columnName = (String) enumId.nextElement();
            ColumnValue columnValue = (ColumnValue) getParameters().get(columnName);

            // Uses the column's URL_PARAM_NAME attribute as the name when it is not empty,
            // otherwise the column name.
            builder.addParam(
            	StringUtils.defaultIfEmpty(columnValue.getColumn().
            		getAttribute(ObjectTypeNames.URL_PARAM_NAME),columnName), columnValue.getValue()); 
        }
	}
	
	public static String buildQuery( Hashtable params, String[] paths) throws ModelException 
	{
		ArrayList list = new ArrayList();
                
	  	// A primitive passed by value, so addCondition cannot change it and join always receives
	  	// false.
	  	boolean forceOr = false;  
	  		  
		ColumnValue columnValue = null;

        Enumeration keys = params.keys();

        while (keys.hasMoreElements()) {
	  	  columnValue = (ColumnValue) params.get(keys.nextElement());
	  	  addCondition(list,forceOr,columnValue);
        }
                                 
        return OpNames.join(list, paths, forceOr, true);	
	}
}
