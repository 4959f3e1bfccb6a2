/*
 * Carries one role's id, name, level and server as private fields with plain getters and setters.
 * String fields start as "" and the level starts at 0. toString writes all five fields on one
 * line.
 */
package cc.belvoza.framework.bean;

/**
 * The game's role as given to createRole, enterGame and roleUpLevel.
 */
public class JyslRoleParam {
	private String roleId = "";
	private String roleName = "";
	/**
	 * An int that is 0 until setRoleLevel is called; no range is enforced, so any int value is
	 * kept.
	 */
	private int roleLevel;
	private String serverId = "";
	private String serverName = "";

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public int getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(int roleLevel) {
		this.roleLevel = roleLevel;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	@Override
	public String toString() {
		return "JyslRoleParam{roleId=" + roleId + ", roleName=" + roleName + ", roleLevel=" + roleLevel
				+ ", serverId=" + serverId + ", serverName=" + serverName + "}";
	}
}
