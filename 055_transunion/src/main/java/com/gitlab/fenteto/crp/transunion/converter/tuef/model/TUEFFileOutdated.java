/*
 * Builds a single fixed-format string, or CSV bytes, from a list of TUEFOutdated records held in
 * this ArrayList subclass. export goes through the records in list order and appends the result of
 * exportTUEF for each, and generateCsvBytes hands the same list to NamedCSVWriter. exportTUEF
 * renders one record segment by segment through the FormatManager instance. A FormatException from
 * any segment stops the work and is rethrown as a ConvertException carrying its message.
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

public class TUEFFileOutdated extends ArrayList<TUEFOutdated> implements TUFile {
    private static final long serialVersionUID = 1L;

    /**
     * The records are copied in order at construction; passing null throws NullPointerException
     * from addAll.
     */
    public TUEFFileOutdated(List<TUEFOutdated> tuefList) {
        super.addAll(tuefList);
    }

    @Override
    public String export() throws ConvertException {
        StringBuilder sb = new StringBuilder();
        // No delimiter is added between records, so an empty list exports as an empty string and
        // each record's ES segment runs straight into the next record's header.
        for (TUEFOutdated tudf : this) {
            sb.append(exportTUEF(tudf));
        }

        return sb.toString();
    }

    @Override
    public int size() {
        return super.size();
    }

    @Override
    public byte[] generateCsvBytes() throws CSVReaderException {
        return NamedCSVWriter.writeCSVFile(this);
    }

    public static String exportTUEF(TUEFOutdated tuef) throws ConvertException {
        try {
            StringBuffer result = new StringBuffer();
            FormatManager formatManager = FormatManager.getInstance();
            result.append(formatManager.export(tuef.getHeader()));
            // Single optional segments (password, name, alias, watch and expiry) are written only
            // when non-null and not empty, whereas header and ES are written unconditionally.
            if (tuef.getPassword() != null && !tuef.getPassword().isEmpty()) {
                result.append(formatManager.export(tuef.getPassword()));
            }

            if (tuef.getName() != null && !tuef.getName().isEmpty()) {
                result.append(formatManager.export(tuef.getName()));
            }

            if (tuef.getAliasName() != null && !tuef.getAliasName().isEmpty()) {
                result.append(formatManager.export(tuef.getAliasName()));
            }

            // Addresses, contact numbers and accounts keep their list order in the output; a null
            // list adds nothing and empty entries are skipped one by one.
            if (tuef.getAddresses() != null) {
                for (TUEFAddress address : tuef.getAddresses()) {
                    if (!address.isEmpty()) {
                        result.append(formatManager.export(address));
                    }
                }
            }

            if (tuef.getContactNumbers() != null) {
                for (TUEFContactNumber contactNumber : tuef.getContactNumbers()) {
                    if (!contactNumber.isEmpty()) {
                        result.append(formatManager.export(contactNumber));
                    }
                }
            }

            if (tuef.getAccounts() != null) {
                for (TUEFAccount account : tuef.getAccounts()) {
                    if (!account.isEmpty()) {
                        result.append(formatManager.export(account));
                    }
                }
            }

            if (tuef.getWatch() != null && !tuef.getWatch().isEmpty()) {
                result.append(formatManager.export(tuef.getWatch()));
            }

            if (tuef.getExpiry() != null && !tuef.getExpiry().isEmpty()) {
                result.append(formatManager.export(tuef.getExpiry()));
            }

            result.append(formatManager.export(tuef.getEs()));

            return result.toString();
        } catch (FormatException e) {
            throw new ConvertException(e.getMessage());
        }
    }
}
