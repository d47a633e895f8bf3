/*
 * Holds typed references to the eighteen views of the contact screen. These are a root layout, a
 * title view, a scroll container, a content layout, four option rows, two call icons and eight
 * texts. No variables are declared, so the subclass constructor fills these final fields once from
 * its mapped slots. Once construction returns, every field is non-null.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

public abstract class ContactUsBinding2 extends ViewDataBinding {

    @NonNull
    public final AppCompatImageView callIcon;
    @NonNull
    public final ImageView callArrowIcon;
    @NonNull
    public final LinearLayout companyPhoneLayout;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final LinearLayout liveChatLayout;
    @NonNull
    public final LinearLayout messengerLayout;
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final LinearLayout submitLayout;
    /**
     * Declared as a plain View, so whatever view type fills the title slot can be stored without a
     * narrower cast.
     */
    @NonNull
    public final View titleView;
    /**
     * The scroll container holds the content layout. Both are located by id in the subclass, in
     * slots 2 and 3.
     */
    @NonNull
    public final ScrollView scrollContainer;
    @NonNull
    public final TextView companyChatText;
    @NonNull
    public final TextView companyPhoneText;
    @NonNull
    public final TextView companyPhoneDescText;
    @NonNull
    public final TextView serviceTopTipText;
    @NonNull
    public final TextView fbMessengerText;
    @NonNull
    public final TextView liveChatDescText;
    @NonNull
    public final TextView messengerText;
    @NonNull
    public final TextView submitMessageText;

    /**
     * The argument order must match the casts in the subclass constructor. Six arguments are
     * LinearLayouts and eight are TextViews, so swapping two of the same type would compile and
     * store the wrong view.
     */
    protected ContactUsBinding2(Object _bindingComponent, View _root, int _localFieldCount,
        AppCompatImageView callIcon,
        ImageView callArrowIcon,
        LinearLayout companyPhoneLayout,
        LinearLayout contentLayout,
        LinearLayout liveChatLayout,
        LinearLayout messengerLayout,
        LinearLayout rootLayout,
        LinearLayout submitLayout,
        View titleView,
        ScrollView scrollContainer,
        TextView companyChatText,
        TextView companyPhoneText,
        TextView companyPhoneDescText,
        TextView serviceTopTipText,
        TextView fbMessengerText,
        TextView liveChatDescText,
        TextView messengerText,
        TextView submitMessageText
    ) {
        // The local field count sets how many observable fields the base class tracks; the
        // subclass passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.callIcon = callIcon;
        this.callArrowIcon = callArrowIcon;
        this.companyPhoneLayout = companyPhoneLayout;
        this.contentLayout = contentLayout;
        this.liveChatLayout = liveChatLayout;
        this.messengerLayout = messengerLayout;
        this.rootLayout = rootLayout;
        this.submitLayout = submitLayout;
        this.titleView = titleView;
        this.scrollContainer = scrollContainer;
        this.companyChatText = companyChatText;
        this.companyPhoneText = companyPhoneText;
        this.companyPhoneDescText = companyPhoneDescText;
        this.serviceTopTipText = serviceTopTipText;
        this.fbMessengerText = fbMessengerText;
        this.liveChatDescText = liveChatDescText;
        this.messengerText = messengerText;
        this.submitMessageText = submitMessageText;
    }
}
