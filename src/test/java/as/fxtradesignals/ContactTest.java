/*
 * Exercises the Contact activity's send form under Robolectric. Its HTTPS traffic goes through a
 * local EmailServer acting as proxy, and the JVM trusts that server's TLS context. Each test fills
 * fields with field and presses send, then reads the outcome from the button label the activity
 * writes back and from the messages the server recorded. Setup sets the proxy properties before
 * the activity is built. Teardown clears them so they don't reach later tests in the same JVM.
 */
package as.fxtradesignals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.sun.net.httpserver.HttpExchange;

import emailserver.EmailServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import javax.net.ssl.HttpsURLConnection;

@RunWith(RobolectricTestRunner.class)
public class ContactTest {
    private EmailServer server;
    private Contact contact;

    @Before
    public void pointHttpsAtStandIn() throws Exception {
        // Port 0 asks for any free port; port() then gives the chosen one, which the proxy
        // property names.
        server = new EmailServer(0);
        // Makes every HttpsURLConnection, including the activity's, accept the server's
        // certificate. stop does not reset this default.
        HttpsURLConnection.setDefaultSSLSocketFactory(EmailServer.tls().getSocketFactory());
        // https.proxyHost and https.proxyPort are standard JVM properties that route HTTPS
        // connections through the given proxy, so requests reach the local server whatever host
        // the activity names.
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.port()));
        contact = Robolectric.buildActivity(Contact.class).setup().get();
    }

    @After
    public void stop() throws Exception {
        server.stop();
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
    }

    private EditText field(int id, String text) {
        EditText field = contact.findViewById(id);
        field.setText(text);
        return field;
    }

    private String send() throws InterruptedException {
        Button send = contact.findViewById(R.id.buttonSend);
        // Resetting the label before the click stops a SUCCESS or failure text left by an earlier
        // send from ending the wait at once.
        send.setText("Send");
        send.performClick();
        // Polls up to 200 times with 20 ms sleeps, about four seconds, idling the main looper each
        // time so the activity's posted label update runs. If neither outcome appears, the current
        // label is returned and the assertion shows it.
        for (int i = 0; i < 200 && !send.getText().toString().matches("SUCCESS|Send Fail! Try Again."); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return send.getText().toString();
    }

    @Test
    public void filledFormIsSentAndCleared() throws Exception {
        field(R.id.editName, "Ana Trader");
        field(R.id.editEmail, "ana@mail.example");
        field(R.id.editMobile, "555 0101");
        field(R.id.editMessage, "Please add NZDCAD");
        assertEquals("SUCCESS", send());
        // A successful send clears the message field.
        assertEquals("", ((EditText) contact.findViewById(R.id.editMessage)).getText().toString());

        Map<String, String> message = server.messages().get(0);
        assertEquals("Ana Trader", message.get("name"));
        assertEquals("ana@mail.example", message.get("email"));
        // The body is HTML with <br> separators; the check covers only the mobile and message
        // part.
        assertTrue(message.get("body").contains("<br>Mobile: 555 0101<br>Message: <br>Please add NZDCAD<br>"));
    }

    @Test
    public void emptyFieldIsMarkedAndNothingSent() {
        Button send = contact.findViewById(R.id.buttonSend);
        send.performClick();
        // field fills the name only after the first click has flagged it empty. Each later click
        // stops at the next empty field, in the order name, email, message.
        assertEquals("Enter Correct Name", field(R.id.editName, "Ana").getError());
        send.performClick();
        assertEquals("Enter Correct Email", field(R.id.editEmail, "ana@mail.example").getError());
        send.performClick();
        assertEquals("Please Enter Message", ((EditText) contact.findViewById(R.id.editMessage)).getError());
        // Failed validation leaves the button label untouched and sends nothing.
        assertEquals("Send", send.getText().toString());
        assertTrue(server.messages().isEmpty());
    }

    @Test
    public void refusedUnreadableOrLostReplyShowsFailure() throws Exception {
        // The reply is held in an AtomicReference so the test can change it between sends while
        // the server thread reads it.
        AtomicReference<String> reply = new AtomicReference<>("{\"success\":\"0\"}");
        // This subclass answers every request with the current reply and status 200. Any failure
        // must therefore come from the body, not the HTTP status.
        EmailServer refusing = new EmailServer(0) {
            @Override
            protected void handle(HttpExchange exchange) throws IOException {
                byte[] answer = reply.get().getBytes();
                exchange.sendResponseHeaders(200, answer.length);
                exchange.getResponseBody().write(answer);
                exchange.close();
            }
        };
        // Only the port is repointed; the first server keeps running until stop shuts it down.
        System.setProperty("https.proxyPort", String.valueOf(refusing.port()));
        field(R.id.editName, "Ana");
        field(R.id.editEmail, "ana@mail.example");
        field(R.id.editMessage, "Hello");
        assertEquals("Send Fail! Try Again.", send());
        // A body that is not JSON must fail the same way as a refusal.
        reply.set("Mail service busy");
        assertEquals("Send Fail! Try Again.", send());
        // With the server stopped the connection itself fails, a third path to the same failure
        // text.
        refusing.stop();
        assertEquals("Send Fail! Try Again.", send());
    }
}
