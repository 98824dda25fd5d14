package com.gitlab.fenteto.crp.transunion.converter.formatter;

import com.gitlab.fenteto.crp.transunion.converter.exception.FormatException;
import com.gitlab.fenteto.crp.transunion.converter.formatter.internal.formatter.FormatInstructions;

/**
 * Interface of a plugin handling translation of a single field value for a fixed format record
 */
public interface FieldFormatter<T> {

    /**
     * Parses a string value applying format options according to implemented precesses
     * 
     * @param data
     * @param formatInstructions
     * @return parsed data
     * @throws FormatException
     */
    T parse(String data, FormatInstructions formatInstructions) throws FormatException;

    /**
     * Formats a the value of a field applying format options according to implemented precesses
     * 
     * @param value
     * @param formatInstructions
     * @return formatted data
     * @throws FormatException
     */
    String format(T value, FormatInstructions formatInstructions) throws FormatException;

}
