/*
 * Turns a query request into an access plan, but only after checking that the session user may use
 * the statement's target object. The request is logged and parsed, and the target's owner is
 * looked up. A security policy built for that owner then decides access, and a denial becomes an
 * error response rather than an exception. Allowed statements are schema-validated, resolved to a
 * database, access-checked per database, reduced to query info and then planned.
 */
package FennoTia;

final class AccessCheckedPlanner extends AbstractDatabaseResolver {
    private final QueryPlanner planner;

    public AccessCheckedPlanner(ConnectionInfo connection, MetadataHelper metaDataHelper, QueryPlanner planner) {
        super(connection, metaDataHelper);
        this.planner = planner;
    }

    @Override
    public Response handle(QueryRequest request) throws Exception {
        connection.log(2, this.context.getCurrentDatabase(), QueryRequest.describe(request.getKind()) + " " +  request.getSql());

        Statement statement = Statement.parse(request.getSql(), ParserSettings.defaults());

        /**
         * check permissions
         */
        ObjectName target = ObjectName.of(statement.getTarget(), statement.getCatalog());

        // The owner found here is also passed to planner.plan further down.
        String ownerName = this.metadataHelper.lookup(target).getOwner();
        if (!SecurityPolicy.forUser(this.context.getServer().users, this.context.getServer().users.findUser(ownerName))
                .canAccess(this.context.getSession().user.getName(), target.getName())) {
            String message = MessageFormatter.format("Access denied for user '{0}'@'{1}'. {2}",
                    new Object[]{this.context.getSession().user.getName(), this.context.getSession().user.getHost(),
                    MessageFormatter.format("The user {0} does not have the permission for {1}", new Object[]{this.context.getSession().user.getName(), statement.getTarget()})});
            this.connection.log(0, this.context.getCurrentDatabase(), message);

            // A denial is reported only through the returned ErrorResponse, so none of the
            // resolution or planning steps below run.
            ServerError error = ServerError.ACCESS_DENIED.withMessage(message);
            return new ErrorResponse(this.context, error);
        }

        int sessionId = this.context.getSessionId();
        if (statement.getSchema() != null) {
            // Validation runs only when the statement names a schema, and it checks against the
            // session's current database.
            new SchemaValidator(this.context.getCurrentDatabase()).validate(statement);
        }

        StatementAnalyzer analyzer = new StatementAnalyzer(statement);

        /**
         * check database drivers
         */
        Database database = this.resolveDatabase(analyzer.getDatabases());

        applyAccessCheck(statement, analyzer.getDatabases());

        /**
         * extract information
         */
        QueryInfo queryInfo = database.extractInfo(statement);

        /**
         * query statistics and access plan
         */
        PlanResult plan = planner.plan(sessionId, ownerName, queryInfo);

        // The planner's row estimate is cast to int because QueryPlan takes it that way.
        return new PlanResponse(this.context, new QueryPlan((int) plan.rowEstimate, plan.accessPlan, plan.statistics));
    }
}
