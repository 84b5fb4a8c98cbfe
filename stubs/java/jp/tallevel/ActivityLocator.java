// Stands in for the vendor SDK: the app's answer to "which screen opens for this request".
package jp.tallevel;

import android.content.Intent;

public interface ActivityLocator {
    Intent getStartingActivityIntent();

    Intent getWalkThroughIntent();

    Intent getWalkThroughLoginIntent();

    Intent getMainActivityIntent();

    Intent getDeepLinkEntryPointActivityIntent();

    Intent getRestoreActivityIntent();

    Intent getRestoreActivityIntent(String title);

    Intent getAccountConnectionIntent();

    Intent getAccountConnectionIntent(String title);

    Intent getReLoginIntent(String title);

    default Intent getReLoginIntent() {
        return getReLoginIntent(null);
    }

    Intent getSignUpIntent(String title);

    Intent getWebLoginIntent();

    Intent getPointMergeIntent(String title);

    Intent getAccountInfoEditIntent(String title);
}
