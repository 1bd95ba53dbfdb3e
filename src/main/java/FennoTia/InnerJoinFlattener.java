package FennoTia;

import java.util.List;

public class InnerJoinFlattener extends QueryRewriter {
    public InnerJoinFlattener(QueryRewriter parent, List<Exception> exceptions) {
        super(parent, exceptions);
    }

    @Override
    public void rewrite(QueryNode op, SchemaMetadata metaData, RuleContext rc) throws Exception {
        if (!(op instanceof SetOperationNode)) {
            SelectNode join = (SelectNode) op;

            // bail if no controlling table
            if (join.getTable() == null)
                return;

            JoinScanner scanner = new JoinScanner(this, this.exceptions, metaData, rc);
            scanner.scan(join);

            boolean allJoinsInner = true;
            List<JoinClause> joins = join.getJoins();
            List<TableRef> nodes = new ItemList<TableRef>();

            // the controlling table comes first, copied without its join and parent
            TableRef controlling = join.getTable();
            nodes.add(TableRef.builder(controlling.getCatalog(), controlling.getSchema(), controlling.getName())
                    .alias(controlling.getAlias()).join((JoinClause) null).parent((TableRef) null)
                    .hints(controlling.getHints()).subquery(controlling.getSubquery())
                    .function(controlling.getFunction()).columnAliases(controlling.getColumnAliases()).build());

            // since the top node in the tree can be a list of nodes rather than just two,
            // we'll build a list and add it all together at once
            List<Condition> topConditions = new ItemList();
            for (JoinClause j : joins) {
                if ((j.getType() != JoinType.INNER && j.getType() != JoinType.NATURAL) || j.getTable().isStraightJoin()) {
                    allJoinsInner = false;
                    break;
                }

                TableRef ref = j.getTable();
                nodes.add(TableRef.builder(ref.getCatalog(), ref.getSchema(), ref.getName())
                        .alias(ref.getAlias()).join((JoinClause) null).parent((TableRef) null)
                        .hints(ref.getHints()).subquery(ref.getSubquery())
                        .function(ref.getFunction()).columnAliases(ref.getColumnAliases()).build());
                topConditions.add(j.getCondition());
            }
            if (!allJoinsInner)
                return;

            // split the criteria into join comparisons and the remaining conditions
            ItemList<Comparison> conditions = new ItemList<Comparison>();
            ItemList<Condition> otherConditions = new ItemList<Condition>();
            CriteriaUtils.splitConditions(op.getWhere(), conditions, otherConditions);

            if (nodes.size() < 2 || conditions.size() == 0)
                return;

            TableRef firstNode = nodes.get(0);
            TableRef flattenedOrder = firstNode;
            for (int i = 0; i < nodes.size() - 1; i++) {
                Condition flattenedTopCondition = (Condition) CriteriaUtils.combine((Condition) topConditions.get(i),
                        findMatchingCondition(conditions, 0, i, i + 1, nodes));
                flattenedOrder = CriteriaUtils.join(flattenedOrder, nodes.get(i + 1), JoinType.INNER, false,
                        false, flattenedTopCondition);
            }

            // AND together remaining conditions
            Condition bigCondition = null;
            otherConditions.addAll(conditions);
            for (Condition condition : otherConditions) {
                if (bigCondition == null)
                    bigCondition = condition;
                else
                    bigCondition = new BinaryCondition(bigCondition, LogicalOperator.And, condition);
            }

            // re-attach the conditions to the new flattenedOrder clause
            op.setFrom(flattenedOrder);
            op.setWhere(bigCondition);
        } else {
            // process both sides for more potential flattening
            rewrite(((SetOperationNode) op).getLeft(), metaData, rc);
            rewrite(((SetOperationNode) op).getRight(), metaData, rc);
        }
    }

    private Comparison findMatchingCondition(List<Comparison> criteria, int rangeFrom, int rangeTo, int searchIndex,
            List<TableRef> nodes) {
        TableRef searchNode = nodes.get(searchIndex);

        for (int i = rangeFrom; i <= rangeTo; i++) {
            Comparison condition = takeConditionForJoin(criteria, nodes.get(i), searchNode);
            if (condition != null) {
                return condition;
            }
        }
        return null;
    }

    private Comparison takeConditionForJoin(List<Comparison> criteria, TableRef left, TableRef right) {
        int index = -1;
        for (int i = 0; i < criteria.size(); i++) {
            ColumnRef leftColumn = ((ColumnRef) criteria.get(i).getLeft());
            TableRef optLeft = leftColumn.getTable();
            TableRef optRight = ((ColumnRef) criteria.get(i).getRight()).getTable();
            if (StringUtils.isEqual(optLeft.getAlias(), left.getAlias())
                    && StringUtils.isEqual(optRight.getAlias(), right.getAlias())) {
                index = i;
                break;
            } else {
                if (StringUtils.isEqual(optLeft.getAlias(), right.getAlias())
                        && StringUtils.isEqual(optRight.getAlias(), left.getAlias())) {
                    index = i;
                    break;
                }
            }
        }
        Comparison cmp = null;
        if (index != -1) {
            cmp = criteria.get(index);
            criteria.remove(index);
        }
        return cmp;
    }
}
