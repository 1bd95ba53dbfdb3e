package FennoTia;

/**
 * What a system table is handed to read its rows: the metadata connection.
 */
public interface CommandContext
{
}
