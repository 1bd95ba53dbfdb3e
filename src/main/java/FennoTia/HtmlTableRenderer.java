/*
 * Renders the row held by a RowWrapper context as an HTML table with one row per field, with
 * fields sorted by name. A field with several values gets a nested table of escaped values, while
 * any other field's cell holds ctx.render of its escaped name.
 */
package FennoTia;

import java.util.Arrays;
import java.util.Vector;

class HtmlTableRenderer implements Renderer {
	@Override
	public String render(RenderContext ctx, String[] colNames) throws ModelException {
		String html = "<table>";
		// The context must be a RowWrapper, or this cast fails.
		RowValue rv = ((RowWrapper)ctx).row();

		Vector vctCols = rv.names("*", false);
		String[] fields = new String[vctCols.size()];
		
		for (int i = 0; i < vctCols.size(); i++) {
			fields[i] = (String)vctCols.elementAt(i);
		}
		
		Arrays.sort(fields);
		for (int i = 0; i < fields.length; i++) {
			String value_html = "";
			Vector vctValues = rv.values(fields[i], false);
			if (vctValues == null || vctValues.size() <= 1) {
				value_html = ctx.render(StringUtils.xmlEscape(fields[i]));
			} else {
				value_html += "<table>";
				for (int j = 0; j < vctValues.size(); j++) {
					value_html += 
							"<tr><td>" + StringUtils.xmlEscape((String)vctValues.elementAt(j)) + "</td></tr>";
				}
				value_html += "</table>";
			}
			
			html += "<tr>" + "<td>" + StringUtils.xmlEscape(fields[i]) + "</td>" + "<td>" + value_html + "</td>" + "</tr>";
		}
		
		return html + "</table>";
	}
}
