/*
 * Holds the string constants shared across the app: a database name, a server base address with a
 * REST path built from it, one nested interface per database table giving the table name and its
 * column names, and two free-standing keys. Every field of an interface is implicitly public,
 * static and final, and nested interfaces are implicitly static, so a value is read as, for
 * example, AppConstants.UserInfoConstants.TABLE_NAME with no instance. All values are compile-time
 * constants, so the compiler copies them into the classes that use them, and a changed value takes
 * effect there only after those classes are recompiled.
 */
package com.org.key4deals.constants;

/**
 * A class implementing AppConstants or a nested group can use these names unqualified; several
 * groups reuse names such as TABLENAME, MERCHANTID and USERID, so a class implementing two of them
 * must qualify those names to avoid an ambiguity error.
 */
public interface AppConstants {

    String DBName = "test";

    String SERVER_ADDRESS = "http://www.dealhub.example/";

    /**
     * Joining two constants yields a constant too; the trailing slash on SERVER_ADDRESS is what
     * separates the host part from the restcall/ segment.
     */
    static final String HOME_URL = SERVER_ADDRESS + "restcall/";

    /**
     * The key column of this table is iduserinfo, while the other groups that carry a user column
     * (UserComments, Promotions, RewardDetails, RedeemRequest and others) name it userid.
     */
    public interface UserInfoConstants {

        public final static String TABLE_NAME = "userinfo";

        public final static String USERNAME = "username";

        public final static String FIRSTNAME = "firstname";

        public final static String LASTNAME = "lastname";

        public final static String USERID = "iduserinfo";

        public final static String SIGNUPTYPE = "usertype";

        public final static String DATEOFBIRTH = "dateofbirth";

        public final static String DISPLAYNAME = "displayname";

        public final static String EMAILADDRESS = "emailaddress";

        public final static String USER_GENDER = "gender";

        public final static String PASSWORD = "password";

        public final static String TOKEN = "token";

        public final static String PINCODE = "pincode";

    }

    public interface CoupinInfo {
        public final static String TABLENAME = "coupininfo";

        /**
         * The coupin id column is spelled differently in each table that has one: idcoupininfo
         * here, coupinid in UserComments and coupin_id in CoupinStoreMapping, so a query must take
         * the constant from the group of the table it reads.
         */
        public final static String COUPINID = "idcoupininfo";

        public final static String COUPINTYPE = "coupintype";

        public final static String PRODUCTTYPE = "coupinproducttype";

        public final static String COUPINENDDATE = "coupinendsdate";

        public final static String COUPINTEXT = "coupintext";

        public final static String COUPINCODE = "coupincode";

        public final static String REDIRECTURL = "redirecturl";

        public final static String MERCHANTID = "merchantid";

        public final static String VALIDITYTIME = "validitytime";

        public final static String REWARDPOINT = "rewardpoint";

        public final static String PUBLISHDATE = "publishdate";

    }

    public interface MerchantInfoConstants {
        public final static String TABLENAME = "merchant";

        /**
         * The merchant key column here is idmerchant, whereas CoupinInfo, Promotions and
         * ApprovedRewardPointDetails use merchantid and MerchantStoreMapping uses merchant_id.
         */
        public final static String MERCHANTID = "idmerchant";

        public final static String MERCHANTNAME = "merchantname";

        public final static String MERCHANTTYPE = "merchanttype";

        public final static String PHONENO = "phoneno";

        public final static String LOGO = "logo";

    }

    public interface StoreInformation {

        public final static String TABLENAME = "storeinfo";

        public final static String STOREID = "idstoreinfo";

        public final static String CITYID = "cityid";

        public final static String STOREPHONENO = "storephoneno";

        public final static String STORENAME = "storename";

        public final static String STOREADDRESS = "address";

    }

    public interface LocationInfo {
        public final static String TABLENAME = "locationinfo";

        public final static String LOCATIONID = "idlocationinfo";

        public final static String ADDRESS = "address";

        public final static String CITYID = "cityid";

    }

    public interface UserComments {
        public final static String TABLENAME = "usercomments";

        public final static String COMMENTID = "idusercomments";

        public final static String COUPINID = "coupinid";

