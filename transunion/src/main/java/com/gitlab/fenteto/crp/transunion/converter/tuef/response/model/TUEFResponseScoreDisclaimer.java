/*
 * Holds the score disclaimer segment of a parsed TUEF response: a segment tag plus thirteen
 * message parts, each tagged with a two-digit field id, limited to 90 characters and given its own
 * CSV column name. Lombok's @Data generates the accessors, and isEmpty tells callers whether any
 * message part was filled.
 */
package com.gitlab.fenteto.crp.transunion.converter.tuef.response.model;

import com.ancientprogramming.fixedformat4j.annotation.Record;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.gitlab.fenteto.crp.transunion.converter.formatter.annotation.TransUnionField;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCSVRecord;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCsvField;

import lombok.Data;

@NamedCSVRecord
@Record
@Data
public class TUEFResponseScoreDisclaimer {

	/**
	 * Initialised to S03 so a new instance already carries its tag, and the fixed length of 3
	 * matches those three characters.
	 */
	@TransUnionField(id = "WS", fixLength = 3)
	private String segmentTag = "S03";

	/**
	 * Field ids run from 01 to 13 in step with the part numbers, so part N always uses N
	 * zero-padded to two digits as its id.
	 */
	@NamedCsvField(csvFieldName = "part1OfScoreDisclaimerMessage")
	@TransUnionField(id = "01", maxLength = 90)
	private String part1OfMessage;

	@NamedCsvField(csvFieldName = "part2OfScoreDisclaimerMessage")
	@TransUnionField(id = "02", maxLength = 90)
	private String part2OfMessage;

	@NamedCsvField(csvFieldName = "part3OfScoreDisclaimerMessage")
	@TransUnionField(id = "03", maxLength = 90)
	private String part3OfMessage;

	@NamedCsvField(csvFieldName = "part4OfScoreDisclaimerMessage")
	@TransUnionField(id = "04", maxLength = 90)
	private String part4OfMessage;

	@NamedCsvField(csvFieldName = "part5OfScoreDisclaimerMessage")
	@TransUnionField(id = "05", maxLength = 90)
	private String part5OfMessage;

	@NamedCsvField(csvFieldName = "part6OfScoreDisclaimerMessage")
	@TransUnionField(id = "06", maxLength = 90)
	private String part6OfMessage;

	@NamedCsvField(csvFieldName = "part7OfScoreDisclaimerMessage")
	@TransUnionField(id = "07", maxLength = 90)
	private String part7OfMessage;

	@NamedCsvField(csvFieldName = "part8OfScoreDisclaimerMessage")
	@TransUnionField(id = "08", maxLength = 90)
	private String part8OfMessage;

	@NamedCsvField(csvFieldName = "part09OfScoreDisclaimerMessage")
	@TransUnionField(id = "09", maxLength = 90)
	private String part09OfMessage;

	@NamedCsvField(csvFieldName = "part10OfScoreDisclaimerMessage")
	@TransUnionField(id = "10", maxLength = 90)
	private String part10OfMessage;

	@NamedCsvField(csvFieldName = "part11OfScoreDisclaimerMessage")
	@TransUnionField(id = "11", maxLength = 90)
	private String part11OfMessage;

	@NamedCsvField(csvFieldName = "part12OfScoreDisclaimerMessage")
	@TransUnionField(id = "12", maxLength = 90)
	private String part12OfMessage;

	@NamedCsvField(csvFieldName = "part13OfScoreDisclaimerMessage")
	@TransUnionField(id = "13", maxLength = 90)
	private String part13OfMessage;

	/**
	 * Jackson ignores this method, so serialized output gains no boolean empty property.
	 */
	@JsonIgnore
	public boolean isEmpty() {
		// True only when every one of the thirteen parts is null; an empty string counts as
		// content, and segmentTag is not checked, so its default S03 never makes the segment look
		// filled.
		return part1OfMessage == null && part2OfMessage == null && part3OfMessage == null && part4OfMessage == null
		    && part5OfMessage == null && part6OfMessage == null && part7OfMessage == null && part8OfMessage == null
		    && part09OfMessage == null && part10OfMessage == null && part11OfMessage == null && part12OfMessage == null
		    && part13OfMessage == null;
	}
}
