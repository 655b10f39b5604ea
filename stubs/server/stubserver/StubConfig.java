/*
 * Stand-in server helper (test code, not part of the app): writes the app's injected settings file
 * (files/config.properties, read by InjectedProperties; keys are ConfigKey names, an unknown key
 * would make the app throw) so that the app talks to the stand-in at 127.0.0.1.
 *   java -cp ... stubserver.StubConfig <port or base URL> <app files folder>
 */
package stubserver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Properties;

public final class StubConfig {
    public static final String FILE_NAME = "config.properties";

    private StubConfig() {}

    public static Properties properties(String baseUrl) {
        String base = baseUrl.endsWith("/") ? baseUrl.substring(0, baseUrl.length() - 1) : baseUrl;
        Properties p = new Properties();
        p.setProperty("PortalUrl", base);
        p.setProperty("TrialPortalURL", base);
        p.setProperty("GatewayUrl", base + "/gateway");
        p.setProperty("TrialGatewayURL", base + "/gateway");
        p.setProperty("OdbGatewayUrl", base + "/gateway");
        p.setProperty("chatAvailabilityCheckUrl", base + "/chat/availability");
        p.setProperty("chatUrl", base + "/pages/chat.html?lang=de");
        p.setProperty("damageReportUrl", base + "/pages/damage-report.html");
        p.setProperty("supportFAQUrl", base + "/pages/faq.html");
        p.setProperty("rewards_url", base + "/pages/rewards.html");
        p.setProperty("profileExternalAppURLAndroid", base + "/pages/profile.html");
        StringBuilder fw = new StringBuilder("[");
        String[] models = {"T9100", "T9200", "T9210"};
        for (int i = 0; i < models.length; i++) {
            if (i > 0) fw.append(',');
            fw.append("{\"model\":\"").append(models[i]).append("\",\"filename\":\"").append(models[i])
                    .append("_fw.zip\",\"url\":\"").append(base).append("/firmware/").append(models[i]).append('-')
                    .append(Firmware.LATEST).append(".zip\",\"version\":\"").append(Firmware.LATEST).append("\"}");
        }
        fw.append(']');
        p.setProperty("firmware", fw.toString());
        p.setProperty("firmware_dev", fw.toString());
        return p;
    }

    /** Writes dir/config.properties (dir = the app's Context.getFilesDir()) and returns the file. */
    public static File write(File dir, String baseUrl) throws IOException {
        if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
        File f = new File(dir, FILE_NAME);
        try (OutputStream out = new FileOutputStream(f)) {
            properties(baseUrl).store(out, "stand-in backends at " + baseUrl);
        }
        return f;
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 2) {
            System.err.println("usage: StubConfig <port | base URL> <app files folder>");
            System.exit(2);
        }
        String base = args[0].matches("\\d+") ? "http://127.0.0.1:" + args[0] : args[0];
        System.out.println("wrote " + write(new File(args[1]), base));
    }
}
