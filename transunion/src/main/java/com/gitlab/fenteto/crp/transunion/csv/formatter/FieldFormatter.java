/*
 * Two-way conversion between CSV text and a typed value, guided by FormatInstructions; either
 * direction may throw FormatException.
 */
package com.gitlab.fenteto.crp.transunion.csv.formatter;

import com.gitlab.fenteto.crp.transunion.csv.exception.FormatException;

public interface FieldFormatter<T> {
	T parse(String value, FormatInstructions instruction) throws FormatException;

	String format(T value, FormatInstructions instruction) throws FormatException;

}
