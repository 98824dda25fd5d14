/*
 * Gives each file category a four-letter code, shown by toString, and the list of file formats it
 * accepts; categories built with no formats get an empty list.
 */
package com.gitlab.fenteto.crp.gateway.icl.enum_type;

import com.gitlab.fenteto.crp.gateway.icl.message.model.enum_type.FileFormat;

import java.util.Arrays;
import java.util.List;

public enum FileCategory {
	DATA_CONTRIBUTION("DCTB", FileFormat.TUDF, FileFormat.TUDX, FileFormat.CDSF, FileFormat.CDAF), 
	DATA_AMENDMENT("DAMD", FileFormat.TUDF, FileFormat.TUDX, FileFormat.CDSF, FileFormat.CDAF), 
	CREDIT_REPORT_ENQUIRY_REQUEST("CENQ", FileFormat.TUEF, FileFormat.CDEF), 
	CREDIT_REPORT("CRPT"), 
	PMDS_PRESCRIBED_CONSENT_LIST("PCST"), 
	WITHDRAWAL_OF_PMDS_PRESCRIBED_CONSENT_LIST("PWDL"), 
	ENQUIRY_FOOTPRINT("EFPT"), 
	DATA_CORRECTION_REQUEST("DCRQ"), 
	DATA_DELETION_LIST("DLST"), 
	OTHER_FILE("OTHR"), 
	;
	
	private String categoryCode;
	/**
	 * Package-private, unlike categoryCode, so code in the same package can read it directly; the
	 * list from Arrays.asList has a fixed size, so add or remove throws
	 * UnsupportedOperationException.
	 */
	List<FileFormat> acceptedFileFormats;

	private FileCategory(String categoryCode, FileFormat ...acceptedFileFormats) {
		this.categoryCode = categoryCode;
		this.acceptedFileFormats = Arrays.asList(acceptedFileFormats);
	}
	
	public String getCategoryCode() {
		return categoryCode;
	}
	
	public List<FileFormat> getAcceptedFileFormats() {
		return acceptedFileFormats;
	}
	
	@Override
	public String toString() {
		return name() + " [" + categoryCode + "]";
	}

}
