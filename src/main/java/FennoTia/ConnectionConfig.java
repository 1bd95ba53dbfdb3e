package FennoTia;

/**
 * The settings a connection is made with (ConnectionProps).
 */
public interface ConnectionConfig {
}