        public final static String USERID = "userid";

        public final static String USERCOMMENT = "usercomment";

    }

    /**
     * Columns for a table holding its own id plus a coupin_id and a store_id.
     */
    public interface CoupinStoreMapping {

        public final static String TABLENAME = "coupin_store_mapping";

        public final static String COUPINSTOREMAPPING_ID = "idcoupin_store_mapping";

        public final static String COUPIN_ID = "coupin_id";

        public final static String STORE_ID = "store_id";

    }

    public interface CityInfo {

        public final static String TABLENAME = "city_info";

        /**
         * The city key column is idcity_info, while StoreInformation and LocationInfo name their
         * city column cityid and LocationCityMapping names it city_id.
         */
        public final static String CITYID = "idcity_info";

        public final static String CITYNAME = "cityname";

    }

    public interface MerchantStoreMapping {

        public final static String TABLENAME = "idmerchant_store_mapping";

        public final static String MERCHANTSTOREMAPPINGID = "idmerchant_store_mapping";

        public final static String MERCHANT_ID_FK = "merchant_id";

        public final static String STORE_ID_FK = "store_id";

    }

    public interface LocationCityMapping {

        public final static String TABLENAME = "location_city_mapping";

        public final static String LOCATIONCITYMAPPING_ID = "idlocation_city_mapping";

        public final static String LOCATION_ID = "location_id";

        public final static String CITY_ID = "city_id";

    }

    public interface Promotions {

        public final static String TABLENAME = "promotions";

        public final static String IDPROMOTIONS = "idpromotions";

        public final static String MERCHANTID = "merchantid";

        public final static String USERID = "userid";

    }

    public interface ApprovedRewardPointDetails {

        public final static String TABLENAME = "approvedrewardpointdetails";

        public final static String IDAPPROVEDREWARDPOINTDETAILS = "idapprovedrewardpointdetails";

        public final static String USERID = "userid";

        public final static String MERCHANTID = "merchantid";

        public final static String STOREID = "storeid";

        public final static String BILLAMOUNT = "billamount";

        public final static String BILLNO = "billno";

        public final static String DATE = "date";

        public final static String REWARDPOINTS = "rewardpoints";

        public final static String REWARDID = "rewardid";

    }

    public interface RewardDetails {

        public final static String TABLENAME = "rewardpointdetails";

        public final static String IDREWARDPOINT = "idrewardpointdetails";

        public final static String USERID = "userid";

        public final static String REWARDAMOUNT = "rewardamount";

        public final static String STATUS = "status";

        public final static String BILLIMAGE = "billimage";

    }

    public interface EncashmentDetails {

        public final static String TABLENAME = "rewardencashmentdetails";

        /**
         * The constant names in this group are lower case and equal their values, unlike the
         * upper-case names in most other groups.
         */
        public final static String idrewardencashmentdetails = "idrewardencashmentdetails";

        public final static String userid = "userid";

        public final static String encashpoints = "encashpoints";

        public final static String redeemid = "redeemid";

        public final static String comments = "comments";

        public final static String date = "date";

    }

    public interface RedeemRequest {

        public final static String TABLENAME = "rewardredeemrequest";

        public final static String IDREWARDREDEEMREQUEST = "idrewardredeemrequest";

        /**
         * userid is lower case here while the other names in RedeemRequest are upper case, so it
         * has to be written exactly as declared.
         */
        public final static String userid = "userid";

        public final static String STATUS = "status";

        public final static String REWARDPOINTS = "rewardpoints";

        public final static String DATE = "date";

    }

    public interface UserFavProducts {

        public final static String TABLENAME = "userfavproducts";

        public final static String IDFAVPRODUCTS = "iduserfavproducts";

        public final static String USERID = "userid";

        public final static String PRODUCTNAME = "productname";
    }

    /**
     * Declared on AppConstants itself rather than inside a table group, so they are read as
     * AppConstants.LOGIN_TYPE and AppConstants.COUPON_SPLASH; neither value is a column name of
     * any table listed here.
     */
    public static final String LOGIN_TYPE = "login_type";

    public static final String COUPON_SPLASH = "coupon_splash";
}
