/*
 * Stand-in for the toolkit's JSON response parser: the JsonRecordParser with a setup call that sets
 * the record paths in one go.
 */
package FennoTia;

import java.util.List;

public class JsonResponseParser extends JsonRecordParser {

	public JsonResponseParser(Metadata context) {
		super(context);
	}

	public void setup(String base, String path, boolean flatten) {
		setPaths(base, List.of(path), flatten);
	}
}
