package com.syvaza.Utility;

public class ApiUrl {

    /**
     * Base address of the feedback service. The "feedback.url" setting points it at a server;
     * runs and tests here set it to the feedback stand-in on this machine.
     */
    public static final String USER_FEEDBACK_URL = System.getProperty("feedback.url", "http://localhost:18089/");

}
