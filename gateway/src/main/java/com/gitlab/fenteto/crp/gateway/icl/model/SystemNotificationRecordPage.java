/*
 * Combines GenericRecordPage's paging fields with one page of system notification rows. Equality
 * and hash code compare the inherited paging fields too.
 */
package com.gitlab.fenteto.crp.gateway.icl.model;

import com.gitlab.fenteto.crp.gateway.model.GenericRecordPage;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * A page of SystemNotificationRecord rows.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class SystemNotificationRecordPage extends GenericRecordPage {
    private List<SystemNotificationRecord> record;
}
