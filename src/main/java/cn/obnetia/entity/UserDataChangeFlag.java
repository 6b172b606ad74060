/*
 * Carries three public boolean change markers, all false on creation, that are read and written
 * directly without accessors.
 */
package cn.obnetia.entity;

/**
 * 用户数据变化标志的实体类<br>
 * 包含三个变量：<br>
 * IsLoginChanged：登录状态是否变化<br>
 * IsUserDataChanged：用户数据是否变化<br>
 * IsUserAccountChanged：用户账户是否变化<br>
 */
public class UserDataChangeFlag {
	public boolean IsLoginChanged = false;
	public boolean IsUserDataChanged = false;
	public boolean IsUserAccountChanged = false;
}
