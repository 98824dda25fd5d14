/*
 * Holds the TUEF records of one file and turns them into one text export or into CSV bytes. export
 * walks the list in order and joins each record's text from the static exportTUEF, which asks
 * FormatManager to render one record's segments in a fixed order: header, password, name, alias
 * name, each address, contact number and account, watch, expiry, then the end-of-subject segment.
 * Segments that are null or report isEmpty are skipped, but the header and end segment are always
 * passed on. A FormatException is rethrown as a ConvertException that carries only its message.
 */
package com.gitlab.fenteto.crp.transunion.converter.tuef.model;

import com.gitlab.fenteto.crp.transunion.converter.exception.ConvertException;
import com.gitlab.fenteto.crp.transunion.converter.exception.FormatException;
import com.gitlab.fenteto.crp.transunion.converter.formatter.internal.formatter.FormatManager;
import com.gitlab.fenteto.crp.transunion.csv.exception.CSVReaderException;
import com.gitlab.fenteto.crp.transunion.csv.parser.NamedCSVWriter;

import java.util.ArrayList;
import java.util.List;

public class TUEFFile extends ArrayList<TUEF> {
    private final static long serialVersionUID = 1L;

    /**
     * Copies the given records into this list in their order; a null list makes addAll throw a
     * NullPointerException.
     */
    public TUEFFile(List<TUEF> tuefList){
        this.addAll(tuefList);
    }

    /**
     * Records are joined with no separator, so an empty file exports as an empty string.
     */
    public String export() throws ConvertException {
        StringBuilder sb = new StringBuilder();
        for (TUEF tudf : this) {
            sb.append(exportTUEF(tudf));
        }
        return sb.toString();
    }

    public byte[] generateCsvBytes() throws CSVReaderException {
        return NamedCSVWriter.writeCSVFile(this);
    }

    /**
     * Static, so one record can be exported without building a TUEFFile.
     */
    public static String exportTUEF(TUEF tuef) throws ConvertException {
        try{
            StringBuffer result = new StringBuffer();
            FormatManager formatManager = FormatManager.getInstance();
            result.append(formatManager.export(tuef.getHeader()));
            if (tuef.getPassword()!=null&&!tuef.getPassword().isEmpty()) result.append(formatManager.export(tuef.getPassword()));
            if (tuef.getName()!=null&&!tuef.getName().isEmpty()) result.append(formatManager.export(tuef.getName()));
            if (tuef.getAliasName()!=null&&!tuef.getAliasName().isEmpty()) result.append(formatManager.export(tuef.getAliasName()));
            if (tuef.getAddresses()!=null) {
                for(TUEFAddress  address : tuef.getAddresses()){
                    // The list elements are not null-checked, so a null element in the address,
                    // contact number or account list throws a NullPointerException here.
                    if (!address.isEmpty()) result.append(formatManager.export(address));
                }
            }
            if (tuef.getContactNumbers()!=null) {
                for(TUEFContactNumber  contactNumber : tuef.getContactNumbers()){
                    if (!contactNumber.isEmpty()) result.append(formatManager.export(contactNumber));
                }
            }
            if (tuef.getAccounts()!=null) {
                for(TUEFAccount  account : tuef.getAccounts()){
                    if (!account.isEmpty()) result.append(formatManager.export(account));
                }
            }
            if (tuef.getWatch()!=null&&!tuef.getWatch().isEmpty()) result.append(formatManager.export(tuef.getWatch()));
            if (tuef.getExpiry()!=null&&!tuef.getExpiry().isEmpty()) result.append(formatManager.export(tuef.getExpiry()));
            // The end-of-subject segment is appended without a null or empty check, so every
            // record ends with it.
            result.append(formatManager.export(tuef.getEs()));
            return result.toString();
        }catch (FormatException e){
            throw new ConvertException(e.getMessage());
        }
    }
}
