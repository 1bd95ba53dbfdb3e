package FennoTia;

/**
 * Where a log line comes from.
 */
public enum LogSource {
	DATA_STREAMS
}
