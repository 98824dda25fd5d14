/*
 * Mutable box for a single value; chained setters return the holder itself.
 */
package com.gitlab.fenteto.crp.transunion.converter.utils;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.Accessors;

@Getter
@Setter
@Accessors(chain = true)
@ToString
public class Holder<T> {
	private T content;
}
