package FennoTia;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import org.junit.jupiter.api.Test;

class PlanningTest {

    @Test
    void createDatabaseReadsNameFlagAndOptions() throws Exception {
        CreateDatabaseStatement s = new CreateDatabaseStatement(new SqlTokenizer(
                "DATABASE IF NOT EXISTS sales driver='net.sourceforge.jtds.jdbc.Driver', dburl='jdbc:jtds:sqlserver://h/db', pool=5"));
        assertEquals("sales", s.getDatabaseName());
        assertTrue(s.isIfNotExists());
        assertEquals(3, s.getOptionCount());
        assertEquals("DRIVER", s.getOption(0).name);
        assertEquals("net.sourceforge.jtds.jdbc.Driver", s.getOption(0).value);
        assertEquals("DBURL", s.getOption(1).name);
        assertEquals("jdbc:jtds:sqlserver://h/db", s.getOption(1).value);
        assertEquals("pool", s.getOption(2).name);
        assertEquals("5", s.getOption(2).value);
    }

    @Test
    void createDatabaseWithoutNameFails() {
        ParseException e = assertThrows(ParseException.class,
                () -> new CreateDatabaseStatement(new SqlTokenizer("DATABASE")));
        assertEquals("Unknown token  encountered during parsing at position 8", e.getMessage());
        e = assertThrows(ParseException.class, () -> new CreateDatabaseStatement(new SqlTokenizer("DATABASE IF EXISTS x")));
        assertEquals("Expected 'NOT' but found 'EXISTS'", e.getMessage());
    }

    @Test
    void skippedStatementConsumesAllTokens() throws Exception {
        SqlTokenizer tok = new SqlTokenizer("SET NAMES utf8 -- client charset");
        new SkippedStatement(tok, null);
        assertTrue(tok.isAtEnd());
    }

    @Test
    void createUserMasksPassword() {
        CreateUserStatement s = new CreateUserStatement();
        s.setParameters(new CreateUserParameters("bob", "secret", true));
        assertEquals("CREATE USER IF NOT EXISTS bob IDENTIFIED BY '*****'", s.toSql());
        s.setParameters("bob");
        assertEquals("", s.toSql());
    }

    @Test
    void tokenDispatchRoutesByType() throws Exception {
        SqlTokenizer lexer = new SqlTokenizer("42 [Account Name] 'it''s'");
        TokenParserDispatcher d = new TokenParserDispatcher(lexer, new ParseContext());
        ParseNode n = d.parse(lexer.next());
        assertEquals(24, n.getType());
        assertEquals("42", n.getText());
        assertEquals("Account Name", d.parse(lexer.next()).getText());
        assertEquals("it's", d.parse(lexer.next()).getText());
        assertNull(d.parse(new SqlToken(1, " ")));
        assertEquals("p", d.parse(new SqlToken(26, "@p")).getText());
        n = d.parse(new SqlToken(200, "x"));
        assertEquals(200, n.getType());
        assertEquals("x", n.getText());
    }

    private static TreeNode element(TreeNode parent, String name, String id) {
        Vector attrs = new Vector();
        if (id != null) {
            attrs.add(new Attribute("", "id", id));
        }
        TreeNode n = new TreeNode(null, "", name, "", name, attrs, new Vector(), 1, 0);
        if (parent != null) {
            parent.appendChild(n);
        }
        return n;
    }

    @Test
    void treeSelectsByIndexAttributeAndLast() {
        TreeNode feed = element(null, "feed", null);
        element(feed, "title", null);
        element(feed, "entry", "1");
        TreeNode second = element(feed, "entry", "2");
        assertSame(second, feed.select("entry[2]"));
        assertSame(second, feed.select("entry[@id='2']"));
        assertSame(second, feed.select("entry[last()]"));
        assertEquals("/feed/entry", second.path());
        assertNull(feed.select("entry[5]"));
        TreeNode blank = element(feed, "entry", "");
        assertSame(blank, feed.select("entry[@id='']"));
        TreeNode title = feed.select("[1]");
        TreeNode added = element(null, "entry", "0");
        title.insertAfter(added);
        assertSame(added, feed.select("[2]"));
    }

