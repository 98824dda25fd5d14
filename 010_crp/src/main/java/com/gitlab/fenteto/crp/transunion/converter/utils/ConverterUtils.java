/*
 * Reflection helpers that find a setter by building its name from a data field name, call that
 * setter with a CSV text value converted to its parameter type, and convert any object to another
 * type through one shared Jackson ObjectMapper.
 */
package com.gitlab.fenteto.crp.transunion.converter.utils;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.MessageFormat;

import org.apache.commons.lang3.StringUtils;

public class ConverterUtils {

	private static final String INT = "int";
	private static final String STRING = "class java.lang.String";

	private static final ObjectMapper mapper = new ObjectMapper();

	// Get the SETTER method of java class by the data dictionary
	public static Method getSetterByDataFieldName(Class<?> modelClass, String dataFileName)
			throws NoSuchMethodException, SecurityException {

		Method setter = null;
		// For example, name gives setName.
		String setterName = MessageFormat.format("set{0}", capitalizeFirstChar(dataFileName));
		Method[] methods = modelClass.getMethods();
		// Takes the first public method with that name, inherited ones included. Parameter types
		// are not compared, so overloads are not told apart, and null is returned when nothing
		// matches.
		for (Method m : methods) {
			if (StringUtils.equals(m.getName(), setterName)) {
				setter = m;
				break;
			}
		}

		return setter;
	}

	// Invoke SETTER Method to update the java object
	public static void invokeSetter(Method setter, Object instance, String csvValue)
			throws NumberFormatException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {

		// Compares the printed parameter type: primitive int prints as int and String as class
		// java.lang.String, so an Integer or any other parameter type matches neither and the
		// setter is not called.
		if (StringUtils.equals(setter.getGenericParameterTypes()[0].toString(), INT)) {
			setter.invoke(instance, Integer.valueOf(csvValue));
		} else if (StringUtils.equals(setter.getGenericParameterTypes()[0].toString(),
				STRING)) {
			setter.invoke(instance, csvValue);
		}
	}

	public static String capitalizeFirstChar(String value) {
		if (value == null || value.isEmpty()) {
			return value;
		}
		return value.substring(0, 1).toUpperCase() + value.substring(1);
	}

	public static <T> T convert(Object source, Class<T> targetClass) {
		return mapper.convertValue(source, targetClass);
	}
}
