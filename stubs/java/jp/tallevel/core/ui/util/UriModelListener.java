// Stands in for the vendor SDK: a module that claims deep links by host.
package jp.tallevel.core.ui.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public interface UriModelListener {
    /** True when this module took the link. */
    boolean onTargetUri(UriPageMoveListener listener, String hostName, Uri uri);

    /** The detail screen of a content reached by a link, or null. */
    Intent getTargetDetailIntent(Activity activity, String hostName, String detailId);

    /** The string resource of the host this module claims. */
    int getTargetUriId();
}
