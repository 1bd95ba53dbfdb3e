package FennoTia;

/**
 * What preparing a command gives: the kind of result it returns.
 */
public class CommandResult {

    public CommandResult(ResultKind kind) {
    }
}
