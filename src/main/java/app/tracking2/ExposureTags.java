/*
 * Gathers the tag keys as int constants, so the code that stores tracking data on a view and the
 * code that reads it back use the same key. A value stored under one key is found only through
 * that same key.
 */
package app.tracking2;

import com.telmetix.client.R;

/**
 * Keys of the view tags that tracking reads and writes (View.setTag(key, value) wants a resource
 * id as key; they are declared in values/ids_core.xml).
 */
public final class ExposureTags {

    /**
     * The private constructor keeps this a holder of constants that is never instantiated.
     */
    private ExposureTags() {
    }

    /**
     * Each key must stay an R.id value: View.setTag(int, Object) throws IllegalArgumentException
     * when the key is not an application resource id, so a plain number here would fail on the
     * first set.
     */
    public static final int CLICKED = R.id.track_clicked;
    public static final int CUSTOM_NAME = R.id.track_custom_name;
    public static final int CUSTOM_NAME_SUFFIX = R.id.track_custom_name_suffix;
    public static final int LOG_PATH = R.id.track_log_path;
    public static final int MANUAL_PATH = R.id.track_manual_path;
    public static final int RESOURCE_NAME = R.id.track_resource_name;
    public static final int ROOT_MARKED = R.id.track_root_marked;
    public static final int TRACKED = R.id.track_tracked;
    public static final int VIEW_INDEX = R.id.track_view_index;
    public static final int VIEW_ORDER = R.id.track_view_order;
    public static final int VIEW_PATH = R.id.track_view_path;
    /**
     * The camel-case keys from here on are used just like the upper-case ones; every reader and
     * writer of a tag refers to the field by this exact name.
     */
    public static final int bannerIdTag = R.id.track_banner_id_tag;
    public static final int detailLevelKey = R.id.track_detail_level_key;
    public static final int exposeTypeKey = R.id.track_expose_type_key;
    public static final int exposureEnableKey = R.id.track_exposure_enable_key;
    public static final int forceExposeKey = R.id.track_force_expose_key;
    public static final int hasTargetTrack = R.id.track_has_target_track;
    public static final int indexTag = R.id.track_index_tag;
    public static final int poaKey = R.id.track_poa_key;
    public static final int poaSetKey = R.id.track_poa_set_key;
    public static final int positionKey = R.id.track_position_key;
    public static final int productIdTag = R.id.track_product_id_tag;
    public static final int productsIdKey = R.id.track_products_id_key;
    public static final int scmKey = R.id.track_scm_key;
    public static final int skipKey = R.id.track_skip_key;
    public static final int trackIndexTag = R.id.track_track_index_tag;
    public static final int trackKey = R.id.track_track_key;
}
