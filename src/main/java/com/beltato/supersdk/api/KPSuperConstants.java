package com.beltato.supersdk.api;

/**
 * Settings and keys of the SDK's server protocol.
 */
public class KPSuperConstants {

    /** The device id sent with the requests; empty where the device gives none. */
    public static String IMEI = "";

    /** Base address of the SDK server; every API name is appended to it. Point it at the server in use. */
    public static String SERVER_URL = "http://localhost:8686/";

    /** DES key of the data field of every answer. */
    public static final String DES_KEY = "bLt4sDk8";

    /** Key of the MD5 sign over an answer's code and msg. */
    public static final String SIGN_KEY = "beltato_supersdk_sign";
}
