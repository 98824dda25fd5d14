/*
 * Combines the paging fields inherited from GenericRecordPage with one page of data submission
 * rows. Equality and hash code include those paging fields.
 */
package com.gitlab.fenteto.crp.gateway.icl.model;

import com.gitlab.fenteto.crp.gateway.model.GenericRecordPage;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * A page of DataSubmissionRecord rows.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class DataSubmissionRecordPage extends GenericRecordPage {
    private List<DataSubmissionRecord> record;
}
