package com.gitlab.fenteto.crp.transunion.csv.formatter;

/**
 * Pairs a data type with a formatter class. TypeFormatter reads only getDataType. The formatter
 * type here is the converter.formatter interface, not this package's FieldFormatter.
 */
public class FormatContext<T> {
	private Class<T> dataType;
	private Class<? extends com.gitlab.fenteto.crp.transunion.converter.formatter.FieldFormatter<T>> formatter;

	public FormatContext(final Class<T> dataType,
			final Class<? extends com.gitlab.fenteto.crp.transunion.converter.formatter.FieldFormatter<T>> formatter) {
		this.dataType = dataType;
		this.formatter = formatter;
	}

	public Class<T> getDataType() {
		return dataType;
	}

	public void setDataType(final Class<T> dataType) {
		this.dataType = dataType;
	}

	public Class<? extends com.gitlab.fenteto.crp.transunion.converter.formatter.FieldFormatter<T>> getFormatter() {
		return formatter;
	}

	public void setFormatter(
			final Class<? extends com.gitlab.fenteto.crp.transunion.converter.formatter.FieldFormatter<T>> formatter) {
		this.formatter = formatter;
	}

	@Override
	public String toString() {
		return "FormatContext [dataType=" + dataType + ", formatter=" + formatter + "]";
	}

}
