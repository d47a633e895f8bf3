/*
 * UriParser whose handle ignores its record and URI entirely.
 */
package app.recommend;

import android.net.Uri;

public class DefaultUrlHandler extends UriParser {
    DefaultUrlHandler() {

    }

    @Override
    public void handle(PageRecord record, Uri uri) {
    }
}
