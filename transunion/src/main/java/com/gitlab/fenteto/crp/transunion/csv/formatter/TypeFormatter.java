/*
 * Parses and formats values by handing each call to a type-specific FieldFormatter chosen from the
 * data type held in its FormatContext. A static table maps every supported class, boxed and
 * primitive alike, to a formatter class. On each call the type is looked up, a fresh formatter is
 * built through its public no-argument constructor, and the work is delegated along with the
 * caller's FormatInstructions. The context must be set, through the constructor or setContext,
 * before parse or format runs.
 */
package com.gitlab.fenteto.crp.transunion.csv.formatter;

import com.gitlab.fenteto.crp.transunion.csv.exception.FormatException;
import com.gitlab.fenteto.crp.transunion.csv.formatter.internal.BigDecimalFormatter;
import com.gitlab.fenteto.crp.transunion.csv.formatter.internal.BooleanFormatter;
import com.gitlab.fenteto.crp.transunion.csv.formatter.internal.DateFormatter;
import com.gitlab.fenteto.crp.transunion.csv.formatter.internal.DoubleFormatter;
import com.gitlab.fenteto.crp.transunion.csv.formatter.internal.FloatFormatter;
import com.gitlab.fenteto.crp.transunion.csv.formatter.internal.IntegerFormatter;
import com.gitlab.fenteto.crp.transunion.csv.formatter.internal.LongFormatter;
import com.gitlab.fenteto.crp.transunion.csv.formatter.internal.ShortFormatter;
import com.gitlab.fenteto.crp.transunion.csv.formatter.internal.StringFormatter;
import com.gitlab.fenteto.crp.transunion.csv.formatter.internal.TimeFormatter;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.sql.Time;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class TypeFormatter implements FieldFormatter<Object> {
	private FormatContext context;

	/**
	 * Lookups match the class exactly, so subclasses of a listed class get no entry;
	 * java.sql.Time, although a java.util.Date subclass, is served by its own TimeFormatter.
	 */
	private static Map<Class<? extends Serializable>, Class<? extends FieldFormatter>> FORMATTERS = new HashMap<Class<? extends Serializable>, Class<? extends FieldFormatter>>();
	static {
		FORMATTERS.put(Short.class, ShortFormatter.class);
		FORMATTERS.put(short.class, ShortFormatter.class);
		FORMATTERS.put(Integer.class, IntegerFormatter.class);
		FORMATTERS.put(int.class, IntegerFormatter.class);
		FORMATTERS.put(Float.class, FloatFormatter.class);
		FORMATTERS.put(float.class, FloatFormatter.class);
		FORMATTERS.put(Long.class, LongFormatter.class);
		FORMATTERS.put(long.class, LongFormatter.class);
		FORMATTERS.put(Double.class, DoubleFormatter.class);
		FORMATTERS.put(double.class, DoubleFormatter.class);
		FORMATTERS.put(Boolean.class, BooleanFormatter.class);
		FORMATTERS.put(boolean.class, BooleanFormatter.class);
		FORMATTERS.put(Date.class, DateFormatter.class);
		FORMATTERS.put(java.sql.Date.class, DateFormatter.class);
		FORMATTERS.put(Time.class, TimeFormatter.class);
		FORMATTERS.put(String.class, StringFormatter.class);
		FORMATTERS.put(BigDecimal.class, BigDecimalFormatter.class);
	}

	public TypeFormatter(FormatContext context) {
		this.context = context;
	}

	public FormatContext getContext() {
		return context;
	}

	public void setContext(FormatContext context) {
		this.context = context;
	}

	@Override
	public Object parse(String value, FormatInstructions instruction) throws FormatException {
		// Blank input such as "" or "   " returns null before the context is read, so empty CSV
		// cells parse to null whatever the type.
		if (StringUtils.isBlank(value)) {
			return null;
		}
		FieldFormatter<?> formatter = retrieveFormatter(context.getDataType());
		if (formatter == null) {
			return null;
		}
		return formatter.parse(value, instruction);
	}

	@Override
	public String format(Object value, FormatInstructions instruction) throws FormatException {
		// A null value formats to null before any type lookup, so even an unmapped type does not
		// fail here.
		if (value == null) {
			return null;
		}
		// Format values
		FieldFormatter formatter = retrieveFormatter(context.getDataType());
		return formatter.format(value, instruction);
	}

	/**
	 * An unmapped type such as Character raises FormatException naming the context's type. A new
	 * instance per call means delegates keep no state between calls, and any reflection failure
	 * while building one is wrapped in FormatException.
	 */
	private FieldFormatter retrieveFormatter(Class<? extends Object> dataType) throws FormatException {
		Class<? extends FieldFormatter> formatterClass = FORMATTERS.get(dataType);
		if (formatterClass == null) {
			throw new FormatException("No formatter found for class[" + context.getDataType().getName() + "]");
		}
		try {
			return formatterClass.getConstructor().newInstance();
		} catch (InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException
				| NoSuchMethodException | SecurityException e) {
			throw new FormatException(e);
		}
	}
}
