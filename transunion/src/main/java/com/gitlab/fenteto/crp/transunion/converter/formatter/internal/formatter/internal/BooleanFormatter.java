package com.gitlab.fenteto.crp.transunion.converter.formatter.internal.formatter.internal;

import com.gitlab.fenteto.crp.transunion.converter.exception.FormatException;
import com.gitlab.fenteto.crp.transunion.converter.formatter.FieldFormatter;
import com.gitlab.fenteto.crp.transunion.converter.formatter.internal.formatter.FormatInstructions;

import org.apache.commons.lang3.Strings;

public class BooleanFormatter implements FieldFormatter<Boolean> {

  @Override
  public Boolean parse(String value, FormatInstructions instruction) throws FormatException {
    // Without a pattern only the text "true", in any case, parses as true. With a pattern, any
    // text that is not the true value parses as false.
    return instruction.getBooleanPattern() == null
        ? Boolean.parseBoolean(value)
        : Strings.CI.equals(value, instruction.getBooleanPattern().getTrueValue());
  }

  @Override
  public String format(Boolean value, FormatInstructions instruction) throws FormatException {
    // A null value gives the default string, so null is never written as the false value. Without
    // a pattern the value is written as "true" or "false", which parse reads back.
    if (value != null && instruction.getBooleanPattern() != null) {
      return value
          ? instruction.getBooleanPattern().getTrueValue()
          : instruction.getBooleanPattern().getFalseValue();
    } else if (value != null) {
      return value.toString();
    } else {
      return instruction.getDefaultString();
    }
  }
}
