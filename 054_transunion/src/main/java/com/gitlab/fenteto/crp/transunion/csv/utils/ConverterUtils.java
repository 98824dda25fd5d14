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

/**
 * Simple JavaBean converter class.
 */
public class ConverterUtils {

    // Date format
    public static final String DATE_FORMAT = "ddMMyyyy";
    // Time format
    public static final String TIME_FORMAT = "HHmmss";

    /**
     * Retrieve a javabean get method name e.g. ("myField",null) is getMyField
     * @param modelClass
     * @param dataFileName
     */
    public static Method getGetterByDataFieldName(Class<?> modelClass, String dataFileName)
            throws NoSuchMethodException, SecurityException {
        // getMethod finds only public methods, including inherited ones, and the null argument
        // means no parameters. For example, "myField" looks up getMyField().
        Method getter = null;
        String getterName = "get" + StringUtils.capitalize(dataFileName);
        getter = modelClass.getMethod(getterName, null);
        return getter;
    }

    /**
     * Retrieve Javabean value from getter reflection given method and target object
     * @param getter
     * @param instance
     */
    public static Object invokeGetter(Method getter, Object instance)
            throws NumberFormatException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        return getter.invoke(instance);
    }

    /**
     * Retrieve a javabean set method name e.g. ("myField", Object.class) is setMyField
     * @param modelClass
     * @param dataFileName
     * @param seteeClass
     */
    public static Method getSetterByDataFieldName(Class<?> modelClass, String dataFileName, Class<?> seteeClass)
            throws NoSuchMethodException, SecurityException {
        Method setter = null;
        String setterName = "set" + StringUtils.capitalize(dataFileName);
        // The parameter type must equal seteeClass exactly, or NoSuchMethodException is thrown.
        setter = modelClass.getMethod(setterName, seteeClass);
        return setter;
    }

    @SuppressWarnings("deprecation")
    public static void invokeSetter(Method setter, Object instance, Object csvValue) throws NumberFormatException,
            IllegalAccessException, IllegalArgumentException, InvocationTargetException, ParseException {

        // The branch is chosen by a substring match on the parameter type text, and the first
        // match wins. Every branch except String and the fallback casts csvValue to String.
        if (StringUtils.contains(setter.getGenericParameterTypes()[0].toString(), Integer.class.getName())) {
            // integer columns
            setter.invoke(instance, Integer.valueOf((String) csvValue));
        } else if (StringUtils.contains(setter.getGenericParameterTypes()[0].toString(), String.class.getName())) {
            // string column
            setter.invoke(instance, csvValue);
        } else if (StringUtils.contains(setter.getGenericParameterTypes()[0].toString(), BigDecimal.class.getName())) {
            // big decimals column
            setter.invoke(instance, new BigDecimal((String) csvValue));
        } else if (StringUtils.contains(setter.getGenericParameterTypes()[0].toString(), Date.class.getName())) {
            // date columns
            setter.invoke(instance, stringToDate((String) csvValue));
        } else if (StringUtils.contains(setter.getGenericParameterTypes()[0].toString(), Time.class.getName())) {
            // time columns
            setter.invoke(instance, stringToTime((String) csvValue));
        } else {
            // pass the value as is; invocation throws if the type does not match
            setter.invoke(instance, csvValue);
        }
    }

    public static Date stringToDate(String dateStr) throws ParseException {
        // A new formatter is built on each call. The default lenient parsing rolls out-of-range
        // values over, so "32012024" parses as 1 February 2024, in the default time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);
        Date date = dateFormat.parse(dateStr);
        return date;
    }

    public static Time stringToTime(String timeStr) throws ParseException {
        SimpleDateFormat dateFormat = new SimpleDateFormat(TIME_FORMAT);
        Date date = dateFormat.parse(timeStr);
        // Only the time of day is meaningful. For example, "134501" gives 13:45:01 on 1 January
        // 1970 in the default zone.
        return new Time(date.getTime());
    }

    public static void print(String pattern, Object... items) {
        String printContent = MessageFormat.format(pattern, items);
        System.out.println(printContent);
    }

    public static void print(Object obj) {
        System.out.println(obj);
    }
}
