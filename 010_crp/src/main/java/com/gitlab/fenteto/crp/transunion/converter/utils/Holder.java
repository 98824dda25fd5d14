/*
 * Mutable generic box whose setter returns the holder itself, so calls can be chained.
 */
package com.gitlab.fenteto.crp.transunion.converter.utils;

import lombok.Getter;
import lombok.ToString;

@ToString
public class Holder<T> {

	@Getter
	private T content;

	public Holder<T> setContent(T content) {
		this.content = content;
		return this;
	}
}
