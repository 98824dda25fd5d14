/*
 * Maps CSV text onto model objects by reflection, and converts whole objects with Jackson. A
 * caller looks up a setter with getSetterByDataFieldName and then passes it to invokeSetter, which
 * turns the text into the setter's parameter type.
 */
package com.gitlab.fenteto.crp.transunion.converter.utils;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.MessageFormat;

import org.apache.commons.lang3.Strings;

public class ConverterUtils {
    private static final String INT = "int";
    private static final String STRING = "class java.lang.String";
    private static final ObjectMapper mapper = new ObjectMapper();

    public static Method getSetterByDataFieldName(Class<?> modelClass, String dataFieldName) throws NoSuchMethodException, SecurityException {
        Method setter = null;

        // For example, "chassisNumber" becomes "setChassisNumber".
        String setterName = MessageFormat.format("set{0}", capitalizeFirstChar(dataFieldName));

        Method methods[] = modelClass.getMethods();

        // The match is by name only, so the first public overload found is used. If none matches,
        // null is returned rather than an exception.
        for (Method m : methods) {
            if (Strings.CS.equals(m.getName(), setterName)) {
                setter = m;
                break;
            }
        }
        return setter;
    }

    public static void invokeSetter(Method setter, Object instance, String csvValue) throws NumberFormatException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        // Only int and String parameters are handled; any other type is skipped without calling
        // the setter. Text such as "12a" or an empty value throws NumberFormatException.
        if (Strings.CS.equals(setter.getGenericParameterTypes()[0].toString(), INT)) {
            setter.invoke(instance, Integer.valueOf(csvValue));
        } else if (Strings.CS.equals(setter.getGenericParameterTypes()[0].toString(), STRING)) {
            setter.invoke(instance, csvValue);
        }
    }

    public static String capitalizeFirstChar(String str) {
        // Null or empty input comes back unchanged.
        if (str != null && !str.isEmpty()) return str.substring(0, 1).toUpperCase() + str.substring(1);
        else return str;
    }

    public static <T> T convert(Object source, Class<T> targetClass) {
        return mapper.convertValue(source, targetClass);
    }
}
