package com.melriro.uploader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.gson.JsonParser;
import com.melriro.telematics.R;
import com.melriro.uploader.fileuploader.FileHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UploaderTest {
    private static final String PHONE = "phone-A";

    private StubServer server;
    private StubAccount account;
    private Context context;
    private final List<String> started = new ArrayList<>();
    private final List<String> finished = new ArrayList<>();
    private final List<UploadResult> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0, null);
        account = new StubAccount(server.baseUrl());
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Uploader uploader(String gatewayUrl) {
        Uploader uploader = new Uploader(context, new UploaderFactory(),
                new UploadConfiguration(account.tgt, PHONE, StubAccount.USER_ID, gatewayUrl));
        uploader.setUploaderListener(new UploaderListener() {
            @Override
            public void startedUploading(FileHandler fileHandler) {
                started.add(new File(fileHandler.getOriginalFilePath()).getName());
            }

            @Override
            public void finishedWithError(FileHandler fileHandler, UploadResult result) {
                finished.add(new File(fileHandler.getOriginalFilePath()).getName());
                results.add(result);
            }
        });
        return uploader;
    }

    /** The HTTP answers come back on the main looper. */
    private void awaitResults(int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (results.size() < count && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(count, results.size());
    }

    private File tripFile(String name) throws Exception {
        String content;
        try (InputStream in = context.getResources().openRawResource(R.raw.gold_trip)) {
            content = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        content = content.replace("{user_id}", StubAccount.USER_ID).replace("{device_id}", PHONE).replace("{vehicle_id}", "3001");
        File f = new File(context.getFilesDir(), name);
        Files.write(f.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    @Test
    public void uploadsTripFileThatBecomesTripOfTheUser() throws Exception {
        account.device(PHONE, "checkForAssociation");
        String logbook = "/ipaid/api/v2/users/1001/logbook/trips?offset=0&limit=10";
        int before = JsonParser.parseString(account.get(logbook)).getAsJsonObject().get("total").getAsInt();
        Uploader uploader = uploader(server.baseUrl() + "/gateway");
        uploader.addFileToUpload(tripFile(PHONE + "_1700000000000_3.csv").getAbsolutePath());
        uploader.startUploadingFiles();

        awaitResults(1);
        assertEquals(List.of(PHONE + "_1700000000000_3.csv"), started);
        assertEquals(UploadResult.STATUS_UPLOAD_OK, results.get(0).getStatus());
        assertEquals(before + 1, JsonParser.parseString(account.get(logbook)).getAsJsonObject().get("total").getAsInt());
    }

    @Test
    public void gatewayRefusalsCarryTheirHttpCode() throws Exception {
        account.device(PHONE, "checkForAssociation");
        account.device("phone-B", "activateForDataCollection");
        Uploader uploader = uploader(server.baseUrl() + "/gateway/");
        uploader.addFileToUpload(tripFile(PHONE + "_1_3.csv").getAbsolutePath());
        uploader.startUploadingFiles();
        awaitResults(1);

        account.deactivateUser();
        uploader.addFileToUpload(tripFile(PHONE + "_2_3.csv").getAbsolutePath());
        uploader.startUploadingFiles();
        awaitResults(2);

        assertEquals(UploadResult.STATUS_GATEWAY_COMMUNICATION_ERROR, results.get(0).getStatus());
        assertEquals(407, results.get(0).getErrorStatus());
        assertEquals(UploadResult.STATUS_GATEWAY_COMMUNICATION_ERROR, results.get(1).getStatus());
        assertEquals(410, results.get(1).getErrorStatus());
    }

    @Test
    public void unreadableFileIsReportedAndTheQueueGoesOn() throws Exception {
        account.device(PHONE, "checkForAssociation");
        Uploader uploader = uploader(server.baseUrl() + "/gateway");
        uploader.addFileToUpload(new File(context.getFilesDir(), "gone_3.csv").getAbsolutePath());
        uploader.addFileToUpload(tripFile(PHONE + "_3_3.csv").getAbsolutePath());
        uploader.startUploadingFiles();

        awaitResults(2);
        assertEquals(List.of("gone_3.csv", PHONE + "_3_3.csv"), finished);
        assertEquals(UploadResult.STATUS_FILE_ERROR, results.get(0).getStatus());
        assertEquals(UploadResult.STATUS_UPLOAD_OK, results.get(1).getStatus());
    }

    @Test
    public void unreachableGatewayIsANetworkError() throws Exception {
        Uploader uploader = uploader(server.baseUrl() + "/gateway");
        server.stop();
        uploader.addFileToUpload(tripFile(PHONE + "_4_3.csv").getAbsolutePath());
        uploader.startUploadingFiles();

        awaitResults(1);
        assertEquals(UploadResult.STATUS_NETWORK_ERROR, results.get(0).getStatus());
    }
}
