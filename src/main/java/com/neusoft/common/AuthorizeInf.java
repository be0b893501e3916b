/*
 * Declares a check that reports whether an operation right is granted.
 */
package com.neusoft.common;

public interface AuthorizeInf {

	public boolean authorize(String operation_right);
}
