/*
 * Holds the fixed-width header of a version 11 TUEF request, with the field widths adding up to
 * 102 characters. Fields marked with NamedCsvField take their values from the CSV column of the
 * same name. Fields without that mark keep their initialised constants. Lombok's @Data generates
 * the accessors, equals, hashCode and toString.
 */
package com.gitlab.fenteto.crp.transunion.converter.tuef.model;

import com.gitlab.fenteto.crp.transunion.converter.formatter.annotation.Align;
import com.gitlab.fenteto.crp.transunion.converter.formatter.annotation.HeaderOrEs;
import com.gitlab.fenteto.crp.transunion.converter.formatter.annotation.TransUnionField;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCSVRecord;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCsvField;

import java.math.BigDecimal;

import lombok.Data;

@NamedCSVRecord
@HeaderOrEs
@Data
public class TUEFHeader11 {
	/**
	 * Has no CSV mapping, so the tag always stays "TUEF", which fills its 4-character width
	 * exactly.
	 */
	private @TransUnionField(fixLength = 4) String segmentTag = "TUEF";
	/**
	 * Defaults to "11" but, unlike the tag, is mapped to the "version" CSV column, so input can
	 * replace it.
	 */
	private @NamedCsvField(csvFieldName = "version") @TransUnionField(fixLength = 2) String version = "11";
	private @NamedCsvField(csvFieldName = "applicationId") @TransUnionField(fixLength = 25) String applicationId;
	private @NamedCsvField(csvFieldName = "subscriberCode") @TransUnionField(fixLength = 10) String subscriberCode;
	private @NamedCsvField(csvFieldName = "password") @TransUnionField(fixLength = 20) String password;
	private @NamedCsvField(csvFieldName = "enquiryAccountType") @TransUnionField(fixLength = 4) String enquiryAccountType;
	/**
	 * The only numeric field, and the only one that is right-aligned and zero-padded, so a value
	 * rendered as 1500 would fill its 9 characters as "000001500".
	 */
	private @NamedCsvField(csvFieldName = "enquiryAmount") @TransUnionField(fixLength = 9, paddingChar = '0', align = Align.RIGHT) BigDecimal enquiryAmount;
	private @NamedCsvField(csvFieldName = "currencyCode") @TransUnionField(fixLength = 3) String currencyCode;
	private @NamedCsvField(csvFieldName = "language") @TransUnionField(fixLength = 2) String language;
	private @NamedCsvField(csvFieldName = "outputFormat") @TransUnionField(fixLength = 2) String outputFormat;


	private @NamedCsvField(csvFieldName = "inputOutputMedia") @TransUnionField(fixLength = 2) String inputOutputMedia;
	private @NamedCsvField(csvFieldName = "productRequested") @TransUnionField(fixLength = 3) String productRequested;
	private @NamedCsvField(csvFieldName = "newAccountAlert") @TransUnionField(fixLength = 1) String newAccountAlert;
	private @NamedCsvField(csvFieldName = "enquiryAlert") @TransUnionField(fixLength = 1) String enquiryAlert;
	private @NamedCsvField(csvFieldName = "creditExposure") @TransUnionField(fixLength = 1) String creditExposure;
	private @NamedCsvField(csvFieldName = "accountHistory") @TransUnionField(fixLength = 1) String accountHistory;
	/**
	 * This field and the next are not mapped to CSV, so each keeps its single blank, which fills
	 * its 1-character width.
	 */
	private @TransUnionField(fixLength = 1) String futureUseProduct = " ";
	private @TransUnionField(fixLength = 1) String futureUseProduct2 = " ";
	private @NamedCsvField(csvFieldName = "enquiryPurpose") @TransUnionField(fixLength = 4) String enquiryPurpose;
	/**
	 * Not mapped to CSV, and its six zeros fill the 6-character width exactly.
	 */
	private @TransUnionField(fixLength = 6) String filler = "000000";
}
