/*
 * Starts whatever activity the system picks to view the given Uri; any exception from
 * startActivity reaches the caller.
 */
package ad;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens links.
 */
public final class LinkOpener {

    private LinkOpener() {
    }

    public static void open(Context context, Uri uri) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
}
