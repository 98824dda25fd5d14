/*
 * Declares an object that renders its contents as text through toRecords or as CSV bytes through
 * toCSV, and reports an int size.
 */
package com.gitlab.fenteto.crp.transunion.converter.tu;

import com.gitlab.fenteto.crp.transunion.converter.exception.ConvertException;
import com.gitlab.fenteto.crp.transunion.csv.exception.CSVReaderException;

public interface TUFile {

  String toRecords() throws ConvertException;

  byte[] toCSV() throws CSVReaderException;

  @Deprecated
  String export() throws ConvertException;

  @Deprecated
  byte[] generateCsvBytes() throws CSVReaderException;

  int size();
}
