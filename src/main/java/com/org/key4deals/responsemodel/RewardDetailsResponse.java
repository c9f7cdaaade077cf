/*
 * Holds one reward point entry as three strings (its id, amount and status), with a getter and
 * setter for each; no value is parsed or checked here.
 */
package com.org.key4deals.responsemodel;

public class RewardDetailsResponse {
		
		private String  idrewardpoint;
		
		private String  rewardamount;
		
		private String  status;

		public String getIdrewardpoint() {
			return idrewardpoint;
		}

		public void setIdrewardpoint(String idrewardpoint) {
			this.idrewardpoint = idrewardpoint;
		}

		public String getRewardamount() {
			return rewardamount;
		}

		public void setRewardamount(String rewardamount) {
			this.rewardamount = rewardamount;
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

}
