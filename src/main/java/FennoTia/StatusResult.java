package FennoTia;

/**
 * A command result that carries only its kind.
 */
public class StatusResult extends CommandResult {
    public StatusResult(ResultKind kind) {
        super(kind);
    }
}
