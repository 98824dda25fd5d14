/*
 * Holds one credit summary segment of a TUEF response as a Lombok data class. Each field is tied
 * to a TransUnion field id with a fixed or maximum length, and to a CSV column name. isEmpty
 * reports whether no summary value is set, and @JsonIgnore stops Jackson from writing it as an
 * "empty" property.
 */
package com.gitlab.fenteto.crp.transunion.converter.tuef.response.model;

import com.ancientprogramming.fixedformat4j.annotation.Record;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.gitlab.fenteto.crp.transunion.converter.formatter.annotation.TransUnionField;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCSVRecord;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCsvField;

import lombok.Data;

/**
 * TUEF Response Credit Summary Segment Model
 */
@Data
@Record
@NamedCSVRecord
public class TUEFResponseCreditSummary {
	/**
	 * Must be CS
	 */
	@NamedCsvField(csvFieldName = "segmentTag")
	@TransUnionField(id = "CS", fixLength = 4)
	private String segmentTag;

	/**
	 * icg is one character wide with id 01, and the value ids run from 01 to 11 in declaration
	 * order.
	 */
	@NamedCsvField(csvFieldName = "icg")
	@TransUnionField(id = "01", fixLength = 1)
	private String icg;

	@NamedCsvField(csvFieldName = "currencyCode")
	@TransUnionField(id = "02", fixLength = 3)
	private String currencyCode;

	@NamedCsvField(csvFieldName = "totalAccounts")
	@TransUnionField(id = "03", maxLength = 3)
	private String totalAccounts;
	
	@NamedCsvField(csvFieldName = "totalCreditLimitOrLoanAmount")
	@TransUnionField(id = "04", maxLength = 9)
	private String totalCreditLimitOrLoanAmount;

	@NamedCsvField(csvFieldName = "totalUsedCreditLimitOrOutstandingBalance")
	@TransUnionField(id = "05", maxLength = 10)
	private String totalUsedCreditLimitOrOutstandingBalance;

	@NamedCsvField(csvFieldName = "totalInstallmentAmount")
	@TransUnionField(id = "06", maxLength = 9)
	private String totalInstallmentAmount;
	
	@NamedCsvField(csvFieldName = "totalPastDueAmount")
	@TransUnionField(id = "07", maxLength = 9)
	private String totalPastDueAmount;

	/**
	 * This is the only non-string value, and as a boxed Float it can stay null, which isEmpty
	 * relies on.
	 */
	@NamedCsvField(csvFieldName = "utilizationPercentage")
	@TransUnionField(id = "08", maxLength = 9)
	private Float utilizationPercentage;

	@NamedCsvField(csvFieldName = "totalPastDueAccount")
	@TransUnionField(id = "09", maxLength = 3)
	private String totalPastDueAccount;

	/**
	 * The CSV column name totalEverMaterialDefault differs from the field name
	 * totalEverMaterialDefaultAccount.
	 */
	@NamedCsvField(csvFieldName = "totalEverMaterialDefault")
	@TransUnionField(id = "10", maxLength = 3)
	private String totalEverMaterialDefaultAccount;

	@NamedCsvField(csvFieldName = "percentageOfPastDueAmount")
	@TransUnionField(id = "11", maxLength = 9)
	private String percentageOfPastDueAmount;

	@JsonIgnore
	public boolean isEmpty() {
		// True only when all eleven value fields are null. segmentTag is left out, so a segment
		// holding just its CS tag still counts as empty, while an empty string in any field makes
		// it non-empty.
		return icg == null && currencyCode == null && totalAccounts == null && totalCreditLimitOrLoanAmount == null
				&& totalUsedCreditLimitOrOutstandingBalance == null && totalInstallmentAmount == null
				&& totalPastDueAmount == null && utilizationPercentage == null && totalPastDueAccount == null
				&& totalEverMaterialDefaultAccount == null && percentageOfPastDueAmount == null;
	}
}
