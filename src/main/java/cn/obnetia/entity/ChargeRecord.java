/*
 * Holds one recharge record with getters and setters: the id, index and account are ints, while
 * type, money, date and state are text. No field has an initializer, so the strings are null and
 * the ints 0 until set.
 */
package cn.obnetia.entity;

public class ChargeRecord extends Entity {
	private int RechargeId;
	private int RecordIndex;
	private String RechargeType;
	private int RechargeAccount;
	/**
	 * The amount is held as text, so any arithmetic needs parsing first.
	 */
	private String RechargeMoney;
	private String RechargeDate;
	private String RechargeState;

	public int getRechargeId() {
		return RechargeId;
	}

	public void setRechargeId(int rechargeId) {
		RechargeId = rechargeId;
	}

	public int getRecordIndex() {
		return RecordIndex;
	}

	public void setRecordIndex(int recordIndex) {
		RecordIndex = recordIndex;
	}

	public String getRechargeType() {
		return RechargeType;
	}

	public void setRechargeType(String rechargeType) {
		RechargeType = rechargeType;
	}

	public int getRechargeAccount() {
		return RechargeAccount;
	}

	public void setRechargeAccount(int rechargeAccount) {
		RechargeAccount = rechargeAccount;
	}

	public String getRechargeMoney() {
		return RechargeMoney;
	}

	public void setRechargeMoney(String rechargeMoney) {
		RechargeMoney = rechargeMoney;
	}

	public String getRechargeDate() {
		return RechargeDate;
	}

	public void setRechargeDate(String rechargeDate) {
		RechargeDate = rechargeDate;
	}

	public String getRechargeState() {
		return RechargeState;
	}

	public void setRechargeState(String rechargeState) {
		RechargeState = rechargeState;
	}

}
