/*
 * Reflection helpers that fill a bean property from a CSV text value, given the property's name.
 * getSetterByDataFieldName turns the name into a setter name with capitalizeFirstChar and looks
 * for it among the class's public methods. invokeSetter then converts the text to the setter's
 * first parameter type and calls the setter on the instance.
 */
package com.gitlab.fenteto.crp.transunion.converter.utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.MessageFormat;

import org.apache.commons.lang3.StringUtils;

public class ConverterUtils {
	private static final String INT = "int";
	private static final String STRING = "class java.lang.String";

	public static Method getSetterByDataFieldName(Class<?> modelClass, String dataFileName)
			throws NoSuchMethodException, SecurityException {
		Method setter = null;
		String setterName = MessageFormat.format("set{0}", capitalizeFirstChar(dataFileName));
		Method[] methods = modelClass.getMethods();
		for (Method m : methods) {
			// Matches on name alone and takes the first hit, so "amount" finds the first public
			// method named "setAmount", inherited ones included; if none matches, null is
			// returned.
			if (StringUtils.equals(m.getName(), setterName)) {
				setter = m;
				break;
			}
		}

		return setter;
	}

	public static void invokeSetter(Method setter, Object instance, String csvValue)
			throws NumberFormatException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
		// A primitive int parameter prints as "int" and a String parameter as "class
		// java.lang.String"; "42" becomes 42 via Integer.valueOf, while "4x" throws
		// NumberFormatException. Any other parameter type leaves the instance untouched.
		if (StringUtils.equals(setter.getGenericParameterTypes()[0].toString(), INT)) {
			setter.invoke(instance, Integer.valueOf(csvValue));
		} else if (StringUtils.equals(setter.getGenericParameterTypes()[0].toString(), STRING)) {
			setter.invoke(instance, csvValue);
		}
	}

	public static String capitalizeFirstChar(String text) {
		// Null and empty text come back unchanged, so "" gives the setter name "set".
		if (text == null || text.isEmpty()) {
			return text;
		}
		return text.substring(0, 1).toUpperCase() + text.substring(1);
	}
}
