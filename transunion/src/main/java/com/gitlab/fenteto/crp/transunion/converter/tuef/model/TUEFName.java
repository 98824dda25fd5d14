/*
 * Holds one name segment of a TUEF record: a company name or an individual's surnames, given
 * names, suffix, birth date and up to two identification documents, each with its type and issuing
 * country. Each data field carries a CSV column name and a TransUnion field id with a fixed or
 * maximum length. Lombok @Data supplies the accessors, equals, hashCode and toString. The
 * constructor presets the segment tag, so a fresh instance has only that field set, and isEmpty
 * lets a caller tell whether any data field has been filled since.
 */
package com.gitlab.fenteto.crp.transunion.converter.tuef.model;

import com.ancientprogramming.fixedformat4j.annotation.Record;
import com.gitlab.fenteto.crp.transunion.converter.formatter.annotation.TransUnionField;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCSVRecord;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCsvField;
import lombok.Data;

import java.util.Date;

@Record
@Data
@NamedCSVRecord
public class TUEFName {

	/**
	 * Unlike the other fields it has no CSV column name; its value is set by the constructor.
	 */
	@TransUnionField(id = "NA", fixLength = 3)
	private String segmentTag;

	@NamedCsvField(csvFieldName = "companyName")
	@TransUnionField(id = "03", maxLength = 78)
	private String companyName;

	@NamedCsvField(csvFieldName = "companyNameType")
	@TransUnionField(id = "04", fixLength = 1)
	private String companyNameType;

	@NamedCsvField(csvFieldName = "surname1Individual")
	@TransUnionField(id = "05", maxLength = 26)
	private String surname1Individual;

	@NamedCsvField(csvFieldName = "surname2Individual")
	@TransUnionField(id = "06", maxLength = 26)
	private String surname2Individual;

	@NamedCsvField(csvFieldName = "surname3Individual")
	@TransUnionField(id = "07", maxLength = 26)
	private String surname3Individual;

	@NamedCsvField(csvFieldName = "firstNameIndividual")
	@TransUnionField(id = "08", maxLength = 26)
	private String firstNameIndividual;

	@NamedCsvField(csvFieldName = "otherNameIndividual")
	@TransUnionField(id = "09", maxLength = 26)
	private String otherNameIndividual;

	@NamedCsvField(csvFieldName = "suffixIndividual")
	@TransUnionField(id = "10", maxLength = 3)
	private String suffixIndividual;

	@NamedCsvField(csvFieldName = "birthDateOfIndividual")
	@TransUnionField(id = "11", fixLength = 8)
	private Date birthDateOfIndividual;

	@NamedCsvField(csvFieldName = "firstIdentificationNumber")
	@TransUnionField(id = "13", maxLength = 20)
	private String firstIdentificationNumber;

	@NamedCsvField(csvFieldName = "firstIdentificationType")
	@TransUnionField(id = "14", fixLength = 2)
	private String firstIdentificationType;

	@NamedCsvField(csvFieldName = "firstIssueCountryCode")
	@TransUnionField(id = "15", fixLength = 3)
	private String firstIssueCountryCode;

	@NamedCsvField(csvFieldName = "secondIdentificationNumber")
	@TransUnionField(id = "16", maxLength = 20)
	private String secondIdentificationNumber;

	@NamedCsvField(csvFieldName = "secondIdentificationType")
	@TransUnionField(id = "17", fixLength = 2)
	private String secondIdentificationType;

	@NamedCsvField(csvFieldName = "secondIssueCountryCode")
	@TransUnionField(id = "18", fixLength = 3)
	private String secondIssueCountryCode;

	/**
	 * Presets the tag to N01, so a new instance already has one non-null field, which is why
	 * isEmpty skips it.
	 */
	public TUEFName() {
		segmentTag = "N01";
	}

	// The segment tag is not taken into account
	public boolean isEmpty() {

		// Tests each data field for null only, so an empty or blank string counts as filled and an
		// instance holding one empty string is not empty.
		if (companyName == null &&
				companyNameType == null &&
				surname1Individual == null &&
				surname2Individual == null &&
				surname3Individual == null &&
				firstNameIndividual == null &&
				otherNameIndividual == null &&
				suffixIndividual == null &&
				birthDateOfIndividual == null &&
				firstIdentificationNumber == null &&
				firstIdentificationType == null &&
				firstIssueCountryCode == null &&
				secondIdentificationNumber == null &&
				secondIdentificationType == null &&
				secondIssueCountryCode == null) {
			return true;
		}

		return false;
	}
}
