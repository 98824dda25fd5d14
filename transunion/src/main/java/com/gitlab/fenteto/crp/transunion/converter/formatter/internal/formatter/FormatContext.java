/*
 * Pairs a field's declared Java type with the FieldFormatter class named on its annotation.
 * FormatManager builds one per field and hands it to the formatter's one-argument constructor, so
 * formatter classes need a public constructor taking FormatContext.
 */
package com.gitlab.fenteto.crp.transunion.converter.formatter.internal.formatter;

import com.gitlab.fenteto.crp.transunion.converter.formatter.FieldFormatter;

/**
 * Format context
 */
public class FormatContext<T> {

    private Class<T> dataType;
    private Class<? extends FieldFormatter<T>> formatter;

    /**
     * Both values are stored as given; neither is checked for null.
     */
    public FormatContext(Class<T> dataType, Class<? extends FieldFormatter<T>> formatter) {
        this.dataType = dataType;
        this.formatter = formatter;
    }

    public Class<T> getDataType() {
        return dataType;
    }

    public void setDataType(Class<T> dataType) {
        this.dataType = dataType;
    }

    public Class<? extends FieldFormatter<T>> getFormatter() {
        return formatter;
    }

    public void setFormatter(Class<? extends FieldFormatter<T>> formatter) {
        this.formatter = formatter;
    }

    @Override
    public String toString() {
        return "FormatContext [dataType=" + dataType + ", formatter=" + formatter + "]";
    }

}
