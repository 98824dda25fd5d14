/*
 * Holds FileDetails entries, such as unzip's result, and finds one by filename suffix, with an
 * optional fallback to the first non-null entry.
 */
package com.gitlab.fenteto.crp.gateway.compression.file;

import java.util.ArrayList;

public class FileDetailsList extends ArrayList<FileDetails> {
    private static final long serialVersionUID = 1L;

    /**
     * Returns null only when nothing matches and the list is empty or all null.
     */
    public FileDetails getFileByFilenameOrFirst(String filename){
        FileDetails file=getFileByFilename(filename);
        if(file!=null)
            return file;
        else
            return getFirstNonNull();
    }

    /**
     * Matches by suffix, so "report.csv" finds "out/report.csv" and also "old_report.csv". The
     * first match in list order wins, and a null or empty filename matches nothing.
     */
    public FileDetails getFileByFilename(String filename) {
        if(this.isEmpty()) {
            return null;
        }
        for (FileDetails unzippedFile : this) {
            if (unzippedFile != null && filename != null && filename.length() > 0 &&
                    unzippedFile.getFilename() != null && unzippedFile.getFilename().length() > 0 &&
                    unzippedFile.getFilename().endsWith(filename)) {
                return unzippedFile;
            }
        }
        return null;
    }

    public FileDetails getFirstNonNull() {
        for (FileDetails unzippedFile : this) {
            if (unzippedFile != null) {
                return unzippedFile;
            }
        }
        return null;
    }
}
