package FennoTia;

/**
 * The result of a command on a metadata table: rows, for a SELECT; nothing for any other statement.
 */
public class MetadataCommandResult extends CommandResult {

    public MetadataCommandResult(QueryCommand command) {
        super(command != null && command.getStatement().getSelect() != null ? ResultKind.Rows : ResultKind.None);
    }
}
