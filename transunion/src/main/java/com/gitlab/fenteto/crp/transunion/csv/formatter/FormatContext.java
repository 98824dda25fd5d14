package com.gitlab.fenteto.crp.transunion.csv.formatter;

/**
 * Pairs a data type with a formatter class. TypeFormatter reads only getDataType. The formatter
 * type is this package's FieldFormatter, the one NamedCsvField names.
 */
public class FormatContext<T> {
	private Class<T> dataType;
	private Class<? extends FieldFormatter> formatter;

	public FormatContext(final Class<T> dataType,
			final Class<? extends FieldFormatter> formatter) {
		this.dataType = dataType;
		this.formatter = formatter;
	}

	public Class<T> getDataType() {
		return dataType;
	}

	public void setDataType(final Class<T> dataType) {
		this.dataType = dataType;
	}

	public Class<? extends FieldFormatter> getFormatter() {
		return formatter;
	}

	public void setFormatter(
			final Class<? extends FieldFormatter> formatter) {
		this.formatter = formatter;
	}

	@Override
	public String toString() {
		return "FormatContext [dataType=" + dataType + ", formatter=" + formatter + "]";
	}

}
