/*
 * Checked exception carrying only a message, as nextVal throws it.
 */
package com.neusoft.common;

public class SysException extends Exception{
	public SysException(String mesg) {
        super(mesg);
    }
}
