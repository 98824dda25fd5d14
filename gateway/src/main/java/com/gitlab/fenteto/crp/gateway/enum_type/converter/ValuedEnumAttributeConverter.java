/*
 * Maps enums that expose a code of type K to and from a database column. Writing takes the enum's
 * code. Reading finds the enum class from the TargetEnum annotation on the concrete converter
 * subclass and calls that enum's static fromCode method by reflection. Any failure while reading
 * is logged and then turned into a RuntimeException.
 */
package com.gitlab.fenteto.crp.gateway.enum_type.converter;

import com.gitlab.fenteto.crp.gateway.enum_type.ValuedEnum;

import jakarta.persistence.AttributeConverter;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.MessageFormat;

import lombok.extern.slf4j.Slf4j;

/**
 * Implementation of the AttributeConverter interface would be used for field attribute conversion
 * between an arbitrary type {@code T} and the underlying value type {@code K}
 *
 * @param <T> the entity type
 * @param <K> the database column type
 */
@Slf4j
public abstract class ValuedEnumAttributeConverter<T extends ValuedEnum<K>, K> implements AttributeConverter<T, K> {

    @Override
    public K convertToDatabaseColumn(final T attribute) {
        if (attribute == null) {
            return null;
        }
        return attribute.getCode();
    }

    @SuppressWarnings("unchecked")
    @Override
    public T convertToEntityAttribute(final K dbValue) {
        // A null column reads as a null attribute, before any reflection takes place.
        if (dbValue == null) {
            return null;
        }

        Class<T> enumClass = null;
        try {
            /*
             * Perform Reflection
             */
            TargetEnum anno = getClass().getAnnotation(TargetEnum.class);
            // If the subclass lacks TargetEnum, anno is null and this line throws the
            // NullPointerException caught below, leaving enumClass null.
            enumClass = (Class<T>) anno.value();

            Method method = null;
            try {
                // The lookup uses the exact runtime class of the column value, so fromCode must be
                // public and declare, for example, an Integer parameter rather than int when the
                // column maps to Integer.
                method = enumClass.getMethod("fromCode", dbValue.getClass());
            } catch (NoSuchMethodException ex) {
                log.error("Enum [{}] does not contain method fromCode({})", enumClass.getSimpleName(),
                        dbValue.getClass().getSimpleName());
            }

            if (method != null) {
                Object result = null;
                try {
                    // A null target works here only because fromCode is looked up as a static
                    // method.
                    result = method.invoke(null, dbValue);
                    // A non-null result whose class is not exactly enumClass is not returned and
                    // falls through to the exception below.
                    if (result == null || result.getClass() == enumClass) {
                        return (T) result;
                    }
                } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
                    log.error("Enum [{}] failed on executing method fromCode({})",
                            enumClass.getSimpleName(), dbValue.getClass().getSimpleName());
                }
            }
        } catch (NullPointerException npe) {
            log.error("Annotation not found for underlying converter: [{}]", getClass().getSimpleName());
        }

        /*
         * If error occurs, fail it
         */
        String errorMsg;
        // enumClass shows which stage failed: if set, fromCode was missing, threw, or returned the
        // wrong type; if null, the annotation was missing.
        if (enumClass != null) {
            errorMsg = MessageFormat.format("Enum [{0}] occurs error when convertToEntityAttribute",
                    enumClass.getSimpleName());
        } else {
            errorMsg = MessageFormat.format("AttributeConverter [{0}] occurs system error when convertToEntityAttribute",
                    this.getClass().getSimpleName());
        }
        throw new RuntimeException(errorMsg);
    }
}
