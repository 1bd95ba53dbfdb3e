/*
 * Walks query trees and fills in a missing schema or table name on table references from a
 * ResolveContext. Both sides of a compound query are visited. A plain select has its children
 * visited first, then its source and each joined table resolved. DML, update and delete nodes have
 * their target resolved before their source query is visited. A subquery used as a table is
 * handled by recursing into visit with a state built for that subquery.
 */
package FennoTia;

import java.util.List;

/**
 * Tries to apply the given ResolveContext to
 * referenced element names.
 */
public class NameResolvingVisitor extends BaseVisitor
{
    public NameResolvingVisitor(BaseVisitor parent, List<Exception> errors)
    {
        super(parent, errors);
    }
    
    @Override
    public void visit(SqlNode node, ResolveContext context, VisitContext state) throws Exception 
    {
        // CompoundQuery is tested before the cast below, so every other Request is treated as a
        // SelectQuery.
        if (node instanceof Request) 
        {
            if (node instanceof CompoundQuery) 
            {
                visit(((CompoundQuery)node).getLeft(), context, state);
                visit(((CompoundQuery)node).getRight(), context, state);
            } 
            else 
            {
                SelectQuery req = (SelectQuery)node;            
                ChildVisitor childVisitor = new ChildVisitor(this, errors, context, state);
                childVisitor.visitChildren(node);
                // Children are still visited when the context is null; only the table resolution
                // that follows is skipped.
                if (context == null)
                {
                    return;
                }
		        
		        TableRef source = req.getSource();
                if (source == null)
                {
                    return; //no query means no element so nothing to resolve
                }
                // A correlated source is left untouched, joins included.
                if (source.isCorrelated()) 
                {
                    return;
                }

                // if we have joins, there could be nested query specs as well
                source = resolveTable(source, context);
                JoinClause join = source.getJoin();
                while (join != null) 
                {
                    TableRef old = join.getTable();
                    TableRef resolved = resolveTable(old, context);
                    // Identity comparison: resolveTable returns the same reference unless it
                    // filled in a schema or name, so the join is rebuilt only in that case.
                    if (resolved != old) 
                    {
                        source = Rewriter.replaceJoin(source, join, new JoinClause(join.getType(), resolved, join.getCondition(), join.getUsing(), join.getHints()));
                    }
                    // The next join is looked up in the updated source relative to the resolved
                    // table, because the old join may have been replaced.
                    join = Rewriter.nextJoin(source, resolved);
                }
                req.setSource(source);
            }
        }
        else if (node instanceof DmlRequest ||
                 node instanceof UpdateRequest ||
                 node instanceof DeleteRequest) 
        {
        	if (context != null)
        		node.setSource(resolveTable(node.getSource(), context));
        	Request req = (node instanceof DmlRequest) ? ((DmlRequest)node).getSourceRequest() : 
        		((node instanceof UpdateRequest) ? ((UpdateRequest)node).getSourceRequest() : ((DeleteRequest)node).getSourceRequest());
            if (req != null)
            {
                visit(req, context, state);
            }
        }
    }
    
    private TableRef resolveTable(TableRef table, ResolveContext context) throws Exception 
    {
        // A subquery reference is not rebuilt; its inner references are resolved by visiting it,
        // and the same reference is returned.
        if (table.isSubquery()) 
        {
            visit(table.getSubquery(), context, VisitContext.forQuery(table.getSubquery()));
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
            // Rebuilds the reference and keeps catalog, alias, column aliases and joins. Example:
            // a reference named Orders with no schema, under a context whose schema is sales,
            // comes back with schema sales and name Orders.
            table = TableRef.builder(table.getCatalog(), schema, name).alias(table.getAlias()).columnAliases(table.getColumnAliases()).joins(table.getJoins()).build();
        }
        return table;
    }
}
