/*
 * Parses and formats one field by choosing a formatter from the data type held in the shared
 * FormatContext, read at the moment parse or format runs. Record types on parse, and header-or-es
 * types on format, go to the FormatManager singleton instead. Every other type is looked up in a
 * static table of type-to-formatter classes, and retrieveFormatter builds a new formatter by
 * reflection on each call. Because setContext can swap the context, the same instance may dispatch
 * differently from call to call.
 */
package com.gitlab.fenteto.crp.transunion.converter.formatter.internal.formatter;

import com.gitlab.fenteto.crp.transunion.converter.exception.FormatException;
import com.gitlab.fenteto.crp.transunion.converter.formatter.FieldFormatter;
import com.gitlab.fenteto.crp.transunion.converter.formatter.internal.formatter.internal.BigDecimalFormatter;
import com.gitlab.fenteto.crp.transunion.converter.formatter.internal.formatter.internal.BooleanFormatter;
import com.gitlab.fenteto.crp.transunion.converter.formatter.internal.formatter.internal.DateFormatter;
import com.gitlab.fenteto.crp.transunion.converter.formatter.internal.formatter.internal.DoubleFormatter;
import com.gitlab.fenteto.crp.transunion.converter.formatter.internal.formatter.internal.FloatFormatter;
import com.gitlab.fenteto.crp.transunion.converter.formatter.internal.formatter.internal.IntegerFormatter;
import com.gitlab.fenteto.crp.transunion.converter.formatter.internal.formatter.internal.LongFormatter;
import com.gitlab.fenteto.crp.transunion.converter.formatter.internal.formatter.internal.ShortFormatter;
import com.gitlab.fenteto.crp.transunion.converter.formatter.internal.formatter.internal.StringFormatter;
import com.gitlab.fenteto.crp.transunion.converter.formatter.internal.formatter.internal.TimeFormatter;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.sql.Time;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class TypeFormatter implements FieldFormatter<Object> {

	/**
	 * Source of the data type that selects the path; it must be non-null before parse or format is
	 * called, since both read it at once.
	 */
	private FormatContext context;

	/**
	 * Boxed and primitive classes map to the same formatter, so int and Integer fields behave
	 * alike, and java.util.Date and java.sql.Date share DateFormatter. A type absent here, such as
	 * Character, makes retrieveFormatter throw.
	 */
	private static Map<Class<? extends Serializable>, Class<? extends FieldFormatter>> FORMATTERS = new HashMap<>();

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
		// Blank input, whitespace only included, yields null before any type lookup, so an empty
		// field never fails for an unsupported type.
		if (StringUtils.isBlank(value)) {
			return null;
		}

		// Record types are built by the FormatManager from the raw text rather than by a single
		// field formatter.
		if (FormatManager.getInstance().isRecord(context.getDataType())) {
			return FormatManager.getInstance().load(context.getDataType(), value);
		} else {
			FieldFormatter<?> formatter = retrieveFormatter(context.getDataType());
			if(formatter==null) {
				return null;
			}
			return formatter.parse(value, instruction);
		}
	}

	@Override
	@SuppressWarnings({"unchecked"})
	public String format(Object value, FormatInstructions instruction) throws FormatException {
		// A null value returns null here, not the default string the individual formatters would
		// return.
		if (value == null) {
			return null;
		}
		// The branch test differs from parse: types the manager reports as header or es are
		// exported whole by the manager.
		if (FormatManager.getInstance().isHeaderOrEs(context.getDataType())) {
			return FormatManager.getInstance().export(value);
		} else {
			// The raw type lets an Object value go to a formatter of any element type; a value
			// whose class does not match that formatter fails with ClassCastException.
			FieldFormatter formatter = retrieveFormatter(context.getDataType());
			return formatter.format(value, instruction);
		}
	}

	@SuppressWarnings({ "unchecked" })
	private FieldFormatter retrieveFormatter(Class<? extends Object> dataType) throws FormatException {
		// Lookup is by exact class, so a subclass of a listed type, for example
		// java.sql.Timestamp, is not found.
		Class<? extends FieldFormatter> formatterClass= FORMATTERS.get(dataType);
		if(formatterClass==null) {
			throw new FormatException("No formatter found for class[" + context.getDataType().getName() + "]");
		}
		try {
			// Each formatter needs a public no-argument constructor, and every reflection failure
			// is wrapped in FormatException; a new instance per call means no formatter state
			// carries over between fields.
			return formatterClass.getConstructor().newInstance();
		} catch (InstantiationException | IllegalAccessException | IllegalArgumentException
				| InvocationTargetException | NoSuchMethodException | SecurityException e) {
			throw new FormatException(e);
		} 
	}

}
