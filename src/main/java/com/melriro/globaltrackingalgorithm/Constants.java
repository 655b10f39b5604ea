package com.melriro.globaltrackingalgorithm;

/**
 Class to store all the constants being used through out GTA
 */
public class Constants {
    /**
     * Request code for permission requests; it must not clash with other request codes the host
     * app uses.
     */
    public static final int REQUEST_PERMISSION_ID = 1337;
}