    @Test
    void entryListKeepsTreeInStep() {
        TreeNode feed = element(null, "feed", null);
        element(feed, "title", null);
        NodeEntryList list = new NodeEntryList(feed);
        NodeEntry e0 = new NodeEntry(element(null, "entry", "0"));
        list.add(new NodeEntry(element(null, "entry", "1")));
        list.add(new NodeEntry(element(null, "entry", "2")));
        list.add(0, e0);
        assertEquals("title 0 1 2", children(feed));
        assertSame(feed, e0.getNode().parent());
        assertSame(e0.getNode(), feed.select("entry[1]"));
        list.remove(1);
        assertEquals("title 0 2", children(feed));
        assertEquals(2, list.size());
        list.clear();
        assertEquals("title", children(feed));
    }

    private static String children(TreeNode parent) {
        StringBuilder sb = new StringBuilder();
        for (TreeNode n = parent.firstChild(); n != null; n = n.nextSibling()) {
            sb.append(sb.length() > 0 ? " " : "").append(n.name().equals("entry") ? n.attributeValue("id") : n.name());
        }
        // walking back from the last child must give the same nodes
        int count = 0;
        for (TreeNode n = parent.select("*[last()]"); n != null; n = n.select("prev()")) {
            count++;
        }
        assertEquals(parent.childCount(), count);
        return sb.toString();
    }

    @Test
    void jtdsDriverDescriptor() {
        DriverDescriptor d = new JtdsDriver();
        assertEquals("net.sourceforge.jtds.jdbc.Driver", d.getDriverClassName());
        DriverDescriptor created = d.createDriver();
        assertNotSame(d, created);
        assertEquals("net.sourceforge.jtds.jdbc.Driver", created.getDriverClassName());
    }

    private static Record column(String table, String name, String source, int type) {
        Hashtable a = new Hashtable();
        a.put(ObjectTypeNames.COLUMN_NAME, source);
        a.put(ObjectTypeNames.LABEL, name);
        return new Record(0, null, null, table, table, name, name, type, "VARCHAR", 255, 0, false, false, false,
                true, true, false, false, "", "", a);
    }

    // Account (stored as ssot__Account__dlm) with the column Name (stored as ssot__Name__c)
    private static final MetadataProvider ACCOUNT = new MetadataProvider() {
        public Record[] getColumns(String catalog, String schema, String table) {
            return "Account".equalsIgnoreCase(table)
                    ? new Record[] { column("Account", "Name", "ssot__Name__c", 12) } : new Record[0];
        }

        public TableMeta[] getTables(String catalog, String schema, String table) {
            Hashtable a = new Hashtable();
            a.put(ObjectTypeNames.TABLE_NAME, "ssot__Account__dlm");
            return "Account".equalsIgnoreCase(table) ? new TableMeta[] { new TableMeta("Account", a) } : new TableMeta[0];
        }
    };

    private static Request select(String sql) {
        return Statement.parse(sql, ParserSettings.defaults()).getSelect();
    }

    @Test
    void aliasedSqlUsesSourceNames() throws Exception {
        AliasedSqlGenerator g = new AliasedSqlGenerator(new ConnectionProps(), new ResolverConfig(ACCOUNT));
        assertEquals("SELECT \"a\".\"ssot__Name__c\" AS \"Name\", \"a\".\"Phone\" FROM \"ssot__Account__dlm\" \"a\""
                + " WHERE \"a\".\"ssot__Name__c\" = 'Acme'",
                g.toSql(select("SELECT a.Name, a.Phone FROM Account a WHERE a.Name = 'Acme'")));
    }

    interface Pass {
        void run(Request q) throws Exception;
    }

    // the SQL text the Data 360 query path sends (QueryUtils.buildSql) after the pass ran on the parsed query
    private static String sent(String sql, Pass pass) throws Exception {
        Statement s = Statement.parse(sql, ParserSettings.defaults());
        pass.run(s.getSelect());
        Metadata session = new Metadata();
        session.set("metadataprovider", ACCOUNT);
        return QueryUtils.buildSql(new ConnectionProps(), session, s);
    }

