package com.norvatec.multipoint.common;

import com.norvatec.multipoint.R;

/**
 * Server addresses and app-wide constants. Every URL starts from the backend base, taken from the
 * system property multipoint.server (default: the server on this machine).
 */
public class Constant {

    private static final String SERVER = System.getProperty("multipoint.server", "http://127.0.0.1:8900/");

    /**
     * Model (or service) name, then action name, for example qiniu and getToken.
     */
    public static final String REQUEST_URL = SERVER + "thor/%s/%s";

    /**
     * User centre model name, then action name, for example captcha and get.
     */
    public static final String UC_REQUEST_URL = SERVER + "uc/%s/%s";

    /**
     * Dictionary model name, for example area.
     */
    public static final String DICT_REQUEST_URL = SERVER + "dict/%s/get";

    public static final String HOUSE_SCHEDULE_SUMMARY = SERVER + "thor/multiPointHouseSchedule/summary";
    public static final String HOUSE_SCHEDULE_AVA_START = SERVER + "thor/multiPointHouseSchedule/availableStart";
    public static final String HOUSE_SCHEDULE_AVA_END = SERVER + "thor/multiPointHouseSchedule/availableEnd";
    public static final String HOUSE_SCHEDULE_FULL = SERVER + "thor/multiPointHouseSchedule/full";

    public static final String INCOMMING_SUMMARY = SERVER + "thor/multiPointDentistIncoming/summary";
    public static final String INCOMMING_MONTHLY = SERVER + "thor/multiPointDentistIncoming/monthly";

    public static final String GET_PAY_CODE = SERVER + "thor/multiPointPatientOrder/payCode";

    /**
     * Web page for a dentist's merchant papers; takes the dentist id.
     */
    public static final String DENTIST_MERCHANT_URL = SERVER + "h5/dentistMerchant?dentistId=%d";

    /**
     * City of the caller's IP address.
     */
    public static final String IP_ADDRESS_URL = SERVER + "ip?output=json";

    /**
     * Upload host for the Qiniu SDK: host, port and path without the scheme, as FixedZone takes it.
     */
    public static final String QINIU_UP_HOST = SERVER.replaceFirst("^https?://", "") + "qiniu/upload";

    /**
     * Base of the uploaded files' addresses: the upload host serves each file under its key.
     */
    public static final String FILE_HOST = SERVER + "files/";

    /**
     * Clinic icons, picked by clinic id modulo the length.
     */
    public static final int[] CLINIC_ICONS = {R.drawable.icon_clinic_1, R.drawable.icon_clinic_2,
            R.drawable.icon_clinic_3};

    public static final String MI_APP_ID = "YOUR_MI_APP_ID";
    public static final String MI_APP_KEY = "YOUR_MI_APP_KEY";
}
