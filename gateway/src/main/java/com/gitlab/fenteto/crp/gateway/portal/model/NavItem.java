package com.gitlab.fenteto.crp.gateway.portal.model;

import java.util.List;

import lombok.Data;

/**
 * One entry of the portal menu (portal_nav_settings.json): its name, path, icon and the role ids that may see it.
 */
@Data
public class NavItem {
    private String name;
    private String path;
    private String icon;
    private List<Integer> permissions;
}
