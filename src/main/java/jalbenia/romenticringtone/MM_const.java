/*
 * App-wide mutable static settings: ad identifiers, a switch for interstitial ads, a
 * privacy-policy address in plain and HTML-link form, and a store link.
 */
package jalbenia.romenticringtone;

public class MM_const {
    public static String ADMOB_APP_ID = "ca-app-pub-3940256099942544~3347511713";
    public static String ADMOB_AD_UNIT_ID = "ca-app-pub-3940256099942544/2247696110";

    /**
     * When false, the adapter never sets a unit id or loads the interstitial, so tone taps apply
     * at once.
     */
    public static boolean isActive_adMob = true;

    public static String admob_interstitial = "ca-app-pub-0000000000000000/0000000000";

    public static String PRIVACY_POLICY2 = "http://policy-pages.example/2018/02/privacy-policy.html";
    /**
     * Same address as PRIVACY_POLICY2, wrapped in an HTML anchor for display as rendered text.
     */
    public static String PRIVACY_POLICY = "<a href='http://policy-pages.example/2018/02/privacy-policy.html'> ( User Protocol )</a>";

    public static String SHARE_APP = "https://play.google.com/store/apps/developer?id=Sample+Developer";
}
