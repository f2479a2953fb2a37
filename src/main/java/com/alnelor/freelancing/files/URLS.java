package com.alnelor.freelancing.files;

/**
 * The app's server addresses. BASE points at this machine, where the backend stand-in
 * (stubs/backend) listens.
 */
public class URLS {
    public static final String KEY = "freelancing-2.1";
    public static final String BASE = "http://localhost:8085/api/";
    public static final String URL_GET_INUS_DATA_MENU = BASE + "menu";
    public static final String URL_GET_INUS_DATA = BASE + "data";
    public static final String URL_GET_OURAPPS = BASE + "ourapps";
    public static final String URLS_SETDEVICE_ID = BASE + "device";
}
