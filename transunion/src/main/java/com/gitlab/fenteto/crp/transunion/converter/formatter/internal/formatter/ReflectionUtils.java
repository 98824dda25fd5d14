/*
 * Finds a field's JavaBean accessor by name, looking in the given class and then each superclass,
 * and accepts it only if its shape passes isGetter or isSetter; FormatManager treats the resulting
 * NoSuchMethodException as a reason to skip the field.
 */
package com.gitlab.fenteto.crp.transunion.converter.formatter.internal.formatter;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

class ReflectionUtils {

    /**
     * For field "active" it tries isActive, then getActive, class by class; the search stops at
     * the first class declaring either, and getActive is not tried there when isActive exists. If
     * that method fails isGetter, for example isActive returning Boolean, no other candidate is
     * checked.
     */
    static Method locateGetter(Class<?> clazz, Field field) throws NoSuchMethodException, SecurityException {
        final String name = field.getName();
        Method m = null;
        Class<?> classToLookup = clazz;
        do {
            try {
                m = classToLookup.getDeclaredMethod(String.format("is%c%s", Character.toUpperCase(name.charAt(0)), name.substring(1)), (Class<?>[])null);
            } catch (NoSuchMethodException e) {
                try {
                    m = classToLookup.getDeclaredMethod(String.format("get%c%s", Character.toUpperCase(name.charAt(0)), name.substring(1)), (Class<?>[])null);
                } catch (NoSuchMethodException e1) {
                    //doesn't matter found nothing on this class
                }
            }
            if(m != null){
                break;
            }
            classToLookup = classToLookup.getSuperclass();
        }while(classToLookup != null);
        
        if(m != null && isGetter(m)){
            return m;
        }
        
        throw new NoSuchMethodException(String.format("No public getter method for %s is found", name));
    }

    /**
     * Only a setter whose single parameter type is exactly the field's type is found; the first
     * class declaring it ends the search, even if it then fails isSetter.
     */
    static Method locateSetter(Class<?> clazz, Field field) throws NoSuchMethodException, SecurityException {
        final String name = field.getName();
        Method m = null;
        Class<?> classToLookup = clazz;
        do {
            try {
                m = classToLookup.getDeclaredMethod(String.format("set%c%s", Character.toUpperCase(name.charAt(0)), name.substring(1)),
                        field.getType());
            } catch (NoSuchMethodException e) {
                //doesn't matter found nothing on this class
            }
            if(m != null){
                break;
            }
            classToLookup = classToLookup.getSuperclass();
        }while(classToLookup != null);

        if(m != null && isSetter(m)){
            return m;
        }else {
            throw new NoSuchMethodException(String.format("No public setter method for %s is found", name));
        }
    }

    /**
     * Accepts public no-argument methods named get plus an upper-case letter with a non-void
     * return, or is plus an upper-case letter returning primitive boolean.
     */
    static boolean isGetter(Method method) {
        if (!Modifier.isPublic(method.getModifiers()) || !(method.getParameterTypes().length == 0))
            return false;
        if(method.getName().matches("^get[A-Z].*") && !method.getReturnType().equals(void.class))
            return true;
        if(method.getName().matches("^is[A-Z].*") && method.getReturnType().equals(boolean.class))
            return true;
        return false;
    }

    static boolean isSetter(Method method) {
        return Modifier.isPublic(method.getModifiers()) && method.getReturnType().equals(void.class) && method.getParameterTypes().length == 1
                && method.getName().matches("^set[A-Z].*");
    }

}
