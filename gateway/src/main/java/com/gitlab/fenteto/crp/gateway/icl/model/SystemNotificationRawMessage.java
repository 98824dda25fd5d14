package com.gitlab.fenteto.crp.gateway.icl.model;

import lombok.Data;

/**
 * The stored body of a system notification, parsed as its CRPMessageRoot or as a map.
 */
@Data
public class SystemNotificationRawMessage {
    private Object rawMessage;
}
