/*
 * A label and value pair, both kept as plain strings.
 */
package com.wellaren.model;

public final class StatisticItem {
	public String label;
	public String value;
}
