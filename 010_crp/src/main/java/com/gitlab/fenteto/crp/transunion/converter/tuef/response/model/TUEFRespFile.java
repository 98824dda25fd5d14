/*
 * Wraps a list of TUEF responses as a TUFile that can be turned into CSV bytes or a JSON array.
 * Plain-text export is not offered. Because the class is an ArrayList, the list methods add and
 * read entries directly.
 */
package com.gitlab.fenteto.crp.transunion.converter.tuef.response.model;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.gitlab.fenteto.crp.transunion.converter.exception.ConvertException;
import com.gitlab.fenteto.crp.transunion.converter.tu.TUFile;
import com.gitlab.fenteto.crp.transunion.csv.exception.CSVReaderException;
import com.gitlab.fenteto.crp.transunion.csv.parser.NamedCSVWriter;

import java.util.ArrayList;
import java.util.List;

public class TUEFRespFile extends ArrayList<TUEFResponse> implements TUFile {

	private static final long serialVersionUID = 1L;
	/**
	 * Shared by every instance; a Jackson ObjectMapper that is not reconfigured can be used by
	 * many threads for writing.
	 */
	private static final ObjectMapper objectMapper = new ObjectMapper();

	/**
	 * Copies the entries of the given list, so a null argument makes addAll throw.
	 */
	public TUEFRespFile(List<TUEFResponse> tuefRespList) {
		this.addAll(tuefRespList);
	}

	@Override
	public String export() throws ConvertException {
		// Throws an unchecked exception rather than the declared ConvertException.
		throw new UnsupportedOperationException("Export to TUEF response file is not supported.");
	}

	@Override
	public byte[] generateCsvBytes() throws CSVReaderException {
		// Hands the whole list to the CSV writer, which builds the output from the entries.
		return NamedCSVWriter.writeCSVFile(this);
	}

	public String exportJson() throws JsonProcessingException {
		// Makes a shallow copy into a plain ArrayList, so the same response objects are
		// serialized.
		List<TUEFResponse> tuefRespList = new ArrayList<>(this);
		return objectMapper.writeValueAsString(tuefRespList);
	}
}
