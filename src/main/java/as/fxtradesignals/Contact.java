/*
 * Collects a contact form, posts it to a remote endpoint and reports the outcome on the send
 * button. onClick validates the fields, builds an HTML-style body with device details and starts
 * SendEmailTask. The task writes a URL-encoded POST on a background thread and reads the reply.
 * Back on the main thread, a JSON reply whose "success" is "1" counts as success. The button label
 * is the only progress indicator: it moves from "Sending..." to a success or failure text, and
 * success also clears every field.
 */
package as.fxtradesignals;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class Contact extends AppCompatActivity {
    Button sendButton;
    EditText nameField;
    EditText emailField;
    EditText mobileField;
    EditText messageField;

    /**
     * Arguments are positional: index 0 is the body, 1 the sender email and 2 the sender name,
     * matching the execute call in onClick.
     */
    private class SendEmailTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... strings) {
            try {
                // doInBackground runs off the main thread, so the label change goes through
                // showSending, which posts it with runOnUiThread.
                showSending();
                String body = strings[0];
                String user_email = strings[1];
                String user_name = strings[2];

                URL url = new URL("https://www.signals.example/forex/server_email.php");

                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setReadTimeout(10000);
                urlConnection.setConnectTimeout(15000);
                urlConnection.setRequestMethod("POST");
                urlConnection.setDoInput(true);
                urlConnection.setDoOutput(true);


                // The builder percent-encodes each value and joins the name=value pairs with '&',
                // the form-encoded layout the request body carries; the fixed send_email=true pair
                // goes with every request.
                Uri.Builder builder = new Uri.Builder()
                        .appendQueryParameter("body", body)
                        .appendQueryParameter("email", user_email)
                        .appendQueryParameter("name", user_name)
                        .appendQueryParameter("send_email", "true");
                String query = builder.build().getEncodedQuery();


                // The whole request body is written and its streams closed before the reply stream
                // is requested.
                OutputStream outputStream = urlConnection.getOutputStream();
                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
                bufferedWriter.write(query);
                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();

                urlConnection.connect();

                InputStream stream = urlConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(stream));
                StringBuffer stringBuffer = new StringBuffer();
                String line = "";
                // Every line is re-terminated with a newline, so a non-empty reply always comes
                // back ending in one.
                while ((line = bufferedReader.readLine()) != null) {
                    stringBuffer.append(line + "\n");
                }
                bufferedReader.close();
                urlConnection.disconnect();
                return stringBuffer.toString();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (ProtocolException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Any network or encoding failure falls through to an empty reply, which the JSON
            // parse in onPostExecute rejects, so the user sees the failure label.
            return "";
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            System.out.println(response);
            try {
                // A reply that is not a JSON object, or that lacks a "success" key, throws
                // JSONException and is shown as a failure; any value other than the string "1"
                // also counts as failure.
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.getString("success").equals("1")) {
                    showSuccess();
                } else {
                    showFailure();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                showFailure();
            }
        }
    }

    private void showSuccess() {
        // runOnUiThread runs the block at once when already on the main thread, as it is when
        // called from onPostExecute.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sendButton.setText("SUCCESS");
                emailField.setText("");
                nameField.setText("");
                mobileField.setText("");
                messageField.setText("");
            }
        });
    }

    private void showFailure() {
        runOnUiThread(() -> sendButton.setText("Send Fail! Try Again."));
    }

    private void showSending() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sendButton.setText("Sending...");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Your requested has been Accepted\nThank You");
        builder.setCancelable(false).setPositiveButton("Ok", (dialog, which) -> {

            dialog.cancel();

        });

        builder.show();
    }

    /**
     * Checks name, email and message in that order and flags only the first empty one, so one tap
     * shows at most one error; mobile may be blank. Only emptiness is tested, so any non-empty
     * text passes.
     */
    public void onClick(View v) {
        if (nameField.getText().toString().isEmpty()) {
            nameField.setError("Enter Correct Name");

        } else if (emailField.getText().toString().isEmpty()) {
            emailField.setError("Enter Correct Email");
        } else if (messageField.getText().toString().isEmpty()) {
            messageField.setError("Please Enter Message");
        } else {
            String user_email = emailField.getText().toString();
            String user_name = nameField.getText().toString();
            // Lines are separated with "<br>" tags. Below a divider it adds the package name,
            // device maker, model and OS level, plus a fixed version name and code.
            String body = "<br>Name: " + user_name +
                    "<br>Email: " + user_email +
                    "<br>Mobile: " + mobileField.getText().toString() +
                    "<br>Message: <br>" + messageField.getText().toString() + "<br>" +
                    "<br>-----------------" +
                    "<br>AppName: " + getPackageName() +
                    "<br>MANUFACTURER: " + Build.MANUFACTURER +
                    "<br>MODEL: " + Build.MODEL +
                    "<br>Mobile API Version: " + Build.VERSION.SDK_INT +
                    "<br>VERSION.RELEASE: " + Build.VERSION.RELEASE +
                    "<br>" +
                    "<br>VERSION_NAME: 2.0" +
                    "<br>VERSION_CODE: 2";
            new SendEmailTask().execute(body, user_email, user_name);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view lookups must finish before any click, since onClick and the show methods read
        // these fields.
        setContentView(R.layout.activity_contact);
        nameField = findViewById(R.id.editName);
        emailField = findViewById(R.id.editEmail);
        mobileField = findViewById(R.id.editMobile);
        messageField = findViewById(R.id.editMessage);
        sendButton = findViewById(R.id.buttonSend);

    }
}
