/*
 * Declares a single same-type value transformation, so a lambda can implement it.
 */
package com.gitlab.fenteto.crp.gateway.masker.serializer;

@FunctionalInterface
public interface Serializer<T> {
    T serialize(T value);
}