    @Test
    void subqueriesResolveTheirOwnNames() throws Exception {
        String inner = "(SELECT \"Account\".\"ssot__Name__c\" AS \"Name\" FROM \"ssot__Account__dlm\" \"Account\"";
        assertEquals("SELECT \"s\".\"Name\" FROM " + inner + ") AS \"s\"", sent("SELECT s.Name FROM (SELECT Name FROM Account) s", q -> {}));
        assertEquals("SELECT \"a\".\"Phone\" FROM \"ssot__Account__dlm\" \"a\" WHERE \"a\".\"ssot__Name__c\" IN " + inner
                + " WHERE \"Phone\" = \"a\".\"ssot__Name__c\")",
                sent("SELECT a.Phone FROM Account a WHERE a.Name IN (SELECT Name FROM Account WHERE Phone = a.Name)", q -> {}));
    }

    // sales holds Account, owned by alice; bob has no grant
    private static Server server() {
        Server server = new Server();
        server.users.add(new User("alice", "localhost"));
        server.users.add(new User("bob", "localhost"));
        Database sales = new Database("sales");
        sales.addTable("Account", "alice");
        server.databases.add(sales);
        return server;
    }

    private static Response plan(Server server, String user, String sql) throws Exception {
        return plan(server, user, "sales", sql);
    }

    private static Response plan(Server server, String user, String database, String sql) throws Exception {
        ExecutionContext ctx = new ExecutionContext(server, new Session(7, server.users.findUser(user), database));
        QueryPlanner planner = (session, owner, info) -> new PlanResult(42L, "scan " + info.getDatabase() + " as " + owner, "rows=42");
        return new AccessCheckedPlanner(new ConnectionInfo(ctx), new MetadataHelper(ctx), planner)
                .handle(new QueryRequest(QueryRequest.QUERY, sql));
    }

    @Test
    void accessCheckedPlanForOwnerAndOthers() throws Exception {
        Server server = server();
        QueryPlan p = ((PlanResponse) plan(server, "alice", "SELECT * FROM Account")).getPlan();
        assertEquals(42, p.getRows());
        assertEquals("scan sales as alice", p.getAccessPlan());
        assertEquals("rows=42", p.getStatistics());
        ServerError e = ((ErrorResponse) plan(server, "bob", "SELECT * FROM Account")).getError();
        assertEquals(1142, e.getCode());
        assertEquals("Access denied for user 'bob'@'localhost'. The user bob does not have the permission for Account", e.getMessage());
        server.users.grant("alice", "bob", "Account");
        assertEquals("scan sales as alice", ((PlanResponse) plan(server, "bob", "SELECT * FROM Account")).getPlan().getAccessPlan());
    }

    @Test
    void accessCheckedPlanChecksDatabases() throws Exception {
        Server server = server();
        String twoDatabases = "SELECT * FROM sales.dbo.Account a JOIN hr.dbo.Contact c ON a.Id = c.AccountId";
        assertEquals("The Query on multiple databases is not supported.",
                assertThrows(UnsupportedQueryException.class, () -> plan(server, "alice", twoDatabases)).getMessage());
        assertEquals(1142, ((ErrorResponse) plan(server, "alice", "SELECT * FROM x.dbo.Account")).getError().getCode());
        Database shared = new Database("shared");
        server.settings.sharedDatabase = shared;
        assertEquals("scan shared as alice", ((PlanResponse) plan(server, "alice", twoDatabases)).getPlan().getAccessPlan());
    }

    @Test
    void accessCheckedPlanLooksTheOwnerUpInTheTablesDatabase() throws Exception {
        Server server = server();
        server.users.add(new User("erin", "localhost"));
        Database archive = new Database("archive");
        archive.addTable("Receipt", "erin");
        server.databases.add(archive);
        for (String current : new String[] { "sales", null })
            assertEquals("scan archive as erin", ((PlanResponse) plan(server, "erin", current, "SELECT * FROM archive.dbo.Receipt")).getPlan().getAccessPlan());
    }

    private static final List<Exception> ERRORS = new ArrayList<>();

    // runs a planner rule the way its planner does: visit when it accepts
    private static void run(RuleVisitor rule, Request q) throws Exception {
        if (rule.accepts(q)) {
            rule.visit(q, VisitContext.forQuery(q));
        }
    }

    private static String apply(RuleVisitor rule, String sql) throws Exception {
        Request q = select(sql);
        run(rule, q);
        return q.toString();
    }

