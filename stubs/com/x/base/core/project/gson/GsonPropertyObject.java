/* Stand-in for the platform's base of objects read and written as JSON by Gson. */
package com.x.base.core.project.gson;

public abstract class GsonPropertyObject {
}
