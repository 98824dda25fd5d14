/*
 * Turns a data field name into a public getter or setter found by reflection, and converts CSV
 * strings to the setter's parameter type before calling it. Dates use ddMMyyyy and times use
 * HHmmss. Callers look up the method first and then pass it to invokeGetter or invokeSetter.
 * Console print helpers are included.
 */
package com.gitlab.fenteto.crp.transunion.csv.utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.sql.Time;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class ConverterUtils {

    public static final String DATE_FORMAT = "ddMMyyyy";
    public static final String TIME_FORMAT = "HHmmss";

    public static Method getGetterByDataFieldName(Class<?> modelClass, String dataFieldName)
        throws NoSuchMethodException, SecurityException {
        // Only the "get" prefix is tried, so "amount" finds getAmount but never an isAmount
        // getter.
        String getterName = "get" + StringUtils.capitalize(dataFieldName);
        return modelClass.getMethod(getterName);
    }

    public static Object invokeGetter(Method getter, Object instance)
        throws NumberFormatException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        return getter.invoke(instance);
    }

    public static Method getSetterByDataFieldName(Class<?> modelClass, String dataFieldName, Class<?> seteeClass)
        throws NoSuchMethodException, SecurityException {
        String setterName = "set" + StringUtils.capitalize(dataFieldName);
        // getMethod needs the exact parameter type, so seteeClass Integer won't find setX(int).
        return modelClass.getMethod(setterName, seteeClass);
    }

    public static void invokeSetter(Method setter, Object instance, Object csvValue)
        throws NumberFormatException, IllegalAccessException, IllegalArgumentException, InvocationTargetException,
        ParseException {
        // The type is matched by text: Integer's parameter reads "class java.lang.Integer", which
        // contains the class name. A primitive int reads "int" and falls to the last branch.
        // Branches cast csvValue to String, and Integer.valueOf throws NumberFormatException on ""
        // or " 12".
        if (Strings.CS.contains(setter.getGenericParameterTypes()[0].toString(), Integer.class.getName())) {
            setter.invoke(instance, Integer.valueOf((String)csvValue));
        } else if (Strings.CS.contains(setter.getGenericParameterTypes()[0].toString(), String.class.getName())) {
            setter.invoke(instance, csvValue);
        } else if (Strings.CS.contains(setter.getGenericParameterTypes()[0].toString(), BigDecimal.class.getName())) {
            setter.invoke(instance, new BigDecimal((String)csvValue));
        } else if (Strings.CS.contains(setter.getGenericParameterTypes()[0].toString(), Date.class.getName())) {
            setter.invoke(instance, stringToDate((String)csvValue));
        } else if (Strings.CS.contains(setter.getGenericParameterTypes()[0].toString(), Time.class.getName())) {
            setter.invoke(instance, stringToTime((String)csvValue));
        } else {
            // csvValue is passed through unchanged, so it must already fit the parameter type.
            setter.invoke(instance, csvValue);
        }
    }

    public static Date stringToDate(String dateStr) throws ParseException {
        // Example: "25122024" gives 25 December 2024 at midnight, default time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);
        return dateFormat.parse(dateStr);
    }

    public static Time stringToTime(String timeStr) throws ParseException {
        SimpleDateFormat dateFormat = new SimpleDateFormat(TIME_FORMAT);
        // "143005" parses to 14:30:05 on 1 January 1970, and Time keeps that millisecond value.
        Date date = dateFormat.parse(timeStr);
        return new Time(date.getTime());
    }

    public static void print(String pattern, Object... items) {
        // For example, "{0} rows" with 3 prints "3 rows".
        String printContent = MessageFormat.format(pattern, items);
        System.out.println(printContent);
    }

    public static void print(Object obj) {
        System.out.println(obj);
    }

}
