/* Stand-in for the platform's WrapCopierFactory. */
package com.x.base.core.project.bean;

import java.util.List;

public class WrapCopierFactory {

	public static <T, W> WrapCopier<T, W> wo(Class<T> origin, Class<W> destination, List<String> fields,
			List<String> fieldsLeftOut) {
		return new WrapCopier<>(origin, destination, fields, fieldsLeftOut);
	}
}
