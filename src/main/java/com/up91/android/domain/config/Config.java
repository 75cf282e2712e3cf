package com.up91.android.domain.config;

import com.nd.up91.c1369.R;
import com.up91.common.android.App;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * Edition switches, service address and third-party keys. The switches and the address are read
 * from the app's settings file res/raw/api (java.util.Properties): server, edition.bookshelf,
 * edition.tvUniversity, edition.packet. With no switch on, the app is the plain edition.
 */
public class Config {

    public static final String APP_ID = "1369";

    public static final String ORIGIN = "android";

    /** 电视中专版行业树的根 */
    public static final int TRADE_ID = 100;

    public static final String QQ_APP_KEY = "100000001";

    public static final String QQ_CALLBACK_URI = "auth://tauth.qq.com/";

    public static final String SINA_WEIBO_APP_KEY = "2000000001";

    public static final String SINA_WEIBO_APP_SECRET = "0123456789abcdef0123456789abcdef";

    public static final String SINA_CALLBACK_URI = "http://127.0.0.1/weibo/callback";

    /** The settings file's content, loaded once. */
    private static Properties sSettings = loadSettings();

    /** 课程推荐页 */
    public static final String RECOMMEND_URI = getServer() + "/web/recommend";

    /**
     * @return base address of the question-bank service, e.g. http://127.0.0.1:18391
     */
    public static String getServer() {
        // Static fields initialise in text order. sSettings must stay declared above
        // RECOMMEND_URI, which calls this while the class loads. Returns null when the file has no
        // server entry.
        return sSettings.getProperty("server");
    }

    /** 书架（专业内训）版 */
    public static boolean isBookShelfVersion() {
        return isOn("edition.bookshelf");
    }

    /** 电视中专版 */
    public static boolean isTvUniversityVersion() {
        return isOn("edition.tvUniversity");
    }

    /** 套餐模式 */
    public static boolean isPacket() {
        return isOn("edition.packet");
    }

    private static boolean isOn(String key) {
        // A missing key counts as off. Surrounding spaces are ignored, and anything but "true" in
        // any case is off.
        return Boolean.parseBoolean(sSettings.getProperty(key, "false").trim());
    }

    private static Properties loadSettings() {
        Properties settings = new Properties();
        try {
            // Uses App's static handle, so this class must not load before App.onCreate has run.
            InputStream in = App.getApplication().getResources().openRawResource(R.raw.api);
            try {
                // Read as UTF-8. Properties.load on a bare stream would assume ISO-8859-1.
                settings.load(new InputStreamReader(in, "UTF-8"));
            } finally {
                in.close();
            }
        } catch (IOException e) {
            // Thrown while the class loads, so it surfaces wrapped in ExceptionInInitializerError.
            throw new IllegalStateException("res/raw/api unreadable", e);
        }
        return settings;
    }
}
