/*
 * Callback contract through which a producer passes result items, tables, rows, messages, status
 * codes, named events and errors to a listener, one handle overload per kind. Every handle may
 * throw, while onEnd declares no checked exception.
 */
package FennoTia;

public interface ResultEvents {
	void handle(ResultItem item, String name, boolean flag, int index) throws Exception;
	void handle(ResultItem item, String name) throws Exception;
	void handle(ResultItem item, String name, int index) throws Exception;
	void handle(ResultTable table, String name) throws Exception;
	void handle(String message) throws Exception;
	void handle(Exception error, ErrorInfo info) throws Exception;
	void handle(String name, EventData data) throws Exception;
	void handle(int code, String message) throws Exception;
	void handle(RowData row, RowInfo info) throws Exception;
	void handle(ResultItem item) throws Exception;
	void onEnd();
}
