/*
 * Keeps one pay order as private fields, each with a plain getter and setter that do no checks, so
 * whatever a setter receives, null included, is what the getter returns. String fields start as ""
 * and price and creteTime start at 0 until they are set. toString writes all thirteen fields on
 * one line.
 */
package cc.belvoza.framework.bean;

/**
 * A pay order as the game gives it to JyslSDK.pay; the SDK adds the order id, pay type and
 * creation time.
 */
public class JyslPayParam {
	private String productId = "";
	private String productName = "";
	private String productDesc = "";
	// price in yuan
	private float price;
	private String roleId = "";
	private String roleName = "";
	private String serverId = "";
	private String serverName = "";
	// the game's own bill number
	private String cpBill = "";
	// passed back to the game unchanged
	private String extension = "";
	// set by the SDK
	private String orderID = "";
	private String payType = "";
	/**
	 * Stays 0 until setCreteTime is called; nothing in this class gives it a unit.
	 */
	private long creteTime;

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductDesc() {
		return productDesc;
	}

	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}

	public float getPrice() {
		return price;
	}

	/**
	 * There is no sign check or rounding, so a negative or fractional price is stored as the float
	 * holds it.
	 */
	public void setPrice(float price) {
		this.price = price;
	}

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

	public String getCpBill() {
		return cpBill;
	}

	public void setCpBill(String cpBill) {
		this.cpBill = cpBill;
	}

	public String getExtension() {
		return extension;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

	public String getOrderID() {
		return orderID;
	}

	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public long getCreteTime() {
		return creteTime;
	}

	public void setCreteTime(long creteTime) {
		this.creteTime = creteTime;
	}

	@Override
	public String toString() {
		// Fields are joined as they stand, so a null string prints as "null" and an empty one
		// leaves nothing after its equals sign.
		return "JyslPayParam{productId=" + productId + ", productName=" + productName
				+ ", productDesc=" + productDesc + ", price=" + price + ", roleId=" + roleId
				+ ", roleName=" + roleName + ", serverId=" + serverId + ", serverName=" + serverName
				+ ", cpBill=" + cpBill + ", extension=" + extension + ", orderID=" + orderID
				+ ", payType=" + payType + ", creteTime=" + creteTime + "}";
	}
}
