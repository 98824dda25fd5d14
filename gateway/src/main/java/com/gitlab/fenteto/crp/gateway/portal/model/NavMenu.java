/*
 * Holds a navigation menu as a list of top-level items, each with optional children and required
 * permission IDs, and prunes it to what the current portal user may see. toPermissionedMenu gets
 * the user from PortalUtils, filters top-level items with hasAnyPermissions, then filters each
 * item's children through processChildrenPermission. The menu it is called on is not modified; a
 * new pruned menu is returned.
 */
package com.gitlab.fenteto.crp.gateway.portal.model;

import com.gitlab.fenteto.crp.gateway.portal.utils.PortalUtils;
import com.gitlab.fenteto.crp.gateway.security.user.PortalUserDetails;
import com.gitlab.fenteto.crp.gateway.usermgmt.dto.RoleDTO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

@EqualsAndHashCode(callSuper = true)
@NoArgsConstructor
@ToString(callSuper = true)
public class NavMenu extends ArrayList<NavMenuItem> {

    private static final long serialVersionUID = 3966148358899332664L;
    
    public static final String MENU_SOURCE_JSON = "classpath:portal_nav_settings.json";
    
    public NavMenu toPermissionedMenu() {
        NavMenu newMenu = new NavMenu();
        PortalUserDetails userDetails = PortalUtils.getPortalUserDetails();
        // With no PortalUserDetails principal the result is empty, even for items that need no
        // permission.
        if (userDetails == null) {
            return newMenu;
        }
        Collection<RoleDTO> userRoles = userDetails.getRoles();
        // Iterate through each NavMenuItem to exclude NavItem that is not allowed by userDetails
        for (NavMenuItem menuItem : this) {
            if (!hasAnyPermissions(userRoles, menuItem.getPermissions())) continue;
            List<NavItem> children = menuItem.getChildren();
            // Items without children go into the result as the same objects this menu holds.
            if (children == null || children.isEmpty()) {
                newMenu.add(menuItem);
                continue;
            }
            List<NavItem> newChildren = processChildrenPermission(children, userRoles);
            // A parent whose children are all filtered out is dropped; otherwise a copy carries
            // only the permitted children, e.g. children needing {1} and {2} for a user with role
            // 2 keep just the second.
            if (!newChildren.isEmpty()) {
                NavMenuItem newMenuItem = new NavMenuItem();
                newMenuItem.setIcon(menuItem.getIcon());
                newMenuItem.setName(menuItem.getName());
                newMenuItem.setPath(menuItem.getPath());
                newMenuItem.setPermissions(menuItem.getPermissions());
                newMenuItem.setChildren(newChildren);
                newMenu.add(newMenuItem);
            }
        }
        return newMenu;
    }
    
    private List<NavItem> processChildrenPermission(List<NavItem> children, Collection<RoleDTO> userRoles) {
        List<NavItem> processed = new ArrayList<>();
        if (children == null || children.isEmpty()) return processed;
        for (NavItem item : children) {
            if (hasAnyPermissions(userRoles, item.getPermissions())) {
                processed.add(item);
            }
        }
        return processed;
    }

    private boolean hasAnyPermissions(Collection<RoleDTO> userRoles, Collection<Integer> requiredPermissions) {
        // No permission list means open to everyone; a user without roles fails any nonempty list.
        if (requiredPermissions == null || requiredPermissions.isEmpty()) return true;
        if (userRoles == null || userRoles.isEmpty()) return false;
        Set<Integer> userRoleIds = userRoles.stream().map(RoleDTO::getId).collect(Collectors.toSet());
        // Keeps only role IDs found among the required ones, so one match is enough: roles {3,5}
        // against permissions {5,9} leave {5} and pass.
        userRoleIds.retainAll(requiredPermissions);
        return userRoleIds.size() > 0;
    }
}
