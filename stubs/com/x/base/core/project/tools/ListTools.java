/* Stand-in for the platform's ListTools. */
package com.x.base.core.project.tools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ListTools {

	@SafeVarargs
	public static <T> List<T> toList(List<T> list, T... ts) {
		List<T> joined = new ArrayList<>(list);
		joined.addAll(Arrays.asList(ts));
		return joined;
	}
}
