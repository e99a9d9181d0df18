/* Stand-in for the platform's signed-in person. */
package com.x.base.core.project.http;

public class EffectivePerson {

	private final String distinguishedName;

	public EffectivePerson(String distinguishedName) {
		this.distinguishedName = distinguishedName;
	}

	public String getDistinguishedName() {
		return distinguishedName;
	}
}
