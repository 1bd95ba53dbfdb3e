package FennoTia;

/**
 * What preparing a command gives: the kind of result it returns.
 */
public class CommandResult {
    private final ResultKind kind;

    public CommandResult(ResultKind kind) {
        this.kind = kind;
    }

    public ResultKind getKind() {
        return kind;
    }
}
