/*
 * A row of the keywords table: its _id and name.
 */
package com.pelrator.callblocker.db;

public class Keyword {
	public long	id;
	public String	name;
}
