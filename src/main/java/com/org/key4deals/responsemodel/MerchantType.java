package com.org.key4deals.responsemodel;

/**
 *The enum class is used to determine the merchant type
 */

public enum MerchantType
{
	ONLINE (1),STORE (2);
    int coupinId;
    MerchantType(int id)
    {
    	coupinId=id;
    }
    public int getType()
    {
    	return coupinId;
    }
    public static MerchantType getType(int id)
    {
    	for(int i=0;i<MerchantType.values().length;i++)
    	{
    		if(MerchantType.values()[i].getType()==id)
    			return MerchantType.values()[i];
    	}
    	return STORE;
    }
}
