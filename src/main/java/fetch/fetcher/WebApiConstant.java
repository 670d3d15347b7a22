package fetch.fetcher;

public class WebApiConstant {
    public static String AppID = "fetcher";
    public static String appLang = "en";
    // The replacement backend on this machine; a run or test sets the port its server got
    public static String baseUrlNormal = System.getProperty("fetcher.baseUrl", "http://127.0.0.1:8080/");
}
