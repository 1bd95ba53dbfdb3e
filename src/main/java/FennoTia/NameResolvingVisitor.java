package FennoTia;

import java.util.List;

/**
 * Tries to apply the given ResolveContext to
 * referenced element names.
 */
public class NameResolvingVisitor extends BaseVisitor
{
    public NameResolvingVisitor(BaseVisitor visit, List<Exception> errors)
    {
        super(visit, errors);
    }
    
    @Override
    public void visit(Node node, ResolveContext context, NodeState state) throws Exception 
    {
        if (node instanceof Request) 
        {
            if (node instanceof BatchRequest) 
            {
                visit(((BatchRequest)node).getLeft(), context, state);
                visit(((BatchRequest)node).getRight(), context, state);
            } 
            else 
            {
                QueryRequest req = (QueryRequest)node;            
                ChildVisitor childVisitor = new ChildVisitor(this, errors, context, state);
                childVisitor.visitChildren(node);
                if (context == null)
                {
                    return;
                }
		        
		        QuerySpec qs = req.getQuerySpec();
                if (qs == null)
                {
                    return; //no query means no element so nothing to resolve
                }
                if (qs.isCorrelated()) 
                {
                    return;
                }

                // if we have joins, there could be nested query specs as well
                qs = resolveTable(qs, context);
                JoinClause oj = qs.getJoin();
                while (oj != null) 
                {
                    QuerySpec old = oj.getRight();
                    QuerySpec resolved = resolveTable(old, context);
                    if (resolved != old) 
                    {
                        qs = Rewriter.replaceJoin(qs, oj, new JoinClause(oj.getJoinType(), resolved, oj.getCondition(), oj.getUsing(), oj.getHints()));
                    }
                    oj = resolved.getJoin();
                }
                req.setQuerySpec(qs);
            }
        }
        else if (node instanceof DmlRequest ||
                 node instanceof UpdateRequest ||
                 node instanceof DeleteRequest) 
        {
        	node.setQuerySpec(resolveTable(node.getQuerySpec(), context));
        	Request req = (node instanceof DmlRequest) ? ((DmlRequest)node).getSourceRequest() : 
        		((node instanceof UpdateRequest) ? ((UpdateRequest)node).getSourceRequest() : ((DeleteRequest)node).getSourceRequest());
            if (req != null)
            {
                visit(req, context, state);
            }
        }
    }
    
    private QuerySpec resolveTable(QuerySpec table, ResolveContext context) throws Exception 
    {
        if (table.isSubquery()) 
        {
        	QueryRequest qr = new QueryRequest(null);
            qr.setQuerySpec(table.getSubquery());
            qr.setColumns(new NodeCollection<FunctionContext>());
            visit(qr, context, NodeState.of(qr));
            if (table.getSubquery() != qr.getQuerySpec()) 
            {
            	// if it got resolved, go ahead and implement a copy with the resolved query
            	table = QuerySpec.builder(null, null, table.getAlias()).columnAliases(table.getColumnAliases()).join(table.getJoin()).subquery(qr.getQuerySpec()).request((Request)null).reference((TableReference)null).build();
            }
        } 
        else if ((!table.isVirtual()) && 
                 ((table.getSchema() == null) || (table.getName() == null))) 
        {
            // fill in a missing schema or name from the context
            String schema = table.getSchema();
            String name = table.getName();
            if (schema == null)
            {
                schema = context.getSchema();
            }
            if (name == null)
            {
                name = context.getName();
            }
            table = QuerySpec.builder(schema, name, table.getAlias()).columnAliases(table.getColumnAliases()).join(table.getJoin()).build();
        }
        return table;
    }
}
