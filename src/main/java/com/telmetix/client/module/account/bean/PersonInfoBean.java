/*
 * A flat profile snapshot of name, contact details, counts and cart count, all held as text.
 */
package com.telmetix.client.module.account.bean;

import java.io.Serializable;

public class PersonInfoBean implements Serializable{

	/**
	 * Fixed, so Java serialization does not derive a new id when fields change, and instances
	 * written earlier can still be read.
	 */
	private static final long serialVersionUID = 6113482455747926782L;
	
	public String  customers_id;
	public String  customers_name;
	public String  email_address;
	public String  gender;
	public String  newsletter;
	public String  country;
	
	public String couponsCount;
	public String pointsCount;
	public String msgCount;
	public String likeCount;
    public String replyCount;
    public String questionCount;

	public String avatar_url;
	public String firstname;
	public String lastname;
	public String fax;
	public String telephone;
	public String nickname;
	
	public String cartCount;
}
