package com.gitlab.fenteto.crp.gateway.portal.model;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * A top-level entry of the portal menu, with its sub-entries.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class NavMenuItem extends NavItem {
    private List<NavItem> children;
}
