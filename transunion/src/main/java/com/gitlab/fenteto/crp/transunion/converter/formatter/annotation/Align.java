package com.gitlab.fenteto.crp.transunion.converter.formatter.annotation;

import org.apache.commons.lang3.StringUtils;

/**
 * Side on which a fixed-length value is padded. Null is taken as an empty value, and a value
 * longer than the length is cut on the padded side.
 */
public enum Align {
    LEFT {
        @Override
        public String apply(String data, int length, char paddingChar) {
            return StringUtils.rightPad(StringUtils.left(StringUtils.defaultString(data), length), length, paddingChar);
        }
    },
    RIGHT {
        @Override
        public String apply(String data, int length, char paddingChar) {
            return StringUtils.leftPad(StringUtils.right(StringUtils.defaultString(data), length), length, paddingChar);
        }
    };

    public abstract String apply(String data, int length, char paddingChar);
}
