/*
 * Rewrites a SELECT whose joins are all plain inner or natural joins into a nested chain of inner
 * joins. Column comparisons in WHERE move into the ON condition of the join they connect. A
 * compound query is handled by rewriting each side. The rewrite happens only when every join
 * qualifies, there are at least two tables and WHERE holds at least one comparison; otherwise the
 * query is left as it was. The helper methods pick and remove one comparison per join, so each
 * comparison moves at most once and the rest are ANDed back into WHERE.
 */
package FennoTia;

import java.util.List;

public class InnerJoinFlattener extends QueryVisitor {
    public InnerJoinFlattener(QueryVisitor parent, List<Exception> exceptions) {
        super(parent, exceptions);
    }

    @Override
    public void rewrite(Request query, MetadataProvider metaData, VisitContext context) throws Exception {
        if (!(query instanceof CompoundQuery)) {
            // Any request that is not compound is treated as a SELECT here.
            SelectQuery select = (SelectQuery) query;

            // bail if no controlling table
            if (select.getSource() == null)
                return;

            SourceVisitor scanner = new SourceVisitor(this, this.errors, metaData, context);
            // The source scan runs on the same select before the join list is read.
            scanner.process(select);

            boolean allJoinsInner = true;
            List<JoinClause> joins = select.getJoins();
            List<TableRef> nodes = new ExpressionList<TableRef>();

            // the controlling table comes first, copied without its join and parent
            TableRef controlling = select.getSource();
            // The copy drops the join and parent links so the table can become the leftmost leaf
            // of the new join chain.
            nodes.add(TableRef.builder(controlling.getCatalog(), controlling.getSchema(), controlling.getName())
                    .alias(controlling.getAlias()).join(null).parent(null)
                    .hints(controlling.getHints()).subquery(controlling.getSubquery())
                    .function(controlling.getFunction()).columnAliases(controlling.getColumnAliases()).build());

            // since the top node in the tree can be a list of nodes rather than just two,
            // we'll build a list and add it all together at once
            List<Criteria> topConditions = new ExpressionList();
            for (JoinClause j : joins) {
                // A single join of another type, or a straight join, stops the whole rewrite, and
                // the lists built so far are discarded.
                if ((j.getType() != JoinType.INNER && j.getType() != JoinType.NATURAL) || j.getTable().isStraightJoin()) {
                    allJoinsInner = false;
                    break;
                }

                TableRef ref = j.getTable();
                nodes.add(TableRef.builder(ref.getCatalog(), ref.getSchema(), ref.getName())
                        .alias(ref.getAlias()).join(null).parent(null)
                        .hints(ref.getHints()).subquery(ref.getSubquery())
                        .function(ref.getFunction()).columnAliases(ref.getColumnAliases()).build());
                // topConditions.get(i) lines up with joins.get(i) and with nodes.get(i + 1).
                topConditions.add(j.getCondition());
            }
            if (!allJoinsInner)
                return;

            // split the criteria into join comparisons and the remaining conditions
            ExpressionList<Comparison> conditions = new ExpressionList<Comparison>();
            ExpressionList<Criteria> otherConditions = new ExpressionList<Criteria>();
            // splitConditions divides the WHERE criteria between the two lists, and only the
            // comparisons are candidates to move into joins.
            CriteriaUtils.splitConditions(query.getWhere(), conditions, otherConditions);

            if (nodes.size() < 2 || conditions.size() == 0)
                return;

            TableRef flattenedOrder = nodes.get(0);
            for (int i = 0; i < nodes.size() - 1; i++) {
                // a USING or NATURAL join takes no ON condition: its comparisons stay in WHERE
                boolean keyed = joins.get(i).getUsing() != null || joins.get(i).isNatural();
                Criteria flattenedTopCondition = keyed ? topConditions.get(i)
                        : CriteriaUtils.combine(topConditions.get(i),
                        findMatchingCondition(conditions, 0, i, i + 1, nodes));
                // Each step wraps the chain built so far as the left side, which gives ((a JOIN b)
                // JOIN c) for three tables. The join's USING list and natural flag are kept.
                flattenedOrder = Joins.join(flattenedOrder, nodes.get(i + 1), JoinType.INNER, flattenedTopCondition,
                        joins.get(i).getUsing(), joins.get(i).isNatural());
            }

            // AND together remaining conditions
            Criteria bigCondition = null;
            // Comparisons not moved into any join return to WHERE after the other conditions. If
            // both lists are empty, WHERE becomes null.
            otherConditions.addAll(conditions);
            for (Criteria condition : otherConditions) {
                if (bigCondition == null)
                    bigCondition = condition;
                else
                    bigCondition = new LogicalCriteria(bigCondition, LogicalOperator.And, condition);
            }

            // re-attach the conditions to the new flattenedOrder clause
            query.setSource(flattenedOrder);
            query.setWhere(bigCondition);
        } else {
            // process both sides for more potential flattening
            rewrite(((CompoundQuery) query).getLeft(), metaData, context);
            rewrite(((CompoundQuery) query).getRight(), metaData, context);
        }
    }

    private Comparison findMatchingCondition(List<Comparison> criteria, int rangeFrom, int rangeTo, int searchIndex,
            List<TableRef> nodes) {
        TableRef searchNode = nodes.get(searchIndex);

        for (int i = rangeFrom; i <= rangeTo; i++) {
            // The first table in the range that has a comparison with the search table wins, so
            // earlier tables in the chain take precedence.
            Comparison condition = takeConditionForJoin(criteria, nodes.get(i), searchNode);
            if (condition != null) {
                return condition;
            }
        }
        return null;
    }

    /**
     * Finds the first comparison that links the two tables in either direction, removes it from
     * the list and returns it, or returns null when none matches. Both sides of each comparison
     * are cast to ColumnRef, and tables are compared by key().
     */
    private Comparison takeConditionForJoin(List<Comparison> criteria, TableRef left, TableRef right) {
        int index = -1;
        for (int i = 0; i < criteria.size(); i++) {
            ColumnRef leftColumn = ((ColumnRef) criteria.get(i).getLeft());
            TableRef optLeft = leftColumn.getTable();
            TableRef optRight = ((ColumnRef) criteria.get(i).getRight()).getTable();
            if (StringUtils.isEqual(key(optLeft), key(left))
                    && StringUtils.isEqual(key(optRight), key(right))) {
                index = i;
                break;
            } else {
                if (StringUtils.isEqual(key(optLeft), key(right))
                        && StringUtils.isEqual(key(optRight), key(left))) {
                    index = i;
                    break;
                }
            }
        }
        Comparison cmp = null;
        if (index != -1) {
            cmp = criteria.get(index);
            // Removing the comparison keeps it from being used for another join or added back to
            // WHERE.
            criteria.remove(index);
        }
        return cmp;
    }

    // a table is named by its alias, else by its name
    private static String key(TableRef t) {
        return t.getAlias() != null ? t.getAlias() : t.getName();
    }
}
