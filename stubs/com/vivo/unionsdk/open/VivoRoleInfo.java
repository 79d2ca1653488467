/*
 * Stand-in for the vivo union SDK (not served by any registry here): 
 * the player's role in the game, as reported to vivo.
 */
package com.vivo.unionsdk.open;

public class VivoRoleInfo {

    private final String roleId;
    private final String roleLevel;
    private final String roleName;
    private final String serverAreaId;
    private final String serverAreaName;

    public VivoRoleInfo(String roleId, String roleLevel, String roleName, String serverAreaId, String serverAreaName) {
        this.roleId = roleId;
        this.roleLevel = roleLevel;
        this.roleName = roleName;
        this.serverAreaId = serverAreaId;
        this.serverAreaName = serverAreaName;
    }

    @Override
    public String toString() {
        return "roleId=" + roleId + ", roleLevel=" + roleLevel + ", roleName=" + roleName
                + ", serverAreaId=" + serverAreaId + ", serverAreaName=" + serverAreaName;
    }
}
