package ad;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens links.
 */
public final class d_2 {

    private d_2() {
    }

    public static void a(Context context, Uri uri) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
}
