/*
 * Lists the seven states that a registration or unregistration can be in.
 */
package com.dianping.sharkpush;

public enum Status {
	WAIT_REGISTER,
	REGISTERING,
	REGISTER_SUCCESS,
	REGISTER_FAILED,
	WAIT_UNREGISTER,
	UNREGISTERING,
	UNREGISTER_FAILED,
}
