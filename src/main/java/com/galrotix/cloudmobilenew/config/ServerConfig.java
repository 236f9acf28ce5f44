/*
 * Static server settings, all set once in the static initializer: protocol, main and backup host
 * and port, web root, path prefixes, preview URL and mode flags.
 */
package com.galrotix.cloudmobilenew.config;

public class ServerConfig
{
    public static boolean useHttps;

    public static String protocol;

    public static String backupHost;

    public static int backupPort;

    public static boolean debugMode;

    public static String host;

    public static String iosPath;

    public static int port;

    public static String previewUrl;

    public static boolean testMode;

    public static String webRoot;

    public static String pathPrefix;

    static
    {
        protocol = "http://";
        useHttps = false;
        // protocol is derived from useHttps only here, at class load, so changing useHttps later
        // does not update it.
        if (useHttps)
        {
            protocol = "https://";
        }
        else
        {
            protocol = "http://";
        }
        webRoot = "/vendorPC";
        pathPrefix = "";
        iosPath = "/IOS";
        host = "files.example";
        port = 8135;
        backupHost = "files.example";
        backupPort = 8134;
        previewUrl = "http://203.0.113.7:99/wopipreview?";
        debugMode = false;
        testMode = false;
    }
}
