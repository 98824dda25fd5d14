/*
 * Wraps a list of TUEF12 records and produces either one string of formatted segments or CSV bytes
 * from it. toRecords concatenates exportTUEF output record by record in list order, and toCSV
 * delegates the whole list to NamedCSVWriter. Within a record, the header comes first and the
 * getEs segment last, with segments between them appearing only when present.
 */
package com.gitlab.fenteto.crp.transunion.converter.tuef.model;

import com.gitlab.fenteto.crp.transunion.converter.exception.ConvertException;
import com.gitlab.fenteto.crp.transunion.converter.exception.FormatException;
import com.gitlab.fenteto.crp.transunion.converter.formatter.internal.formatter.FormatManager;
import com.gitlab.fenteto.crp.transunion.converter.tu.TUFile;
import com.gitlab.fenteto.crp.transunion.csv.exception.CSVReaderException;
import com.gitlab.fenteto.crp.transunion.csv.parser.NamedCSVWriter;

import java.util.ArrayList;
import java.util.List;

public class TUEFFile12 extends ArrayList<TUEF12> implements TUFile {

	private static final long serialVersionUID = 1L;

	public TUEFFile12(List<TUEF12> tuefList){
		// The list order is kept; a null argument makes addAll throw NullPointerException.
		this.addAll(tuefList);
	}
	
	@Override
	public String toRecords() throws ConvertException{
		StringBuilder sb = new StringBuilder();
		for(TUEF12 tuef : this){
			sb.append(exportTUEF(tuef));
		}
		return sb.toString();
	}
	
	@Override
	public byte[] toCSV() throws CSVReaderException {
		// CSV output comes from the list as a whole, not from the per-record segments built by
		// exportTUEF.
		return NamedCSVWriter.writeCSVFile(this);
	}

	@Deprecated
	@Override
	public String export() throws ConvertException{
		return toRecords();
	}

	@Deprecated
	@Override
	public byte[] generateCsvBytes() throws CSVReaderException {
		return toCSV();
	}
	
	public static String exportTUEF(TUEF12 tuef) throws ConvertException{
		
		try {
			StringBuffer result = new StringBuffer();
			FormatManager formatManager = FormatManager.getInstance();
			
			result.append(formatManager.export(tuef.getHeader()));		
			// Each single-valued optional segment is skipped when null or empty.
			if(tuef.getPassword()!=null && !tuef.getPassword().isEmpty()) 
				result.append(formatManager.export(tuef.getPassword()));
			if(tuef.getName()!=null && !tuef.getName().isEmpty()) 
				result.append(formatManager.export(tuef.getName()));
			if(tuef.getAliasName()!=null && !tuef.getAliasName().isEmpty()) 
				result.append(formatManager.export(tuef.getAliasName()));
			if(tuef.getAddresses()!=null) {
				for(TUEFAddress address : tuef.getAddresses()) {
					// Repeated groups are filtered entry by entry: a null list contributes
					// nothing, and empty entries are dropped.
					if(!address.isEmpty())
						result.append(formatManager.export(address));
				}
			}
			if(tuef.getContactNumbers()!=null) {
				for(TUEFContactNumber contactNumber : tuef.getContactNumbers()) {
					if(!contactNumber.isEmpty()) 
						result.append(formatManager.export(contactNumber));
				}
			}
			if(tuef.getAccounts()!=null) {
				for(TUEFAccount account : tuef.getAccounts()) 
					if(!account.isEmpty())
						result.append(formatManager.export(account));
			}
			if(tuef.getWatch()!=null && !tuef.getWatch().isEmpty())
					result.append(formatManager.export(tuef.getWatch()));
			if(tuef.getExpiry()!=null && !tuef.getExpiry().isEmpty())
					result.append(formatManager.export(tuef.getExpiry()));
			
			// Emitted with no null or empty check, so this closing segment appears for each
			// record.
			result.append(formatManager.export(tuef.getEs()));
			
			return result.toString();
			
		} catch (FormatException e) {
			// Only the message of the FormatException reaches the ConvertException, and the
			// partial output for this record is discarded.
			throw new ConvertException(e.getMessage());
		}
	}
}
