/*
 * Background task that uploads a document to a conversion service and passes the returned file to
 * a ConversionResultHandler. It gets the source URI from the ConvertibleDocument, opens it through
 * the content resolver, and posts it as a multipart form with a "content" file part and a
 * "client_key" text part to a URL read from string resources. A 200 reply's body goes to
 * saveConvertedFile, then the document's onConverted runs; each failure kind maps to its own user
 * message through reportFailure, and the source stream is closed in every case.
 */
package com.google.android.apps.docs.lormelio.printing.klp;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.lormelio.android.R;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.InputStreamBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;

final class PdfConversionTask extends AsyncTask {
    /**
     * Built once as ASCII bytes and turned back into a String for each request by getApiKey.
     */
    private static final byte[] encodedApiKey;
    private final ConversionResultHandler callback;
    private final Context context;
    private final String mimeType;
    private final ConvertibleDocument source;

    static {
        encodedApiKey = "YOUR_CLIENT_KEY".getBytes(Charset.forName("ASCII"));
    }

    PdfConversionTask(Context context, ConvertibleDocument source, String mimeType, ConversionResultHandler callback) {
        this.context = context;
        this.source = source;
        this.mimeType = mimeType;
        this.callback = callback;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return convert();
    }

    private Void convert() {
        InputStream file;
        // Declared outside the try so the finally block can close it on every path, including
        // cancellation and each caught failure.
        InputStream sourceFileStream = null;
        try {
            Uri sourceUri = this.source.getUri();
            sourceFileStream = this.context.getContentResolver().openInputStream(sourceUri);
            // "printfile" is the file name sent with the part, and the declared content type is
            // the MIME type given to this task.
            InputStreamBody sourceFileBody = new InputStreamBody(sourceFileStream, this.mimeType, "printfile");
            HttpParams httpParameters = new BasicHttpParams();
            // Forces the client to speak HTTP/1.1.
            httpParameters.setParameter("http.protocol.version", HttpVersion.HTTP_1_1);
            HttpClient httpClient = new DefaultHttpClient(httpParameters);
            HttpPost httpPost = new HttpPost(this.context.getString(R.string.print_conversion_url));
            MultipartEntity multipartRequestEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
            multipartRequestEntity.addPart("content", sourceFileBody);
            multipartRequestEntity.addPart("client_key", new StringBody(getApiKey(), "text/plain", Charset.forName("ASCII")));
            httpPost.setEntity(multipartRequestEntity);
            // Cancellation is checked before the upload and again after the reply, so a cancel
            // that lands during execute is seen only at the second check and the reply is then
            // dropped.
            if (isCancelled()) {
                // Once cancelled a task stays cancelled, so the second check also fails and this
                // null never reaches saveConvertedFile.
                file = null;
            } else {
                Log.d("ConversionTask", "Sending file to be converted...");
                HttpResponse response = httpClient.execute(httpPost);
                StatusLine statusLine = response.getStatusLine();
                String valueOf = String.valueOf(String.valueOf(statusLine));
                // 34 is the length of "Got response with converted file: ", so the builder fits
                // without growing.
                Log.d("ConversionTask", new StringBuilder(valueOf.length() + 34).append("Got response with converted file: ").append(valueOf).toString());
                // Any status other than 200, 204 included, raises
                // DocumentConversionFailedException, which is caught below as a conversion
                // failure.
                if (statusLine.getStatusCode() != 200) {
                    int statusCode = statusLine.getStatusCode();
                    // 47 is the 36 characters of the fixed text plus up to 11 for an int, such as
                    // "-2147483648".
                    throw new DocumentConversionFailedException(new StringBuilder(47).append("Conversion service failed with code ").append(statusCode).toString());
                }
                file = response.getEntity().getContent();
            }
            if (!isCancelled()) {
                this.callback.saveConvertedFile(file, this);
                // saveConvertedFile catches its own IOException, so onConverted still runs after a
                // failed save that already called onLayoutFailed.
                this.source.onConverted();
                Log.d("ConversionTask", "Finished converting file");
            }
        } catch (FileNotFoundException e) {
            this.callback.reportFailure(this.context.getResources().getText(R.string.print_loading_document_failed));
            Log.e("ConversionTask", "Original file not found", e);
        } catch (IOException e2) {
            this.callback.reportFailure(this.context.getResources().getText(R.string.print_loading_document_failed));
            Log.e("ConversionTask", "Could not convert to PDF", e2);
        } catch (DocumentConversionFailedException e3) {
            // Non-200 replies end here with the conversion-failed text.
            this.callback.reportFailure(this.context.getResources().getText(R.string.print_conversion_failed));
            Log.e("ConversionTask", "Could not convert to PDF", e3);
        } catch (FileTooLargeToPrintException e4) {
            // A refusal from getUri ends here with the too-big text; nothing has been opened or
            // sent at that point.
            this.callback.reportFailure(this.context.getResources().getText(R.string.print_document_too_big));
            Log.e("ConversionTask", "The document is too big to print", e4);
        } finally {
            // Only the source stream is closed here; a failure to close is logged at warning level
            // and does not change the result already reported.
            if (sourceFileStream != null) {
                try {
                    sourceFileStream.close();
                } catch (IOException e) {
                    Log.w("ConversionTask", "Could not close source file", e);
                }
            }
        }
        return null;
    }

    private static String getApiKey() {
        try {
            // This String constructor names its charset and so declares the checked
            // UnsupportedEncodingException, which is rethrown as an unchecked RuntimeException.
            return new String(encodedApiKey, "ASCII");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Could not decode API key");
        }
    }
}
