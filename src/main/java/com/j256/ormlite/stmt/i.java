package com.j256.ormlite.stmt;

/**
 * Wrapper for a clause argument.
 */
public class i extends b {

	/**
	 * Records whether a value was ever set, so an explicit null still counts as set.
	 */
	private boolean a = false;
	private Object b = null;

	@Override
	protected Object d() {
		return b;
	}

	/**
	 * Set the value associated with an argument.
	 */
	public void a(Object value) {
		this.a = true;
		this.b = value;
	}

	@Override
	protected boolean e() {
		return a;
	}
}
