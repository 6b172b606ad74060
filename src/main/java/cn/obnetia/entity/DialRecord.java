/*
 * Holds one dial record: an int id plus billing type, start time, billed length and fee, all as
 * text. No field has an initializer, so each string stays null until its setter runs.
 */
package cn.obnetia.entity;

public class DialRecord extends Entity {

	private int DialRecordId;
	private String BillingType;
	private String BeginTime;
	private String BillingTimeLength;
	/**
	 * The fee is text here, as in CallRecord.
	 */
	private String CallsFee;

	public int getDialRecordId() {
		return DialRecordId;
	}

	public void setDialRecordId(int dialRecordId) {
		DialRecordId = dialRecordId;
	}

	public String getBillingType() {
		return BillingType;
	}

	public void setBillingType(String billingType) {
		BillingType = billingType;
	}

	public String getBeginTime() {
		return BeginTime;
	}

	public void setBeginTime(String beginTime) {
		BeginTime = beginTime;
	}

	public String getBillingTimeLength() {
		return BillingTimeLength;
	}

	public void setBillingTimeLength(String billingTimeLength) {
		BillingTimeLength = billingTimeLength;
	}

	public String getCallsFee() {
		return CallsFee;
	}

	public void setCallsFee(String callsFee) {
		CallsFee = callsFee;
	}

}
