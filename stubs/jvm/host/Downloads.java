/*
 * Platform stand-in: Android's download service, which Robolectric only records. enqueue() fetches the
 * request's URL at once and saves it at the request's destination (nothing is saved when the fetch fails),
 * and Request.setDestinationInExternalPublicDir takes any folder under the external storage directory, as
 * Android does for an app on legacy external storage (this one targets SDK 28), where Robolectric refuses
 * one that is not a standard folder. Registered in src/test/resources/robolectric.properties.
 */
package host;

import android.app.DownloadManager;
import android.os.Environment;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

@Implements(DownloadManager.class)
public class Downloads extends ShadowDownloadManager {

    @Implementation
    @Override
    protected long enqueue(DownloadManager.Request request) {
        long id = super.enqueue(request);
        ShadowRequest r = Shadow.extract(request);
        try (InputStream in = new URL(r.getUri().toString()).openStream()) {
            Files.copy(in, new File(r.getDestination().getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            r.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        } catch (IOException e) {
            r.setStatus(DownloadManager.STATUS_FAILED);
        }
        return id;
    }

    @Implements(DownloadManager.Request.class)
    public static class LegacyRequest extends ShadowRequest {
        @RealObject
        private DownloadManager.Request real;

        @Implementation
        @Override
        protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) {
            File dir = new File(Environment.getExternalStorageDirectory(), dirType);
            if (!dir.isDirectory() && !dir.mkdirs()) throw new IllegalStateException("Unable to create directory: " + dir);
            setDestinationFromBase(dir, subPath);
            return real;
        }
    }
}
