package com.gitlab.fenteto.crp.transunion.converter.tuef.response.model;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.gitlab.fenteto.crp.transunion.converter.exception.ConvertException;
import com.gitlab.fenteto.crp.transunion.converter.tu.TUFile;
import com.gitlab.fenteto.crp.transunion.csv.exception.CSVReaderException;
import com.gitlab.fenteto.crp.transunion.csv.parser.NamedCSVWriter;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * <h5 class="en">The Base Class of TUEF Response Serve as ArrayList</h5>
 * <h5 class="zh">用作集合的TUEF前端响应抽象基类</h5>
 *
 */
public abstract class TUEFRespFile<T> extends ArrayList<T> implements TUFile {

    private static final long serialVersionUID = 1L;

    /**
     * One mapper is shared by every subclass and every thread. The code here only uses it to write
     * values and never reconfigures it.
     */
    protected static final ObjectMapper objectMapper = new ObjectMapper();

    /**
     * Export to the TUEF response record format is not supported.
     */
    @Override
    public String toRecords() throws ConvertException {
        // This always throws UnsupportedOperationException, which is unchecked and not a
        // ConvertException. Callers that catch only ConvertException will not catch it.
        throw new UnsupportedOperationException("Export to TUEF response record format is not supported.");
    }

    /**
     * <p>
     * <h5 class="en">Generate CSV file.</h5>
     * <h5 class="zh">产生CSV文件</h5>
     *
     * @return 产生的CSV文件内容
     * @throws CSVReaderException
     *             写入CSV文件出错时抛出
     */
    @Override
    public byte[] toCSV() throws CSVReaderException {
        return NamedCSVWriter.writeCSVFile(this);
    }

    /**
     * Delegates to toRecords, so this always throws as well.
     */
    @Deprecated
    @Override
    public String export() throws ConvertException {
        return toRecords();
    }
    
    @Deprecated
    @Override
    public byte[] generateCsvBytes() throws CSVReaderException {
        return toCSV();
    }

    public String exportJson() throws JsonProcessingException {
        // Serializes a copy of the current elements as a JSON array. An empty file yields [].
        final List<? extends T> tuefRespList = new ArrayList<>(this);
        return objectMapper.writeValueAsString(tuefRespList);
    }

}