    @Test
    void fullJoinBecomesUnionOfLeftAndRightJoins() throws Exception {
        FullOuterJoinNode rule = new FullOuterJoinNode(ACCOUNT, ERRORS);
        assertEquals("SELECT q0.* FROM (SELECT a.id, b.id FROM a LEFT JOIN b ON a.id = b.id UNION "
                + "SELECT a.id, b.id FROM a RIGHT JOIN b ON a.id = b.id) q0",
                apply(rule, "SELECT a.id, b.id FROM a FULL JOIN b ON a.id = b.id"));
        assertEquals("SELECT 1", apply(rule, "SELECT 1"));
        assertEquals("SELECT * FROM a LEFT JOIN b ON a.id = b.id", apply(rule, "SELECT * FROM a LEFT JOIN b ON a.id = b.id"));
        String join = "FROM \"parts\" \"p\" %s JOIN \"stock\" \"s\" ON \"p\".\"id\" = \"s\".\"pid\"";
        assertEquals("SELECT \"q0\".* FROM (SELECT * " + String.format(join, "LEFT") + " UNION SELECT * " + String.format(join, "RIGHT")
                + ") AS \"q0\"", sent("SELECT * FROM parts p FULL JOIN stock s ON p.id = s.pid", q -> run(rule, q)));
    }

    @Test
    void innerJoinsTakeJoinComparisonsFromWhere() throws Exception {
        Request q = select("SELECT * FROM a JOIN b ON a.k = b.k WHERE b.id = a.id AND a.v > 5");
        new InnerJoinFlattener(null, ERRORS).rewrite(q, ACCOUNT, VisitContext.forQuery(q));
        assertEquals("SELECT * FROM a INNER JOIN b ON (a.k = b.k AND b.id = a.id) WHERE a.v > 5", q.toString());
        q = select("SELECT * FROM a LEFT JOIN b ON a.k = b.k WHERE b.id = a.id");
        new InnerJoinFlattener(null, ERRORS).rewrite(q, ACCOUNT, VisitContext.forQuery(q));
        assertEquals("SELECT * FROM a LEFT JOIN b ON a.k = b.k WHERE b.id = a.id", q.toString());
    }

    @Test
    void usingAndNaturalJoinsKeepTheirComparisonsInWhere() throws Exception {
        assertEquals("SELECT * FROM \"a\" \"a\" JOIN \"b\" \"b\" USING (\"k\") NATURAL JOIN \"c\" \"c\" JOIN \"d\" \"d\" ON \"d\".\"k\" = \"c\".\"k\""
                + " WHERE \"a\".\"x\" = \"b\".\"y\" AND \"b\".\"z\" = \"c\".\"z\"",
                sent("SELECT * FROM a JOIN b USING (k) NATURAL JOIN c JOIN d WHERE a.x = b.y AND b.z = c.z AND d.k = c.k",
                        q -> new InnerJoinFlattener(null, ERRORS).rewrite(q, ACCOUNT, VisitContext.forQuery(q))));
    }

    @Test
    void defaultSchemaIsFilledIn() throws Exception {
        Request q = select("SELECT * FROM Account JOIN (SELECT * FROM Contact) c JOIN Lead l ON l.Id = c.Id");
        new NameResolvingVisitor(null, ERRORS).visit(q, new ResolveContext("Sales", null), VisitContext.forQuery(q));
        assertEquals("SELECT * FROM Sales.Account INNER JOIN (SELECT * FROM Sales.Contact) INNER JOIN Sales.Lead l ON l.Id = c.Id",
                q.toString());
        assertEquals("c", q.getSource().getJoins().get(0).getTable().getAlias());
        Statement s = Statement.parse("SELECT * FROM Cat..Account", ParserSettings.defaults());
        new NameResolvingVisitor(null, ERRORS).visit(s.getSelect(), new ResolveContext("Sales", null), VisitContext.forQuery(s.getSelect()));
        assertEquals("Cat.Sales", s.getCatalog() + "." + s.getSchema());
    }

