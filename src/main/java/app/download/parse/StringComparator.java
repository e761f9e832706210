/*
 * Orders objects by String natural order; non-String arguments throw ClassCastException.
 */
package app.download.parse;

import java.util.Comparator;

public class StringComparator implements Comparator {
	@Override
	public int compare(Object left, Object right) {
		return ((String) left).compareTo((String) right);
	}

}
