/*
 * Record of one comment on a coupon. Only the commenter's user name and the comment text have
 * getters; the ids can be set but not read back.
 */
package com.org.key4deals.responsemodel;

public class UserCommentsResponse {

	private String idusercomments;

	private String coupinid;

	private String userId;

	private String username;

	private String usercomment;

	public void setIdusercomments(String idusercomments) {
		this.idusercomments = idusercomments;
	}

	public void setCoupinid(String coupinid) {
		this.coupinid = coupinid;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUsercomment() {
		return usercomment;
	}

	public void setUsercomment(String usercomment) {
		this.usercomment = usercomment;
	}
}
