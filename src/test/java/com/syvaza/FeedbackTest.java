/*
 * Tests the feedback dialog of the settings screen under Robolectric: each test opens the dialog,
 * fills its four text fields, picks a type from the NumberPicker alert and taps send. One test
 * checks that bad input keeps the dialog open. Two tests post to whatever listens on the port of
 * the "feedback.url" property, either an in-test HttpServer returning an error status or a
 * separate Java process, and wait for the reply dialog. The @After method stops a process only if
 * it was stored in the server field.
 */
package com.syvaza;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.sun.net.httpserver.HttpServer;
import com.syvaza.activity.SettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import static com.syvaza.R.id.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    private SettingActivity settings;
    private Dialog dialog;
    /**
     * Set only by the test that launches the external process; stopServer kills it and waits, so
     * the port is free for the next test.
     */
    private Process server;

    @Before
    public void openDialog() {
        settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Screens.tap(settings, linear_feedback);
        // The latest dialog Robolectric recorded, which is the one this tap opened.
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
    }

    /**
     * Fields are filled in the order detail, first name, last name, email; an empty string leaves
     * that field blank.
     */
    private void fill(String detail, String first, String last, String email) {
        int[] ids = {et_detail, et_fname, et_lname, et_email};
        String[] values = {detail, first, last, email};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) dialog.findViewById(ids[i])).setText(values[i]);
        }
    }

    private void pickType(int index) {
        Screens.tap(dialog.findViewById(et_feedback).getRootView(), et_feedback);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        NumberPicker wheel = (NumberPicker) shadowOf(picker).getView();
        // Wheel indexes: 0 Question, 1 Suggestion, 2 Request Feature, 3 Report Bugs.
        assertArrayEquals(new String[]{"Question", "Suggestion", "Request Feature", "Report Bugs"}, wheel.getDisplayedValues());
        wheel.setValue(index);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.idle();
    }

    @Test
    public void emptyFieldOrBadEmailIsRefused() {
        // Only the last name is empty and the email is well formed, so the toast comes from the
        // empty field.
        fill("Nice app", "Ann", "", "ann@example.com");
        pickType(0);
        Screens.tap(dialog.findViewById(btn_send_feedback).getRootView(), btn_send_feedback);
        assertEquals("Enter All Fields !!", ShadowToast.getTextOfLatestToast());

        // An email with nothing after the @ is refused, and the dialog stays open.
        fill("Nice app", "Ann", "Lee", "someone@");
        Screens.tap(dialog.findViewById(btn_send_feedback).getRootView(), btn_send_feedback);
        assertEquals("Enter Valid Email !!", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
    }

    @After
    public void stopServer() throws InterruptedException {
        if (server != null) {
            server.destroy();
            server.waitFor();
        }
    }

    private void sendFeedback() {
        fill("Add a square root key", "Ann", "Lee", "ann@example.com");
        pickType(1);
        assertEquals("Suggestion", ((EditText) dialog.findViewById(et_feedback)).getText().toString());
        Screens.tap(dialog.findViewById(btn_send_feedback).getRootView(), btn_send_feedback);
        // A valid form closes the dialog before any reply arrives.
        assertFalse(dialog.isShowing());
    }

    /** Waits for the dialog that shows the server's reply, and gives its message. */
    private String answerShown() throws InterruptedException {
        // Polls every 50 ms for up to 20 s; null means no reply dialog appeared.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            Screens.idle();
            AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
            // A ProgressDialog is also an AlertDialog, and the type picker carries a custom view;
            // excluding both leaves only the plain message dialog that shows the reply.
            if (!(latest instanceof ProgressDialog) && shadowOf(latest).getView() == null) {
                return shadowOf(latest).getMessage().toString();
            }
        }
        return null;
    }

    @Test
    public void anErrorStatusShowsTheServersMessage() throws Exception {
        // Binds the loopback address on the feedback.url port so the app's request reaches this
        // handler; if the port is taken, create throws a BindException.
        HttpServer failing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(),
                URI.create(System.getProperty("feedback.url")).getPort()), 0);
        failing.createContext("/feedback", exchange -> {
            byte[] body = "{\"Status\":\"Failed\",\"Message\":\"Try again later\"}".getBytes(StandardCharsets.UTF_8);
            // A 503 carrying a JSON body: the app is expected to show the body's Message even on
            // an error status.
            exchange.sendResponseHeaders(503, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        failing.start();
        try {
            sendFeedback();
            assertEquals("Try again later", answerShown());
        } finally {
            // stop(0) frees the port at once, and the finally block frees it even when an
            // assertion fails.
            failing.stop(0);
        }
    }

    @Test
    public void feedbackReachesTheServerAndItsMessageShows() throws Exception {
        int port = URI.create(System.getProperty("feedback.url")).getPort();
        // Creating and then deleting a temp file gives a unique path that does not exist yet, so
        // any file found there afterwards was written by the server.
        File received = File.createTempFile("feedback", ".txt");
        received.delete();
        // Runs the source file with this JDK's java launcher, passing the port and output path,
        // and sends its output to a log under target.
        server = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "stubs/feedback-server/FeedbackServer.java", String.valueOf(port), received.getPath())
                .redirectErrorStream(true).redirectOutput(new File("target/feedback-server.log")).start();
        // Retries a connection every 100 ms for up to 30 s, until the process accepts on the port.
        for (long end = System.currentTimeMillis() + 30000; ; Thread.sleep(100)) {
            try (Socket ignored = new Socket("localhost", port)) {
                break;
            } catch (java.io.IOException notYet) {
                assertTrue("feedback server did not start", System.currentTimeMillis() < end);
            }
        }

        sendFeedback();
        assertEquals("Thank you, Ann Lee: your Suggestion has been received.", answerShown());
        List<String> lines = Files.readAllLines(received.toPath());
        // Exactly one line, so exactly one request was recorded.
        assertEquals(1, lines.size());
        assertTrue(lines.get(0), lines.get(0).contains("\"detail\":\"Add a square root key\""));
        assertTrue(lines.get(0), lines.get(0).contains("\"email\":\"ann@example.com\""));
        received.delete();
    }
}