    @Test
    void plannerRules() throws Exception {
        assertEquals("SELECT * FROM t WHERE (a = 1 AND b = 2)",
                apply(new CombineCriteriaVisitor(ACCOUNT, ERRORS), "SELECT * FROM t WHERE (a = 1 AND b = 2) AND a = 1"));
        assertEquals("SELECT * FROM a INNER JOIN b ON q = 1 INNER JOIN c ON p = 1",
                apply(new NestedJoinRewriter(ACCOUNT, ERRORS), "SELECT * FROM a JOIN (b JOIN c ON p = 1) ON q = 1"));
        assertEquals("SELECT * FROM a INNER JOIN b", apply(new PredictTrueNode(ACCOUNT, ERRORS), "SELECT * FROM a JOIN b ON 1 = 1"));
        assertEquals("SELECT * FROM \"a\" \"a\" JOIN \"b\" \"b\" WHERE FALSE = TRUE",
                sent("SELECT * FROM a JOIN b ON TRUE WHERE FALSE", q -> run(new PredictTrueNode(ACCOUNT, ERRORS), q)));
        // nothing to do: the rules do not accept the query
        String plain = "SELECT * FROM a INNER JOIN b ON a.k = b.k";
        assertEquals(plain, apply(new CombineCriteriaVisitor(ACCOUNT, ERRORS), plain));
        assertEquals(plain, apply(new NestedJoinRewriter(ACCOUNT, ERRORS), plain));
        assertEquals(plain, apply(new PredictTrueNode(ACCOUNT, ERRORS), plain));
    }

    @Test
    void nestedOuterJoinBecomesDerivedTable() throws Exception {
        assertEquals("SELECT * FROM a INNER JOIN (SELECT * FROM b LEFT JOIN c ON p = 1) ON q = 1",
                apply(new NestedJoinRewriter(ACCOUNT, ERRORS), "SELECT * FROM a JOIN (b LEFT JOIN c ON p = 1) ON q = 1"));
    }

    @Test
    void validatingStageReportsUnknownNames() {
        List<Exception> errors = new ArrayList<>();
        ValidatingStage stage = new ValidatingStage(new Scope("q"), errors, ACCOUNT);
        Request q = select("SELECT a.Name, a.Nope FROM Account a WHERE Name IN (SELECT Id FROM Lead)");
        assertTrue(stage.accepts(q));
        stage.process(q, VisitContext.forQuery(q));
        assertEquals(2, errors.size());
        assertEquals("Unknown column 'a.Nope'.", errors.get(0).getMessage());
        assertEquals("Unknown table 'Lead'.", errors.get(1).getMessage());
        assertFalse(stage.accepts(new CreateDatabaseStatement()));
    }

    @Test
    void resultMetadataOfSelectItems() throws Exception {
        Request q = select("SELECT Name AS n, COUNT(*) AS cnt, 2*1.5 AS x, 'a'+1 AS y, Nope FROM Account a");
        ColumnResolver r = new ColumnResolver(new ConnectionProps(), new ResolverConfig(ACCOUNT));
        r.prepare(q);
        FunctionCatalog c = (name, kind, extra) -> new TypeBinding() {
            public int resolveType(Object context) {
                return -99;
            }

            public boolean isSupported() {
                return name.equalsIgnoreCase("COUNT");
            }
        };
        Record[] records = new MetadataBuilder().functions(c).typeResolver(r).context(q.getSource()).request(q).build().getRecords();
        assertEquals(3, records.length);
        assertEquals("n", records[0].getLabel());
        assertEquals("n", records[0].getAttribute(ObjectTypeNames.LABEL));
        assertEquals("a", records[0].getTable());
        assertEquals(12, records[0].getDataType());
        assertEquals("ssot__Name__c", records[0].getAttribute(ObjectTypeNames.COLUMN_NAME));
        assertEquals("cnt", records[1].getName());
        assertEquals(-5, records[1].getDataType());
        assertEquals("BIGINT", records[1].getTypeName());
        assertEquals("x", records[2].getName());
        assertEquals(3, records[2].getDataType());
        assertEquals("true", records[2].getAttribute("other:filterable"));
    }

    @Test
    void functionResultTypesComeFromTheConnection() throws Exception {
        Request q = select("SELECT LEFT(Name, 2) AS l, MINUTE(t) AS m, UPPER(Name) AS u FROM Account");
        Record[] records = new MetadataBuilder().functions(new ConnectionProps().getMetadata(null)).context(q.getSource())
                .request(q).build().getRecords();
        assertEquals(12, records[0].getDataType());
        assertEquals(4, records[1].getDataType());
        assertEquals(12, records[2].getDataType());
    }
}
