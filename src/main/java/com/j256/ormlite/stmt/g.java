package com.j256.ormlite.stmt;

import java.sql.SQLException;

import unnamed.CompiledStatement;
import unnamed.TableInfo;

/**
 * Prepare an object into a statement.
 *
 * @param <T>
 *            The class that we are preparing a statement for
 */
public interface g<T> extends d<T> {

	/**
	 * Prepare the statement from the table information.
	 */
	public CompiledStatement a(TableInfo tableInfo, StatementBuilder.StatementType type) throws SQLException;

	/**
	 * Prepare the statement from the table information.
	 */
	public CompiledStatement a(TableInfo tableInfo, StatementBuilder.StatementType type, int flags) throws SQLException;

	/**
	 * Return the statement string if we have one.
	 */
	public String a() throws SQLException;
}
