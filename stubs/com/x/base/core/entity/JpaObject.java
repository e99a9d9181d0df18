/* Stand-in for the platform's base of all entities. */
package com.x.base.core.entity;

import java.util.Collections;
import java.util.List;

public abstract class JpaObject {

	/** The field names that wrappers leave out; this module's entities hold none of them. */
	public static final List<String> FieldsInvisible = Collections.emptyList();
}
