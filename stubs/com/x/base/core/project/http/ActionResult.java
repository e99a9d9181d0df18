/* Stand-in for the platform's ActionResult: an action's answer, written as JSON. */
package com.x.base.core.project.http;

public class ActionResult<T> {

	private String type = "success";
	private T data;
	private Long count;
	private String message;

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}

	public void setCount(Long count) {
		this.count = count;
	}

	public boolean isError() {
		return "error".equals(type);
	}

	public void error(Exception e) {
		this.type = "error";
		this.message = e.toString();
	}
}
